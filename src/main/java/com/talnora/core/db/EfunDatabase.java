/*
 * Static get and save helpers for string, boolean and long values, stored in private
 * SharedPreferences files named by the caller, such as "Efun.db".
 */
package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单键值存储：每个文件名对应一个 SharedPreferences。
 */
public class EfunDatabase {

	private static SharedPreferences file(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void saveSimpleInfo(Context context, String fileName, String key, String value) {
		// commit writes synchronously before returning, so a read right after sees the value, but
		// the calling thread waits for the write.
		file(context, fileName).edit().putString(key, value).commit();
	}

	public static void saveSimpleInfo(Context context, String fileName, String key, boolean value) {
		file(context, fileName).edit().putBoolean(key, value).commit();
	}

	public static void saveSimpleInfo(Context context, String fileName, String key, long value) {
		file(context, fileName).edit().putLong(key, value).commit();
	}

	public static String getSimpleString(Context context, String fileName, String key) {
		// A missing key reads as "", so an empty stored value and no value look the same. The
		// boolean and long getters do the same with false and 0. Reading a key that was stored
		// with another type throws ClassCastException.
		return file(context, fileName).getString(key, "");
	}

	public static boolean getSimpleBoolean(Context context, String fileName, String key) {
		return file(context, fileName).getBoolean(key, false);
	}

	public static long getSimpleLong(Context context, String fileName, String key) {
		return file(context, fileName).getLong(key, 0);
	}
}
