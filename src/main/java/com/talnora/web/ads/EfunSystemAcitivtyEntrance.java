/*
 * Eagerly created singleton that opens the notice and ads wall. efunOpenAdsWall saves the "system
 * notice only" flag, configures a new EfunOpenWeb, and builds the static URL bean before starting
 * the wall. setLanguageChoice picks the checkbox text that is handed to the wall.
 */
package com.talnora.web.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.web.ads.core.EfunOpenWeb;
import com.talnora.web.ads.inter.EfunAdsWeb;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/***
 *广告墙对外的方法类
 *
 */
public class EfunSystemAcitivtyEntrance {
    private static EfunSystemAcitivtyEntrance platform = new EfunSystemAcitivtyEntrance();
    /**
     * Checkbox text for the current SDK language. It keeps its last value when setLanguageChoice
     * finds no matching key.
     */
    String CheckBoxLanguageInfo = "";

    private EfunSystemAcitivtyEntrance() {
    }

    public static EfunSystemAcitivtyEntrance getInstance() {
        return platform;
    }

    /****
     * 打开系统公告
     *
     * @param act  用于启动公告的activity
     * @param checkBoxFlag  保存为isSystemNotice，决定是否只显示系统公告
     * @param closeCallBack
     * @param userid        用户uid
     * @param timestamp     当前时间戳 用于签名认证
     * @param sign          用户签名
     */
    public void efunOpenAdsWall(Activity act, boolean checkBoxFlag, EfunAdsWeb.CloseCallBack closeCallBack, String userid, String timestamp, String sign) {
        // Must be saved before the wall starts, because EfunOpenWeb reads "isSystemNotice" back
        // from the preferences when deciding what to show.
        setSharedPre(act, checkBoxFlag);
        EfunAdsWeb efunOpenAdsWall = new EfunOpenWeb();
        // 1f is the upper limit that setWebViewWidth accepts, meaning full width for both views.
        efunOpenAdsWall.setWebViewWidth(1f, 1f);
        efunOpenAdsWall.setKoreaUnauthorized(true);
        // Must run before efunStartNoticeWall. Without a URL bean the wall shows a toast and
        // closes at once.
        EfunOpenWeb.ininUrlBean(act, userid, timestamp, sign);
        efunOpenAdsWall.efunStartNoticeWall(act, closeCallBack, CheckBoxLanguageInfo);
    }

    /**
     * 保存isSystemNotice标志
     *
     * @param context
     * @param flag
     */
    private void setSharedPre(Context context, boolean flag) {
        SharedPreferences.Editor sharedata = context
                .getSharedPreferences("Efun.web.show", Context.MODE_PRIVATE)
                .edit();
        sharedata.putBoolean("isSystemNotice", flag);
        // commit writes synchronously, so the flag is stored before the wall reads it.
        sharedata.commit();
    }

    /**
     * 语言选择设置
     * @param map
     */
    public void setLanguageChoice(Activity act, Map<String, String> map) {
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();

            // Keys are compared to the current SDK language. Since map keys are unique, at most
            // one entry can match.
            if (EfunResConfiguration.getSDKLanguage(act).equals(key)) {
                CheckBoxLanguageInfo = value;
            }
        }
    }
}
