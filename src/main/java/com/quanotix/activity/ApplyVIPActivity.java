/*
 * Shows whether the current user is already VIP. The apply button sends OPT 331 with the user id
 * through PayManager's payment flow.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.hf.PayManager;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.Map;

/**
 * 申请VIP: whether the user is VIP; the button applies (OPT 331) through the payment page.
 */
public class ApplyVIPActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_apply_vip);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "申请VIP", true, 0, R.string.tv_back, 0);
		((TextView) findViewById(R.id.vip_state_tv)).setText(ComAsk.getUser(this).getVipStatus() ? "您已是VIP会员" : "您还不是VIP会员");
		findViewById(R.id.vip_apply_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> map = DataHandler.getParameters("331");
		map.put("userId", ComAsk.getUser(this).getId());
		// The map is passed to PayManager under TYPE_APPLY_VIP. This screen sets no reply listener
		// of its own.
		PayManager.sendProcessToPay(this, queue, map, PayManager.TYPE_APPLY_VIP, true);
	}
}
