package com.quanotix.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera (request 0) or the album (request 1) and hands the caller's
 * Handler the path of a local copy (message ConstantManager.SHOW_PHOTO, obj = the path).
 */
public class MediaManager {

	/**
	 * Request code 0 is how onActivityResult tells a camera result from an album result.
	 */
	public static void getPhotoFromCamera(Activity activity) {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
	}

	public static void getPhotoFromAlbum(Activity activity) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	/**
	 * The camera returns its picture as the "data" bitmap, the album as a content Uri; either is
	 * written to head.jpg in the cache directory. A cancelled or empty result sends nothing.
	 */
	public static void onActivityResult(Activity activity, Handler handler, int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// Every result overwrites the same file, so the path sent is the same for each new
		// picture.
		File file = new File(activity.getCacheDir(), "head.jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			// Any request code other than 0 is read as an album Uri.
			if (requestCode == 0) {
				Bitmap photo = data.getParcelableExtra("data");
				if (photo == null) {
					// Returning here still leaves head.jpg created but empty, and sends no
					// message.
					return;
				}
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				if (data.getData() == null) {
					return;
				}
				try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
					byte[] buf = new byte[8192];
					int n;
					// The copy stops at the first read that returns no bytes.
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed read or write sends no message.
			return;
		}
		handler.sendMessage(handler.obtainMessage(ConstantManager.SHOW_PHOTO, file.getAbsolutePath()));
	}
}
