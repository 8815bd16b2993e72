/*
 * Click listener that dismisses the dialog's subDialog when one is set; a null subDialog makes the
 * click do nothing.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

class DismissIfShowingClickListener implements View.OnClickListener {

    DismissIfShowingClickListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    public void onClick(View view)
    {
        if(dialog.subDialog != null)
            dialog.subDialog.dismiss();
    }

    final ShareDialog dialog;
}
