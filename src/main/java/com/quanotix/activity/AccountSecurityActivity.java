/*
 * Manages the trade password and the three security questions. onCreate loads the question list
 * (OPT 290), and when it arrives each of the three spinners gets its own adapter. The chosen array
 * and the adapters' used flags are kept in step, so a question picked in one spinner is marked
 * used in the other two. The two buttons build OPT 292 or 291 parameter maps and hand them to
 * send, which only toasts the server's reply.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.adapter.SecuAnsAdapter;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Question;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账户安全: sets the trade password (OPT 292) that bids are checked against; the security
 * questions (OPT 290) with their answers (OPT 291), a question chosen in one spinner being hidden
 * from the others; and opens 找回交易密码 for the user's mobile.
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	private EditText dealPwd, dealPwdRe;
	private Spinner[] spinners;
	private EditText[] answers;
	/**
	 * One adapter per spinner, each over the same question list but with its own used flags. These
	 * stay null until OPT 290 answers, which the question button checks.
	 */
	private SecuAnsAdapter[] adapters;
	/** The question id chosen in each spinner. */
	private int[] chosen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_account_security);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "账户安全", true, 0, R.string.tv_back, 0);
		loadQuestions();
	}

	@Override
	protected void findViews() {
		dealPwd = (EditText) findViewById(R.id.sec_deal_pwd);
		dealPwdRe = (EditText) findViewById(R.id.sec_deal_pwd_re);
		spinners = new Spinner[] { (Spinner) findViewById(R.id.sec_question1), (Spinner) findViewById(R.id.sec_question2),
				(Spinner) findViewById(R.id.sec_question3) };
		answers = new EditText[] { (EditText) findViewById(R.id.sec_answer1), (EditText) findViewById(R.id.sec_answer2),
				(EditText) findViewById(R.id.sec_answer3) };
		findViewById(R.id.sec_deal_bt).setOnClickListener(this);
		findViewById(R.id.sec_question_bt).setOnClickListener(this);
		findViewById(R.id.sec_find_tpw).setOnClickListener(this);
	}

	/** Each spinner starts on its own question and lists the ones the others have not chosen. */
	private void loadQuestions() {
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(DataHandler.getParameters("290")), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jo) {
						List<Question> all = JSON.parseArray(jo.optString("list", "[]"), Question.class);
						chosen = new int[spinners.length];
						adapters = new SecuAnsAdapter[spinners.length];
						for (int i = 0; i < spinners.length; i++) {
							// The first three questions start as the three spinners' choices, so
							// the reply must hold at least three questions or all.get throws.
							chosen[i] = all.get(i).getId();
						}
						for (int i = 0; i < spinners.length; i++) {
							// Each adapter marks the other two spinners' choices as used but never
							// its own, so its current choice stays selectable.
							adapters[i] = new SecuAnsAdapter(fa, all);
							for (int j = 0; j < spinners.length; j++) {
								if (j != i) {
									adapters[i].setItemUsed(chosen[j], true);
								}
							}
							spinners[i].setAdapter(adapters[i]);
							// The row is found by matching the chosen question id, not assumed to
							// be index i. If no row has that id, positionOf falls back to row 0.
							spinners[i].setSelection(positionOf(i));
							spinners[i].setOnItemSelectedListener(AccountSecurityActivity.this);
						}
					}
				}, DataHandler.getErrorListener(this)));
	}

	/** The row of spinner i's chosen question. */
	private int positionOf(int i) {
		for (int k = 0; k < adapters[i].getCount(); k++) {
			if (adapters[i].getItemId(k) == chosen[i]) {
				return k;
			}
		}
		return 0;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// All three spinners share this listener, so the one that fired is found by its index in
		// the spinners array.
		int i = java.util.Arrays.asList(spinners).indexOf(parent);
		// Setting an adapter or calling setSelection from code also fires this callback. A
		// selection equal to the stored choice is ignored, which also stops the re-selections
		// below from looping.
		if (id == chosen[i]) {
			return;
		}
		int old = chosen[i];
		chosen[i] = (int) id;
		for (int j = 0; j < spinners.length; j++) {
			if (j != i) {
				// The other spinners free the old question and mark the new one used. For example,
				// moving spinner 0 from question 5 to question 7 frees 5 and takes 7 in spinners 1
				// and 2, which are then re-pointed at their own choices by id.
				adapters[j].setItemUsed(old, false);
				adapters[j].setItemUsed(chosen[i], true);
				adapters[j].notifyDataSetChanged();
				spinners[j].setSelection(positionOf(j));
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sec_deal_bt:
			String pwd = dealPwd.getText().toString();
			if (pwd.trim().equals("")) {
				ToastManager.showShort(this, "请输入交易密码");
			} else if (!StringManager.isLoginPwdLegal(pwd)) {
				ToastManager.showShort(this, "请输入6-16位字符组成的密码(不包含空格)");
			} else if (!pwd.equals(dealPwdRe.getText().toString())) {
				ToastManager.showShort(this, "两次输入的密码不一致");
			} else {
				Map<String, String> p = DataHandler.getParameters("292");
				p.put("id", ComAsk.getUser(this).getId());
				p.put("dealPwd", DataHandler.encrypt3DES(pwd));
				send(p);
			}
			break;
		case R.id.sec_question_bt:
			// Nothing is sent before the questions have loaded, because chosen and adapters are
			// still null until then.
			if (adapters == null) {
				return;
			}
			Map<String, String> p = DataHandler.getParameters("291");
			p.put("id", ComAsk.getUser(this).getId());
			for (int i = 0; i < spinners.length; i++) {
				String answer = answers[i].getText().toString().trim();
				// Answers are trimmed. The first empty answer stops the request and takes the
				// focus, so partial answers are never sent.
				if (answer.length() == 0) {
					ToastManager.showShort(this, "请输入安全问题的答案");
					answers[i].requestFocus();
					return;
				}
				// Keys are numbered from 1, so spinner 0 goes as question1 and answer1.
				p.put("question" + (i + 1), chosen[i] + "");
				p.put("answer" + (i + 1), answer);
			}
			send(p);
			break;
		case R.id.sec_find_tpw:
			startActivity(new Intent(this, FindTransitonPWActivity.class).putExtra("PhoMail",
					ComAsk.getUser(this).getUserMobile()));
			break;
		default:
			break;
		}
	}

	/** Sends the change and shows the server's message. */
	private void send(Map<String, String> p) {
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				ToastManager.showShort(AccountSecurityActivity.this, JSONManager.getMsg(jo));
			}
		}, DataHandler.getErrorListener(this)));
	}
}
