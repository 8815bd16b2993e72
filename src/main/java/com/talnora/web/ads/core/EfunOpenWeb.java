/*
 * Ads and notice wall. It asks the unified switch service for the "notice" config asynchronously.
 * In the callback it collects the page URLs, appends the user parameters to each, and launches
 * KRADSWebView with them. ininUrlBean must be called first, because it sets the static URL bean
 * that every spliced URL reads. Each path that does not start KRADSWebView calls the close
 * callback instead, so the caller learns the wall is over.
 */
package com.talnora.web.ads.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.SwitchNoticeBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.web.ads.bean.URLBean;
import com.talnora.web.ads.inter.EfunAdsWeb;
import com.talnora.web.ads.view.KRADSWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * EFUN广告墙：通过统一开关获取公告配置，拼接各页面url后打开KRADSWebView。
 */
public class EfunOpenWeb extends EfunAdsWeb
{
    /**
     * 系统公告的页面url
     */
    String noticeUrl;
    /**
     * 游戏充值的页面url
     */
    String payUrl;
    /**
     * 官网SNS的页面url
     */
    String snsUrl;
    /**
     * 客服咨询的页面url
     */
    String consultUrl;
    /**
     * service的页面url
     */
    String serviceUrl;

    /**
     * Activity passed to efunStartNoticeWall. The switch callback launches KRADSWebView from it.
     */
    Activity context;
    /**
     * Static, so the bean built by ininUrlBean is shared by every instance until the next call
     * replaces it.
     */
    static URLBean urlBean;
    /**
     * Spliced URLs in display order: pay, SNS, consult, service. Empty URLs are skipped.
     */
    ArrayList<String> listUrl = new ArrayList<String>();
    int pendingIndex = -1;

    /**
     * Scratch field: splitUrl overwrites it on every getSpliceUrl call.
     */
    String finalUrl = null;//最后的url
    String text = "";
    /**
     * Static, so it holds the callback from the most recent efunStartNoticeWall call.
     */
    static CloseCallBack closeCallBack;

    public static CloseCallBack getCloseCallBack()
    {
        return closeCallBack;
    }

    @Override
    public void efunStartNoticeWall(Activity context, CloseCallBack cl, String text)
    {
        Log.e("efun", "***********************广告墙版本号:4.8.3統一開關接口**************************");
        this.context = context;
        this.text = text;
        closeCallBack = cl;
        // 初始化url_bean参数
        if (urlBean == null)
        {
            // No URL bean: nothing is requested and the caller is closed right away.
            Toast.makeText(context, "请先调用EfunOpenWeb.ininUrlBean(Context context).setAppPlatform(\"e000X\")", Toast.LENGTH_LONG).show();
            closeCallBack.webViewClosed();
        }
        else
        {
            // 請求公告開關，由回調處理
            EfunSwitchHelper.switchInitByTypeNames(context, "notice", switchCallBack);
        }
    }

    /**
     * Runs when the "notice" switch result arrives. Any code other than "1000" closes the wall.
     */
    private OnEfunSwitchCallBack switchCallBack = new OnEfunSwitchCallBack()
    {
        @Override
        public void switchCallBack(SwitchParameters bean)
        {
            noticeBean = bean.getSwitchNoticeBean();
            if (noticeBean != null && !"".equals(noticeBean))
            {
                if (!"1000".equals(noticeBean.getCode()))
                {
                    closeCallBack.webViewClosed();
                    Log.e("efun", "SwitchNoticeBean.code:" + noticeBean.getCode());
                }
                else
                {
                    // 广告墙
                    initGetGameNoticeBean(noticeBean);
                    // 先充值
                    if (EfunStringUtil.isNotEmpty(payUrl)) listUrl.add(getSplicedUrl(payUrl));
                    // Sns
                    if (EfunStringUtil.isNotEmpty(snsUrl)) listUrl.add(getSplicedUrl(snsUrl));
                    // 客服
                    if (EfunStringUtil.isNotEmpty(consultUrl)) listUrl.add(getSplicedUrl(consultUrl));
                    // 最后到service url
                    if (EfunStringUtil.isNotEmpty(serviceUrl)) listUrl.add(getSplicedUrl(serviceUrl));
                    // KRADSWebView.getParams loads the preferences read on the next line.
                    KRADSWebView.getParams(context);
                    // The flag comes from EfunSystemAcitivtyEntrance.setSharedPre and defaults to
                    // false if it was never saved.
                    if (KRADSWebView.sharedata.getBoolean("isSystemNotice", false))
                    {
                        // isSystemNotice为true时只显示系统公告

                        if (EfunStringUtil.isNotEmpty(noticeUrl))
                        {
                            startActivity(context);
                        }
                        else
                        {
                            closeCallBack.webViewClosed();
                        }
                    }
                    else
                    {
                        // The ads pages open only if jurdgeShow() allows it and at least one URL
                        // was collected.
                        if (KRADSWebView.jurdgeShow() && !listUrl.isEmpty())
                        {
                            startActivity(context);
                        }
                        else
                        {
                            closeCallBack.webViewClosed();
                        }
                    }
                }
            }
            else
            {
                closeCallBack.webViewClosed();
                Log.e("efun", "SwitchNoticeBean為空.");
            }
        }
    };

