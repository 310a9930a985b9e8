/*
 * Handles a failed Volley request: it closes the optional dialog, sends empty message 0 to the
 * optional handler, shows a toast chosen by the error's cause when showLog is set, and always logs
 * the error.
 */
package com.quanotix.engine;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * 默认的错误后处理
 */
public class JsonErrorListener implements Response.ErrorListener
{

	private Context context;
	private Dialog dialog;
	private Handler hand;
	private boolean log;

	public JsonErrorListener(Context context, Handler handler, Dialog dg, boolean showLog)
	{
		this.context = context;
		this.dialog = dg;
		hand = handler;
		log = showLog;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
		if (hand != null)
		{
			hand.sendEmptyMessage(0);
		}
		// showLog gates only the toasts; a cause outside the network and parse types listed below
		// gets no toast, and a missing cause gets the second message.
		Throwable th = error.getCause();
		if (log)
		{
			if (th != null)
			{
				if (th instanceof ConnectException
						|| th instanceof SocketException
						|| th instanceof UnknownHostException)
				{
					ToastManager.showShort(context, "网络异常");
				}
				if (th instanceof JSONException
						|| th instanceof EOFException)
				{
					ToastManager.showShort(context, "当前网络状态不佳");
				}
			} else
			{
				 ToastManager.showShort(context, "当前网络状态不佳");
			}
		}

		L.e("DataHander request Error! msg:" + error.getMessage()+ "\n cause:"+error.getCause()+"\n local msg:"+error.getLocalizedMessage());
	}

}
