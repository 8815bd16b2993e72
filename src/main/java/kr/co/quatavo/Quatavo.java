/*
 * Reports the app's first launch once per install. appFirstLaunched returns at once if a report is
 * already running in this process or an earlier one succeeded. Otherwise a background thread
 * gathers the advertising ID, the install referrer and the package name, and posts them with the
 * app ID to the tracker address taken from the string resources. The sent flag is written to
 * private preferences only after a non-empty reply, so a failed report is tried again on a later
 * call.
 */
package kr.co.quatavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Cashslide 설치 보고: 처음 실행할 때 한 번만 광고 ID와 리퍼러를 추적 서버(quatavoTrackerUrl)에 보낸다.
 */
public class Quatavo {
	private static final String TAG = "QuatavoSDK";
	private static final String PREF = "quatavo";
	/**
	 * Guarded by the class monitor. It is true while a report thread runs, so concurrent calls in
	 * one process start only one report.
	 */
	private static boolean sending;
	private final Context context;
	private final String appId;

	public Quatavo(Context context, String appId) {
		// Keeps the application context so the worker thread holds no reference to an activity.
		this.context = context.getApplicationContext();
		this.appId = appId;
	}

	public void appFirstLaunched() {
		final SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		synchronized (Quatavo.class) {
			if (sending || pref.getBoolean("first_launch_sent", false)) {
				return;
			}
			sending = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Refreshes the advertising ID on this thread before reading it. A null ID is then
				// sent as an empty string.
				AdvertisingIdHelper.updateAdIdSynchronized(context);
				Map<String, String> params = new HashMap<String, String>();
				params.put("appId", appId);
				params.put("adId", AdvertisingIdHelper.getAdId() == null ? "" : AdvertisingIdHelper.getAdId());
				params.put("referrer", ReferrerReceiver.getReferrer(context));
				params.put("packageName", context.getPackageName());
				String reply = HttpRequest.post(EfunResourceUtil.findStringByName(context, "quatavoTrackerUrl"), params);
				if (reply.length() > 0) {
					pref.edit().putBoolean("first_launch_sent", true).commit();
				}
				Log.i(TAG, "first launch reported: " + reply);
				// Cleared after every attempt, successful or not, so a later call can retry when
				// the flag was not stored.
				synchronized (Quatavo.class) {
					sending = false;
				}
			}
		}).start();
	}
}
