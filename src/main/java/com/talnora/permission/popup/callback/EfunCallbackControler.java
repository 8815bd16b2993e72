/*
 * Static single-slot holder that hands the popup callback from PermissionDialog to
 * EfunPermissionPopupActivity; each set replaces the previous one.
 */
package com.talnora.permission.popup.callback;

public class EfunCallbackControler {
    private static EfunPermissionPopupCallback popupCallback;

    public static void setEfunPermissionPopupCallback(EfunPermissionPopupCallback callback) {
        popupCallback = callback;
    }

    public static EfunPermissionPopupCallback getEfunPermissionPopupCallback() {
        return popupCallback;
    }
}
