/*
 * Forwards app-start and named game events to the Adjust SDK through its proxy singleton, logging
 * before and after each call. Both methods print and swallow every Exception and Error, so a
 * failing or absent SDK never reaches the caller.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.core.tools.EfunLogUtil;

public class AdjustHelper {
    /**
     * 广告－Adjust启动上报
     * @param con
     */
    public static void startAds(Context con) {
        // The given Context goes straight to startTracking. Event tracking below passes the
        // application context instead.
        try {
            EfunLogUtil.logI("efun","广告——>Adjust: 启动上报开始");
            EfunAdjustProxy.getInstance().startTracking(con);
            EfunLogUtil.logI("efun","广告——>Adjust: 启动上报结束");
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * 广告－Adjust上报
     * @param con
     * @param event
     */
    public static void trackingWithEvent(final Context con, String value, String event,
                                         final  String mUserId,final String mServerId,
                                         final String mRoleId, final String mRoleName,  final String mLevel){
        try {
            // A null or empty event name is logged as an error and nothing is sent.
            if (TextUtils.isEmpty(event)) {
                EfunLogUtil.logE("Adjust上报有误，事件为空");
                return;
            }
            // 升级事件额外上报带角色等级的事件
            if(EfunAdsTrackUtil.ADS_CHILD_UPGRADEROLE.equals(event)){
                // For an upgrade with mLevel "12", "upgradeRole_l12" is sent here and plain
                // "upgradeRole" below; a null level gives "upgradeRole_lnull".
                EfunAdjustProxy.getInstance().adjustEventTracking(con.getApplicationContext(),
                        event+"_l"+mLevel);
            }
            EfunLogUtil.logI("efun","广告——>Adjust:"+event+"开始");
            EfunAdjustProxy.getInstance().adjustEventTracking(con.getApplicationContext(),event);
            EfunLogUtil.logI("efun","广告——>Adjust:"+event+"完毕");
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

}
