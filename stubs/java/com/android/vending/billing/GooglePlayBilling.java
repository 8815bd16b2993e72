/*
 * Stand-in for Google Play billing (a billing service, not rebuilt here). It answers unpaid: every
 * purchase ends as cancelled by the user, and nothing is charged. Only a test may switch it to
 * paid, from test code in this package. Results arrive on the main thread.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class GooglePlayBilling {
    /** Whether the player pays; only tests set it. */
    static boolean paid;

    public interface Listener {
        void onPurchased(Purchase purchase);

        void onCancelled(String productId);
    }

    /** A completed purchase, as the store reports it. */
    public static final class Purchase {
        public final String orderId;
        public final String productId;
        public final String purchaseToken;
        public final String developerPayload;
        public final long purchaseTime;

        Purchase(String productId, String developerPayload) {
            this.orderId = "GPA." + UUID.randomUUID();
            this.productId = productId;
            this.purchaseToken = UUID.randomUUID().toString();
            this.developerPayload = developerPayload;
            this.purchaseTime = System.currentTimeMillis();
        }
    }

    public static void purchase(Activity activity, final String productId, final String developerPayload, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onPurchased(new Purchase(productId, developerPayload));
                } else {
                    listener.onCancelled(productId);
                }
            }
        });
    }

    /** Consumes a purchase so that the product can be bought again. */
    public static void consume(String purchaseToken) {
    }
}
