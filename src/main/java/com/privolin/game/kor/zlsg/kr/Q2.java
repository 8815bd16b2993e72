/*
 * The game's cocos2d-x activity. onCreate sets up the game's own modules (library, utilities, SDK,
 * notifications, location) and the ads helper, then makes the S2S ad calls. The lifecycle methods
 * pass resume, pause and destroy on to the same modules. onActivityResult gives every result to
 * FBShareAPI and turns a billing result into a pay notification on the GL thread. destroy ends
 * both the activity and its process.
 */
package com.privolin.game.kor.zlsg.kr;

import android.content.Intent;
import android.os.Bundle;

import com.privolin.game.lib.QTZLib;
import com.privolin.game.utils.Notification;
import com.privolin.game.utils.Q2Utils;
import com.privolin.game.utils.QLocationTool;
import com.privolin.game.utils.fbapi.FBShareAPI;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.privolin.game.utils.sdk.QSDKObserver;
import com.talnora.ads.callback.S2SListener;
import com.talnora.core.db.EfunDatabase;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.talnora.os.ads.S2SAdvert;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：承载 cocos2d-x 引擎，并为各 Java 模块提供 Activity。
 */
public class Q2 extends Cocos2dxActivity {
    /**
     * Assigned in onCreate before any module is initialised, so static code called during those
     * inits can already reach the activity.
     */
    public static Q2 instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        QTZLib.init(this);
        Q2Utils.init(this);
        QJavaSDK.defaultQJavaSDK().initialized(this);
        Notification.init(this);
        QLocationTool.getInstance().init(this);
        // Location updates start right after init; onPause and onResume follow the activity, and
        // onDestroy stops them.
        QLocationTool.getInstance().start();
        EfunKrAdsUtils.getInstance().onCreate(this, savedInstanceState);
        EfunKrAdsUtils.getInstance().s2sResultRunOnlyOne(this);
        // S2S 广告回调：每次启动设置推送，每次安装启动一次广告
        S2SListener s2s = new S2SAdvert();
        s2s.s2sRunEvery(this, getIntent(), 0);
        // The flag is saved before onlyOnceForADS runs, so the call is skipped on later launches
        // even if it fails; it runs again only after the app's data is cleared.
        if (!EfunDatabase.getSimpleBoolean(this, "Efun.db", "S2S_ONLY_ONCE")) {
            EfunDatabase.saveSimpleInfo(this, "Efun.db", "S2S_ONLY_ONCE", true);
            s2s.onlyOnceForADS(this, getIntent(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Notification.onResume();
        QLocationTool.getInstance().resume();
        EfunKrAdsUtils.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // The modules are paused before super.onPause, the reverse of onResume, where super runs
        // first.
        Notification.onPause();
        QLocationTool.getInstance().pause();
        EfunKrAdsUtils.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        QLocationTool.getInstance().stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FBShareAPI.onActivityResult(requestCode, resultCode, data);
        // Only billing results go on to the pay notification; the notification is handed to the
        // engine's GL thread through runOnGLThread, and the inner class's use of resultCode and
        // data is why both are final.
        if (requestCode == BaseBillActivity.REQUEST_CODE) {
            // 支付结果：1 已付款，0 取消或失败
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Any result other than RESULT_OK, including a cancel, becomes 0; a null data
                    // gives an empty orderId.
                    QSDKObserver.sharedQSDKObserver().onPayNotify(resultCode == RESULT_OK ? 1 : 0,
                            data == null ? "" : data.getStringExtra("orderId"));
                }
            });
        }
    }

    public void destroy() {
        finish();
        // The whole process ends here, so static state such as instance does not outlive the call.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
