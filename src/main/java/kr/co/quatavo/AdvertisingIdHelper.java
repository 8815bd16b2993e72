/*
 * Caches the device's Google Play advertising ID and its limit-ad-tracking flag in static fields,
 * so callers can read them without blocking. updateAdId starts a background thread that runs
 * updateAdIdSynchronized, which queries Play Services and passes the result to setAdInfo. The
 * getters return whatever was last stored, and until a query succeeds getAdId returns null and
 * both flags read false.
 */
package kr.co.quatavo;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Advertising ID 유틸리티 
 *
 */
public class AdvertisingIdHelper {

    private static final String TAG = "QuatavoSDK";
    /**
     * Volatile so that values written on the background thread are seen by readers on other
     * threads.
     */
    private static volatile String adId;
    private static volatile boolean isLimitAdTrackingEnabled;
    private static volatile boolean hasAdvertisingId = false;

    private AdvertisingIdHelper() {}

    public static String getAdId() {
        return adId;
    }

    public static boolean hasAdvertisingId() {
        return hasAdvertisingId;
    }

    public static boolean isLimitAdTrackingEnabled() {
        return isLimitAdTrackingEnabled;
    }


    private static void setAdInfo(String adId, boolean isLimitAdTrackingEnabled) {
        // Writes only when something changed; with stored id "a" and flag false, a new result of
        // "a" and true still overwrites because the flag differs.
        if (AdvertisingIdHelper.adId == null
                || !(AdvertisingIdHelper.adId.equals(adId))
                || AdvertisingIdHelper.isLimitAdTrackingEnabled != isLimitAdTrackingEnabled) {
            AdvertisingIdHelper.adId = adId;
            AdvertisingIdHelper.isLimitAdTrackingEnabled = isLimitAdTrackingEnabled;
            AdvertisingIdHelper.hasAdvertisingId = true;
        }
    }


    public static void updateAdIdSynchronized(Context context) {
        // The Play Services lookup blocks, so on the main thread it is refused and nothing is
        // fetched.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e(TAG, "cannot update advertising id from main thread!");
        } else {
            try {
                AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                setAdInfo(advertisingIdInfo.getId(), advertisingIdInfo.isLimitAdTrackingEnabled());
            } catch (IOException e) {
                // Every failure is only logged, and the values stored earlier stay as they were.
                Log.w(TAG, "Google Play Services not available - " + e.getMessage());
            } catch (GooglePlayServicesNotAvailableException e) {
                Log.w(TAG, "Google Play Services not available - " + e.getMessage());
            } catch (GooglePlayServicesRepairableException e) {
                Log.w(TAG, "Google Play Services not available - " + e.getMessage());
            } catch (Exception e) {
                Log.w(TAG, "Google Play Services not available - " + e.getMessage());
            }
        }
    }


    public static void updateAdId(final Context context) {
        // Starts a new thread on each call and returns at once; reads made right after this may
        // still see the old values.
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateAdIdSynchronized(context);
            }
        }).start();
    }


}
