/*
 * Static getters that read SDK settings by resource name through EfunResourceUtil. Only the
 * language also checks stored preferences, and the platform comes from EfunKakaoUtil.
 */
package com.talnora.core.res;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.util.EfunKakaoUtil;

/**
 * SDK 配置：取自字符串资源（efunAppKey、efunGameCode、efunLanguage、efunAdsPreferredUrl、efunAdsSpareUrl）。
 */
public class EfunResConfiguration {

	public static String getAppKey(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAppKey");
	}

	public static String getGameCode(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunGameCode");
	}

	/** 用户选择的语言（Efun.db 的 EFUN_SDK_LANGUAGE），否则为资源 efunLanguage；不会为 null。 */
	public static String getSDKLanguage(Context context) {
		// getSimpleString gives "" for a missing key, so the length check tells a stored choice
		// from none. For example, a stored "ko" wins over the resource, while an empty value falls
		// through to efunLanguage.
		String language = EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_SDK_LANGUAGE");
		return language.length() > 0 ? language : EfunResourceUtil.findStringByName(context, "efunLanguage");
	}

	public static String getAdsPreferredUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAdsPreferredUrl");
	}

	public static String getAdsSpareUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAdsSpareUrl");
	}

	public static String getAppPlatform(Context context) {
		return EfunKakaoUtil.getEfunAppPlatform(context);
	}
}
