package com.quanotix.activity;

import android.os.Bundle;

import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

//资料审核
public class MaterialAuditActivity extends BaseActivity{
	/**
	 * Page that shows only the title bar; initView has no content yet.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_audit);
		TitleManager.showTitle(MaterialAuditActivity.this, null, Integer.valueOf(R.string.material_audit_title), true, 0, R.string.tv_back, 0);
		initView();
	}
	void initView(){
		
	}
}
