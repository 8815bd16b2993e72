/*
 * Adjust wrapper with one shared instance that starts tracking with a token from resources and
 * forwards named events.
 */
package com.talnora.ads.adjust;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * Adjust 上报：以字符串资源 efunAdjustAppToken 启动，事件名作为事件 token。
 */
public class EfunAdjustProxy {
	private static final EfunAdjustProxy INSTANCE = new EfunAdjustProxy();

	public static EfunAdjustProxy getInstance() {
		return INSTANCE;
	}

	public void startTracking(Context context) {
		// The application context is passed, so the SDK holds no activity.
		Adjust.start(context.getApplicationContext(), EfunResourceUtil.findStringByName(context, "efunAdjustAppToken"));
	}

	public void adjustEventTracking(Context context, String event) {
		// The context is unused, and event is passed straight through as the event token.
		Adjust.trackEvent(event);
	}
}
