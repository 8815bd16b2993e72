/*
 * Reports game events to a configured ads endpoint as an HTTP GET. efunUploadAds hops onto the
 * main thread, picks a base URL from the preferred or spare configuration, and appends URL-encoded
 * user, role, event and device fields. It then hands the finished URL to a new background thread,
 * which performs the request and logs the reply. The per-SDK helpers also read the event-name
 * constants here and treat upgradeRole specially.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;

import java.net.URLEncoder;

/**
 * 第三方广告上报工具
 */

public class EfunAdsTrackUtil {
    /**
     * Created lazily by getInstance with no locking. The object holds no state, and every later
     * call returns the same instance.
     */
    private static EfunAdsTrackUtil adsTrackUtil = null;

    private EfunAdsTrackUtil() {

    }

    public static EfunAdsTrackUtil getInstance() {
        if (null == adsTrackUtil) {
            adsTrackUtil = new EfunAdsTrackUtil();
        }
        return adsTrackUtil;
    }


    /**
     * 广告上报事件
     *
     * 【父事件——》子事件】-（level）
     * 角色相关：ADS_PARENT_ROLE
     *   登陆角色：ADS_CHILD_LOGINROLE
     *   退出角色：ADS_CHILD_LOGOUTROLE
     *   升级角色：ADS_CHILD_UPGRADEROLE【父事件为role 包含角色等级】
     *
     * 新手角色：ADS_PARENT_NEW_ROLE
     *   完成创建角色:ADS_CHILD_CREATEDROLE
     *    完成新手引导: ADS_CHILD_FINISHGUIDE
     *
     * 注册事件点：ADS_REGISTRATION
     * 第2日登陆：ADS_NEXT_DAY_LOGIN
     * FB分享点：ADS_FB_SHARE
     * Kakao分享点:ADS_KAKAO_SHARE
     * 通过Push消息打开：ADS_OPENED_FROM_PUSH_NOTIFICATION
     */
    public static final String ADS_PARENT_ROLE="role";
    public static final String ADS_CHILD_LOGINROLE="loginRole";//登录角色
    public static final String ADS_CHILD_LOGOUTROLE="logoutRole";//退出角色
    /**
     * The per-SDK helpers send this event twice: once with "_l" plus the level appended, and once
     * unchanged.
     */
    public static final String ADS_CHILD_UPGRADEROLE="upgradeRole";//升级角色
    public static final String ADS_PARENT_NEW_ROLE="newRole";
    public static final String ADS_CHILD_CREATEDROLE="createdRole";//创建角色
    public static final String ADS_CHILD_FINISHGUIDE="finishguide";//完成新手引导
    public static final String ADS_REGISTRATION="registration"; //注册事件点
    public static final String ADS_NEXT_DAY_LOGIN="next_day_login"; //第2日登陆
    public static final String ADS_FB_SHARE="fb_share";//FB分享点
    public static final String ADS_KAKAO_SHARE="kakao_share";//KAKAO分享点
    public static final String ADS_OPENED_FROM_PUSH_NOTIFICATION="af_opened_from_push_notification";//通过Push消息打开

    /**
     * 广告SDK上报
     * @param context
     * @param userId
     * @param serverCode
     * @param roleId
     * @param roleName
     * @param level
     */
    public void efunUploadAds(final Context context,final String parentEvent,final String childEvent,
                              final String userId, final String serverCode, final String roleId,
                              final String roleName, final String level) {
        //切换到主线程执行
        Handler handler=new Handler(Looper.getMainLooper());
        // The body runs later on the main looper, so this method returns before any URL is built
        // or any request is made.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("efun", "userId : " + userId + "  serverCode : " + serverCode + "  roleId : " + roleId + "  roleName : " + roleName + "  level : " + level+"  parentEvent : "+parentEvent+"  childEvent : "+childEvent);
                String gameCode = EfunResourceUtil.findStringByName(context, "efunGameCode");

                // The preferred URL wins. The spare URL is used only when the preferred one is
                // null or empty, and if both are, nothing is reported.
                String url = EfunResConfiguration.getAdsPreferredUrl(context);
                if (url == null || "".equals(url)) {
                    url = EfunResConfiguration.getAdsSpareUrl(context);
                    if (url == null || "".equals(url)) {
                        Log.e("efun","广告上报未找到域名");
                        return;
                    }
                }

                // Joins with exactly one slash: a base of "h/" or "h" both become
                // "h/ads_events.shtml?1=1".
                if (url.endsWith("/")) {
                    url += "ads_events.shtml?1=1";
                } else {
                    url += "/ads_events.shtml?1=1";
                }
                StringBuilder sb=new StringBuilder();
                // The dummy "1=1" after "?" lets every parameter, starting with this one, be
                // appended with a leading "&".
                sb.append("&type=efunsdk");
                sb.append("&gameCode=").append(encode(gameCode));
                // Each value is URL-encoded; a null argument is sent as the text "null".
                sb.append("&serverCode=").append(encode(serverCode));
                sb.append("&uid=").append(encode(userId));
                sb.append("&roleId=").append(encode(roleId));
                sb.append("&roleName=").append(encode(roleName));
                sb.append("&parentEvent=").append(encode(parentEvent));
                sb.append("&childEvent=").append(encode(childEvent));
                sb.append("&roleLevel=").append(encode(level));
                sb.append("&imei=").append(encode(EfunLocalUtil.getLocalImeiAddress(context)));
                sb.append("&androidid=").append(encode(EfunLocalUtil.getLocalAndroidId(context)));
                // Build.VERSION.SDK is the API level as a string, for example "28".
                sb.append("&osVersion=").append(encode(Build.VERSION.SDK));
                sb.append("&phoneModel=").append(encode(EfunLocalUtil.getDeviceType()));


                try {
                    // Each value was URL-encoded as it was appended after "?1=1".
                    url += sb.toString();
                    Log.i("efun","广告数据上报链接:"+url);
                    // The request gets its own thread because Android forbids network I/O on the
                    // main thread, where this runnable executes. Type 2 selects the ad log line in
                    // MyRunnable.
                    Thread thread = new Thread(new MyRunnable(url, 2));
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("efun", "上报广告数据:" + e.getMessage());
                }
            }
        });
    }



    /**
     * *****************************************************************************************
     *                       网络请求处理类
     * *****************************************************************************************
     */

    private static String encode(Object value) {
        try {
            // Java requires every platform to support UTF-8, so the checked exception cannot occur
            // in practice and is rethrown unchecked.
            return URLEncoder.encode(String.valueOf(value), "utf-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An inner class that carries one GET request. The response is only logged, never parsed or
     * retried.
     */
    private class MyRunnable implements Runnable
    {
        String url = "";
        int type = 0;  // type : 0 -- fb  其他 -- 广告

        MyRunnable(String url, int type)
        {
            this.url = url;
            this.type = type;
        }

        public void run()
        {
            String ret = HttpRequest.get(url);
            // Only type 0 logs as a Facebook reply. Any other value, including the 2 passed by
            // efunUploadAds, logs as an ad reply.
            if(type == 0)
                Log.i("efun", "fb数据上报返回值:" + ret);
            else
                Log.i("efun", "广告数据上报返回值" + ret);
        }
    }
}
