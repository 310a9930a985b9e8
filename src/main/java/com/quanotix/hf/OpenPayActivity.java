/*
 * Collects the real name, ID number, phone number and verification code needed to open an account,
 * pre-filling them from the server and then submitting them. onCreate creates the Volley queue
 * before initview and initData, so the "175" init request has a queue to go on. Its reply reaches
 * initalHand, which fills the fields. The getcode button requests a verification code for a valid
 * phone number. bn_ok runs requestCommit, which validates the fields and hands the "176" request
 * to PayManager.sendProcessToPay. The queue is stopped in onDestroy.
 */
package com.quanotix.hf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.activity.BaseActivity;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.IdcardUtils;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.VUtil;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 开户页面
 */
public class OpenPayActivity extends BaseActivity implements View.OnClickListener {

	private Button getcode,bnOK;
	private EditText edtRealname,edtIdNo,edtPhone1,edtRandCode;
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_open_pay);
		super.onCreate(savedInstanceState);
		queue = Volley.newRequestQueue(this);
		TitleManager.showTitle(this, null, "开户", true, 0, R.string.tv_back, 0);
		LinearLayout ll = (LinearLayout) findViewById(R.id.top_left_ll);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// initview must run first: initData's reply handler writes into the EditText fields that
		// initview looks up.
		initview();
		initData();
	}

	private void initview() {
		getcode = (Button) findViewById(R.id.getcode);
		bnOK = (Button) findViewById(R.id.bn_ok);
		edtRealname = (EditText) findViewById(R.id.edt_realname);
		edtIdNo = (EditText) findViewById(R.id.edt_idNo);
		edtPhone1 = (EditText) findViewById(R.id.edt_phone1);
		edtRandCode = (EditText) findViewById(R.id.edt_randomCode);
		getcode.setOnClickListener(this);
		bnOK.setOnClickListener(this);
	}

	private void initData(){ //开户数据初始化
        // The "175" parameter map from DataHandler gets the current user's id appended as a
        // string.
        Map<String, String> mp = DataHandler.getParameters("175");
        BaseApplication ba = BaseApplication.getInstance();
        mp.put("userId", ba.getCurrentUser().getId()+"");
        // The reply reaches initalHand as a Message whose obj is the JSONObject, as the cast in
        // handleMessage expects.
        DataHandler.sendTrueRequest(queue, mp, OpenPayActivity.this, initalHand, true);
    }
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage can touch the views.
	 */
	private Handler initalHand = new Handler(){
	    public void handleMessage(Message m) {
            JSONObject jo = (JSONObject) m.obj;
            System.out.println("开户初始化： " + jo);
            try {
                // An error value of -1 is the success case. getString throws if a key is missing,
                // and the catch below then leaves that field and the later ones unchanged.
                if (JSONManager.getError(jo) == -1) {
                    // The server may send the literal text "null". For example, realName "null"
                    // leaves the name field empty rather than showing that word.
                    if(jo.getString("realName")!=null && !jo.getString("realName").equals("") && !jo.getString("realName").equals("null")) {
                    	edtRealname.setText(jo.getString("realName"));
                    }else {
                    	edtRealname.setText("");
                    }
                    
                    if(jo.getString("idNo")!=null && !jo.getString("idNo").equals("") && !jo.getString("idNo").equals("null")) {
                    	edtIdNo.setText(jo.getString("idNo"));
                    }else {
                    	edtIdNo.setText("");
                    }
                    
                    edtPhone1.setText(jo.getString("cellPhone1").equals("null") ? "" : jo.getString("cellPhone1"));
                    edtRandCode.setText(jo.getString("randomCode1").equals("null") ? "" : jo.getString("randomCode1"));
                    
                    // When randomCode1 is JSON null, getString gives "null", the field is cleared
                    // and stays editable. When a real code comes back, the field is filled and
                    // locked.
                    edtRandCode.setEnabled(jo.isNull("randomCode1"));
                    for (EditText edt : new EditText[] { edtRealname, edtIdNo, edtPhone1 }) {
                        if (edt.isEnabled()) {
                            return;
                        }
                    }
                } else {
                    // The first listener does nothing. The second finishes this screen, so a
                    // failed init can end the account-opening flow.
                    UIManager.getConfirmDialog(OpenPayActivity.this, JSONManager.getMsg(jo), new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            finish();
                        }
                    }).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode://是否获取验证码
			String str = edtPhone1.getText().toString();
			// The phone number is checked with StringManager.isMobileNO before any code is
			// requested. An invalid number moves focus to the field and shows a toast.
			if (!StringManager.isMobileNO(str)) {
				edtPhone1.requestFocus();
				ToastManager.showShort(OpenPayActivity.this, "请输入正确的手机号码");
			} else {
				ComAsk.getVerifyCode(str, OpenPayActivity.this, getcode, false); //目标按钮  getcode
			}
			break;
		case R.id.bn_ok:
			requestCommit();
			break;
		default:
			break;
		}
	}	
	
	/**
	 * Checks run in order: name, then ID, then phone. The first failure shows a toast and stops.
	 * The verification code field is not checked here.
	 */
	private void requestCommit() {
        if(VUtil.isBlank(edtRealname)){
            ToastManager.showShort(OpenPayActivity.this, "请输入真实姓名");
        }else if(edtIdNo.getText().toString().equals("") || !IdcardUtils.validateCard(edtIdNo.getText().toString())){
            ToastManager.showShort(OpenPayActivity.this, "请填写正确的身份证号");
        }else if(!StringManager.isMobileNO(edtPhone1.getText().toString())){
            ToastManager.showShort(OpenPayActivity.this, "请输入有效的11位手机号码");
        }else{
            gotoOpen();
        }
	}

	/**
	 * The phone number is sent twice, as cellPhone1 and as UsrId. If reading a field throws, the
	 * catch lets the request go out with the entries already put.
	 */
	private void gotoOpen() {
		Map<String, String> param = DataHandler.getParameters("176");
		param.put("userId", BaseApplication.getInstance().getCurrentUser().getId()+"");
		try {
			param.put("realName", VUtil.vtostr(edtRealname));
			param.put("idNo", VUtil.vtostr(edtIdNo));
			param.put("cellPhone1", VUtil.vtostr(edtPhone1));
			param.put("UsrId", VUtil.vtostr(edtPhone1));
			param.put("randomCode1", VUtil.vtostr(edtRandCode));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With isFinish true, this screen closes after the payment page opens or after an
		// account-related dialog action.
		PayManager.sendProcessToPay(fa, queue, param, "开户", true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}
	
}
