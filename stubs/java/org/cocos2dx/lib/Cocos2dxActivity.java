/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (a host engine, not rebuilt here).
 * It loads the game library named by the activity's "android.app.lib_name" meta-data, shows a
 * plain view where the engine's GL surface would be, and runs GL-thread work on one worker thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private static Handler sGLHandler;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.setContext(this);
        loadGameLibrary();
        TextView surface = new TextView(this);
        surface.setText("cocos2d-x engine stand-in: " + getClass().getSimpleName());
        surface.setTextColor(Color.WHITE);
        surface.setBackgroundColor(Color.rgb(20, 40, 80));
        surface.setGravity(Gravity.CENTER);
        setContentView(surface);
    }

    private void loadGameLibrary() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String lib = info.metaData == null ? null : info.metaData.getString("android.app.lib_name");
            if (lib != null) {
                System.loadLibrary(lib);
            }
        } catch (PackageManager.NameNotFoundException | UnsatisfiedLinkError e) {
            Log.e("cocos2d-x", "game library not loaded: " + e);
        }
    }

    public void runOnGLThread(Runnable runnable) {
        synchronized (Cocos2dxActivity.class) {
            if (sGLHandler == null) {
                HandlerThread glThread = new HandlerThread("GLThread");
                glThread.start();
                sGLHandler = new Handler(glThread.getLooper());
            }
        }
        sGLHandler.post(runnable);
    }
}
