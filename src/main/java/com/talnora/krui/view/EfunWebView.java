package com.talnora.krui.view;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * @description 用于显示网页
 */
public class EfunWebView extends LinearLayout {

	/** 宽度 */
	private int width;
	/** 高度 */
	private int height;
	WebView webViewLeft;
	
	public EfunWebView(Context context) {
		super(context);
	}
	
	public EfunWebView(Context context, int width) {
		super(context);
		this.width = width;
	}
	 
	public void setWidth(int width){
		this.width = width;
	}
	/**
	 * 初始化
	 * @param height 高宽比
	 * @param url 要加载的地址
	 * @return 返回该控件的布局参数
	 */
	public LayoutParams init(float height,String url){
		/* 宽度未定,则提示(测试用) */
		if(this.width == 0){
			Log.e("efun","EfunScrollView的width为0");
		}
		/* 返回的高度 */
		this.height = (int) (this.width*height);
		/* 设置自身的布局参数 */
		LinearLayout.LayoutParams ll = 
				new LinearLayout.LayoutParams(this.width,this.height);
		setLayoutParams(ll);
		webViewLeft = new WebView(getContext());
		webViewLeft.setLayoutParams(new ViewGroup.LayoutParams(this.width,this.height));
		/**设置能执行js */
		WebSettings webSettings = webViewLeft.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//设置默认编码
		webSettings.setDefaultTextEncodingName("UTF-8");
		//加载webview失败时显示
		webViewLeft.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error the page is replaced by the string resource as UTF-8 HTML.
				view.loadData(EfunResourceUtil.findStringByName(getContext(), "efun_protocol_connect_error"),"text/html;charset=UTF-8", null);
			}
		});
		webViewLeft.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(this.getContext(), 
				EfunResourceUtil.findDrawableIdByName(this.getContext(), "efun_kr_edittext")));
		webViewLeft.loadUrl(url);
		addView(webViewLeft);
		return ll;
	}
	/**
	 * 停止
	 */
	public void stopLoad(){
		 // Stops the page's loading; the timers, global to all WebViews in the process, are paused
		 // and resumed at once, so they keep running. Throws if called before init.
		 webViewLeft.stopLoading();
		 webViewLeft.pauseTimers();
	     webViewLeft.resumeTimers();
	}
}
