/*
 * Looks up resources in the running app's own package by name and type through
 * Resources.getIdentifier; each find method returns that id, which is 0 when no resource matches.
 */
package com.talnora.core.tools;

import android.content.Context;

/**
 * 按名称查找应用包内的资源；找不到时 id 为 0，字符串为 ""。
 */
public class EfunResourceUtil {

	private static int findIdByName(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String findStringByName(Context context, String name) {
		int id = findStringIdByName(context, name);
		// A 0 id means the name was not found; returning "" here avoids the
		// Resources.NotFoundException that getString(0) would throw.
		return id == 0 ? "" : context.getString(id);
	}

	public static int findStringIdByName(Context context, String name) {
		return findIdByName(context, name, "string");
	}

	public static int findDrawableIdByName(Context context, String name) {
		return findIdByName(context, name, "drawable");
	}

	public static int findViewIdByName(Context context, String name) {
		return findIdByName(context, name, "id");
	}

	public static int findArrayIdByName(Context context, String name) {
		return findIdByName(context, name, "array");
	}
}
