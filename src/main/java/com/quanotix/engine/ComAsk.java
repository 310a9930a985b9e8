package com.quanotix.engine;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * Requests several screens share: the current user, an SMS code with the button's 60 s countdown,
 * and deleting a mail.
 */
public class ComAsk {

	/** OPT code of deleting mails. */
	public static final String OPT_DELETE_MAIL = "203";
	private static RequestQueue queue;

	private static RequestQueue queue(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	public static User getUser(Context context) {
		return BaseApplication.getInstance().getCurrentUser();
	}

	public static void getVerifyCode(String phone, Activity activity, Button button) {
		getVerifyCode(phone, activity, button, true);
	}

	/** Asks the server (OPT 4) to send a code to the phone; on success the button counts down 60 s. */
	public static void getVerifyCode(String phone, final Activity activity, final Button button, final boolean showToast) {
		Map<String, String> p = DataHandler.getParameters("4");
		p.put("cellPhone", phone);
		button.setEnabled(false);
		queue(activity).add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (JSONManager.getError(response) != -1) {
					button.setEnabled(true);
					ToastManager.showShort(activity, JSONManager.getMsg(response));
					return;
				}
				if (showToast) {
					ToastManager.showShort(activity, activity.getString(R.string.tv_verify_code));
				}
				final CharSequence text = button.getText();
				new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long left) {
						button.setText(left / 1000 + "秒");
					}

					@Override
					public void onFinish() {
						button.setText(text);
						button.setEnabled(true);
					}
				}.start();
			}
		}, DataHandler.getErrorListener(activity)));
	}

	/** A code to the user's own mobile. */
	public static void getZsCode(Activity activity, Button button) {
		getVerifyCode(getUser(activity).getUserMobile(), activity, button);
	}

	/** Deletes the mails with the given ids; the handler is told once the server has done it. */
	public static void deleteMail(Activity activity, Handler handler, String ids) {
		Map<String, String> p = DataHandler.getParameters(OPT_DELETE_MAIL);
		p.put("ids", ids);
		p.put("id", getUser(activity).getId());
		DataHandler.sendTrueRequest(queue(activity), p, activity, handler, false);
	}
}
