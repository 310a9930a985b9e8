/*
 * Changes the user's verified email in two steps. The send button checks the typed address and
 * sends request "25" with the user id and new address; reqLisen marks the code as sent and keeps
 * the button disabled on success. The done button then needs a valid address, a non-empty code and
 * that flag before it sends request "110" with id, email, code and type "2". setLin closes the
 * screen on success or shows the server's message, and the cancel button just finishes.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 修改认证邮箱
 */
public class ModifyAuthMailsAct extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Holds the new address typed by the user; its companion field below takes the code sent to
	 * that address.
	 */
	private EditText update_mail_et;
	private EditText mail_code_edt;
    //发送邮箱按钮
	private Button  mail_code_btn;
	//完成按钮
	private Button  activate_btn;
	//取消按钮
	private Button mail_cancel_btn;
	private RequestQueue queue;
	//是否已成功发送邮箱验证码
    private boolean isCheckSendMail = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_modify_mails);
		queue = Volley.newRequestQueue(this);
		TitleManager.showTitle(this, null, "修改认证邮箱",true, 0, R.string.tv_back, 0
				);
		initView();
	}
	
	private void initView(){
		update_mail_et = (EditText) findViewById(R.id.update_mail_et);
		mail_code_edt = (EditText) findViewById(R.id.mail_code_edt);
		mail_code_btn = (Button) findViewById(R.id.mail_code_btn);
		activate_btn = (Button) findViewById(R.id.activate_btn);
		mail_cancel_btn = (Button) findViewById(R.id.mail_cancel_btn);
		mail_code_btn.setOnClickListener(this);
		activate_btn.setOnClickListener(this);
		mail_cancel_btn.setOnClickListener(this);
	}
	

	/**
	 * 邮箱验证码
	 */
	private Response.Listener<JSONObject>  reqLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			System.out.println("发送邮箱验证码: " + response);
			
			// The button is re-enabled and the flag cleared first, and only an error code of -1
			// sets them back to disabled and true, so any other answer lets the user try again.
			mail_code_btn.setEnabled(true);
			isCheckSendMail = false;
			if(JSONManager.getError(response) ==-1){
				mail_code_btn.setEnabled(false);
				isCheckSendMail = true;
				ToastManager.showShort(ModifyAuthMailsAct.this, "发送邮箱验证码成功");
				
			}else{
				Toast.makeText(ModifyAuthMailsAct.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	public void onClick(View v) {
         switch (v.getId()) {
		case R.id.mail_code_btn:
			String mail = update_mail_et.getText().toString().trim();
			if(!StringManager.checkEmail(mail)){
				ToastManager.showShort(this, "请输入有效的邮箱地址");
				return ;
			}
			Map<String,String> parameters = DataHandler.getParameters("25");
			BaseApplication ba = (BaseApplication) getApplication();
			parameters.put("id", ba.getCurrentUser().getId() + "");
			parameters.put("newEmail", mail);
			// Disabling the button and clearing the flag before sending blocks repeat taps and
			// makes the done button refuse until this request succeeds; on a network error the
			// button is re-enabled but the flag stays false.
			mail_code_btn.setEnabled(false);
			isCheckSendMail = false;
			JsonObjectRequest req = new JsonObjectRequest(DataHandler.getBuildUrl(parameters), null, reqLisen, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mail_code_btn.setEnabled(true);
					DataHandler.errorHandler(ModifyAuthMailsAct.this, error);
				}
			});
			queue.add(req);
			break;
			
         case R.id.activate_btn:
		     // The address is validated again and sent as it reads now, together with the trimmed
		     // code, rather than reusing the address from the send step.
		     String mailStr = update_mail_et.getText().toString().trim();
		     String codeStr = mail_code_edt.getText().toString().trim();
		     if (!StringManager.checkEmail(mailStr)) {
		    	 ToastManager.showShort(this, "请输入有效的邮箱地址");
		    	 return ;
		     }
		     if(codeStr.length() ==0){
		    	 Toast.makeText(ModifyAuthMailsAct.this, "请输入邮箱验证码", Toast.LENGTH_SHORT).show();
		    	 return ;
		     }
		     // The flag is true only after a -1 answer to the send request in this instance of the
		     // screen, so a code typed before any successful send is refused.
		     if (!isCheckSendMail) {
					Toast.makeText(ModifyAuthMailsAct.this, "请点击发送邮件，获取验证码",
							Toast.LENGTH_SHORT).show();
					return;
			}
			Map<String, String> m = DataHandler.getParameters("110");
	    	BaseApplication ba1 = (BaseApplication) getApplication();
			m.put("id", ba1.getCurrentUser().getId() + "");
			m.put("email", mailStr);
			m.put("code", codeStr);
			m.put("type", "2");
			JsonObjectRequest r1 = new JsonObjectRequest(DataHandler.getBuildUrl(m), null, setLin, DataHandler.getErrorListener(this));
	    	queue.add(r1);
		     break;
         case R.id.mail_cancel_btn:
        	 finish();
        	break;
		default:
			break;
		}
	}
	/**
	 * 设置邮箱
	 */
	private Response.Listener<JSONObject>  setLin = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			System.out.println("设置邮箱110: " + response);
			// Error -1 counts as success and closes the screen; any other code keeps it open and
			// shows the server's msg.
			if(JSONManager.getError(response) ==-1){
				ToastManager.showShort(ModifyAuthMailsAct.this, "设置邮箱成功");
				finish();
			}else{
				Toast.makeText(ModifyAuthMailsAct.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	}; 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers when the screen goes away, so no queued requests keep
		// running for a finished activity.
		queue.stop();
	}

}
