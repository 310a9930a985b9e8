/*
 * Fills the profile labels from the stored user that ComAsk.getUser returns, without a request,
 * and loads the badge for the user's credit rating.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.engine.ComAsk;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

/**
 * 我的信息: the user's own fields and credit rating badge.
 */
public class MyInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_info);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "我的信息", true, 0, R.string.tv_back, 0);
		User user = ComAsk.getUser(this);
		((TextView) findViewById(R.id.info_username)).setText("用户名：" + user.getUsername());
		((TextView) findViewById(R.id.info_realname)).setText("真实姓名：" + user.getRealityName());
		((TextView) findViewById(R.id.info_mobile)).setText("手机号码：" + user.getUserMobile());
		((TextView) findViewById(R.id.info_email)).setText("电子邮箱：" + user.getEmail());
		((TextView) findViewById(R.id.info_vip)).setText("VIP会员：" + (user.getVipStatus() ? "是" : "否"));
		// PersonUtils.getImgPath turns the rating into the badge's image path, which ImageManager
		// loads with the same head options the credit rating screen uses.
		ImageManager.getInstance().displayImage(PersonUtils.getImgPath(user.getCreditRating()),
				(ImageView) findViewById(R.id.info_credit_img), ImageManager.getViewsHeadOptions());
	}
}
