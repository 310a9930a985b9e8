package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 账户信息: the logged-in user's name, real name, mobile, e-mail (the bound one, OPT 109), credit
 * limit and amounts, one labelled row each (R.array.account_info_rows).
 */
public class AccountInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "账户信息", true, 0, R.string.tv_back, 0);
		Map<String, String> p = DataHandler.getNewParameters("109");
		p.put("id", ComAsk.getUser(this).getId());
		DataHandler.sendListRequest(requen, p, this, handler);
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 200) {
				return;
			}
			User u = ComAsk.getUser(AccountInfoActivity.this);
			String[] rows = getResources().getStringArray(R.array.account_info_rows);
			Object[] values = { u.getUsername(), u.getRealityName(), u.getUserMobile(),
					((JSONObject) msg.obj).optString("emailaddress"), u.getCreditLimit(),
					StringManager.parseDouble(u.getAccountAmount()), StringManager.parseDouble(u.getAvailableBalance()),
					StringManager.parseDouble(u.getFreeze()) };
			for (int i = 0; i < rows.length; i++) {
				rows[i] = String.format(rows[i], values[i]);
			}
			((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(AccountInfoActivity.this,
					android.R.layout.simple_list_item_1, rows));
		}
	};
}
