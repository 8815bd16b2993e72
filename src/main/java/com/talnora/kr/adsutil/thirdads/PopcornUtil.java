/*
 * Wraps the IgawCommon SDK in three calls named after Activity lifecycle stages: application
 * start, session start and session end. Each call prints and swallows any Exception or Error.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.igaworks.IgawCommon;

public class PopcornUtil {
    public static void onCreateAdpopcorn(Context con)
    {
        try {
            IgawCommon.startApplication(con);
            EfunLogUtil.logI("efun","广告——>adpopcon oncreate");
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    public static void onResumeAdpopcorn(Context con)
    {
        try {
            // Starts an IgawCommon session that onPauseAdpopcorn later ends.
            IgawCommon.startSession(con);
            EfunLogUtil.logI("efun","广告——>adpopcon onResume");
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    public static void onPauseAdpopcorn()
    {
        try {
            // endSession takes no Context, so this wrapper needs none.
            IgawCommon.endSession();
            EfunLogUtil.logI("efun","广告——>adpopcon onpause");
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }
}
