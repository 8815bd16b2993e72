/*
 * Static facade through which the game reaches the platform SDK: each static method forwards to
 * the single JavaSDKInterface held in pJavaSDKInterface. That instance is created only by init,
 * which only login and binduser call, so every other forwarding method needs one of them to have
 * run first or it dereferences null. init runs once, keeps the first ePlatform and ignores later
 * values, and always creates EfunSDK.
 */
package com.privolin.game.utils.sdk;

import android.content.Context;

public class QJavaSDK {
	public interface JavaSDKInterface {
		public void login();

		public void logout();

		public String getOpenId();

		public String getAccessToken();

		public long getUid();

		public long getTime();

		public String getUdid();

		public void pay(int roleId, String serverid, String productId, String productName, float price,
				String goodsDetail);

		public void createRole(String serverid, String roleid, String rolename);

		public void binduser();

		public void usercenter();

		public String getCurrency();

		public String getTimeStamp();
		
		public void showPlatform(String serverCode,String roleName,String roleId,int level,String remark,String serverid);

		public void openCafeSDK(String uid);
		
	}

	public static JavaSDKInterface pJavaSDKInterface;

	public static JavaSDKInterface getSDK() {
		return pJavaSDKInterface;
	}

	public static int pPlatform = 0;
	/**
	 * Set through initialized on the singleton instance but stored statically, so getContext
	 * returns the context passed last.
	 */
	public static Context pContext = null;

	public static final String TAG = "QJAVASDK";
	private static boolean hasInit = false;

	/**
	 * Created on the first defaultQJavaSDK call; it exists only to carry initialized, as every
	 * other method is static.
	 */
	private static QJavaSDK sharedQJavaSDK = null;

	public static QJavaSDK defaultQJavaSDK() {
		if (sharedQJavaSDK == null) {
			sharedQJavaSDK = new QJavaSDK();
		}
		return sharedQJavaSDK;
	}

	public void initialized(Context context) {
		pContext = context;
	}

	public static Context getContext() {
		return pContext;
	}

	private static void init(int ePlatform) {
		if (hasInit == false) {
			pPlatform = ePlatform;

			pJavaSDKInterface = new EfunSDK();
			hasInit = true;
		}
	}

	public static void login(int ePlatform) {
		init(ePlatform);
		pJavaSDKInterface.login();
	}

	public static void logout() {
		pJavaSDKInterface.logout();
	}

	public static String getOpenId() {
		return pJavaSDKInterface.getOpenId();
	}

	public static String getAccessToken() {
		return pJavaSDKInterface.getAccessToken();
	}

	public static long getUid() {
		return pJavaSDKInterface.getUid();
	}

	public static long getTime() {
		return pJavaSDKInterface.getTime();
	}

	public static String getUdid() {
		return pJavaSDKInterface.getUdid();
	}

	public static void pay(int roleId, String serverid, String productId, String productName, float price,
			String goodsDetail) {

		pJavaSDKInterface.pay(roleId, serverid, productId, productName, price, goodsDetail);
	}

	public static void createRole(int uid, String rolename) {

		// The server id is always sent as "0" and the uid as decimal text, so 42 becomes "42".
		pJavaSDKInterface.createRole("0", Integer.toString(uid), rolename);
	}

	public static void binduser(int ePlatform) {
		init(ePlatform);
		pJavaSDKInterface.binduser();
	}

	public static void usercenter() {

		pJavaSDKInterface.usercenter();
	}

	public static String getCurrency() {
		return pJavaSDKInterface.getCurrency();
	}

	public static String getTimeStamp() {
		return pJavaSDKInterface.getTimeStamp();
	}

	public static void showPlatform(String serverCode,String roleName,String roleId,int level,String remark,String serverid) {
		pJavaSDKInterface.showPlatform(serverCode, roleName, roleId, level, remark, serverid);
	}
	
	public static void exitGame(){
		// Reports exit straight to the observer with status 0, without going through the SDK
		// instance.
		QSDKObserver.sharedQSDKObserver().onExitGame(0);
	}
	
	public static void openCafeSDK(String uid) {
		pJavaSDKInterface.openCafeSDK(uid);
	}

	public static final String CNY = "CNY";

}
