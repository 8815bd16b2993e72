/*
 * Click listener that calls selectMode(1) on its ShareDialog; ModeZeroClickListener is the
 * counterpart that passes 0.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

class ModeOneClickListener implements View.OnClickListener {

    ModeOneClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    public void onClick(View view)
    {
        dialog.selectMode(1);
    }

    final ShareDialog dialog;
}
