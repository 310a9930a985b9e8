/*
 * Builds an uppercase hex device identifier by joining whatever phone, build, settings, Wi-Fi and
 * Bluetooth identifiers can be read and hashing them with MD5, and separately maps numeric server
 * error codes to Chinese messages. Each identifier is read in its own try block, so one that
 * throws stays an empty string while the others still contribute. The two static methods share no
 * state.
 */
package com.quanotix.manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressLint("DefaultLocale") public class ZSManager {
	/**
	 * 使用MD5算法，获取设备唯一ID（需要手机iemi）
	 * 
	 * <p>
	 * 注意：使用该方法，需要给应用添加系统权限android.permission.READ_PHONE_STATE
	 */
	public static String getImeiPhone(Context cont) {
		String m_szImei = "";// iemi值
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) cont
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Requires the READ_PHONE_STATE permission named in the Javadoc; without it this read
			// throws and the IMEI part stays empty.
			m_szImei = TelephonyMgr.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String m_szDevIDShort = "";// 硬件值
		try {
			// Because the chain starts with a string, each length modulo 10 is appended as one
			// digit rather than summed, giving a fixed "35" prefix plus thirteen digits; for
			// example, a BOARD of length 12 contributes the digit 2.
			m_szDevIDShort = "35" + Build.BOARD.length() % 10
					+ Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
					+ Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
					+ Build.HOST.length() % 10 + Build.ID.length() % 10
					+ Build.MANUFACTURER.length() % 10 + Build.MODEL.length()
					% 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length()
					% 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
		} catch (Exception e) {
		}

		String m_szAndroidID = "";// android_id
		try {
			m_szAndroidID = Settings.Secure.getString(cont.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String m_szWLANMAC = "";// wifi
		try {
			WifiManager wm = (WifiManager) cont
					.getSystemService(Context.WIFI_SERVICE);
			m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}

		String m_szBTMAC = "";// 蓝牙
		try {
			m_szBTMAC = BluetoothAdapter.getDefaultAdapter().getAddress();
		} catch (Exception e) {
		}

		// The order of the parts is part of the result: reordering them changes the hash, and so
		// changes the ID of every device.
		String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID
				+ m_szWLANMAC + m_szBTMAC;
		// compute md5
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
		// get md5 bytes
		byte p_md5Data[] = m.digest();
		// create a hex string
		String m_szUniqueID = new String();
		for (int i = 0; i < p_md5Data.length; i++) {
			// Masking turns the signed byte into 0 to 255; for example, byte -1 becomes 255 and is
			// written as "ff".
			int b = (0xFF & p_md5Data[i]);
			// if it is a single digit, make sure it have 0 in front (proper
			// padding)
			if (b <= 0xF) {
				// Pads values up to 15 to two digits, for example 10 becomes "0a", so the 16
				// digest bytes always give 32 hex characters.
				m_szUniqueID += "0";
			}
			// add number to string
			m_szUniqueID += Integer.toHexString(b);
		} // hex string to uppercase
		m_szUniqueID = m_szUniqueID.toUpperCase();
		return m_szUniqueID;
	}

	/**
	 * Any code not listed below keeps the default registration-failed message, so unknown codes
	 * still return a non-null string.
	 */
	public static String getErrorCode(int code) {
		String msg = "注册失败";
		switch (code) {
		case 101:// 应用key不存在
			msg = "应用key不存在";
			break;
		case 102:// 应用未审核或被禁用
			msg = "应用未审核或被禁用";
			break;
		case 201:// 用户名为空
			msg = "用户名为空";
			break;
		case 202:// 用户名长度超过限制
			msg = "用户名长度超过限制";
			break;
		case 203:// 邮箱为空
			msg = "邮箱为空";
			break;
		case 204:// 邮箱长度超过限制
			msg = "邮箱长度超过限制";
			break;
		case 205:// 手机号为空
			msg = "手机号为空";
			break;
		case 206:// 密码为空
			msg = "密码为空";
			break;
		case 211:// 用户昵称为空
			msg = "用户昵称为空";
			break;
		case 212:// 用户昵称长度超过限制
			msg = "用户昵称长度超过限制";
			break;
		case 220:// 用户名或者密码错误
			msg = "用户名或者密码错误";
			break;
		case 221:// 该用户已被使用
			msg = "该用户已被使用";
			break;
		case 222:// 未找到该用户
			msg = "未找到该用户";
			break;
		case 223:// 密码有误或用户被停用
			msg = "密码有误或用户被停用";
			break;
		case 301:// token非法
			msg = "token非法";
			break;
		case 302:// token过期
			msg = "token过期";
			break;
		case 303:// token被废弃
			msg = "token被废弃";
			break;
		case 401:// 短信验证码有误
			msg = "短信验证码有误";
			break;
		case 402:// 手机号发送次数超过限制
			msg = "手机号发送次数超过限制";
			break;
		case 509:
			msg = "appkey不正确";
			break;
		case 1000:
			msg = "参数为空";
			break;
		case 1001:
			msg = "未知的鉴权错误";
			break;

		default:
			break;
		}
		return msg;
	}
}
