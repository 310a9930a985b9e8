package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CreditCard;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.Map;

/**
 * 修改银行卡: edits the bank, card number and payee of the card handed in as "bean", saves them on
 * the server and returns the edited card as "creditCard".
 */
public class AlterCreditActivity extends BaseActivity {

	private CreditCard card;
	private EditText bank, account, payee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alter_credit);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "修改银行卡", true, 0, R.string.tv_back, 0);
		// The card to edit must come in as the parcelable extra "bean"; its fields fill the form.
		card = getIntent().getParcelableExtra("bean");
		bank = (EditText) findViewById(R.id.alter_credit_bank);
		account = (EditText) findViewById(R.id.alter_credit_account);
		payee = (EditText) findViewById(R.id.alter_credit_payee);
		bank.setText(card.getBankName());
		account.setText(card.getAccount());
		payee.setText(card.getAccountName());
		findViewById(R.id.alter_credit_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		final Map<String, String> p = DataHandler.getParameters("250");
		// The server gets the card id as a string.
		p.put("id", card.getId() + "");
		p.put("user_id", BaseApplication.getInstance().getCurrentUser().getId());
		p.put("bankName", bank.getText().toString().trim());
		p.put("account", account.getText().toString().trim());
		p.put("accountName", payee.getText().toString().trim());
		// Only a success reaches the handler; a refusal is shown as the server's message.
		DataHandler.sendTrueRequest(queue, p, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The card takes the trimmed values that were sent, and only after the server
				// accepted them, so the returned card matches what was saved.
				card.setBankName(p.get("bankName"));
				card.setAccount(p.get("account"));
				card.setAccountName(p.get("accountName"));
				setResult(RESULT_OK, new Intent().putExtra("creditCard", card));
				finish();
			}
		}, false);
	}
}
