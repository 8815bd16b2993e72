/*
 * Receives the Play Store install-referrer broadcast, URL-decodes its referrer extra and saves the
 * result in a private preferences file, where getReferrer reads it back. Each saved value replaces
 * the one before it.
 */
package kr.co.quatavo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.URLDecoder;

public class ReferrerReceiver extends BroadcastReceiver {

    private static final String INSTALL_REFERRER_ACTION = "com.android.vending.INSTALL_REFERRER";
    private final static String PREF_REFERRER = "referrer";
    private static final String LOG_TAG = "QuatavoSDK";
    private final static String PARAM_RAW_REFERRER = "raw_referrer";
    private static final String ENCODING = "UTF-8";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Broadcasts with any other action are ignored, and any exception in this block is
            // logged and the broadcast dropped.
            if (intent != null && intent.getAction().equals(INSTALL_REFERRER_ACTION)) {
                final String rawReferrer = intent.getStringExtra("referrer");
                // When the broadcast has no referrer extra, nothing is stored and the earlier
                // value is kept.
                if (rawReferrer != null) {

                    // Stores the URL-decoded form even though the preference key is named
                    // raw_referrer; a referrer that does not decode is stored as it came.
                    String referrer = rawReferrer;
                    try {
                        // For example, "utm_source%3Dgoogle" becomes "utm_source=google".
                        referrer = URLDecoder.decode(rawReferrer, ENCODING);
                    } catch (IllegalArgumentException e) {
                        Log.e(LOG_TAG, "error=" + e.getMessage());
                    }
                    setReferrer(context, referrer);

                    Log.i(LOG_TAG, String.format("ReferrerReceiver: raw referrer=%s, referrer=%s", rawReferrer, referrer));
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "error=" + e.getMessage());
        }
    }

    public static void setReferrer(Context context, String referrer) {
        SharedPreferences pref = context.getSharedPreferences(PREF_REFERRER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PARAM_RAW_REFERRER, referrer);
        // commit writes synchronously, so the value is saved before onReceive returns.
        editor.commit();
    }

    public static String getReferrer(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_REFERRER, Context.MODE_PRIVATE);
        // Returns an empty string when no referrer has been saved.
        return pref.getString(PARAM_RAW_REFERRER, "");
    }
}
