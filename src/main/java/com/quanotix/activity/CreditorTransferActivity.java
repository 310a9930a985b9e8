/*
 * Lets the holder of a collecting bill put it up for transfer. The capital still to collect
 * arrives as the string extra collectCapital; it is shown in the header and used as the upper
 * bound for the price. onClick checks the entered price, builds an OPT 283 request with the user,
 * bill and bid ids, and adds it to the shared queue. The server's reply is toasted, and only a
 * success closes the screen.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 债权转让: offers a collecting bill (extras bid_id, id, collectCapital) for transfer at a price no
 * higher than the capital still to collect, by bidding or directed (OPT 283), then closes.
 */
public class CreditorTransferActivity extends BaseActivity implements View.OnClickListener {

	private EditText priceEt;
	private RadioGroup wayGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creditor_transfer);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "债权转让", true, 0, R.string.tv_back, 0);
		((TextView) findViewById(R.id.creditor_transfer_capital)).setText(getString(R.string.creditor_status_collectCapital)
				+ getIntent().getStringExtra("collectCapital") + "元");
	}

	@Override
	protected void findViews() {
		priceEt = (EditText) findViewById(R.id.creditor_transfer_price);
		wayGroup = (RadioGroup) findViewById(R.id.creditor_transfer_way);
		findViewById(R.id.creditor_transfer_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		double price = StringManager.parseDouble(priceEt.getText().toString());
		// A price of zero or below is refused before the capital check. For example, with
		// collectCapital 1000 an entry of 1200 is refused and 800 is sent.
		if (price <= 0) {
			ToastManager.showShort(this, "请输入转让价格");
		} else if (price > StringManager.parseDouble(getIntent().getStringExtra("collectCapital"))) {
			ToastManager.showShort(this, "转让价格不能高于待收本金");
		} else {
			Map<String, String> p = DataHandler.getParameters("283");
			p.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
			p.put("id", getIntent().getStringExtra("id"));
			p.put("bid_id", getIntent().getStringExtra("bid_id"));
			// The price goes out through formatAmount rather than as typed, so the server gets the
			// parsed value.
			p.put("transferPrice", StringManager.formatAmount(price));
			// 0 bidding, 1 directed, as the transfer's result screens read transferType.
			p.put("transferType", wayGroup.getCheckedRadioButtonId() == R.id.creditor_transfer_bidding ? "0" : "1");
			queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jo) {
					int error = JSONManager.getError(jo);
					// -2 means the session expired: a login prompt replaces the toast and the
					// screen stays open.
					if (error == -2) {
						UIManager.getLoginDialog(CreditorTransferActivity.this, R.string.please_login_expired);
						return;
					}
					ToastManager.showShort(CreditorTransferActivity.this, JSONManager.getMsg(jo));
					if (error == -1) {
						finish();
					}
				}
			}, DataHandler.getErrorListener(this)));
		}
	}
}
