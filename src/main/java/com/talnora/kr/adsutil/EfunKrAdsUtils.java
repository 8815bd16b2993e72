/*
 * Passes app lifecycle calls and tracking events to third-party ad and attribution SDK wrappers
 * through one lazily created instance. Before each SDK call, a KrAdsHelper check decides whether
 * that SDK is used. onCreate checks the manifest, starts the enabled SDKs, and reports a next-day
 * login and a push-notification open. trackEvent first uploads through EfunAdsTrackUtil, then
 * forwards the same fields to each enabled SDK.
 */
package com.talnora.kr.adsutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.check.AndroidManifestCheckHelper;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.kr.adsutil.thirdads.AdjustHelper;
import com.talnora.kr.adsutil.thirdads.AppsflyerUtil;
import com.talnora.kr.adsutil.thirdads.QuatavoUtil;
import com.talnora.kr.adsutil.thirdads.EfunAdsTrackUtil;
import com.talnora.kr.adsutil.thirdads.FacebookUtil;
import com.talnora.kr.adsutil.thirdads.FirebaseUtil;
import com.talnora.kr.adsutil.thirdads.PopcornUtil;
import com.talnora.kr.adsutil.thirdads.TnkUtil;
import com.talnora.kr.adsutil.thirdads.utils.KrAdsHelper;

/**
 * 第三方广告适配的工具类，负责启动广告和上报事件
 */
public class EfunKrAdsUtils {

	/**
	 * Created on the first getInstance() call and then reused for as long as the class stays
	 * loaded.
	 */
	private static EfunKrAdsUtils krAdsUtils;

	// 单例模式，内部实现
	private EfunKrAdsUtils() {

	}

	public static EfunKrAdsUtils getInstance() {
		if (krAdsUtils == null) {
			krAdsUtils = new EfunKrAdsUtils();
		}
		return krAdsUtils;
	}

	/**
	 * 启动cashslide和tnk广告，需要在s2sresult里面调用一次
	 * 
	 * @param context
	 */
	public void s2sResultRunOnlyOne(Context context) {
		// Each SDK is started only if its own KrAdsHelper check passes, so both, one or neither
		// may start.
		if (KrAdsHelper.isCashlide(context))
			QuatavoUtil.startAds(context);
		if (KrAdsHelper.isTnk(context))
			TnkUtil.startAds(context);
	}

	public void onlyOnceForADS(Context context, Intent intent, int flags) {

	}

	public void s2sOnStopServic(Context context, Intent intent) {
	}

	public void s2sOnDestroy(Context context) {
	}

	public void s2sRunEvery(Context context, Intent intent, int flags) {
	}

	public void onCreate(Context context, Bundle savedInstanceState) {
		EfunLogUtil.logI("1.3.2 添加Adjust广告");
		EfunLogUtil.logI("efunkr ads onCreate");

		// 检查androidManifest.xml文件是否配置正确
		AndroidManifestCheckHelper androidManifestCheckHelper = new AndroidManifestCheckHelper();
		// The manifest check runs before any SDK is started.
		androidManifestCheckHelper.checkAndroidManifest(context);// 检查androidManifest.xml文件

		/**
		 * 启动第三方广告
		 */
		// Appsflyer广告
		if (KrAdsHelper.isAppsflyer(context)) {
			AppsflyerUtil.startAds(context);
		}

		// facebook广告
		if (KrAdsHelper.isAdjust(context)) {
			AdjustHelper.startAds(context);
		}
		// Only Facebook logs an error when its check fails; the other SDKs are skipped without a
		// log.
		if (KrAdsHelper.isFacebook(context)) {
			FacebookUtil.startAds(context);
		} else {
			EfunLogUtil.logE("没有启动facebook广告，请确认ADS_FACEBOOK设置!!");
		}

		// 次日登录上报
		if (KrAdsHelper.isNextDayLogin(context)) {
			if (KrAdsHelper.isAppsflyer(context)) {
				EfunLogUtil.logI("efunKrAds", "appsFlyer次日上报");
				// Empty strings fill the uid, server, user, name and level fields.
				AppsflyerUtil.trackingWithEvent(context, "next_day_login", "next_day_login", "", "", "", "", "");
			}

			// 添加一个facebook的检查
			if (KrAdsHelper.isFacebook(context)) {
				EfunLogUtil.logI("efunKrAds", "facebook次日上报");
				FacebookUtil.trackingWithEvent(context, "next_day_login", "next_day_login", "", "", "", "", "");
			}

			if (KrAdsHelper.isAdjust(context)) {
				EfunLogUtil.logI("efunKrAds", "Ajust次日上报");
				// 添加一个Ajust
				AdjustHelper.trackingWithEvent(context, "next_day_login", "next_day_login", "", "", "", "", "");
			}
		}

		/**
		 * popcorn的启动事件
		 */
		if (KrAdsHelper.isIgaw(context)) {
			PopcornUtil.onCreateAdpopcorn(context);
		}

		// 如果是通过推送通知启动的，则上报事件
		Activity activity = ((Activity) context);
		Intent intent = activity.getIntent();
		if (intent != null) {
			// The extra defaults to false, so intents without it report nothing.
			boolean reportAdjust = intent.getBooleanExtra("PUSH_NOTIFICATION_START", false);
			if (reportAdjust) {
				// The nine-argument overload is the one that also sends the event to Firebase.
				trackEvent(context, "af_opened_from_push_notification", "af_opened_from_push_notification", "", "", "", "", "", null);
			}
		}

	}

