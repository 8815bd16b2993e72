/*
 * Stand-in for IGAW's common SDK (an ad service's SDK, not rebuilt here): the advertising id and its
 * callback.
 */
package com.igaworks.core;

public class AdvertisingIdClient {
    public interface ADIDCallbackListener {
        void onResult(AdInfo adInfo);
    }

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "AdInfo{id=" + id + "}";
        }
    }
}
