/*
 * Checks the server for a newer build and, when one is offered, asks the user, downloads the
 * package with the system DownloadManager and opens the installer after the download completes and
 * the file's signature matches the running app. checkUpdateAuto limits checks to one per interval
 * using a timestamp in shared preferences, while the user-facing checkUpdate runs at once and
 * reports when the app is already current. The response listener compares the server's code with
 * versionCode, which is read once when the class loads. Static fields hold the current download id
 * and the Activity used to open settings when queueing fails.
 */
package com.quanotix.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UpdateMgr {
	// 更新检查的间隔时间（自动更新间隔为8h）
	private static final long CHECK_INTERVAL = TimeUnit.HOURS.toMillis(8);

	private static final String PREFER_NAME = "download_info";// 下载过的文件的记录
	private static final String KEY_CHECK_TIME = "checkTime";// 更新检查的时间
	/**
	 * -1 means no download has been queued, or the last enqueue failed.
	 */
	private static long downloadId = -1;
	/**
	 * Set by the user-triggered checkUpdate and when an update is accepted; used by startDownload
	 * to open settings from the screen where the update was accepted.
	 */
	private static Activity act;
	/**
	 * Stays 0 if the lookup fails, in which case any positive server code counts as newer.
	 */
	private static int versionCode = 0;

	static {
		try {
			String pname = BaseApplication.getInstance().getPackageName();
			versionCode = BaseApplication.getInstance().getPackageManager()
					.getPackageInfo(pname, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void checkUpdateAuto(Activity activity) {
		// The queue serves this one check: it stops once the check has finished, or at once when
		// none is due.
		final RequestQueue mQueue = Volley.newRequestQueue(activity);
		mQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(Request<Object> request) {
				mQueue.stop();
			}
		});
		SharedPreferences sp = activity.getSharedPreferences(PREFER_NAME,
				Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		long lastTime = sp.getLong(KEY_CHECK_TIME, -1);
		// The check runs on first use, when no time is stored, or when more than 8 hours have
		// passed; for example, a last check at 10:00 skips a call at 17:59 and runs one at 18:01.
		// The time is saved when the request is sent, so a failed request still delays the next
		// check.
		if (lastTime == -1) {
			checkUpdate(activity, mQueue, false);
			sp.edit().putLong(KEY_CHECK_TIME, now).commit();
		} else {
			if (now - lastTime > CHECK_INTERVAL) {
				checkUpdate(activity, mQueue, false);
				sp.edit().putLong(KEY_CHECK_TIME, now).commit();
			} else {
				mQueue.stop();
			}
		}
	}

	/**
	 * Saves the activity before checking, which the automatic path does not; the caller's queue is
	 * not stopped here.
	 */
	public static void checkUpdate(Activity activity, RequestQueue mQueue) {
		act = activity;
		checkUpdate(activity, mQueue, true);
	}

	private static void checkUpdate(final Activity activity,
			RequestQueue mQueue, final boolean byUser) {
		Map<String, String> paraMap = DataHandler.getParameters("127");
		paraMap.put("deviceType", "1");
		// No error listener is given, so a failed request produces no message to the user.
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, new CheckResponse(
						activity, byUser), null);
		mQueue.add(request);
	}

	static void startDownload(String url, String versionName) {
		final Context context = BaseApplication.getInstance()
				.getApplicationContext();
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// The download title is the app name, a space and the offered version name, for example
		// "App 2.1".
		request.setTitle(new StringBuilder().append(
				context.getString(R.string.app_name)).append(" ")
				.append(versionName).toString());
		request.setMimeType("application/vnd.android.package-archive");

		final DownloadManager dm = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		try {
			// An enqueue that throws is recorded as -1, which sends the user to settings below.
			downloadId = dm.enqueue(request);
		} catch (Exception e) {
			e.printStackTrace();
			downloadId = -1;
		}
		// 判断队列服务是否被禁用
		if (downloadId == -1) {
			Intent intent = null;
			try {
				// Opens the downloads provider's app-details screen from the saved Activity so the
				// user can re-enable it; if that screen cannot be found, it falls back to the
				// general app list.
				intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:"
						+ "com.android.providers.downloads"));
				act.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
				act.startActivity(intent);
			}
		} else {
			IntentFilter intentFilter = new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			// Listens for completed downloads, ignores those of other ids, and unregisters once
			// the download queued here has completed.
			final long id = downloadId;
			BroadcastReceiver receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// Download-complete broadcasts for other ids are ignored, and the receiver
					// stays registered for them.
					if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
						return;
					}
					DownloadManager.Query query = new DownloadManager.Query();
					// 通过下载的id查找
					query.setFilterById(id);
					Cursor c = dm.query(query);
					if (c != null) {
						if (c.moveToFirst()) {
							// 获取下载地址的路径
							String downloadFileLocalUri = c.getString(c
									.getColumnIndexOrThrow("local_filename"));
							// The installer opens only when the downloaded file passes the
							// signature check; otherwise the file stays where DownloadManager
							// saved it.
							if (isSignedAsThisApp(context, downloadFileLocalUri)) {
								install(context, downloadFileLocalUri);
							}
						}
						c.close();
					}
					// Unregisters after handling its own id, whether or not the install started,
					// so each receiver handles one download.
					context.unregisterReceiver(this);
				}
			};
			// Registered on the application context, so the receiver does not depend on any
			// Activity staying alive.
			context.registerReceiver(receiver, intentFilter);
		}
	}

	/**
	 * Returns false for an empty path, an unreadable archive, a different package name or no
	 * signatures; otherwise it compares the installed and archived signature arrays element by
	 * element and in order.
	 */
	private static boolean isSignedAsThisApp(Context context, String apk) {
		if (TextUtils.isEmpty(apk)) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk,
				PackageManager.GET_SIGNATURES);
		if (archive == null
				|| !context.getPackageName().equals(archive.packageName)
				|| archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Does nothing when the path is empty or the file is missing; NEW_TASK is needed because the
	 * context may be the application context rather than an Activity.
	 */
	public static void install(Context context, String apk) {
		// 启动安装程序
		if (!TextUtils.isEmpty(apk)) {
			File file = new File(apk);
			if (file != null && file.exists()) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(new File(apk)),
						"application/vnd.android.package-archive");//将文件转换成Uri模式
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}
	}

	/**
	 * Fields are filled by fastjson from the response keys of the same names.
	 */
	static class CheckEntity {
		public String path;// 更新包下载路径
		public int code;// 更新包版本
		public String version;// 版本名
		public int error;
		public String msg;// 升级详情

		private CheckEntity() {
		}
	}

	static class CheckResponse implements Response.Listener {
		Activity activity;
		boolean byUser;

		public CheckResponse(Activity activity, boolean byUser) {
			this.activity = activity;
			this.byUser = byUser;
		}

		@Override
		public void onResponse(Object response) {  
			final CheckEntity entity = JSON.parseObject(response.toString(),
					CheckEntity.class);
			// Only error -1 goes on to the version comparison; any other value ends the response
			// without a message.
			if (entity.error == -1) {
				// For example, a server code of 12 against an installed 11 shows the dialog; a
				// code of 11 or less shows the toast, and only for a user-triggered check.
				if (entity.code > versionCode) {
					String msg = activity.getString(R.string.txt_update_msg);
					String btnOk = activity.getString(R.string.txt_update_ok);
					String btnCancel = activity
							.getString(R.string.txt_update_cancel);
					UpdateDialog.showConfirmDialog(activity, msg, 
							btnOk, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Records this activity so startDownload can open settings
									// from the screen where the update was accepted.
									act = activity;
									startDownload(entity.path, entity.version);
								}
							}, btnCancel, null);
				} else if (byUser) {
					ToastManager
					.showShort(activity, "已经是最新版本");
				}
			}
		}
	}
}
