/*
 * Shows the permission popup as a full-screen, untitled activity and reports back when it closes.
 * The callback is read from the static holder in EfunCallbackControler, which must be set before
 * this activity starts. The page address and button position come from the intent extras "url" and
 * "position".
 */
package com.talnora.permission.popup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.permission.popup.callback.EfunCallbackControler;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.permission.popup.view.PermissionPopupView;

public class EfunPermissionPopupActivity extends Activity {
    private EfunPermissionPopupCallback callback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String url = getIntent().getStringExtra("url");
        // The position extra must be present, because PermissionPopupView switches on it and
        // cannot take null.
        PermissionPopupView.ConfirmPosition position = (PermissionPopupView.ConfirmPosition) getIntent().getSerializableExtra("position");
        // Read once here and kept in a field, so onFinish goes to the callback that was stored
        // when the activity was created.
        callback = EfunCallbackControler.getEfunPermissionPopupCallback();
        EfunLogUtil.logI("EfunPermissionPopupActivity", "url --> " + url);
        EfunLogUtil.logI("EfunPermissionPopupActivity", "position --> " + position);
        final PermissionPopupView permissionPopupView = new PermissionPopupView(this, url, position);
        setContentView(permissionPopupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        permissionPopupView.getConfirmLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish below, which fires the callback.
                finish();
            }
        });
    }

    /**
     * Every way of closing, including the confirm tap, passes through here; onFinish runs after
     * the first finish call only.
     */
    @Override
    public void finish() {
        super.finish();
        EfunLogUtil.logI("EfunPermissionPopupActivity", "finish activity");
        if (callback != null) {
            callback.onFinish();
            callback = null;
        }
    }
}
