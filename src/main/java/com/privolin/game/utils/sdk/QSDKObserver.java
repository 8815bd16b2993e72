/*
 * Lazily created singleton whose methods are all native, so each call passes an SDK result into
 * native game code; EfunSDK posts most of these calls on the GL thread.
 */
package com.privolin.game.utils.sdk;

public class QSDKObserver {

	/**
	 * Null until the accessor below first runs, so callers go through sharedQSDKObserver().
	 */
	public static QSDKObserver sharedQSDKObserver;

	public static QSDKObserver sharedQSDKObserver() {
		if (sharedQSDKObserver == null) {
			sharedQSDKObserver = new QSDKObserver();
		}
		return sharedQSDKObserver;
	}

	public native void onLoginNotify(int status, String openid);

	public native void onLogoutNotify(int status);

	public native void onBindUserNotify(int status);

	public native void onPayNotify(int status, String openid);

	public native void onGoogleNotify(int status, String response, String orderId);

	public native void onLoginBackNotify();

	public native void onExitGame(int status);
	
	public native void returnProductPrice(int status, String productId, String priceText, String currencyCode);
}
