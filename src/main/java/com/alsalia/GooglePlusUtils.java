/*
 * Holds the result codes the sign-in activity returns and a check for whether Google Play services
 * are available.
 */
package com.alsalia;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlusUtils {
	public static int MESSAGE_GOOGLEPLUSE_SUCCESSED = 10000;
	public static int ERROR_GOOGLESERVICE_UNAVAILABLE = 10001;
	public static int ERROR_GOOGLEPLUSE_SIGNIN_FAILED = 10002;
	public static int ERROR_GOOGLEPLUSE_UNAUTHORIZED = 10003;
	
	/**
	 * 检查支持情况
	 * @param context
	 * @return 如果返回为true，则说明手机支持Google service 否则，请下载支持。
	 */
	public static boolean checkGoogleServiceSupport(Activity context)
	{
		int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// Any other status, including one the user could fix by installing or updating, counts as
		// unsupported.
		if(available == ConnectionResult.SUCCESS)
		{
			return true;
		}
		return false;
	}
}
