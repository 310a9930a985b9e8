/*
 * Builds a styled dialog from a fixed layout. Builder setters store the title, message, button
 * texts and listeners, and resolve resource ids through the builder's context at call time.
 * create() then inflates the layout, fills in the message, shows the title only when it is
 * non-empty, and shows or hides each button by whether its text was set. show() is create()
 * followed by Dialog.show(). Settings changed after create() do not affect that dialog.
 */
package com.quanotix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldeza.xhdc.R;

public class CusAlert extends Dialog {

	protected CusAlert(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public CusAlert(Context context, int theme) {
		super(context, theme);
	}

	public CusAlert(Context context) {
		super(context);
	}

	public static class Builder {
		
		    private String title;
		    private String message;
	        private String positiveText;
		    private String negativeText;
		    /**
		     * These listeners are package-visible, unlike the other fields, so code in this
		     * package can set them directly.
		     */
		    DialogInterface.OnClickListener positive;
		    DialogInterface.OnClickListener negative;

		    private Context context;
		    
		    /**
		     * Style resource id handed to the CusAlert constructor in create().
		     */
		    private int theme;

		    public Builder(Context context) {
		        this(context, R.style.dialog_float_base);
		    }

		    public Builder(Context context, int theme) {
		        this.context = context;
		        this.theme = theme;
		    }

		    public Builder setMessage(String message) {
		        this.message = message;
		        return this;
		    }

		    public Builder setMessage(int message) {
		        // The resource text is looked up immediately, not at create() time.
		        this.message = (String) context.getText(message);
		        return this;
		    }

		    public Builder setTitle(int title) {
		        this.title = (String) context.getText(title);
		        return this;
		    }

		    public Builder setTitle(String title) {
		        this.title = title;
		        return this;
		    }

		    public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
		        this.positiveText = (String) context.getText(positiveButtonText);
		        positive = listener;
		        return this;
		    }
		    
		    public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
		        this.positiveText = positiveButtonText;
		        positive = listener;
		        return this;
		    }

		    public Builder setNegativeButton(int negativeButtonText,
		                             DialogInterface.OnClickListener listener) {
	        this.negativeText = (String) context.getText(negativeButtonText);
		        negative = listener;
		        return this;
		    }

		    public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
		        this.negativeText = negativeButtonText;
		        negative = listener;
		        return this;
		    }

		    /**
		     * Each call inflates a fresh layout and builds a new dialog, so one builder can
		     * produce several independent dialogs with the same settings.
		     */
		    public CusAlert create() {
		        LayoutInflater inflater = (LayoutInflater) context
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        View layout = inflater.inflate(R.layout.layout_common_dialog, null);		       
		        final CusAlert ca = new CusAlert(context, theme);
		        ca.setContentView(layout);
		        
		        layout.findViewById(R.id.title);
		        TextView content = (TextView) layout.findViewById(R.id.warn_content_tv);
		        Button sure = (Button) layout.findViewById(R.id.warn_sure_bt);
		        Button cancle = (Button) layout.findViewById(R.id.warn_cancle_bt);
		        
		        // Concatenating "" turns a message that was never set into the text "null" rather
		        // than leaving the view empty.
		        content.setText(message + "");
		        
		        // TextUtils.isEmpty treats null and "" alike, so an unset or empty title leaves
		        // dialog_title untouched.
		        if (!TextUtils.isEmpty(title)) {
		        	TextView titleTv = (TextView) layout.findViewById(R.id.dialog_title);
		        	titleTv.setText(title);
				}
		        
		        
		        // A button is shown only if its text was set. Clicks do not dismiss the dialog, so the
		        // listener must do so if wanted; a negative button without a listener just closes it.
		        if (positiveText != null) {
		        	sure.setText(positiveText);
		        	sure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Both buttons pass 0 as the which argument, so a listener shared by
							// both cannot tell them apart by it.
							positive.onClick(ca, 0);
						}
					});
		        }else {
					// GONE rather than INVISIBLE, so the hidden button takes no space in the
					// layout.
					sure.setVisibility(View.GONE);
				}
		        
		        if (negativeText != null) {
		        	cancle.setText(negativeText);
		        	cancle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (negative == null) {
								ca.dismiss();
							} else {
								negative.onClick(ca, 0);
							}
						}
					});
		        }else {
		        	cancle.setVisibility(View.GONE);
				}
		        
		        return ca;
		    }

		    /**
		     * Returns the shown dialog so callers can dismiss it later.
		     */
		    public CusAlert show() {
		        CusAlert dialog = create();
		        dialog.show();
		        return dialog;
		    }
	}

}
