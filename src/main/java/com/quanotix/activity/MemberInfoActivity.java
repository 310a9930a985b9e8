/*
 * Sets up a member details screen with a title bar, three buttons and a list whose rows come from
 * the member_list string array. All three buttons route to onClick, which dispatches by view id.
 * onItemClick dispatches by row position, so positions 0 to 4 match the first five array entries.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.manager.TitleManager;
import com.quanotix.view.CircleImageView;
import com.veldeza.xhdc.R;

public class MemberInfoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_info);
		TitleManager.showTitle(MemberInfoActivity.this, null,
				R.string.hyxq, true, 0, R.string.tv_back, 0);

		// Each cast must match the view type declared in the layout, or a ClassCastException is
		// thrown at startup.
		Button addfocus = (Button) findViewById(R.id.add_focus);
		ImageButton report = (ImageButton) findViewById(R.id.report);
		ImageButton email = (ImageButton) findViewById(R.id.email);
		addfocus.setOnClickListener(this);
		report.setOnClickListener(this);
		email.setOnClickListener(this);
		TextView name = (TextView) findViewById(R.id.name);
		TextView regisdate = (TextView) findViewById(R.id.regis_date);
		TextView jiguan = (TextView) findViewById(R.id.jiguan);
		TextView reside = (TextView) findViewById(R.id.reside);
		TextView latest = (TextView) findViewById(R.id.latest);
		TextView statis = (TextView) findViewById(R.id.statis);
		
		CircleImageView head = (CircleImageView) findViewById(R.id.head);
		ImageView rank = (ImageView) findViewById(R.id.rank);
		ListView list = (ListView) findViewById(R.id.list);

		// Each string in the array becomes one row, inflated from account_security_list with its
		// text placed in the my_text view. That view must be a TextView, or the adapter throws
		// when binding.
		ArrayAdapter<String> aa = new ArrayAdapter<String>(
				MemberInfoActivity.this, R.layout.account_security_list,
				R.id.my_text, getResources().getStringArray(R.array.member_list));
		list.setAdapter(aa);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_focus:
			break;
		case R.id.report:
			break;
		case R.id.email:
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position equals the index into member_list, since no header rows are added to the
		// list.
		switch (position) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		default:
			break;
		}
	}
}
