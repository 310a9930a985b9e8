// Stands in for outside code (the Umeng social-share SDK) that no package registry serves; only the members the app calls.
package com.umeng.socialize.sensor;

import android.hardware.SensorEvent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/** Shake-to-share; only its listener types are used. */
public class UMSensor {

	/** The buttons of the shake-to-share panel. */
	public enum WhitchButton {
		BUTTON_CANCEL
	}

	/** Told about a shake-to-share. */
	public interface OnSensorListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);

		void onActionComplete(SensorEvent event);

		void onButtonClick(WhitchButton button);
	}
}
