/*
 * Shows a borrowing product's details from the JSON string in the "info" extra, formatting nine
 * values into nine text views. The title's right button opens PubBorrowActivity with the product
 * id and the limit range.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.entity.BorrowProductDetails;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import org.json.JSONArray;

public class ProductDescripActivity extends Activity implements View.OnClickListener{

	private String limitRange;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_des);
		TitleManager.showTitle(this, null, R.string.tv_borrow_miaoshu, true, 0,R.string.back, R.string.publish_borrow);
		// ids and the texts array built below must stay in the same order and length, because the
		// loop pairs them by index.
		int[] ids = new int[]{R.id.cptd,R.id.shrq,R.id.edfw,R.id.dkll,R.id.dkqx,R.id.tbsj,R.id.shsj,R.id.hkfs,R.id.sxf};
		// Parsed with fastjson. If anything from here to the loop fails, the catch leaves the
		// views unset and limitRange null.
		String str = getIntent().getStringExtra("info");
		try {
			BorrowProductDetails bp = JSON.parseObject(str,BorrowProductDetails.class);
			// repayWay is itself a JSON array text of objects with "name". The names are joined
			// with a space after each, so ["A","B"] gives "A B ".
			JSONArray jay = new JSONArray(bp.getRepayWay());
			StringBuilder buid = new StringBuilder("");
			for(int i=0;i<jay.length();i++){
				buid.append(jay.getJSONObject(i).getString("name")+" ");
			}
			// loanRate must hold at least two parts split on "-"; for example, "8-12" becomes
			// "8%~12%(年利率)". With fewer parts the index throws and the catch skips every view.
			String[] strs = bp.getLoanRate().split("-");
			String[] texts = new String[]{bp.getProductFeatures(),bp.getSuitsCrowd(),"￥"+bp.getLimitRange()+"元",strs[0]+"%~"+strs[1]+"%(年利率)",
					bp.getPeriodMonth()+"个月",bp.getTenderTime()+"天","满标后"+bp.getUditTime()+"个工作日",buid.toString(),bp.getPoundage()};
			for(int i=0;i<ids.length;i++){
				TextView tv = (TextView) findViewById(ids[i]);
				tv.setText(texts[i]);
			}
			limitRange = bp.getLimitRange();
		} catch (Exception e) {}
		
		findViewById(R.id.top_right_ll).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// productId is passed straight on from this activity's own intent. limitRange is null if
		// parsing failed.
		Intent it = new Intent(this,PubBorrowActivity.class);
		it.putExtra("productId", getIntent().getStringExtra("productId"));
		it.putExtra("limitRange", limitRange);
		startActivity(it);
	}
}