    SwitchNoticeBean noticeBean;

    public SwitchNoticeBean getSwitchNoticeBean()
    {
        return noticeBean;
    }

    private void startActivity(Activity context)
    {
        // Passes the URL list, notice URL, checkbox text, both width factors and the unauthorized
        // flag. The width factors and flag are inherited from EfunAdsWeb.
        Intent intent = new Intent();
        intent.setClass(context, KRADSWebView.class);
        intent.putStringArrayListExtra("URLLIST", listUrl);
        intent.putExtra("noticeUrl", noticeUrl);
        intent.putExtra("chekboxText", text);// 勾选框显示的信息
        intent.putExtra("systemdex", defaultSystemDex);
        intent.putExtra("adsdex", defaultAdsDex);
        intent.putExtra("unAuthorized", unAuthorized);
        context.startActivity(intent);
    }

    /**
     * 加载初始化URLBean的url之用
     *
     * @param context
     * @param uid
     * @param timestamp 游戏登录时，调用SDK回调返回的参数
     * @param sign      游戏登录时，调用SDK回调返回的参数
     * @return
     */
    public static URLBean ininUrlBean(Context context, String uid, String timestamp, String sign)
    {
        // Replaces any earlier bean. The game code comes from the string resource "efunGameCode".
        urlBean = new URLBean();
        urlBean.setGameCode(EfunResourceUtil.findStringByName(context, "efunGameCode"));
        urlBean.setUserid(uid);
        urlBean.setTimestamp(timestamp);
        urlBean.setSign(sign);
        return urlBean;
    }

    /**
     * url拼装参数，封装到Map中
     *
     * @return
     */
    private Map<String, String> getURLBeanByMap()
    {
        // Always holds these four keys, so getSplicedUrl always has parameters to join.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", urlBean.getUserid());
        map.put("timestamp", urlBean.getTimestamp());
        map.put("sign", urlBean.getSign());
        map.put("gamecode", urlBean.getGameCode());
        return map;
    }

    /**
     * 从SwitchNoticeBean读取各页面url
     *
     * @param bean
     */
    private void initGetGameNoticeBean(SwitchNoticeBean bean)
    {
        payUrl = bean.getPayUrl();
        snsUrl = bean.getSnsUrl();
        consultUrl = bean.getConsultUrl();
        serviceUrl = bean.getServiceUrl();
        noticeUrl = bean.getGameUrl();
        Log.e("efun", "**[SwitchNoticeBean]**:" + bean.toString());
    }

    /**
     * 为广告墙链接拼接参数
     *
     * @return
     */
    private String getSplicedUrl(String url)
    {
        StringBuilder stringBuilder = new StringBuilder();
        splitUrl(url);
        Map<String, String> map = getURLBeanByMap();
        Set<String> set = map.keySet();
        for (Iterator<String> it = set.iterator(); it.hasNext(); )
        {
            String key = it.next();
            stringBuilder.append(key).append("=").append(map.get(key)).append("&");
        }
        // Cuts off the trailing '&'.
        String params = stringBuilder.substring(0, stringBuilder.lastIndexOf("&"));
        Log.i("efun", "拼接完后的推广墙连接地址:" + finalUrl);

        return finalUrl + "?" + params;
    }

    /**
     * 对当前连接进行拆分
     *
     * @param url
     * @return
     */
    private String splitUrl(String url)
    {
        // Keeps only the part before the first '?'. A URL without '?' is returned unchanged.
        finalUrl = url;
        if (url.contains("?"))
        {
            String[] str = url.split("[?]");
            finalUrl = str[0];
            Log.i("efun", "截取后:" + finalUrl);
        }
        return finalUrl;
    }

    @Override
    public void setWebViewWidth(float systemDex, float adsDex)
    {
        // Values outside (0, 1] are ignored and the inherited default is kept. For example, 1.5
        // leaves defaultSystemDex as it was.
        if (systemDex <= 1 && systemDex > 0)
        {
            defaultSystemDex = systemDex;
        }
        if (adsDex <= 1 && adsDex > 0)
        {
            defaultAdsDex = adsDex;
        }
    }

    @Override
    public void setKoreaUnauthorized(boolean unAuthorized)
    {
        this.unAuthorized = unAuthorized;
    }
}
