package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.quanotix.BaseApplication;
import com.quanotix.adapter.ReviewListAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.StuffInApply;
import com.quanotix.manager.ConstantManager;
import com.quanotix.manager.MediaManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核中: the material items of the user's bid under audit (OPT 271). A row's button uploads its
 * file (the adapter's chooser, or for images the action sheet, whose buttons call takePhoto and
 * pickPhoto here); a finished upload reloads the list, which then shows the item submitted.
 */
public class AuditBidActivity extends BaseActivity {

	private final List<StuffInApply> rows = new ArrayList<StuffInApply>();
	private ReviewListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "审核中", true, 0, R.string.tv_back, 0);
		// handler is a field initializer, so it already exists when it is handed to the adapter
		// here.
		adapter = new ReviewListAdapter(this, rows, handler);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		load();
	}

	private void load() {
		// The rows are filled in place, so the adapter made over rows sees every reload.
		BorrowerList.load(this, queue, "271", StuffInApply.class, rows, adapter);
	}

	/** The action sheet's 拍照 (layout_actionsheet, android:onClick). */
	public void takePhoto(View v) {
		adapter.disDialog();
		MediaManager.getPhotoFromCamera(this);
	}

	/** The action sheet's 从相册选择. */
	public void pickPhoto(View v) {
		adapter.disDialog();
		MediaManager.getPhotoFromAlbum(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes 0 and 1 are passed to MediaManager along with handler.
		if (requestCode == 0 || requestCode == 1) {
			MediaManager.onActivityResult(this, handler, requestCode, resultCode, data);
		}
	}

	/** The picture taken or picked (SHOW_PHOTO) goes up as the tapped row's type; then the upload's reply. */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ConstantManager.SHOW_PHOTO) {
				// The file goes up under the type of the row last tapped (getCurPositino), with
				// the logged-in user's id.
				DataHandler.sendUploadRequest(AuditBidActivity.this, false, handler, (String) msg.obj,
						adapter.getItem(adapter.getCurPositino()).getType() + "",
						BaseApplication.getInstance().getCurrentUser().getId());
			} else if (msg.what == 200) {
				// 200 means the upload was accepted. Reloading makes the row show as submitted.
				load();
			} else if (msg.what == 400) {
				// 400 asks to log in again. Any other reply's obj is shown as text.
				UIManager.getLoginDialog(AuditBidActivity.this, R.string.please_login_expired);
			} else {
				ToastManager.showShort(AuditBidActivity.this, String.valueOf(msg.obj));
			}
		}
	};
}
