/*
 * Integer platform ids; QJavaSDK.init stores the one passed but creates EfunSDK whatever it is.
 */
package com.privolin.game.utils.sdk;

public class QSDKPlatform {

	public static final int ePlatform_Facebook = 10;
	public static final int ePlatform_Gamecenter = 11;
	public static final int ePlatform_YLT = 12;
	public static final int ePlatform_CM51 = 15;
}
