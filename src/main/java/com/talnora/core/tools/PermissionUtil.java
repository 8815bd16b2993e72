/*
 * Thin wrappers over the support-library runtime permission calls: a request for a single
 * permission and a grant check.
 */
package com.talnora.core.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限；请求结果总是回到 Activity 的 onRequestPermissionsResult。
 */
public class PermissionUtil {

	public static void requestPermission(Activity activity, String permission, int requestCode) {
		// The request is asynchronous and returns at once; the answer comes later under the same
		// requestCode.
		ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
	}

	public static boolean hasSelfPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}
}
