package com.lordafen.complete;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.lordafen.complete.utils.Tools;

/**
 * Identity values that every app wall request sends.
 */
public class AppWallManager {

	private static AppWallManager instance = null;

	private AppWallManager() {
	}

	/**
	 * The first call creates the instance; every later call returns that same one.
	 */
	public static AppWallManager getInstance() {
		if (instance == null) {
			instance = new AppWallManager();
		}
		return instance;
	}

	/**
	 * The channel id kept in the user message preferences, "" when none was kept.
	 */
	public String getAgentCode(Context context) {
		return context.getSharedPreferences(Tools.FILE_USER_MESSAGE, 0).getString(Tools.SHARE_CHANNELID, "");
	}

	/**
	 * The kept device id; else the one the device gives, kept for next time, or "unknown".
	 */
	public String getImei(Context context) {
		SharedPreferences preMessage = context.getSharedPreferences(Tools.FILE_USER_MESSAGE, 0);
		String imei = preMessage.getString(Tools.SHARE_IMEI, "");
		// Only an empty kept value asks the device, so once an id is stored it never changes,
		// "unknown" included.
		if (imei.equals("")) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			if (imei == null) {
				imei = "unknown";
			}
			// Stored even when it is "unknown", so later calls don't ask the device again.
			preMessage.edit().putString(Tools.SHARE_IMEI, imei).commit();
		}
		return imei;
	}

	public int getWallType(Context context) {
		return AppWallSDK.getWallType(context);
	}
}
