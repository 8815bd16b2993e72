/*
 * Stand-in for IGAW's common SDK (an ad service's SDK, not rebuilt here): the device's advertising id, taken
 * from Google Play services' stand-in (null without Play services), handed to the callback once.
 */
package com.igaworks.core;

import android.content.Context;

public class DeviceIDManger {
    public static DeviceIDManger getInstance(Context context) {
        return new DeviceIDManger();
    }

    public void getAndroidADID(Context context, AdvertisingIdClient.ADIDCallbackListener listener) {
        String id;
        try {
            id = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            id = null;
        }
        listener.onResult(new AdvertisingIdClient.AdInfo(id));
    }
}
