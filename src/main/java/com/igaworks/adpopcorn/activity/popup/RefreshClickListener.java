/*
 * Click listener that forwards each click to the ShareDialog's refresh method and ignores the
 * clicked view.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    RefreshClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    public void onClick(View view)
    {
        dialog.refresh();
    }

    final ShareDialog dialog;
}
