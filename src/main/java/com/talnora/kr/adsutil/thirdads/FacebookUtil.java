/*
 * Reports app activation and game events to Facebook through EfunFacebookProxy. Event tracking
 * casts the Context to Activity, so callers must pass an Activity. Any Exception or Error,
 * including a failed cast, is printed and swallowed.
 */
package com.talnora.kr.adsutil.thirdads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.facebook.efun.EfunFacebookProxy;

public class FacebookUtil {
    /**
     * 广告－facebook启动上报
     * @param con
     */
    public static void startAds(Context con) {
        try {
            // Activation takes a plain Context, so no Activity is needed here.
            EfunFacebookProxy.activateApp(con);
            EfunLogUtil.logI("efun","广告——>facebook启动");
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * 广告－facebook上报
     * @param con
     * @param event
     */
    public static void trackingWithEvent(final Context con, String value, String event,
                                         final  String mUserId,final String mServerId,
                                         final String mRoleId, final String mRoleName,  final String mLevel){
        try {
            // Missing event names are logged and nothing is sent.
            if (TextUtils.isEmpty(event)) {
                EfunLogUtil.logE("facebook上报有误，事件为空");
                return;
            }
            // 升级事件额外上报带角色等级的事件
            if(EfunAdsTrackUtil.ADS_CHILD_UPGRADEROLE.equals(event)){
                // A non-Activity Context throws ClassCastException here, which skips both the
                // level event and the plain one. For level 30 the first event is
                // "upgradeRole_l30".
                EfunFacebookProxy.trackingEvent((Activity) con,event+"_l"+mLevel);
            }
            EfunLogUtil.logI("efun","广告——>facebook:"+event+"开始");
            EfunFacebookProxy.trackingEvent((Activity) con,event);
            EfunLogUtil.logI("efun","广告——>facebook:"+event+"完毕");
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }
}
