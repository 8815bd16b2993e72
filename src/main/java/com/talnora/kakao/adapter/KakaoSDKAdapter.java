/*
 * Supplies the Kakao SDK with the application context, the activity it should work on and the
 * login methods it may offer. Each getter returns a new anonymous config object. The top activity
 * is fetched from EfunKakaoMg on every call, so it follows whichever activity that manager holds
 * at that moment.
 */
package com.talnora.kakao.adapter;

import android.app.Activity;
import android.content.Context;

import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;
import com.talnora.kakao.entrance.EfunKakaoMg;

/**
 * 提供给 Kakao SDK 的应用配置：应用 Context、当前 Activity 与可用的登录方式。
 */
public class KakaoSDKAdapter extends KakaoAdapter {
	private final Context context;

	public KakaoSDKAdapter(Context context) {
		// Keeping the application context instead of the one passed in avoids holding an Activity
		// beyond its lifetime.
		this.context = context.getApplicationContext();
	}

	@Override
	public IApplicationConfig getApplicationConfig() {
		return new IApplicationConfig() {
			@Override
			public Activity getTopActivity() {
				return EfunKakaoMg.getCurrentActivity();
			}

			@Override
			public Context getApplicationContext() {
				return context;
			}
		};
	}

	@Override
	public ISessionConfig getSessionConfig() {
		return new ISessionConfig() {
			@Override
			public AuthType[] getAuthTypes() {
				return new AuthType[] {AuthType.KAKAO_TALK, AuthType.KAKAO_STORY, AuthType.KAKAO_ACCOUNT};
			}
		};
	}
}
