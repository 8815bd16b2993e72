/*
 * Runnable wrapper that calls the ShareDialog's performAction when executed.
 */
package com.igaworks.adpopcorn.activity.popup;

class ActionRunnable implements Runnable {

    ActionRunnable(ShareDialog shareDialog) {
        dialog = shareDialog;
    }
    public void run() {

        dialog.performAction();
    }

    final ShareDialog dialog;
}
