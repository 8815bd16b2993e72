/*
 * Loads the native library once per class load and keeps the application context for the
 * native-backed token generator. genToken trims the parameter values, passes them to the native
 * method, and returns "encrypt_error" instead of throwing.
 */
package com.talnora.platform.login.comm.jnibridge;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;
import java.util.Map;

public class JCC {
	static {
		try{
			// If loading fails, the error is only logged. Any later native call then throws, and
			// genToken catches that.
			System.loadLibrary("efunframework");
		}catch (Exception | Error e){
			EfunLogUtil.logE("JCC", "加载native library失败", e);
		}
	}

	private static Context appContext;
	public static Context getAppContext() {
		return appContext;
	}

	public static void setAppContext(Context context) {
		// Stores the application context rather than the passed one, so no Activity is kept alive.
		// A null argument leaves the earlier context in place.
		if (context != null)
			appContext = context.getApplicationContext();
	}

	public static void init(Context context){
		setAppContext(context);
	}

	private static native String nativeGenToken(Map<String, String> params);

	public static String genToken(Context cxt, Map<String, String> params){
		if (cxt != null)
			setAppContext(cxt);
		Map<String, String> nonEmptyValueMap = new HashMap<>();
		for (String key : params.keySet()) {
			// Values are copied trimmed, so " a " becomes "a". Null values stay null. A null
			// params map throws here, before the try.
			nonEmptyValueMap.put(key, params.get(key) == null ? null : params.get(key).trim());
		}
		String token = "";
		try {
			token = nativeGenToken(nonEmptyValueMap);
		} catch (Exception | Error e) {
			EfunLogUtil.logE("封签数据发生错误。。。", e);
			// Any exception or Error, such as a missing native library, is reported as this fixed
			// string.
			token = "encrypt_error";
		}

		return token;
	}
}
