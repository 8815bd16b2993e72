/*
 * Click listener that dismisses only its ShareDialog and does not touch any popup or sub-dialog.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    DismissDialogClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final ShareDialog dialog;
}
