package com.android.vending.billing;

/** Test-only switch of the billing stand-in: the player pays. */
public final class Payer {
    private Payer() {
    }

    public static void pays(boolean pays) {
        GooglePlayBilling.paid = pays;
    }
}
