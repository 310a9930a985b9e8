/*
 * Dispatches a Volley JSON response on its integer "error" field after closing the optional
 * dialog. Code -1 hands the whole response to the handler as message 200; -2 opens one shared
 * login-expired dialog; -999 opens a low-balance dialog; any other code is passed to the handler
 * when handError is set and its "msg" text is toasted.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.Response;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.WebViewActivity;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.CusAlert;
import com.veldeza.xhdc.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认的响应处理：按错误码分发
 */
public class JsonListener implements Response.Listener<JSONObject>
{

	private Handler hand;
	private Dialog dialog;
	private Context ct;
	private boolean handError;

	public JsonListener(Context context, Handler handler, Dialog dg, boolean handError)
	{
		hand = handler;
		this.dialog = dg;
		ct = context;
		this.handError = handError;
	}

	@Override
	public void onResponse(JSONObject response)
	{
		L.d(response.toString());

		if (dialog != null)
		{
			dialog.dismiss();
		}
		try
		{
			// 读取业务错误码
			int error = response.getInt("error");
			switch (error)
			{
			case -1:
				if (hand != null)
				{
					Message m = new Message();
					m.what = 200;
					m.obj = response;
					hand.sendMessage(m);
				}
				return;
			case -2:
				// 需要登陆，需要Handler手动处理
				if (handError && hand != null)
				{
					hand.sendEmptyMessage(error);
				}
				// The handler message above goes out on every -2 response, but this check keeps
				// one login dialog open at a time, even across listeners, since loginDialog is
				// static.
				if (loginDialog != null && loginDialog.isShowing())
					return;
				showloginDialog();
				return;
			// This case has no return, so after the dialog opens control falls through to the
			// handler message and the "msg" toast below.
			case -999:
				new CusAlert.Builder(ct).setTitle("余额不足").
				setMessage("去充值页面充值！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						Intent it = new Intent(ct, WebViewActivity.class);
						ct.startActivity(it);
					}
				}).setNegativeButton("取消", null).show();
			}
			if (handError && hand != null)
			{
				hand.sendEmptyMessage(error);
			}
			ToastManager.showShort(ct, response.getString("msg"));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private static Dialog loginDialog = null;

	/**
	 * Stores the login-expired dialog in the shared field before showing it; ct must be an
	 * Activity, since back-cancel and both buttons finish it.
	 */
	private void showloginDialog()
	{
		loginDialog = UIManager.getCommWarnDialog(ct, R.layout.layout_common_dialog, R.string.login_overdue, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.warn_cancle_bt:
					loginDialog.dismiss();
					((Activity) ct).finish();
					break;
				case R.id.warn_sure_bt:
					loginDialog.dismiss();
					Intent it = new Intent(ct, LoginActivity.class);
					ct.startActivity(it);
					((Activity) ct).finish();
					break;
				}
			}
		});
		loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				((Activity) ct).finish();
			}
		});
		// Once closed, the dialog is let go, so the static field keeps no finished Activity.
		loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// The identity check keeps a newer dialog in the field from being cleared by an
				// older one's dismissal.
				if (loginDialog == dialog)
				{
					loginDialog = null;
				}
			}
		});
		// Back press cancels the dialog and so finishes the Activity; a touch outside does
		// nothing.
		loginDialog.setCancelable(true);
		loginDialog.setCanceledOnTouchOutside(false);

		loginDialog.show();

	}
}
