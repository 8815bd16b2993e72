/*
 * Sends app-start and game events to AppsFlyer through the EfunAF singleton, step for step like
 * the Adjust helper. Every Exception and Error is printed and swallowed, so callers never see a
 * tracking failure.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.core.tools.EfunLogUtil;

/**
 * AF上报工具
 */

public class AppsflyerUtil {

    /**
     * 广告－appflyer启动上报
     */
    public static void startAds(Context con) {
        try {
            EfunLogUtil.logI("efun","广告——>appflyer: 启动上报开始");
            EfunAF.getInstance().startTracking(con);
            EfunLogUtil.logI("efun","广告——>appflyer: 启动上报结束");
        }catch (Exception e){
            // Catching Error too means linkage failures such as NoClassDefFoundError from the SDK
            // are printed instead of propagating.
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * 广告－appflyer上报
     * @param con
     * @param event
     */
    public static void trackingWithEvent(final Context con, String value, String event,
                                         final  String mUserId,final String mServerId,
                                         final String mRoleId, final String mRoleName,  final String mLevel){
        try {
            // Null or empty event names are logged as errors and nothing is reported.
            if (TextUtils.isEmpty(event)) {
                EfunLogUtil.logE("Appsflyer上报有误，事件为空");
                return;
            }
            // 升级事件额外上报带角色等级的事件
            if(EfunAdsTrackUtil.ADS_CHILD_UPGRADEROLE.equals(event)){
                // The level-suffixed event goes out first, so an upgrade to level 5 reports
                // "upgradeRole_l5" then "upgradeRole". Both calls share one try block, so if the
                // first throws, the second is skipped.
                EfunAF.getInstance().addGameTrackingEvent(con,event+"_l"+mLevel);
            }
            EfunLogUtil.logI("efun","广告——>appflyer:"+event+"开始");
            EfunAF.getInstance().addGameTrackingEvent(con,event);
            EfunLogUtil.logI("efun","广告——>appflyer:"+event+"完毕");
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }

    }
}
