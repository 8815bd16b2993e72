/*
 * Builds the coupon box popup: a dimmed, translucent dialog whose only content is a
 * JavaScript-enabled WebView as tall as the screen. getDialogTheme picks the fullscreen or normal
 * translucent theme from the host activity's window flags. onCreate builds the views, then loads
 * content at once through showContent, or, when the shared parameter object is not yet
 * initialized, starts an AdIdLoader thread instead. Closing goes through
 * AdPopcornSettings.closeCouponBox, reached from the back key or from page script through the
 * inApp bridge.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.cores.AdPopcornParameter;
import com.igaworks.adpopcorn.cores.AdPopcornSettings;
import com.igaworks.adpopcorn.cores.CampaignPrefs;
import com.igaworks.adpopcorn.cores.common.Logger2;

public class APDialogCreator{
	/**
	 * Switches to the fullscreen variant only when the context is an Activity whose window has
	 * FLAG_FULLSCREEN set; a non-Activity context makes the cast throw, and the empty catch keeps
	 * the default theme.
	 */
	public static int getDialogTheme(Context ctx)
    {
        int dialogTheme = android.R.style.Theme_Translucent_NoTitleBar;
        try{
            int flags = ((Activity)ctx).getWindow().getAttributes().flags;
            if((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
            {
                dialogTheme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
            }			
        }
        catch(Exception e){                        
        }      		

        return dialogTheme;
    }

	public static class CouponBoxDialog extends Dialog   
	{

	    private final String tag = "CouponBoxDialog";
	    WebView webView;
	    private LinearLayout container;
	    private WebViewClient webViewClient;
	    private AndroidBridgeEventHandler bridgeHandler;
	    int boxColor;
	    /**
	     * Display height in pixels, read once in the constructor; onCreate uses it as the height
	     * of both the container and the WebView.
	     */
	    private int screenHeight;

	    Context ctx;
	    AdPopcornParameter adPopcornParameter;
	    Logger2 apLog = new Logger2();
    
	    public CouponBoxDialog(Context context, int theme) {
	        super(context, theme);
           
	        // A fresh LayoutParams replaces the window's attributes as a whole, so only the dim
	        // flag, a 40% dim and a y offset of -80 are set here.
	        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
	        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	        lpWindow.dimAmount = 0.4f;
	        lpWindow.y = -80;
	        this.getWindow().setAttributes(lpWindow);
	        this.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
     
	        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();      
	        screenHeight = display.getHeight();
	        this.ctx = context;

	        // onCreate checks isInitialized on this object to decide how the content gets loaded.
	        this.adPopcornParameter = CampaignPrefs.getInstance(context).getParameter();	       	
	    }
    
	    /**
	     * Bound to the main looper, so showContent can be called from any thread while the loader
	     * still runs on the UI thread, where WebView calls belong.
	     */
	    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    
	    /**
	     * Must run only after onCreate has created webView, webViewClient, bridgeHandler and
	     * container, because it wires all four together and makes the container the dialog's
	     * content.
	     */
	    private void setupWebView(){
	        webView.setWebViewClient(webViewClient);
	        webView.setHorizontalScrollBarEnabled(false);
	        webView.setVerticalScrollBarEnabled(false);
	        webView.getSettings().setJavaScriptEnabled(true);
        
	        // Page script sees bridgeHandler as the global inApp object, so it can call
	        // inApp.closePopup().
	        webView.addJavascriptInterface(bridgeHandler, "inApp");
        
	        container.addView(webView);
	        this.setContentView(container);	
	    }
    
	    final void showContent(){
	        mainHandler.post(new CouponUrlLoader(this));
	    }

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
  
	        container = new LinearLayout(ctx);
	        container.setOrientation(LinearLayout.VERTICAL);
	        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, screenHeight);
	        container.setLayoutParams(containerParams);
        
	        /** WebView init */
			bridgeHandler = new AndroidBridgeEventHandler(this, ctx);
	        webView = new WebView(ctx);
	        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,screenHeight);
	        webView.setLayoutParams(webViewParams);
	        webViewClient = new CouponBoxWebViewClient(this);
        
	        // Both branches set up the WebView, but only the initialized branch loads content
	        // here; the other hands off to an AdIdLoader on a new thread.
	        if(!adPopcornParameter.isInitialized()){
	        	  apLog.log(tag, "AdPOPcornParameter creating...", 2);
        	  
	        	  setupWebView();
        	  
	        	  Thread thread = new Thread(new AdIdLoader(this));
	        	  thread.start();
	        }                            
	        else{
	        	apLog.log(tag, "AdPOPcornParameter already initialized", 2);	        	
	        	 setupWebView();
	        	 this.showContent();                    
	        }	        
	    }
    
	    @Override
	    public void onDetachedFromWindow() {
	    	super.onDetachedFromWindow();
	    	// Blanks the page before destroying the WebView and clears the field, so a later
	    	// detach skips this block.
	    	if (webView != null) {
				webView.loadUrl("about:blank");
				webView.destroy();
				webView = null;
	    	}
	    }
    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        try {            	
	        	// Back walks the WebView history first and closes the coupon box only when there
	        	// is none; true consumes the key. Any exception, such as a null webView after
	        	// detach, falls back to default handling.
	        	if ( keyCode == KeyEvent.KEYCODE_BACK ) {
	        		if(webView.canGoBack())
	        		{
	        			webView.goBack();
	        		}
	        		else
	        		{
	        			AdPopcornSettings.closeCouponBox();
	        		}
        		
	        		return true;        		
	        	}
	        }
	        catch(Exception e)
	        {
	        	return super.onKeyDown(keyCode, event);
	        }
	        return super.onKeyDown(keyCode, event);
	    }

		static class AndroidBridgeEventHandler
		{
			final CouponBoxDialog dialog;
		    private Context context;

		    public AndroidBridgeEventHandler(CouponBoxDialog dialog, Context context){
		        super();
		        this.dialog = dialog;
		        this.context = null;
		        this.context = context;
		    }

		    @JavascriptInterface
		    public void closePopup(){
		        AdPopcornSettings.closeCouponBox();
		    }	        	
		}
	}
}
