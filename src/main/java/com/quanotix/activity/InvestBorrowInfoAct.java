/*
 * Shows one borrower's profile as nine label-and-value lines, taking every value from the extras
 * of the intent that started the screen. The base class drives findViews, which binds the
 * TextViews and then calls initdata to fill them. initdata builds each line with one shared
 * TextStyle that is cleared between fields, and it leaves the views untouched when the intent
 * carries no extras.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.utils.TextStyleUtils;
import com.veldeza.xhdc.R;

public class InvestBorrowInfoAct extends BaseActivity{

	private TextView borrower_info_name;
	private TextView borrower_info_age;
	private TextView borrower_info_idcard;
	private TextView borrower_info_xy;
	private TextView borrower_info_sex;
	private TextView borrower_info_house;
	private TextView borrower_info_car;
	private TextView borrower_info_income;
	private TextView borrower_info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup made during the base class's
		// creation step already finds these views.
		setContentView(R.layout.activity_borrower_info);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.borrower_info_title, true, 0, R.string.tv_back,0);
	}
    @Override
    protected void findViews() {
    	super.findViews();
    	borrower_info_name = (TextView) findViewById(R.id.borrower_info_name);
    	borrower_info_idcard = (TextView) findViewById(R.id.borrower_info_idcard);
    	borrower_info_sex = (TextView) findViewById(R.id.borrower_info_sex);
    	borrower_info_age = (TextView) findViewById(R.id.borrower_info_age);
    	borrower_info_house = (TextView) findViewById(R.id.borrower_info_house);
    	borrower_info_car = (TextView) findViewById(R.id.borrower_info_car);
    	borrower_info_income = (TextView) findViewById(R.id.borrower_info_income);
    	borrower_info_xy = (TextView) findViewById(R.id.borrower_info_xy);
    	borrower_info = (TextView) findViewById(R.id.borrower_info);
    	
        initdata();	
    }
    private void initdata() {
    	Bundle bundle = getIntent().getExtras();
    	if (bundle!=null) {
    		// One TextStyle serves every line, with a gray label followed by the value styled by
    		// spanColorAndSize. The first line uses the fresh style, and each later line calls
    		// clear() first so the previous field's spans do not carry over.
    		TextStyleUtils.TextStyle ts = new TextStyleUtils.TextStyle(getResources().getColor(R.color.text_gray_light));
			borrower_info_name.setText(ts.span("真实姓名：").spanColorAndSize(PersonUtils.getName(bundle.get("bidRealityName").toString())).getText());
			// If PersonUtils.getIdentity throws on this value, the catch shows the raw ID number
			// from the bundle instead of the formatted one.
			try {
				borrower_info_idcard.setText(ts.clear().span("身份证号码：").spanColorAndSize(PersonUtils.getIdentity(bundle.get("bidIdNumber").toString())).getText());
			}catch (Exception e) {
				borrower_info_idcard.setText(ts.clear().span("身份证号码：").spanColorAndSize(bundle.get("bidIdNumber").toString()).getText());
			}
			// Joining the value to "" turns a missing value into the text "null" instead of
			// throwing. Only a value of 1, whether int or string, picks the first label, and
			// anything else, including a missing value, picks the second.
			if ((""+bundle.get("bidSex")).equals("1")) {
				borrower_info_sex.setText(ts.clear().span("性别：").spanColorAndSize("男").getText());
			}else {
				borrower_info_sex.setText(ts.clear().span("性别：").spanColorAndSize("女").getText());
			}
			borrower_info_age.setText(ts.clear().span("年龄：").spanColorAndSize(bundle.get("bidAge").toString()).getText());
			borrower_info_house.setText(ts.clear().span("房产：").spanColorAndSize(bundle.get("bidHouse").toString()).getText());
			borrower_info_car.setText(ts.clear().span("车产：").spanColorAndSize(bundle.get("bidCar").toString()).getText());
			borrower_info_income.setText(ts.clear().span("月收入水平：").spanColorAndSize(bundle.get("bidMonthAmount").toString()).getText());
			borrower_info_xy.setText(ts.clear().span("信用说明：").spanColorAndSize(bundle.get("bidCredit").toString()).getText());
			borrower_info.setText(ts.clear().span("项目情况：").spanColorAndSize(bundle.get("bidWork").toString()).getText());
			
		}
	}

}
