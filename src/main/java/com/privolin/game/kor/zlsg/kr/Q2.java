package com.privolin.game.kor.zlsg.kr;

import android.os.Bundle;

import com.privolin.game.lib.QTZLib;
import com.privolin.game.utils.Notification;
import com.privolin.game.utils.Q2Utils;
import com.privolin.game.utils.QLocationTool;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：承载 cocos2d-x 引擎，并为各 Java 模块提供 Activity。
 */
public class Q2 extends Cocos2dxActivity {
    public static Q2 instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        QTZLib.init(this);
        Q2Utils.init(this);
        Notification.init(this);
        QLocationTool.getInstance().init(this);
        QLocationTool.getInstance().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Notification.onResume();
        QLocationTool.getInstance().resume();
    }

    @Override
    protected void onPause() {
        Notification.onPause();
        QLocationTool.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        QLocationTool.getInstance().stop();
        super.onDestroy();
    }

    public void destroy() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
