/*
 * Looks up switch settings for a set of type names. A worker thread first checks a process-wide
 * cache keyed by the exact typeNames string, and posts the game's identifying parameters to the
 * server only on a miss. The resulting SwitchParameters is handed to the callback on the main
 * looper. Only non-empty replies are cached, so a failed lookup is tried again on the next call,
 * and cleanUnifySwitch empties the cache for every key at once.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一开关：向游戏服务器（首选地址，失败时备用地址）的 sdk_switchInit.shtml 查询所需的开关类型，
 * 成功的回复按类型缓存；每次调用都在主线程回调一次，失败时回复为 ""。
 */
public class EfunSwitchHelper {
	/**
	 * Shared by all callers and threads, and every access holds its monitor. Keys are the
	 * typeNames strings exactly as passed, so the same types in another order make a separate
	 * entry.
	 */
	private static final Map<String, String> CACHE = new HashMap<String, String>();

	public static void switchInitByTypeNames(final Context context, final String typeNames, final OnEfunSwitchCallBack callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response;
				synchronized (CACHE) {
					response = CACHE.get(typeNames);
				}
				if (response == null) {
					// The network call runs outside the lock, so a slow request does not block
					// cache reads for other type names.
					response = request(context, typeNames);
					if (response.length() > 0) {
						synchronized (CACHE) {
							CACHE.put(typeNames, response);
						}
					}
				}
				// The parameters object is built on the worker thread, and the main thread only
				// delivers it.
				final SwitchParameters parameters = new SwitchParameters(response);
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.switchCallBack(parameters);
					}
				});
			}
		}).start();
	}

	private static String request(Context context, String typeNames) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameCode", EfunResConfiguration.getGameCode(context));
		params.put("typeNames", typeNames);
		params.put("language", EfunResConfiguration.getSDKLanguage(context));
		params.put("platform", "android");
		params.put("packageName", context.getPackageName());
		params.put("versionCode", String.valueOf(EfunLocalUtil.getVersionCode(context)));
		UrlBean urls = EfunDynamicUrl.getUrlBean(context);
		// Without a dynamic URL configuration the call ends like a failed request: the empty reply
		// is not cached, and the callback still fires.
		if (urls == null) {
			return "";
		}
		return HttpRequest.post(urls.getEfunGamePreferredUrl(), urls.getEfunGameSpareUrl(), "sdk_switchInit.shtml", params);
	}

	public static void cleanUnifySwitch(Context context) {
		synchronized (CACHE) {
			CACHE.clear();
		}
	}
}
