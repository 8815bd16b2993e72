/*
 * Stand-in for IGAW's common SDK (an ad service's SDK, not rebuilt here): display scaling: the inverse of the
 * screen's scale to a 720-pixel-wide design.
 */
package com.igaworks.core;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplaySetter {
    public static double getInverseOfScale(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return 720.0 / Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
