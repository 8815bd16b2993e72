/*
 * Click listener that calls selectMode(0) on its ShareDialog; ModeOneClickListener is the
 * counterpart that passes 1.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

class ModeZeroClickListener implements View.OnClickListener {

    ModeZeroClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    public void onClick(View view)
    {
        dialog.selectMode(0);
    }

    final ShareDialog dialog;
}
