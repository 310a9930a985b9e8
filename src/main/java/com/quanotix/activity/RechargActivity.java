/*
 * Fetches the user's balance and a second amount with request "145" when the screen opens, and
 * submits an entered amount through PayManager when the button is pressed. initdata posts the
 * current user's id, and the initalHand handler fills the two text views from the reply. doCommit
 * builds its own request "177" from the same user id plus the typed amount.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.hf.PayManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class RechargActivity extends BaseActivity implements View.OnClickListener {
	private TextView totalAmount;
	private TextView restAmount;
	private EditText withdraw_amount;
	private Button withdraw_ok;
	private RequestQueue queue;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_recharge_act);
		TitleManager.showTitle(this, null, R.string.recharge, true, 0,
				R.string.tv_back, 0);
		queue = Volley.newRequestQueue(this);

		initview();
		initdata();
	}

	private void initview() {
		totalAmount = (TextView) findViewById(R.id.totalAmount);
		restAmount = (TextView) findViewById(R.id.restAmount);
		withdraw_amount = (EditText) findViewById(R.id.withdraw_amount);
		withdraw_ok = (Button) findViewById(R.id.withdraw_ok);
		withdraw_ok.setOnClickListener(this);
	}

	private void initdata() {
		// The current user's id is sent under both userId and user_id.
		Map<String, String> mp = DataHandler.getParameters("145");
		BaseApplication ba = BaseApplication.getInstance();
		mp.put("userId",  ba.getCurrentUser().getId()+ "");
		mp.put("user_id",  ba.getCurrentUser().getId()+ "");
		// The reply arrives as a JSONObject in the message that initalHand handles.
		DataHandler.sendPostRequest(queue, mp, this, initalHand, true, false);
	}

	private Handler initalHand = new Handler() {
		public void handleMessage(Message m) {
			JSONObject job = (JSONObject) m.obj;
			try {

				// An error code of -1 marks success. A missing userBalance key throws before
				// either view is set; a missing withdrawalAmount key leaves only totalAmount
				// filled. In both cases the exception is only printed.
				if (JSONManager.getError(job) == -1) {
					totalAmount.setText("" + job.getString("userBalance"));
					restAmount.setText("" + job.getString("withdrawalAmount"));
				} else {
					ToastManager.showShort(RechargActivity.this, JSONManager.getMsg(job));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};


	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_ok:
			doCommit();
			break;
		default:
			break;
		}
	}
	
	private void doCommit(){
		Map<String, String> mp = DataHandler.getParameters("177");
		mp.put("user_id", ((BaseApplication)getApplication()).getCurrentUser().getId()+"");
		mp.put("userId", ((BaseApplication)getApplication()).getCurrentUser().getId()+"");
		mp.put("id", ((BaseApplication)getApplication()).getCurrentUser().getId()+"");
		// An empty field stops here with a toast and nothing is sent; otherwise the text goes out
		// exactly as typed under amount.
		if(StringUtils.isEmpty(withdraw_amount.getText().toString())){
			Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
		}else{
			mp.put("amount",withdraw_amount.getText().toString());
			// PayManager.sendProcessToPay takes over with the queue and parameters, including the
			// user id repeated under three keys.
			PayManager.sendProcessToPay(this, queue, mp, "提现", true);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}
}