	public void onResume(Context context) {
		EfunLogUtil.logI("efunkr ads onResume");

		// Adpopcorn is resumed only when the isIgaw check passes, the same check onCreate uses.
		if (KrAdsHelper.isIgaw(context)) {
			PopcornUtil.onResumeAdpopcorn(context);
		}

	}

	public void onPause(Context context) {
		EfunLogUtil.logI("efunkr ads onPause");

		if (KrAdsHelper.isIgaw(context)) {
			PopcornUtil.onPauseAdpopcorn();
		}
	}

	public void onStop(Context context) {

	}

	public void onDestory(Context context) {

	}

	/**
	 * Differs from the Context overload only in its first parameter type; both call the same
	 * uploader and SDK wrappers with the same arguments.
	 */
	public void trackEvent(Activity activity, String eventToken, String value, String uid, String serverId, String userId, String userName, String level) {

		// This upload runs on every call; only the SDK calls after it depend on KrAdsHelper
		// checks.
		EfunAdsTrackUtil.getInstance().efunUploadAds(activity, eventToken, value, uid, serverId, userId, userName, level);

		// Appsflyer广告
		if (KrAdsHelper.isAppsflyer(activity)) {
			AppsflyerUtil.trackingWithEvent(activity, eventToken, value, uid, serverId, userId, userName, level);
		}

		// 添加一个facebook的检查
		if (KrAdsHelper.isFacebook(activity)) {
			FacebookUtil.trackingWithEvent(activity, eventToken, value, uid, serverId, userId, userName, level);
		}

		if (KrAdsHelper.isAdjust(activity)) {
			// 添加一个Ajust
			AdjustHelper.trackingWithEvent(activity, eventToken, value, uid, serverId, userId, userName, level);
		}
	}

	public void trackEvent(Context context, String eventToken, String value, String uid, String serverId, String userId, String userName, String level) {

		EfunAdsTrackUtil.getInstance().efunUploadAds(context, eventToken, value, uid, serverId, userId, userName, level);

		// Appsflyer广告
		if (KrAdsHelper.isAppsflyer(context)) {
			AppsflyerUtil.trackingWithEvent(context, eventToken, value, uid, serverId, userId, userName, level);
		}

		// 添加一个facebook的检查
		if (KrAdsHelper.isFacebook(context)) {
			FacebookUtil.trackingWithEvent(context, eventToken, value, uid, serverId, userId, userName, level);
		}

		if (KrAdsHelper.isAdjust(context)) {
			// 添加一个Ajust
			AdjustHelper.trackingWithEvent(context, eventToken, value, uid, serverId, userId, userName, level);
		}

	}

	/**
	 * Follows the same steps as the eight-argument Context overload, and passes params only to
	 * Firebase.
	 */
	public void trackEvent(Context context, String eventToken, String value, String uid, String serverId, String userId, String userName, String level, Bundle params) {

		EfunAdsTrackUtil.getInstance().efunUploadAds(context, eventToken, value, uid, serverId, userId, userName, level);

		// Appsflyer广告
		if (KrAdsHelper.isAppsflyer(context)) {
			AppsflyerUtil.trackingWithEvent(context, eventToken, value, uid, serverId, userId, userName, level);
		}

		// 添加一个facebook的检查
		if (KrAdsHelper.isFacebook(context)) {
			FacebookUtil.trackingWithEvent(context, eventToken, value, uid, serverId, userId, userName, level);
		}

		if (KrAdsHelper.isAdjust(context)) {
			// 添加一个Ajust
			AdjustHelper.trackingWithEvent(context, eventToken, value, uid, serverId, userId, userName, level);
		}

		// Firebase is called on every call, with no KrAdsHelper check, after the other SDKs.
		FirebaseUtil.trackingWithEvent(context, eventToken, value, uid, serverId, userId, userName, level, params);

	}

}
