/*
 * Base for ad web views that show a notice wall page from a URL and report its closing through
 * CloseCallBack.
 */
package com.talnora.web.ads.inter;

import android.app.Activity;

import com.talnora.core.callback.EfunCallBack;

public abstract class EfunAdsWeb {

    /**
     * Both scale factors start at 1 and unAuthorized starts false until a subclass or same-package
     * code changes them.
     */
    protected float defaultAdsDex = 1f;
    protected float defaultSystemDex = 1f;
    protected boolean unAuthorized = false;
    public abstract void efunStartNoticeWall(final Activity act, CloseCallBack wallcallback , final String noticeWallUrl) ;
    public abstract void setKoreaUnauthorized(boolean koreaUnauthorized);
    public abstract void setWebViewWidth(float systemDex , float adsDex);
    
    public interface CloseCallBack extends EfunCallBack {
    	void webViewClosed();
    }
}
