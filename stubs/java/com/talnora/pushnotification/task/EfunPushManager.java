/*
 * Stand-in for the publisher's push library (not in this tree; it needs a push service, a server
 * that commands devices). It keeps the settings S2SAdvert hands it, and startPush only records that
 * push started: no push arrives without the service.
 */
package com.talnora.pushnotification.task;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;

public class EfunPushManager {
	private static final EfunPushManager INSTANCE = new EfunPushManager();

	public static EfunPushManager getInstance() {
		return INSTANCE;
	}

	private EfunPushManager save(Context context, String key, String value) {
		EfunDatabase.saveSimpleInfo(context, "efun_push", key, value);
		return this;
	}

	public EfunPushManager setGameCode(Context context, String gameCode) {
		return save(context, "gameCode", gameCode);
	}

	public EfunPushManager setPreUrl(Context context, String url) {
		return save(context, "preUrl", url);
	}

	public EfunPushManager setSpareUrl(Context context, String url) {
		return save(context, "spareUrl", url);
	}

	public EfunPushManager setPushConfig(Context context, String service, String config) {
		return save(context, "pushService", service).save(context, "pushConfig", config);
	}

	public EfunPushManager setAppPlatform(Context context, String appPlatform) {
		return save(context, "appPlatform", appPlatform);
	}

	public EfunPushManager setNotifitionIcon(Context context, String drawableName) {
		return save(context, "notificationIcon", drawableName);
	}

	public void startPush(Context context) {
		EfunDatabase.saveSimpleInfo(context, "efun_push", "started", true);
	}
}
