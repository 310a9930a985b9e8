/*
 * Lets the current user replace their avatar by taking a photo or picking one from the album
 * through MediaManager. Results with request code 0 or 1 go to MediaManager together with handler,
 * whose SHOW_PHOTO message starts the upload. uploadComplete reads the server reply: 200 stores
 * the new filename on the cached user and sends a refresh, 400 shows a login-expired dialog, and
 * any other code shows a toast.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.ConstantManager;
import com.quanotix.manager.MediaManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.veldeza.xhdc.R;

public class UploadingIconActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView action_close;
	private Button action_take;
	private Button action_pick;
	private Button action_sheet_cancle;
	private User user;
	/**
	 * Copied from DataHandler when the activity is built, then prefixed to the returned filename
	 * to form imghead.
	 */
	private String DOMAIN = DataHandler.DOMAIN;
	private String imghead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_upload_icon);
		initview();
	}

	private void initview() {
		action_close = (TextView) findViewById(R.id.action_close);
		action_take = (Button) findViewById(R.id.action_take);
		action_pick = (Button) findViewById(R.id.action_pick);
		action_sheet_cancle = (Button) findViewById(R.id.action_sheet_cancle);
		action_close.setOnClickListener(this);
		action_take.setOnClickListener(this);
		action_pick.setOnClickListener(this);
		action_sheet_cancle.setOnClickListener(this);
		BaseApplication base = (BaseApplication) getApplication();
		// The cached user is the object whose head image uploadComplete updates.
		user = base.getCurrentUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_take:
			MediaManager.getPhotoFromCamera(this);
			break;
		case R.id.action_pick:
			MediaManager.getPhotoFromAlbum(this);
			break;
		case R.id.action_sheet_cancle:
			finish();
			break;
		case R.id.action_close:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照或相册选图的返回结果
		if (requestCode == 0
				|| requestCode == 1)
			MediaManager.onActivityResult(this, handler, requestCode,
					resultCode, data);
	}

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// SHOW_PHOTO carries the chosen image as a String in obj, which is passed on to the upload
			// request.
			if (msg.what == ConstantManager.SHOW_PHOTO) {
				// The chosen image arrives as a String in obj and is sent with the current user's
				// id as a string; the reply goes to uploadComplete.
				String image = (String) msg.obj;
				BaseApplication ba = (BaseApplication) getApplication();
				DataHandler.sendUploadheadRequest(UploadingIconActivity.this,
						false, uploadComplete, image, "1", ba.getCurrentUser()
								.getId() + "");
			}
		}
	};

	private Handler uploadComplete = new Handler() {
		public void handleMessage(Message msg) {
			// Both logs call msg.obj.toString() for every reply, before the status code is
			// checked.
			System.out.println("上传：" + msg.obj.toString());
			System.out.println("what: " + msg.what);
			// On 200 the filename comes from the message's data bundle; the user keeps the bare
			// filename while imghead gets the DOMAIN prefix.
			if (msg.what == 200) {
				imghead = DOMAIN + msg.getData().getString("filename");

				user.setHeadImg(msg.getData().getString("filename"));
				UserRefreshManager.getInstance().refresh(
						-222, "上传头像成功");
				finish();
			} else if (msg.what == 400) {
				// The dialog cannot be dismissed: the first button opens LoginActivity and
				// finishes, the second only finishes.
				UIManager.getNoDismissDialog(UploadingIconActivity.this,
						"登录已过期，请重新登录", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								UIManager.switcher(UploadingIconActivity.this,
										LoginActivity.class);
								finish();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						}).show();

			} else {
				// For any other code the reply's obj text is shown as the toast.
				ToastManager.showShort(UploadingIconActivity.this,
						msg.obj.toString());
			}
		};
	};

}
