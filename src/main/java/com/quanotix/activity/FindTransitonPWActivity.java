/*
 * Shows the trade-password recovery screen by hosting FindTradePwdFragment in its findTransPW mode
 * inside R.id.sliding_view, handing it the PhoMail string from the launching Intent; the top-left
 * title area acts as back.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quanotix.fragment.FindTradePwdFragment;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

/**
 * 找回交易密码
 */
public class FindTransitonPWActivity extends BaseActivity implements View.OnClickListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_find_tpw);
    TitleManager.showTitle(this, null, R.string.find_trans_pw, true, 0, R.string.tv_back, 0);
    // getStringExtra yields null when no PhoMail extra was set, and that null is passed on to the
    // fragment as is.
    String phoneNum = getIntent().getStringExtra("PhoMail");

    getSupportFragmentManager().beginTransaction().
        add(R.id.sliding_view,FindTradePwdFragment.getNewInstance(FindTradePwdFragment.findTransPW,phoneNum)).commit();
    LinearLayout ll = (LinearLayout) findViewById(R.id.top_left_ll);
    ll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @Override
  public void onClick(View v) {

  }
}
