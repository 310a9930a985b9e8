/*
 * Recharge screen with two modes, quick pay (isQuck true) and online banking, switched by tapping
 * the top-right text. On create it requests "145" and shows the user's balance and withdrawable
 * amount, or handles an expired login or an account not yet opened. Tapping the bank field opens
 * RechargeAlertDialog. Its selection callback stores a pending bank, and the sure button commits
 * it to BankCode. Submit checks the amount and bank text and sends "177" through
 * PayManager.sendProcessToPay, which then handles the reply.
 */
package com.quanotix.hf;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.activity.BaseActivity;
import com.quanotix.dialog.RechargeAlertDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.BankListBean;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 充值页面，快捷充值和网银充值都在这个Activity上面
 */
public class RechargeHFActivity extends BaseActivity implements View.OnClickListener
        , RechargeAlertDialog.OnListItemSelectedListener
{
    private LinearLayout top_left_ll;
    private TextView top_right_tv;
    private TextView top_title_tv;
    private Button btn;
    private TextView totalAmount;//可用余额
    private TextView restAmount;//可取余额
    private TextView bank_edt;
    private EditText withdraw_amount;
    private TextView text_info_tv;//提示信息

    private RechargeAlertDialog dialog;
    /**
     * BankNameStr and BankCodeStr hold the bank picked in the dialog until it is confirmed.
     * BankCode holds the last confirmed code.
     */
    private String BankNameStr="";
    private String BankCodeStr="";//选中未确认的银行代码
    private String BankCode="";

    /**
     * The screen starts in quick mode. The title and top-right labels are set here only when the
     * mode is switched.
     */
    private boolean isQuck=true;//true 快捷支付，false 网关支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_recharge_hf);
        // The queue is created before initdata sends the balance request.
        queue = Volley.newRequestQueue(this);
        initView();
        initdata();
    }

    private void initView() {
        totalAmount = (TextView) findViewById(R.id.totalAmount);
        restAmount = (TextView) findViewById(R.id.restAmount);
        withdraw_amount = (EditText) findViewById(R.id.withdraw_amount);
        bank_edt = (TextView) findViewById(R.id.bank_edt);
        bank_edt.setOnClickListener(this);

        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);

        top_left_ll = (LinearLayout) findViewById(R.id.top_left_ll);
        top_left_ll.setOnClickListener(this);
        top_title_tv = (TextView) findViewById(R.id.top_title_tv);
        top_right_tv = (TextView) findViewById(R.id.top_right_tv);

        text_info_tv = (TextView) findViewById(R.id.text_info_tv);
        top_right_tv.setOnClickListener(this);
    }

    private void  initdata(){
        Map<String,String> mp=DataHandler.getParameters("145");
        BaseApplication ba= BaseApplication.getInstance();
        mp.put("userId", ba.getCurrentUser().getId()+"");
        // The same user id is sent under both userId and user_id.
        mp.put("user_id", ba.getCurrentUser().getId()+"");
        JsonObjectRequest request=new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, reqLisen, DataHandler
                .getErrorListener(RechargeHFActivity.this));
        queue.add(request);
    }

    private RequestQueue queue;

    /**
     * -1 fills both amount views, -2 shows the expired-login dialog and -31 offers account
     * opening. Any other code toasts the server msg. A missing amount key throws and is caught,
     * leaving the views as they were.
     */
    private Response.Listener<JSONObject> reqLisen=new Response.Listener<JSONObject>() {
        public void onResponse(JSONObject job) {
            System.out.println("145: "+job);
            try {
                int error=JSONManager.getError(job);
                if(error==-1){
                    totalAmount.setText(""+job.getString("userBalance"));
                    restAmount.setText(""+job.getString("withdrawalAmount"));
                }else if(error==-2){
                    UIManager.getLoginDialog(fa,R.string.please_login_expired);
                }else if (error == PayManager.ERROR_OPEN) {// 需要开户
                    // Both buttons finish this screen. The first also opens OpenPayActivity, so
                    // the user never stays here without an opened account.
                    UIManager.getNoDismissDialog(RechargeHFActivity.this, JSONManager.getMsg(job), new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            UIManager.switcher(RechargeHFActivity.this, OpenPayActivity.class);
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            finish();
                        }
                    }).show();
                }else{
                    ToastManager.showShort(RechargeHFActivity.this, JSONManager.getMsg(job));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_ll:{
                finish();
                break;
            }
            case R.id.top_right_tv:

                // Each switch clears the shown bank name but keeps BankCode, so doCommit rejects
                // the form until a bank is picked and confirmed again. The info text shows only in
                // quick mode.
                if(isQuck){
                    isQuck=false;
                    top_title_tv.setText("网银充值");
                    top_right_tv.setText("快捷充值");
                    text_info_tv.setVisibility(View.GONE);
                    bank_edt.setText("");
                    bank_edt.setHint("请选择银行");
                }else{
                    isQuck=true;
                    top_title_tv.setText("快捷充值");
                    top_right_tv.setText("网银充值");
                    text_info_tv.setVisibility(View.VISIBLE);
                    bank_edt.setText("");
                    bank_edt.setHint("请选择银行");
                }

                break;
            case R.id.cancle:{
                // Cancel only dismisses the dialog. The pending pick in BankNameStr and
                // BankCodeStr is not reset here.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            }
            case R.id.sure:{
                // The pick is taken only on confirming: its name shows and BankCode takes its
                // code. The pick is then reset.
                bank_edt.setText(""+BankNameStr);
                BankCode = BankCodeStr;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                BankNameStr ="";
                BankCodeStr ="";
                break;
            }
            case R.id.bank_edt:{
                showDialog();
                break;
            }
            case R.id.btn: {
                doCommit();
                break;
            }

            default:
                break;
        }
    }

    /**
     * The "177" map is built first. Only emptiness of the amount and of the shown bank name is
     * checked before sending.
     */
    private void doCommit() {
        Map<String,String> mp= DataHandler.getParameters("177");
        mp.put("userId", String.valueOf(((BaseApplication)getApplication()).getCurrentUser().getId()));
        if(StringUtils.isEmpty(withdraw_amount.getText().toString())){
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }else if(StringUtils.isEmpty(bank_edt.getText().toString())){
            Toast.makeText(this, "请输入选择银卡", Toast.LENGTH_SHORT).show();
            return;
        }

        // The type parameter is "2" for quick recharge and "3" for online banking.
        if(isQuck){//快捷充值 2
            mp.put("type","2");
        }else{
            mp.put("type","3");
        }

        // BankCode is the bankId of the last confirmed pick, or an empty string if none was
        // confirmed.
        mp.put("bankType",BankCode);
        // The amount is sent exactly as typed, with no numeric parsing.
        mp.put("amount",withdraw_amount.getText().toString());
        // With isFinish true, this screen closes after the payment page opens.
        PayManager.sendProcessToPay(this, queue, mp,  PayManager.TYPE_WITHDRAW, true);
    }

    private void showDialog() {
        // A new dialog replaces the field on each tap. isQuck is passed in, so the bank list can
        // depend on the current mode. This activity is both a constructor argument and the
        // item-selection listener.
        dialog = new RechargeAlertDialog(this, R.style.action_sheet, this,isQuck);
        dialog.show();
        // The window is set to full width, anchored at the bottom, with its animation style, after
        // show.
        Window window = dialog.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setListItemSelectedListener(this);
    }

    @Override
    public void getSelectedBank(BankListBean bankBean) {
        System.out.println("银行名称："+bankBean.getName());
        BankNameStr= bankBean.getName();
        BankCodeStr= bankBean.getBankId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts Volley's dispatchers, so requests still queued are not
        // processed after the screen is destroyed.
        queue.stop();
    }

}
