/*
 * Logs game events to Firebase Analytics via EfunGoogleProxy, attaching a Bundle of parameters to
 * each. Empty event names are rejected, and any Exception or Error is printed and swallowed.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.EfunGoogleProxy;

public class FirebaseUtil {
    public static void trackingWithEvent(final Context con, String value, String event,
                                         final  String mUserId,final String mServerId,
                                         final String mRoleId, final String mRoleName,  final String mLevel,
                                         Bundle params){
        try {
            if (TextUtils.isEmpty(event)) {
                EfunLogUtil.logE("facebook上报有误，事件为空");
                return;
            }
            // A null Bundle becomes an empty one, so the SDK always gets parameters. The same
            // Bundle goes to both the level-suffixed and the plain upgrade events.
            if(params==null){
                params=new Bundle();
            }
            // 升级事件额外上报带角色等级的事件
            if(EfunAdsTrackUtil.ADS_CHILD_UPGRADEROLE.equals(event)){
                // For level 7 this logs "upgradeRole_l7" before "upgradeRole".
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(con,event+"_l"+mLevel,params);
            }
            EfunLogUtil.logI("efun","广告——>firebase:"+event+"开始");
            EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(con,event,params);
            EfunLogUtil.logI("efun","广告——>firebase:"+event+"完毕");
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

}
