/*
 * Static device queries. The IMEI, version code and network lookups give "", 0 or false instead of
 * throwing, and the UUID is kept in Efun.db.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talnora.core.db.EfunDatabase;

import java.util.UUID;

/**
 * 设备信息。
 */
public class EfunLocalUtil {

	/** 本机唯一标识（游客账号），首次生成后保存在 Efun.db。 */
	public static String getEfunUUid(Context context) {
		String uuid = EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_UUID");
		if (uuid.length() == 0) {
			// A random UUID with its dashes removed, which leaves 32 hex characters. It is saved
			// so later calls return the same id until the app's data is cleared.
			uuid = UUID.randomUUID().toString().replace("-", "");
			EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_UUID", uuid);
		}
		return uuid;
	}

	public static String getLocalImeiAddress(Context context) {
		try {
			// A missing permission or unsupported telephony gives "", the same as a null id.
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException | UnsupportedOperationException e) {
			return "";
		}
	}

	public static String getLocalAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns 0 when the package can't be found.
			return 0;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no ConnectivityManager and having no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
