/*
 * Shared base for the transfer status screens: it sets the title and makes the two detail entries
 * open their screens. Each click hands UIManager.switcher a map holding key "sign", the launching
 * Intent's sign extra, an operation code and a title. Each subclass here sets its layout before
 * calling super.onCreate and extends init.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.HashMap;
import java.util.Map;

public class CreditorStatusBaseActivity extends BaseActivity implements OnClickListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.creditor_status_title, true, 0, R.string.tv_back, 0);
	}
	
	@Override
	protected void init() {
		super.init();
		
		findViewById(R.id.creditor_stutus_transfer_details).setOnClickListener(this);
		findViewById(R.id.creditor_status_bil_details).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		Map<String, Object> p = new HashMap<String,Object>();
		p.put("key", "sign");
		// Requires the Intent to carry extras. A missing sign becomes the text "null".
		p.put("value", getIntent().getExtras().get("sign") + "");
		switch (view.getId()) {
			case R.id.creditor_stutus_transfer_details :
				//转让详情
				p.put("opt", "49");
				p.put("title", getString(R.string.creditor_status_assignee_details));
				UIManager.switcher(this, CreditorTransferDetailsActivity.class,p);
				break;
				
			case R.id.creditor_status_bil_details :
				//借款协议详情
				p.put("opt", "50");
				p.put("title", getString(R.string.creditor_status_bil_details));
				UIManager.switcher(this, TransferBorrowerDetailsActivity.class,p);
				break;

			default :
				break;
		}
	}
	
}
