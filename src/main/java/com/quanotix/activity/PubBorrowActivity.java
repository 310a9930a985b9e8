package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.util.Map;

/**
 * 发布借款: an application for the product "productId": amount within "limitRange" ("low-high", may
 * be null), title and period (months), all required, sent to the server.
 */
public class PubBorrowActivity extends BaseActivity {

	private EditText amount, title, period;
	private String limitRange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pub_borrow);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "发布借款", true, 0, R.string.tv_back, 0);
		// limitRange is "low-high", or null when no range applies.
		limitRange = getIntent().getStringExtra("limitRange");
		amount = (EditText) findViewById(R.id.pub_borrow_amount);
		title = (EditText) findViewById(R.id.pub_borrow_title);
		period = (EditText) findViewById(R.id.pub_borrow_period);
		amount.setHint(limitRange == null ? "借款金额" : "借款金额（" + limitRange + "元）");
		findViewById(R.id.pub_borrow_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String a = amount.getText().toString().trim(), t = title.getText().toString().trim(),
				p = period.getText().toString().trim();
		// The checks run in field order and only the first failure shows; the range is checked
		// last, once all three fields are filled.
		String error = a.length() == 0 ? "请输入借款金额" : t.length() == 0 ? "请输入借款标题"
				: p.length() == 0 ? "请输入借款期限" : outOfRange(a) ? "借款金额须在" + limitRange + "元之间" : null;
		if (error != null) {
			ToastManager.showShort(this, error);
			return;
		}
		Map<String, String> para = DataHandler.getParameters("311");
		para.put("id", BaseApplication.getInstance().getCurrentUser().getId());
		// productId is passed as the caller gave it.
		para.put("productId", getIntent().getStringExtra("productId"));
		para.put("amount", a);
		para.put("title", t);
		para.put("period", p);
		// Only a success reaches the handler; -2 asks to log in, other refusals toast the message.
		DataHandler.sendPostRequest(queue, para, this, new Handler() {
			public void handleMessage(Message msg) {
				ToastManager.showShort(PubBorrowActivity.this, "借款申请已提交");
				finish();
			}
		}, true, false);
	}

	/** Whether the amount lies outside limitRange; without a range the server judges it. */
	private boolean outOfRange(String a) {
		if (limitRange == null) {
			return false;
		}
		// For example, "1000-50000" splits into 1000 and 50000, and both ends are inclusive.
		String[] r = limitRange.split("-");
		// Text that is not a plain non-negative number, such as "1e3" or "-5", becomes -1, which
		// falls below any non-negative low end and so reads as out of range.
		double v = a.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(a) : -1;
		return v < Double.parseDouble(r[0]) || v > Double.parseDouble(r[1]);
	}
}
