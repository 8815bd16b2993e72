/*
 * Click listener that copies the dialog's copyText to the clipboard; copyText is read at click
 * time, not at construction.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

class CopyClickListener implements View.OnClickListener {

    CopyClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    public void onClick(View view)
    {
        dialog.copyToClipboard(dialog.copyText);
    }

    final ShareDialog dialog;
}
