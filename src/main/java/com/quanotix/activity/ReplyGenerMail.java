/*
 * Lets the user reply to a mail. onCreate shows the receiver from the "name" extra and builds the
 * reply title by putting "回复：" in front of the "title" extra. onClick checks the content, then
 * sends the receiver, title and trimmed content under OPT 320 with the current user's id. The
 * reply's message is always toasted, and the screen finishes only on error code -1.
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
 * 回复: replies to the sender (extra name) of the mail titled by the extra title (OPT 320); the
 * content is required and the screen closes once the reply is sent.
 */
public class ReplyGenerMail extends BaseActivity implements View.OnClickListener {

	private EditText content;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reply_gener_mail);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "回复", true, 0, R.string.tv_back, 0);
		// Kept in a field so the title shown and the title sent are the same string.
		title = "回复：" + getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.reply_receiver)).setText("收件人：" + getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.reply_title)).setText(title);
		content = (EditText) findViewById(R.id.reply_content);
		findViewById(R.id.reply_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Whitespace-only content counts as empty, and the toast stands in for the request.
		if (content.getText().toString().trim().length() == 0) {
			ToastManager.showShort(this, "请输入回复内容");
			return;
		}
		Map<String, String> p = DataHandler.getParameters("320");
		p.put("id", ComAsk.getUser(this).getId());
		p.put("receiverName", getIntent().getStringExtra("name"));
		p.put("title", title);
		p.put("content", content.getText().toString().trim());
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				ToastManager.showShort(ReplyGenerMail.this, JSONManager.getMsg(jo));
				// Here -1 is the success code; on any other code the screen stays open with the
				// typed text, so the user can send again.
				if (JSONManager.getError(jo) == -1) {
					finish();
				}
			}
		}, DataHandler.getErrorListener(this)));
	}
}
