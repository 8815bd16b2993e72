/*
 * Stand-in for IGAW's common SDK (an ad service's SDK, not rebuilt here): the stored request signature, which
 * the server can ask to reset.
 */
package com.igaworks.dao;

import android.content.Context;

public class IgawSignatureManager {
    public static void resetSgn(Context context) {
        context.getSharedPreferences("igaw_signature", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
