/*
 * Sends a payment-operation request built from a DataHandler parameter map and acts on its JSON
 * reply. A success reply carrying htmlParam opens WebViewPaymentActivity with that HTML. A success
 * reply without it only toasts the msg. An error reply with a msg shows a dialog whose button can
 * lead to account opening or recharge. A cancelable loading dialog covers the request and both
 * listeners dismiss it. delayFinish closes the calling activity half a second later whenever
 * isFinish is true. showOpenDialog offers the account-opening screen on its own.
 */
package com.quanotix.hf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

public class PayManager {

    /** 开户 **/
    public static final String TYPE_REGISTER = "开户";
    /** 申请VIP **/
    public static final String TYPE_APPLY_VIP = "申请VIP";
    /** 绑定银行卡 **/
    public static final String TYPE_ADD_CARD = "绑定银行卡";
    /** 投标 **/
    public static final String TYPE_INVEST = "投标";
    /** 还款 **/
    public static final String TYPE_REPAY = "还款";
    /** 提现 **/
    public static final String TYPE_WITHDRAW = "提现";
    /** 债权竞拍 **/
    public static final String TYPE_DEBT_AUCTION = "债权竞拍";
    /** 债权成交 **/
    public static final String TYPE_DEBT_CONFIRM = "债权成交";

    /** 需要开户 **/
    public static final int ERROR_OPEN = -31;
    /** 银行卡错误 **/
    public static final int ERROR_BANDCARD = -32;
    /** 余额不足 **/
    public static final int ERROR_RECHAGE = -999;
    /** 三方支付页面的请求码 **/
    public static final int THREE_PAY = 333;
    public static final int PROCESSED = 100;

    static final String TAG = PayManager.class.getName();

    /**
     * params must be a DataHandler map, since getBuildUrl turns it into the request URL.
     * operatorType goes to the payment page as the "type" extra. isFinish decides whether fa is
     * closed afterwards.
     */
    public static void sendProcessToPay(final Activity fa, RequestQueue queue, Map<String, String> params,
            final String operatorType, final boolean isFinish) {

        // Back can cancel the dialog, but the request keeps running and its callbacks still fire;
        // they show no dialog once the screen is finishing.
        final Dialog dg = UIManager.getLoadingDialog(fa, "加载中...");// 等待时间过长可取消
        dg.setCancelable(true);
        dg.setCanceledOnTouchOutside(false);
        dg.show();

        Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject jo) {
                L.e(TAG, "sendProgceToYeepay.onResponse " + jo.toString());
                dg.dismiss();
                try {
                    // optInt returns 0 when "error" is missing, so such a reply goes down the
                    // error branch.
                    if (jo.optInt("error") == -1) {
                        // isNull is true both for a missing key and for JSON null, so either one
                        // means no payment page.
                        if (jo.isNull("htmlParam")) {
                            ToastManager.showShort(fa, jo.optString("msg"));
                        } else {
                            // The shared static flag DataHandler.update is set only on this path:
                            // a success reply with htmlParam.
                            DataHandler.update = true;
                            toWebViewPay(fa, jo.getString("htmlParam"), operatorType, isFinish);
                        }
                    } else if (jo.has("msg")) { // 错误提示
                        // The dialog button acts only for -31, which opens OpenPayActivity, and
                        // -999, which goes to recharge. For any other code the listener does
                        // nothing.
                        View.OnClickListener _listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (jo.optInt("error") == ERROR_OPEN) {
                                    UIManager.switcher(fa, OpenPayActivity.class);

                                    if (isFinish) {
                                        delayFinish(fa);
                                    }
                                } else if (jo.optInt("error") == ERROR_RECHAGE) {
                                    UIManager.toRechanger(fa);

                                    if (isFinish) {
                                        delayFinish(fa);
                                    }
                                }
                            }
                        };
                        String str = jo.optString("msg");
                        // Any message containing this phrase is cut down to the phrase alone. With
                        // isFinish the caller is scheduled to close, but the dialog below still
                        // shows, because finish runs only after the 500 ms delay.
                        if (str.contains("用户资料提交成功")) {
                            str = "用户资料提交成功";
                            if (isFinish) {
                                delayFinish(fa);
                            }
                        }
                        // For example, error -999 with any msg shows the fixed
                        // insufficient-balance text, and its button leads to recharge.
                        if (jo.optInt("error") == ERROR_RECHAGE || str.contains("您的余额不足")) {
                            str = "您的余额不足，请充值后操作";
                        }
                        // Error replies that have no "msg" key show nothing once the loading
                        // dialog is gone, nor does a reply that comes after the screen was left.
                        if (!fa.isFinishing()) {
                            UIManager.getCommonDialog(fa, str, _listener).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errListen = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures land here. The message comes from
                // DataHandler.getErrorMsg, and the dialog gets no click listener.
                dg.dismiss();
                Log.e("PayManager.sendProcessToPay(...).new ErrorListener() {...}", "onErrorResponse() "
                        + error.getMessage());
                error.printStackTrace();
                if (!fa.isFinishing()) {
                    UIManager.getCommonDialog(fa, DataHandler.getErrorMsg(error), null).show();
                }
            }
        };

        // Logs the parameters and the full URL built from them.
        L.e("btn_confirm  params:", "" + params.toString() + "-----------url:   "+DataHandler.getBuildUrl(params));

        // A null JSON body makes Volley send this as a GET request to the built URL.
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(params), null, succeedRespon, errListen);
        queue.add(request);
    }

    /**
     * THREE_PAY (333) is the request code the calling activity receives back in onActivityResult
     * for the payment page.
     */
    public static void toWebViewPay(Activity from, String html, String type, boolean isFinish) {
        Intent it = new Intent(from, WebViewPaymentActivity.class);
        it.putExtra("html", html);
        it.putExtra("type", type);
        from.startActivityForResult(it, THREE_PAY);
        if (isFinish) {
            delayFinish(from);
        }
    }

    public static void delayFinish(final Activity from) {
        // The Handler binds to the calling thread's looper. Callers here are click and Volley
        // callbacks on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                from.finish();
            }
        }, 500);// 0.5秒后销毁当前Activity
    }

    public static void showOpenDialog(final Activity act) {
        View.OnClickListener confirmlistener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UIManager.switcher(act, OpenPayActivity.class);
            }
        };
        View.OnClickListener canceListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                act.finish(); // 取消就销毁当前 Activity
            }
        };
        // getCommDialog takes the cancel listener before the confirm listener. Confirm opens
        // OpenPayActivity without closing act, while cancel closes act.
        Dialog dialog = UIManager.getCommDialog(act, null, "您还未开通托管账户，是否开通？", canceListener, confirmlistener);
        dialog.show();
    }
}
