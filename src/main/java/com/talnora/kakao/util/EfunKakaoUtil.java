/*
 * Reads and writes two string settings, efunAppPlatform and efunPlatformPartner, in the
 * efunPlatformSetting SharedPreferences file. Each getter returns the saved value, or the
 * same-named string resource found through EfunResourceUtil when the key has not been saved. Each
 * setter puts the value and commits synchronously, retrying the commit a bounded number of times.
 */
package com.talnora.kakao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.core.tools.EfunResourceUtil;

public class EfunKakaoUtil {

	/**
	 * 获取efunAppPlatform，未保存时取资源中的默认值
	 */
	public static String getEfunAppPlatform(Context context) {
		SharedPreferences efunAppPlatformSp = context.getSharedPreferences("efunPlatformSetting", Context.MODE_APPEND);
		// The resource lookup is the default argument, so it runs on every call, even when a saved
		// value exists.
		String efunAppPlatform = efunAppPlatformSp.getString("efunAppPlatform", EfunResourceUtil.findStringByName(context, "efunAppPlatform"));
		return efunAppPlatform;
	}
	/**
	 * 保存efunAppPlatform，提交失败时最多尝试3次
	 */
	public static void saveEfunAppPlatform(Context context, String efunAppPlatform) {
		SharedPreferences efunAppPlatformSp = context.getSharedPreferences("efunPlatformSetting", Context.MODE_APPEND);
		SharedPreferences.Editor editor = efunAppPlatformSp.edit();
		editor.putString("efunAppPlatform", efunAppPlatform);
		boolean result = true;
		int num = 0;
		do {
			// commit() returns false when the write to disk fails. The loop stops on the first
			// true or after the third attempt, and a value that never commits is left unsaved with
			// nothing reported to the caller.
			result = editor.commit();
			num++;
		} while (!result && num < 3);
	}
	/**
	 * 获取efunPlatformPartner，未保存时取资源中的默认值
	 */
	public static String getEfunPlatformPartner(Context context) {
		SharedPreferences efunAppPlatformSp = context.getSharedPreferences("efunPlatformSetting", Context.MODE_APPEND);
		String efunPlatformPartner = efunAppPlatformSp.getString("efunPlatformPartner", EfunResourceUtil.findStringByName(context, "efunPlatformPartner"));
		return efunPlatformPartner;
	}
	
	/**
	 * 保存efunPlatformPartner，提交失败时最多尝试3次
	 */
	public static void saveEfunPlatformPartner(Context context, String efunPlatformPartner) {
		SharedPreferences efunAppPlatformSp = context.getSharedPreferences("efunPlatformSetting", Context.MODE_APPEND);
		SharedPreferences.Editor editor = efunAppPlatformSp.edit();
		editor.putString("efunPlatformPartner", efunPlatformPartner);
		boolean result = true;
		int num = 0;
		do {
			result = editor.commit();
			num++;
		} while (!result && num < 3);
	}
	
}
