/*
 * Callback fired once the permission popup closes or is skipped.
 */
package com.talnora.permission.popup.callback;

import com.talnora.core.callback.EfunCallBack;

public interface EfunPermissionPopupCallback extends EfunCallBack {
    void onFinish();
}
