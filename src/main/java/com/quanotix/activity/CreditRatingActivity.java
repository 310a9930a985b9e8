/*
 * Shows the signed-in user's credit standing from the user object that ComAsk.getUser returns,
 * with no request of its own. The rating decides which badge image is loaded and the limit is
 * printed in yuan. The list and the title bar's right button lead on to the detail screens.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.engine.ComAsk;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

/**
 * 信用等级: the user's rating badge and credit limit; each kind of R.array.integral_list opens its
 * credit points (IntegralDetailActivity, INDEX 0-4), and 查看规则 the rules.
 */
public class CreditRatingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_credit_rating);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "信用等级", true, 0, R.string.tv_back, R.string.ckgz);
		// The right-hand title slot, labelled by R.string.ckgz in showTitle above, is the entry to
		// the rules screen.
		findViewById(R.id.top_right_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CreditRatingActivity.this, ViewRulesActivity.class));
			}
		});
		User user = ComAsk.getUser(this);
		ImageManager.getInstance().displayImage(PersonUtils.getImgPath(user.getCreditRating()),
				(ImageView) findViewById(R.id.credit_rating_img), ImageManager.getViewsHeadOptions());
		((TextView) findViewById(R.id.credit_limit_tv)).setText("信用额度：" + user.getCreditLimit() + "元");
		((ListView) findViewById(R.id.list)).setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's position goes out unchanged as INDEX, so the list's order must match
		// the kinds IntegralDetailActivity reads.
		startActivity(new Intent(this, IntegralDetailActivity.class).putExtra("INDEX", position));
	}
}
