/*
 * Activates the TNK SDK at app start, turning its logging on first. Failures are printed and
 * swallowed.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.tnkfactory.ad.TnkSession;

public class TnkUtil {
    public static void startAds(Context con)
    {
        try {
            // Logging is enabled before the start call so that call is logged too.
            TnkSession.enableLogging(true);
            TnkSession.applicationStarted(con);
            EfunLogUtil.logI("efun","广告——>TNK激活");
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }
}
