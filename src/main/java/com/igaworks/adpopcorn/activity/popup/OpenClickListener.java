/*
 * Click listener that forwards each click to the ShareDialog's open method and ignores the clicked
 * view.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

class OpenClickListener implements View.OnClickListener {

    OpenClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    public void onClick(View view)
    {
        dialog.open();
    }

    final ShareDialog dialog;
}
