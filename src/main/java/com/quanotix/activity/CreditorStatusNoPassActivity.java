/*
 * Status screen for a transfer that did not pass review. init sends a request for "48" with the
 * Intent's sign through this screen's own Volley queue, and errors go to DataHandler's error
 * listener. On a reply, initData fills in the audit result, time and reason, and the queue is
 * stopped in onDestroy.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditorStatusNoPassActivity extends CreditorStatusBaseActivity {
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creditor_status_nopass);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init() {
		// The request is queued before super.init runs. Volley delivers the reply later on the
		// main thread, after this method has returned.
		queue = Volley.newRequestQueue(this);
		Map<String, String> p = DataHandler.getParameters("48");
		Object sign = getIntent().getExtras().get("sign");
		p.put("sign", sign + "");
		
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, initListen, DataHandler.getErrorListener(this));
		queue.add(request);
		super.init();
	}
	
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			initData(jobj);
		}

	};

	private void initData(JSONObject jobj) {
		int error = JSONManager.getError(jobj);
		// A value of -1 from JSONManager.getError marks success. Any other value shows the reply's
		// message and leaves the fields untouched.
		if(error != -1){
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
		}else{
			try {
				((TextView)findViewById(R.id.creditor_status_auditResult)).setText("不通过");
				// If auditTime is missing, JSONException is thrown after the result text is set,
				// so the time and reason stay unset.
				String auditTime = jobj.get("auditTime").toString();
				((TextView)findViewById(R.id.creditor_status_auditTime)).setText(auditTime + "");
				((TextView)findViewById(R.id.creditor_status_nopassReason)).setText(jobj.get("nopassReason") + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}
}
