/*
 * Composes a message to the user named by the "receiverName" extra. onCreate shows that receiver
 * and wires the send button. onClick requires a non-blank title and content, sends both trimmed
 * under OPT 297 with the current user's id, toasts the reply's message and finishes only on code
 * -1.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 发送站内信: a message with a title to the user named by the extra receiverName (OPT 297); the
 * screen closes once it is sent.
 */
public class SendMessageActivity extends BaseActivity implements View.OnClickListener {

	private EditText title, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_send_message);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "发送站内信", true, 0, R.string.tv_back, 0);
		((TextView) findViewById(R.id.send_receiver)).setText("收件人：" + getIntent().getStringExtra("receiverName"));
		title = (EditText) findViewById(R.id.send_title);
		content = (EditText) findViewById(R.id.send_content);
		findViewById(R.id.send_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The title is checked first, so when both fields are empty only the title prompt shows.
		if (title.getText().toString().trim().length() == 0) {
			ToastManager.showShort(this, "请输入标题");
			return;
		}
		if (content.getText().toString().trim().length() == 0) {
			ToastManager.showShort(this, "请输入内容");
			return;
		}
		Map<String, String> p = DataHandler.getParameters("297");
		p.put("id", ComAsk.getUser(this).getId());
		// Read from the intent again rather than from the label, so the name sent is the raw
		// extra, without the "收件人：" prefix.
		p.put("receiverName", getIntent().getStringExtra("receiverName"));
		p.put("title", title.getText().toString().trim());
		p.put("content", content.getText().toString().trim());
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				ToastManager.showShort(SendMessageActivity.this, JSONManager.getMsg(jo));
				// On failure the screen stays open, keeping both fields for another try.
				if (JSONManager.getError(jo) == -1) {
					finish();
				}
			}
		}, DataHandler.getErrorListener(this)));
	}
}
