/*
 * Reads ad-platform switches from string resources and tracks a one-time next-day-login event in
 * the local key-value store. Most isX checks compare one named string resource with "true", but
 * isAdjust treats any non-empty app token as enabled. isNextDayLogin ties the stored values
 * together. It reads the stored flag and timestamp and saves the current time on the first call. A
 * later call sets the flag once it lands more than 24 and less than 48 hours after that timestamp.
 * Once the flag is set, every later call returns false.
 */
package com.talnora.kr.adsutil.thirdads.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * <br>功能描述:广告平台状态的获取
 * <br>功能详细描述:这里包括广告统计平台的状态判断 和 必要数据的存储和读取
 */
public class KrAdsHelper {
    /**
     * KR 第l天登陆 平台 的日志
     */
    private static final String tag = "efun" + "KrAdsHelper";
    /**
     * KR 第l天登陆 平台 添加状态
     */
    private static final String KR_NEXTDAYLOGIN = "kr_nextdaylogin";
    /**
     * KR 第l天登陆 平台 timestamp
     */
    private static final String KR_NEXTDAYLOGIN_TIME = "kr_nextdaylogin_time";

    /**
     *
     * 说明：igaw 是否配置
     * @param context
     * @return
     */
    public static boolean isIgaw(Context context){
        // Only the exact lowercase string "true" enables it, so "TRUE" or a missing resource gives
        // false; calling equals on the literal keeps a null result from throwing.
        return "true".equals(EfunResourceUtil.findStringByName(context, "ADS_IGAW"));
    }
    public static boolean isTnk(Context context){
        return "true".equals(EfunResourceUtil.findStringByName(context, "ADS_TNKAD"));
    }
    public static boolean isCashlide(Context context){
        return "true".equals(EfunResourceUtil.findStringByName(context, "ADS_CASHLIDE"));
    }
    public static boolean isAppsflyer(Context context){
        return "true".equals(EfunResourceUtil.findStringByName(context, "ADS_APPFLYER"));
    }
    public static boolean isAdjust(Context context){
        // Adjust is switched on by a non-empty token rather than a "true" value.
        boolean flag = TextUtils.isEmpty(EfunResourceUtil.findStringByName(context, "efunAdjustAppToken"));
        return !flag;
    }
    public static boolean isFacebook(Context context){
        return "true".equals(EfunResourceUtil.findStringByName(context, "ADS_FACEBOOK"));
    }

    /**
     *
     * 说明：判断时间间隔是否足够
     * 功能详细描述：检查时间间隔是否满足条件
     * @param mContext
     * @param oldTime 老时间，参与时间差计算
     * @return 成功/失败
     */
    public static boolean isTimeSatisfy(Context mContext, long oldTime) {
        long curTime = System.currentTimeMillis();
        long elapsed = curTime - oldTime;
        // Both ends are exclusive: 30 hours elapsed (108,000,000 ms) passes, while exactly 24 or
        // 48 hours fails. A timestamp in the future gives a negative elapsed time and also fails.
        return elapsed > 24 * 60 * 60 * 1000 && elapsed < 48 * 60 * 60 * 1000;
    }

    /**
     *
     * 说明：获取第l天登录保存的时间
     * @param mContext
     * @return 第l天登录保存的时间
     */
    public static long getNextDayLoginTime(Context mContext){
        // isNextDayLogin treats a returned 0 as no timestamp saved yet.
        return EfunDatabase.getSimpleLong(mContext, "Efun.db", KR_NEXTDAYLOGIN_TIME);
    }

    /**
     *
     * 说明：第l天登录保存的时间
     * 功能详细描述：当获取不到第l天登录保存的时间数据时调用
     * @param mContext
     * @param value timestamp
     */
    public static void setNextDayLoginTime(Context mContext, long value){
        EfunDatabase.saveSimpleInfo(mContext, "Efun.db", KR_NEXTDAYLOGIN_TIME, value);
    }

    /**
     *
     * 说明：获取第l天登录事件广播的状态
     * @param mContext
     * @return 是否添加过
     */
    public static boolean getNextDayLoginState(Context mContext){
        return EfunDatabase.getSimpleBoolean(mContext, "Efun.db", KR_NEXTDAYLOGIN);
    }

    /**
     *
     * 说明：第l天登录事件广播的状态
     * 功能详细描述：具体保存第l天登录事件广播的地方
     * @param mContext
     * @param value 是否添加过
     */
    public static void setNextDayLoginState(Context mContext, boolean value){
        EfunDatabase.saveSimpleInfo(mContext, "Efun.db", KR_NEXTDAYLOGIN, value);
    }

    /**
     *
     * 说明：第l天登录事件广播
     * 功能详细描述：具体添加第l天登录事件广播的地方
     * @param mContext
     * @return 是否添加成功
     */
    public static boolean isNextDayLogin(Context mContext){
        boolean result = false;
        boolean flag = getNextDayLoginState(mContext);
        if(!flag) {
            //事件没有存过
            long time = getNextDayLoginTime(mContext);
            // The first call only stores the start time and returns false. For example, a start at
            // T followed by a call at T+30h reports the event.
            if(time == 0) {
                //第一次登录存一个时间戳
                setNextDayLoginTime(mContext, System.currentTimeMillis());
                EfunLogUtil.logI(tag, "addNextDayLoginEvent:first save time success");
            }else{
                EfunLogUtil.logI(tag, "addNextDayLoginEvent:time=" + time);
                // Outside the window the stored timestamp is left as it is, so only the elapsed
                // time since that first save is ever tested.
                boolean isOK = isTimeSatisfy(mContext, time);
                if(isOK) {
                    //保存已添加状态
                    setNextDayLoginState(mContext, true);
                    EfunLogUtil.logI(tag, "addNextDayLoginEvent:add success");
                    result = true;
                }else{
                    EfunLogUtil.logI(tag, "addNextDayLoginEvent:time not satisfy");
                }
            }
        }else{
            EfunLogUtil.logI(tag, "addNextDayLoginEvent:has been added");
        }
        return result;
    }
}
