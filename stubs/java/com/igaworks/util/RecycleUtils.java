/*
 * Stand-in for IGAW's common SDK (an ad service's SDK, not rebuilt here): releases a view tree's images. It
 * accepts null.
 */
package com.igaworks.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RecycleUtils {
    public static void recursiveRecycle(View view) {
        if (view == null) {
            return;
        }
        view.setBackground(null);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recursiveRecycle(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
