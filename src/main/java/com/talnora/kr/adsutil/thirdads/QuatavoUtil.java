package com.talnora.kr.adsutil.thirdads;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

import kr.co.quatavo.Quatavo;

public class QuatavoUtil {
    public static void startAds(Context context)
    {
        // The id comes from a string resource. When the resource is absent or empty, the else
        // branch only logs and no Quatavo call is made.
        String adsId= EfunResourceUtil.findStringByName(context,"efun_cashlide_id");
        EfunLogUtil.logI("efun_cashlide_id --> "+adsId);
        if(!TextUtils.isEmpty(adsId)) {
            try {
                //广告——>CashLide
                Quatavo quatavo = new Quatavo(context, adsId);
                // This runs on every call to startAds, not only on the first launch.
                quatavo.appFirstLaunched();
                EfunLogUtil.logI("efun", "广告——>CashLide 激活");
            } catch (Exception e) {
                e.printStackTrace();
            }catch (Error e){
                e.printStackTrace();
            }
        }else {
            EfunLogUtil.logI("efun_cashlide_id is empty");
        }
    }

}
