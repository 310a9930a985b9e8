/*
 * Shows the verification screen with a title and back button; its one button opens SetPwdActivity
 * and closes this screen.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

public class VerificationActivity extends BaseActivity {
	private Button mButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_verification);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_verification, true, 0, R.string.tv_back, 0);
		initView();
	}
	
	void initView(){
		mButton = (Button)findViewById(R.id.verify_bt);
		mButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Finishing right after the switch takes this screen off the back stack, so it is
				// not returned to.
				UIManager.switcher(VerificationActivity.this, SetPwdActivity.class);
				finish();
			}
			
		});
	}
}
