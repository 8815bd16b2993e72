/*
 * Keeps one process-wide instance over the private preferences file adpopcorn_campaign, plus the
 * AdPopcornParameter that AdPopcornSettings configures. Each write goes through commit, so it is
 * saved synchronously before the method returns.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The offerwall's stored state (what the server's campaign list said) and its event counts.
 */
public class CampaignPrefs {
	private static CampaignPrefs instance;
	private final SharedPreferences prefs;
	private final AdPopcornParameter parameter = new AdPopcornParameter();

	private CampaignPrefs(Context context) {
		// The application context keeps the singleton from holding on to an activity.
		prefs = context.getApplicationContext().getSharedPreferences("adpopcorn_campaign", Context.MODE_PRIVATE);
	}

	/**
	 * Only the first caller's context is used; later contexts are ignored.
	 */
	public static synchronized CampaignPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new CampaignPrefs(context);
		}
		return instance;
	}

	public AdPopcornParameter getParameter() {
		return parameter;
	}

	/** Counts an event under "event:label". */
	public void trackEvent(String event, String label) {
		// For event click and label banner the key is click:banner, and its count goes from 0 to 1
		// on the first call.
		String key = event + ":" + label;
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
	}

	public void setCouponEnabled(boolean enabled) {
		prefs.edit().putBoolean("couponEnabled", enabled).commit();
	}

	public void setTotalPageIdx(int totalPageIdx) {
		prefs.edit().putInt("totalPageIdx", totalPageIdx).commit();
	}

	public void setHasNewPromotingOffer(boolean hasNew) {
		prefs.edit().putBoolean("hasNewPromotingOffer", hasNew).commit();
	}

	public void setFilteredKey(String key) {
		prefs.edit().putString("filteredKey", key).commit();
	}
}
