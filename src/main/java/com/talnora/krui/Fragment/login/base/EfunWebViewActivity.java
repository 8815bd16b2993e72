/*
 * Shows a page in an in-app WebView wrapped by a title and bottom bar view, with eight listeners
 * passed to setClickListener. They close the screen, toggle the menu, go back, go forward, reload,
 * and run the three menu actions. The address is fixed in onCreate but loaded only once the
 * permission request answers, through loginOrRegisterResult. Each finished page refreshes the back
 * and forward icons, and the system back key walks web history before it leaves the activity.
 */
package com.talnora.krui.Fragment.login.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnora.core.component.EfunWebChromeClient;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunPopWindow;
import com.talnora.krui.view.EfunWebViewTitleAndButtom;

/**
 * SDK 内置浏览器：打开 otherURL（为空时 url）；标题栏有关闭与菜单（用浏览器打开、复制链接、分享到 KakaoTalk，
 * audited 页面无菜单），底栏有后退、前进与刷新。
 */
public class EfunWebViewActivity extends EfunBaseActivity {
	private WebView webView;
	private EfunWebViewTitleAndButtom chrome;
	private EfunPopWindow menu;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String otherUrl = getIntent().getStringExtra("otherURL");
		// A missing or empty otherURL falls back to the url extra, which may itself be null.
		url = otherUrl != null && otherUrl.length() > 0 ? otherUrl : getIntent().getStringExtra("url");
		chrome = new EfunWebViewTitleAndButtom(this, EfunViewConstant.getScreen(this)[0]);
		chrome.init(getIntent().getBooleanExtra("audited", false), true);
		// Declared final so the anonymous chrome client can capture it; initWebView receives it
		// and returns the container the WebView is added to.
		final ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		chrome.initWebView(progress).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				// Runs after every load, including back, forward and reload, so the icons follow
				// the history.
				updateButtons();
			}
		});
		webView.setWebChromeClient(new EfunWebChromeClient(this) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setProgress(newProgress);
			}
		});
		// menu is read at click time by the toggle and the three menu actions, so it has to be
		// assigned before the chrome is shown.
		menu = chrome.initPopWondow();
		// Listener order: close, menu toggle, back, forward, reload, open in browser, copy link,
		// share.
		chrome.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menu.isShowing()) {
					menu.dismiss();
				} else {
					// Anchored at the chrome's title text view with no offset.
					menu.show(chrome.getTextViewPoint(), 0, 0);
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goBack();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goForward();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.dismiss();
				// Each menu action dismisses the popup first and then uses currentUrl(), so a page
				// reached by navigation is used rather than the starting address.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl())));
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.dismiss();
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("url", currentUrl()));
				Toast.makeText(EfunWebViewActivity.this, EfunResourceUtil.findStringByName(EfunWebViewActivity.this, "efun_web_copied"),
						Toast.LENGTH_SHORT).show();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.dismiss();
				EfunManager.init(EfunWebViewActivity.this).efunKakaoShareNoDownload(EfunWebViewActivity.this, currentUrl(), null);
			}
		});
		setContentView(chrome);
		// The page is not loaded here; loading waits for the permission result callback.
		requestPermissions(CUSTOMER_SERVICE);
	}

	/** 客服页面可能上传文件，先询问存储权限；无论结果如何都打开页面。 */
	@Override
	protected void loginOrRegisterResult(boolean isRequestResult, int requestCode, String[] permissions, int[] grantResults) {
		webView.loadUrl(url);
	}

	private String currentUrl() {
		// getUrl() is null before anything has loaded, for example while the permission dialog is
		// still open, so the intent address is used then.
		return webView.getUrl() != null ? webView.getUrl() : url;
	}

	private void updateButtons() {
		if (webView.canGoBack()) {
			chrome.setBackBackgroundDrawable_cangoback();
		} else {
			chrome.setBackBackgroundDrawable_cannotback();
		}
		if (webView.canGoForward()) {
			chrome.setBackBackgroundDrawable_cangoforward();
		} else {
			chrome.setBackBackgroundDrawable_cannotgoforward();
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through web history first, and the activity closes only when there is no page
		// to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
