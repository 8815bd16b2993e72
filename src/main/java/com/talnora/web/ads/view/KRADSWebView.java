/*
 * Shows either a series of ad pages or one notice page in a WebView inside this activity, and
 * keeps a once-per-day "don't show again" choice in shared preferences. onCreate works in a fixed
 * order: getParams copies intent extras and preferences into static fields, getDis sizes a
 * RelativeLayout from the display, and a WebView is added to it. It then builds the ads layout
 * (bottom bar, checkbox, and a close button that steps through the URL list) or the notice layout
 * (top back and close buttons), or finishes at once when neither has content. The static
 * jurdgeShow compares the stored time with the current day, clears the stored isShow flag once a
 * new day starts, and returns whether ads may open. A ticked box is saved as isShow=1 when the
 * user leaves the last ad page; every exit calls the close callback from EfunOpenWeb.
 */
package com.talnora.web.ads.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.web.ads.core.EfunOpenWeb;
import com.talnora.web.ads.util.EfunAdsWallUtil;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class KRADSWebView extends Activity {

    /**
     * URL list for the ads branch; getParams replaces it with the "URLLIST" intent extra, which
     * can be null. It is static, so every instance of this activity shares it.
     */
    static ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Copy of the stored isShow value, made by jurdgeShow; onCreate opens the ads branch only
     * while it is 0, and it stays 0 if jurdgeShow never ran.
     */
    static int data=0;
    /**
     * From the "unAuthorized" intent extra; it switches the bar, buttons, checkbox, label and
     * loading colors to alternate resources, mostly at 1.5 times the size.
     */
    static boolean unAuthorized = false;
    /**
     * Set true by every onProgressChanged and false by onPageFinished, so setToastLoading reaches
     * show() only on the first progress callback of a load. It is static and shared across
     * instances.
     */
    static boolean isShowing = false;

    boolean isPortrait;
    ImageView top_title;

    LinearLayout background_buttom;

    RelativeLayout rl_mainBody;
    LayoutParams webViewParams;
    WebView wv;
    ImageView iv, box, text;
    /**
     * Pixel height from which every bar, button, margin and WebView size is derived; getDis sets
     * it before any view is built.
     */
    private int screenHeight;

    WebSettings webSettings;
    ProgressDialog progressLoading;
    /**
     * True until the user ticks the checkbox; while it is false, leaving from the last ad page or
     * with Back stores isShow=1 for the day.
     */
    boolean showAgain = true;
    /**
     * Array copy of arrayList, filled only in the ads branch; the close button indexes into it
     * with i.
     */
    Object[] adsURL = null;


    /**
     * Position in adsURL of the page now shown; it only grows, from 0 up to adsURL.length - 1.
     */
    int i = 0;

    /**
     * sharedata and ed open the same "Efun.web.show" preferences in getParams; jurdgeShow and the
     * close paths write through ed, so getParams must run before them or they meet null.
     */
    public static SharedPreferences sharedata;
    static Editor ed;

    /**
     * beforTime is the stored millisecond time as a decimal string, empty when nothing is stored
     * yet.
     */
    static String current, beforTime;
    static String checkBoxText;

    static long CurrentTime;

    /**
     * The "noticeUrl" intent extra; the notice branch opens only when it is not empty and
     * isSystemNotice is true.
     */
    static String noticeUrl;

    /**
     * Read from preferences, not from the intent; it chooses the notice layout and the "systemdex"
     * scale over the ads layout and "adsdex".
     */
    static boolean isSystemNotice;

    boolean isTopFlag = false;
    LoadToast lt = null;
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Each time the fullscreen bit is cleared from the system UI visibility, the soft keyboard
        // is closed; onWindowFocusChanged and onResume do the same.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    EfunAdsWallUtil.closeSoftwarKeyboard(KRADSWebView.this);
                }
            }
        });

        isPortrait = EfunScreenUtil.getInstance(KRADSWebView.this).isPortrait(KRADSWebView.this);
        Log.i("efun", "是否是竖屏："+isPortrait);

        // Order matters: getParams fills isSystemNotice, which getDis reads; getDis creates
        // rl_mainBody and sets screenHeight; only then can a WebView be added to rl_mainBody.
        getParams(KRADSWebView.this);

        getDis();

        // Both methods assign wv and webSettings, which the cache settings below and every later
        // step rely on.
        if (isSystemNotice) {

            addSystemWebView();

        } else {

            addAdsWebView();

        }


        // rl_mainBody sits in a centered, transparent LinearLayout, so a box shrunk by getDis
        // stays in the middle of the window.
        LinearLayout ll = new LinearLayout(KRADSWebView.this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(lp);
        ll.setBackgroundColor(Color.TRANSPARENT);
        ll.setGravity(Gravity.CENTER);
        ll.addView(rl_mainBody);
        setContentView(ll);

        // Online, pages load from the network without the cache; offline, cached copies are used
        // first. It runs after the WebView is added, so it applies to both layouts.
        if(EfunLocalUtil.isNetworkAvailable(KRADSWebView.this)){
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }else{
            Log.i("efun","广告墙检测到无网络链接，使用本地缓存。");
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Lets HTTPS pages load HTTP subresources; the setting exists only from Lollipop on.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // arrayList comes straight from the intent extra and may be null.
        Log.e("efun", (arrayList == null || arrayList.isEmpty()) + "_" + data + "_" + !isSystemNotice);

        // Three outcomes: a non-empty URL list with data 0 and no notice builds the ads layout and
        // loads the first URL; a notice URL with the notice flag builds the top buttons and loads
        // it; anything else finishes at once and tells the close callback.
        if(arrayList!=null&&arrayList.size()>0&&data==0&&!isSystemNotice)
        {
            Log.i("efun", "只打开广告推广页面");
            initButtom(isPortrait);
            showCheckBox(unAuthorized, isPortrait);

            // adsURL must be filled before any close tap, because the handler bound in initButtom
            // reads it; no touch can arrive before onCreate returns.
            adsURL = arrayList.toArray();
            wv.loadUrl(adsURL[0].toString());
        }
        else if(EfunStringUtil.isNotEmpty(noticeUrl)&&isSystemNotice)
        {
            Log.i("efun", "只打开公告页面");
            isTopFlag = true;
            initTop(isPortrait);
            wv.loadUrl(noticeUrl);
        }
        else{
            finish();
            EfunOpenWeb.getCloseCallBack().webViewClosed();
        }

        // On every finger lift lt.success() is called if lt exists; returning false leaves the
        // touch for the WebView to scroll and click as usual.
        wv.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(lt!=null)
                        lt.success();
                }
                return false;
            }
        });


        setMyWebChromeClient();

        setMyWebViewClient();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            EfunAdsWallUtil.closeSoftwarKeyboard(KRADSWebView.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EfunAdsWallUtil.closeSoftwarKeyboard(KRADSWebView.this);
    }

    /**
     * Creates lt once, on the first progress callback, with a black background in unauthorized
     * mode and a parsed color otherwise, then calls show() unless the current load is already
     * marked as showing.
     */
    void setToastLoading(){

        if(lt==null){
            if(unAuthorized){
                lt=new LoadToast(KRADSWebView.this).setText("page loading...").setTextColor(Color.WHITE).setBackgroundColor(Color.BLACK).setProgressColor(Color.WHITE);
            }else{
                lt = new LoadToast(KRADSWebView.this).setText("page loading...").setBackgroundColor(Color.parseColor("#0099FF")).setProgressColor(Color.WHITE);
            }

        }

        if(!isShowing)
            lt.show();
    }

    @Override
    protected void onDestroy() {
        // Zoom controls are turned off through the setting from Honeycomb on, and through
        // setZoomControlHide on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }else{
            setZoomControlHide(wv);
        }
        // The WebView is stopped, emptied and destroyed before super.onDestroy; wv must not be
        // used after this point.
        wv.stopLoading();
        wv.removeAllViews();
        wv.destroy();
        super.onDestroy();
    }

    /**
     * Looks up getZoomButtonsController by reflection and invokes it on wv; any exception, such as
     * a missing method, is caught and printed, so this never throws.
     */
    public void setZoomControlHide(WebView wv) {
        try {
            Class webview=wv.getClass();
            Method method=webview.getMethod("getZoomButtonsController");
            ZoomButtonsController zbc=(ZoomButtonsController) method.invoke(wv, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMyWebViewClient(){
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("efun", "webview内点击超链接跳转:" + url);
                // The link is loaded in this same WebView, once, so the Back key and the back button
                // can return to the earlier page.
                wv.loadUrl(url);
                // Returning true tells the WebView the URL was handled here, so it does not start
                // a load of its own as well.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // lt.success() is called if lt exists, and clearing isShowing lets the first
                // progress callback of the next load show again.
                if(lt!=null){
                    lt.success();
                }

                isShowing = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error calls lt.error() in place of success().
                if(lt!=null){
                    lt.error();
                }
            }

            @Override
            public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; the error is only logged.
                Log.i("efun", "error:"+error.toString());
                handler.cancel();				// Android默认的处理方式
            }


        });
    }

    private void setMyWebChromeClient(){

        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgess) {

                // Runs on every progress step; only the first step of a load reaches show(),
                // because isShowing is set right after.
                setToastLoading();

                isShowing = true;

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {

                // Shows the page's alert text in a dialog that back and outside taps can't close;
                // both buttons call confirm(), and returning true tells the WebView the dialog is
                // handled here, so the script waits for that call.
                Log.i("yangchao", "onJsAlert");
                AlertDialog.Builder builder = new AlertDialog.Builder(KRADSWebView.this);
                builder.setTitle("Notification")
                        .setMessage(message)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });

                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;

            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {

                // OK confirms, so the page's confirm() returns true, and NO cancels, so it returns
                // false; setCancelable(false) keeps the user from leaving it unanswered.
                Log.i("yangchao", "onJsConfirm");
                AlertDialog.Builder builder = new AlertDialog.Builder(KRADSWebView.this);
                builder.setTitle("Notification")
                        .setMessage(message)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });

                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;

            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result) {

                // The dialog has no text field and doesn't show defaultValue; OK calls confirm()
                // with no text and NO calls cancel().
                Log.i("yangchao", "onJsPrompt");
                AlertDialog.Builder builder = new AlertDialog.Builder(KRADSWebView.this);
                builder.setTitle("Notification")
                        .setMessage(message)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });

                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;

            }

        });
    }


    public static void getParams(Activity act)
    {

        // Each write through ed is committed right away by its caller, so a choice survives the
        // activity finishing.
        sharedata = act.getSharedPreferences("Efun.web.show", Context.MODE_PRIVATE);
        ed = act.getSharedPreferences("Efun.web.show", Context.MODE_PRIVATE).edit();
        arrayList = act.getIntent().getStringArrayListExtra("URLLIST");

        noticeUrl = act.getIntent().getStringExtra("noticeUrl");

        // Defaults to false when the preference was never written, which selects the ads layout.
        isSystemNotice=sharedata.getBoolean("isSystemNotice", false);

        beforTime=sharedata.getString("beforTime", "");


        // When this label is missing or empty, showCheckBox uses the image label instead of text.
        checkBoxText=act.getIntent().getStringExtra("chekboxText");
        unAuthorized = act.getIntent().getBooleanExtra("unAuthorized", false);

    }

    /*
     * 判断是否显示广告协议
     */
    public static boolean jurdgeShow(){
        // Returns true unless the stored isShow is 1. It reads beforTime and writes through ed, so
        // getParams must have run first.
        boolean isShow = false;

        CurrentTime=System.currentTimeMillis();

        // With a stored time, the day check below runs; without one, this is the first run, so the
        // current time is stored and isShow is left alone.
        if(!EfunStringUtil.isEmpty(beforTime))
        {
            try {
                // A stored time before today's midnight (yesterday or earlier) resets the daily
                // flag. A beforTime that is not a number throws here and is only logged.
                if(isYesterday(new Date(Long.parseLong(beforTime)),  new Date(CurrentTime))!=-1){

                    // Example: ticked yesterday at 22:00 and checked today at 09:00, isYesterday
                    // returns 0, isShow goes back to 0 and the ads show again; the stored time
                    // moves to now.
                    ed.putString("beforTime", String.valueOf(CurrentTime));
                    ed.putInt("isShow", 0);
                    ed.commit();
                    Log.i("efun", "昨天已经过去了！广告可以显示出来。");

                } else {

                    Log.i("efun", "今天还没过完！");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else
        {
            Log.i("efun", "第一次启动当前时间:"+String.valueOf(CurrentTime));
            ed.putString("beforTime", String.valueOf(CurrentTime));
            ed.commit();

        }

        // data is reloaded after any reset above, so it holds this day's value.
        data = KRADSWebView.sharedata.getInt("isShow", 0) ;

        if(data==1){
            Log.i("efun", "玩家今天勾选了不显示");
        }else{
            isShow=true;
        }

        return isShow;
    }

    // 0: date1 lies within the day before date2's day, -1: date1 is on or after that day's start, 1: earlier
    private static int isYesterday(Date date1, Date date2) throws ParseException {
        Date date = date2;
        // A null date2 falls back to the current time.
        if(date == null) {
            date = new Date();
        }
        // Formatting and parsing with the day pattern cuts date2 to 00:00 of its day in the
        // default time zone. Example: date2 today 15:00 gives date3 today 00:00; date1 yesterday
        // 22:00 is 2 hours earlier, giving 0; date1 two days back is over 24 hours earlier, giving
        // 1; date1 today 08:00 is after date3, giving -1.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(date);
        Date date3 = new SimpleDateFormat("yyyy-MM-dd").parse(today);
        int i = 1;
        // 24 * 60 * 60 * 1000 is one day in milliseconds, 86,400,000, which fits in an int.
        if(date3.getTime() - date1.getTime() > 0 && date3.getTime() - date1.getTime() <= 24 * 60 * 60 * 1000) {
            i = 0;
        }else if(date3.getTime() - date1.getTime() <= 0){
            i=-1;
        }
        return i;
    }

    /**
     * Builds the notice header: the back button from initBackButton at top left and a close button
     * at top right. Example in portrait with screenHeight 1280: the close button is 80 by 60
     * pixels and both margins are 1280/10/6 = 21.
     */
    private void initTop(boolean isPortrait) {
        initBackButton();
        iv = new ImageView(KRADSWebView.this);

        LayoutParams closeLayout = null;

        if(isPortrait){

            closeLayout = new LayoutParams(screenHeight/16, screenHeight/21);
        }else{

            closeLayout = new LayoutParams(screenHeight/10, (int) (screenHeight/13.0f));
        }

        closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeLayout.rightMargin = screenHeight/10/6;
        closeLayout.topMargin = screenHeight/10/6;
        iv.setLayoutParams(closeLayout);
        iv.setBackgroundDrawable(new SetImageView(KRADSWebView.this).setClickState("efun_kr_close_top_down", "efun_kr_close_top_up"));
        rl_mainBody.addView(iv);

        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Closing a notice finishes and notifies the callback; it never writes isShow.
                finish();
                EfunOpenWeb.getCloseCallBack().webViewClosed();
            }
        });

    }

    /**
     * Builds the ads footer: a bar along the bottom, the back button at top left and a close
     * button at bottom right, then binds the close button through onCloseButtonClick.
     */
    private void initButtom(boolean isPortrait){

        background_buttom = new LinearLayout(KRADSWebView.this);

        // A clickable bar takes the taps that land on it, so they don't reach the WebView that can
        // lie under it in unauthorized mode.
        background_buttom.setClickable(true);

        LayoutParams bacLayout = null;

        // Example with screenHeight 1280 in portrait: 1280/20 = 64 pixels, or 96 in unauthorized
        // mode. The integer division runs first, so the 1.5 applies to the truncated value.
        if(!unAuthorized){
            if(isPortrait){

                bacLayout = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight/20);
            }else{

                bacLayout = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight/14);
            }
        }else{
            if(isPortrait){

                bacLayout = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (screenHeight/20*1.5));
            }else{

                bacLayout = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (screenHeight/14*1.5));
            }
        }


        bacLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // The same number is given as the second argument of the WebView's top rule in
        // addAdsWebView.
        background_buttom.setId(5555446);
        background_buttom.setLayoutParams(bacLayout);

        if(!unAuthorized){
            background_buttom.setBackgroundResource(getIDByName("efun_kr_bc_buttom"));
        }else{
            background_buttom.setBackgroundColor(Color.BLACK);
            // Unauthorized mode uses a black bar at 80% opacity in place of a drawable, so the
            // page under it stays faintly visible.
            background_buttom.setAlpha(0.8f);
        }


        rl_mainBody.addView(background_buttom);

        initBackButton();



        // iv is reassigned here, and onCloseButtonClick binds to whatever iv holds when it runs,
        // so that call must follow this assignment.
        iv = new ImageView(KRADSWebView.this);

        LayoutParams closeLayout = null;
        if(!unAuthorized){


            if(isPortrait){

                closeLayout = new LayoutParams(screenHeight/24, screenHeight/29);
            }else{

                closeLayout = new LayoutParams(screenHeight/15, screenHeight/18);
            }

            iv.setBackgroundDrawable(new SetImageView(KRADSWebView.this).setClickState("efun_web_close_down", "efun_web_close_up"));
        }else{

            if(isPortrait){

                closeLayout = new LayoutParams( screenHeight/29, screenHeight/29);
            }else{

                closeLayout = new LayoutParams(screenHeight/18, screenHeight/18);
            }

            iv.setBackgroundDrawable(new SetImageView(KRADSWebView.this).setClickState("sdk_btn_input_del", "sdk_btn_input_del"));
        }

        closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Example with screenHeight 1280: right margin 1280/13/6 = 16 and bottom margin 1280/15/6
        // = 14, or 28 in unauthorized mode.
        closeLayout.rightMargin = screenHeight/13/6;

        if(!unAuthorized){
            closeLayout.bottomMargin = screenHeight/15/6;
        }else{
            closeLayout.bottomMargin = screenHeight/15/6*2;
        }
        iv.setLayoutParams(closeLayout);
        rl_mainBody.addView(iv);

        onCloseButtonClick();

    }

    /**
     * Each tap moves to the next ad page and the tap on the last page closes. Example with three
     * URLs: two taps move i from 0 to 1 to 2, and the third tap finishes the activity.
     */
    private void onCloseButtonClick(){
        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(i+1<adsURL.length){

                    i++;
                    wv.loadUrl(adsURL[i].toString());
                    Log.i("efun", adsURL[i].toString());


                }else{
                    // showAgain is false while the "don't show today" box is ticked, so closing
                    // from the last page stores isShow=1 for the rest of the day.
                    if(!showAgain){
                        ed.putInt("isShow", 1);
                        ed.commit();

                        Log.i("efun", "checkbox改变，今天内不再弹出广告！");
                    }
                    finish();
                    EfunOpenWeb.getCloseCallBack().webViewClosed();
                }
            }
        });
    }

    /**
     * Binds the toggle to the given view; box must already exist, because the listener always
     * changes box's drawable, whichever view was tapped.
     */
    private  void onCheckBoxClick(View view){

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // showAgain toggles on every tap of the box, its label text or its label image,
                // since all three share this listener. The drawable swap keeps the picture in step
                // with showAgain.
                if(showAgain){
                    if(unAuthorized){
                        box.setBackgroundResource(getIDByName("sdk_checkbox_2"));
                    }else{
                        box.setBackgroundResource(getIDByName("efun_kr_checkbox_yes"));
                    }
                    showAgain = false;
                }else{
                    if(unAuthorized){
                        box.setBackgroundResource(getIDByName("sdk_checkbox"));
                    }else{
                        box.setBackgroundResource(getIDByName("efun_kr_checkbox_no"));
                    }
                    showAgain = true;
                }
            }
        });

    }

    /**
     * Adds the checkbox at bottom left and its label to the right of it, as text when checkBoxText
     * is set or as an image otherwise. The unAuthorized parameter carries the same value as the
     * static field.
     */
    private void showCheckBox(boolean unAuthorized, boolean isPortrait){

        box = new ImageView(KRADSWebView.this);

        LayoutParams checkRL = null;


        // Example with screenHeight 1280 in portrait: 1280/27 = 47 pixels square, or (int)(47*1.5)
        // = 70 in unauthorized mode.
        if(!unAuthorized){
            if(isPortrait){

                checkRL = new LayoutParams(screenHeight/27, screenHeight/27);
            }else{

                checkRL = new LayoutParams(screenHeight/20, screenHeight/20);
            }

            box.setBackgroundResource(getIDByName("efun_kr_checkbox_no"));
            box.setTag(0);
        }else{
            if(isPortrait){

                checkRL = new LayoutParams((int)(screenHeight/27*1.5), (int)(screenHeight/27*1.5));
            }else{

                checkRL = new LayoutParams((int)(screenHeight/20*1.5), (int)(screenHeight/20*1.5));
            }

            box.setBackgroundResource(getIDByName("sdk_checkbox"));
            box.setTag(1);
        }


        checkRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // Example with screenHeight 1280 in portrait: left margin 1280/15/6 = 14 and bottom margin
        // 1280/15/10 = 8.
        checkRL.leftMargin = screenHeight/15/6;
        if(!unAuthorized){
            if(isPortrait){

                checkRL.bottomMargin = screenHeight/15/10;
            }else{

                checkRL.bottomMargin = screenHeight/12/6;

            }
        }else{
            if(isPortrait){

                checkRL.bottomMargin = (int) (screenHeight/15/10*1.5);
            }else{

                checkRL.bottomMargin = (int) (screenHeight/12/6*1.5);

            }
        }

        // Both label views use RIGHT_OF 12, so they depend on this id; changing it breaks where
        // the label is placed.
        box.setId(12);

        box.setLayoutParams(checkRL);

        onCheckBoxClick(box);


        rl_mainBody.addView(box);

        // Example in portrait with screenHeight 1280: height 1280/35*4/5 = 28 and width
        // (int)(28*259/40f) = 181; with checkBoxText set the height becomes (int)(1280/33*4/2.5) =
        // 60. Unauthorized mode multiplies both by 1.5.
        int width = 0;
        int height = 0;
        if(isPortrait){
            width =(int) (screenHeight/35*4/5*259/40f);
            height =screenHeight/35*4/5;

            if(!EfunStringUtil.isEmpty(checkBoxText)) height =(int) (screenHeight/33*4/2.5);

            if(unAuthorized){
                width = (int) (width*1.5);
                height = (int) (height*1.5);
            }
        }else{
            width =(int) (screenHeight/20*4/5*259/40f);
            height =screenHeight/20*4/5;

            if(!EfunStringUtil.isEmpty(checkBoxText)) height =(int) (screenHeight/33*4/1.5);

            if(unAuthorized){
                width = (int) (width*1.5);
                height = (int) (height*1.5);
            }
        }

        // Only the image label uses the computed width; the text label wraps its content and keeps
        // just the height.
        if(!EfunStringUtil.isEmpty(checkBoxText)){

            TextView checkBoxTextUI = new TextView(KRADSWebView.this);
            LayoutParams textRL = new LayoutParams(LayoutParams.WRAP_CONTENT,height);

            textRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            textRL.addRule(RelativeLayout.RIGHT_OF, 12);
            checkBoxTextUI.setText(checkBoxText);

            checkBoxTextUI.setSingleLine();
            checkBoxTextUI.setTextSize(EfunAdsWallUtil.setTextSize(getBaseContext(), 4.0f));
            checkBoxTextUI.setTextColor(Color.BLACK);
            onCheckBoxClick(checkBoxTextUI);

            checkBoxTextUI.setLayoutParams(textRL);
            rl_mainBody.addView(checkBoxTextUI);

        }else{

            LayoutParams textRL = new LayoutParams(width,height);

            textRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            textRL.addRule(RelativeLayout.RIGHT_OF, 12);
            textRL.leftMargin = screenHeight/10/6;
            if(unAuthorized){
                textRL.bottomMargin = (int) (screenHeight/10/6*1.5);
                // In unauthorized mode the picture is set as a bitmap on an EfunAdsImageView;
                // otherwise it is the background of a plain ImageView.
                text = new EfunAdsImageView(KRADSWebView.this);
                text.setImageBitmap(BitmapFactory.decodeResource(getResources(), getIDByName("efun_kr_word")));
            }else{
                textRL.bottomMargin = screenHeight/10/6;
                text = new ImageView(KRADSWebView.this);
                text.setBackgroundResource(getIDByName("efun_kr_word"));
            }

            text.setLayoutParams(textRL);
            onCheckBoxClick(text);
            rl_mainBody.addView(text);
        }

    }

    /**
     * Creates wv if needed and turns on JavaScript, DOM storage and an application cache under the
     * app's cache directory with a 4 MB limit, then pins the WebView to the top of rl_mainBody.
     */
    private void addAdsWebView() {

        int height = 0;
        if(isPortrait){

            // The WebView height is the screen minus the bottom bar, which is screenHeight/20 in
            // portrait and /14 in landscape. Example: 1280/20 = 64, so the height is 1216. In
            // unauthorized mode MATCH_PARENT lets the page run under the translucent bar.
            height = unAuthorized?LayoutParams.MATCH_PARENT:(screenHeight-screenHeight/20);
            webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        }else{

            height = unAuthorized?LayoutParams.MATCH_PARENT:(screenHeight-screenHeight/14);
            webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        }
        if(wv==null)
            wv = new WebView(KRADSWebView.this);

        webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);

		/*
		 * 加载广告墙的缓存
		 */
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(4 * 1024 * 1024);
        String cachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        // This rule checks its second argument only against zero, so the WebView is aligned to the
        // parent's top edge.
        webViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 5555446);
        wv.setLayoutParams(webViewParams);
        rl_mainBody.addView(wv);
    }

    /**
     * Notice layout: the WebView fills rl_mainBody with JavaScript on, but without the storage and
     * cache settings of the ads layout; initTop then places its buttons over the page.
     */
    private void addSystemWebView() {

        webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        if(wv==null)
            wv = new WebView(KRADSWebView.this);

        webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        wv.setLayoutParams(webViewParams);

        rl_mainBody.addView(wv);
    }

    private void getDis() {

        // The scale comes from the "systemdex" or "adsdex" extra, chosen by isSystemNotice, and is
        // 1 when the extra is absent.
        float dex=1;
        if (isSystemNotice) {
            dex = getIntent().getFloatExtra("systemdex", 1);
        } else {
            dex = getIntent().getFloatExtra("adsdex", 1);
        }

        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.MATCH_PARENT;

        WindowManager wm=(WindowManager)this.getSystemService(Context.WINDOW_SERVICE);

        // A scale factor below 1 shrinks the content box to that share of the display. Example:
        // 0.8 on a 1920-pixel-high screen gives screenHeight 1536. Otherwise width and height stay
        // MATCH_PARENT, and the full display height is used.
        if(dex<1)
        {
            width=(int)(wm.getDefaultDisplay().getWidth()*dex);
            height=(int)(wm.getDefaultDisplay().getHeight()*dex);
            screenHeight = height;
        }else
            screenHeight = wm.getDefaultDisplay().getHeight();

        // rl_mainBody is created here, so every method that adds views must run after getDis.
        rl_mainBody = new RelativeLayout(this);

        rl_mainBody.setLayoutParams(new LayoutParams(width, height));
    }

    /**
     * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no such
     * drawable exists.
     */
    private int getIDByName(String picName) {
        return getResources().getIdentifier(picName, "drawable", getPackageName());
    }

    /**
     * Back steps back in page history while there is any. Menu is consumed and does nothing. Any
     * other case with no history, Back on the first page included, closes: a ticked box first
     * stores isShow=1, then the activity finishes and the close callback runs before the key goes
     * on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv.canGoBack()) {
                wv.goBack();
                return true;
            }
        }

        if(keyCode == KeyEvent.KEYCODE_MENU){
            return true;
        }

        if(!wv.canGoBack()){
            if(!showAgain){
                ed.putInt("isShow", 1);
                ed.commit();
                Log.i("efun", "checkbox改变，今天内不再弹出广告！");
            }
            finish();

            EfunOpenWeb.getCloseCallBack().webViewClosed();
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Adds a back button at top left whose tap calls wv.goBack(). Example in landscape with
     * screenHeight 720: 72 by 55 pixels, or 55 square in unauthorized ads mode, with margins
     * 720/12/6 = 10 left and 720/10/6 = 12 top.
     */
    private void initBackButton() {

        ImageView view = new ImageView(KRADSWebView.this);
        view.setScaleType(ScaleType.FIT_START);

        LayoutParams backLayout = null;

        if(!unAuthorized||isSystemNotice){

            if(isPortrait){

                backLayout = new LayoutParams(screenHeight/16, screenHeight/21);
            }else{

                backLayout = new LayoutParams(screenHeight/10, (int) (screenHeight/13.0f));
            }

            view.setBackgroundDrawable(new SetImageView(KRADSWebView.this).setClickState("efun_kr_back_web_down", "efun_kr_back_web_up"));
        }else{

            if(isPortrait){

                backLayout = new LayoutParams(screenHeight/21, screenHeight/21);
            }else{

                backLayout = new LayoutParams(screenHeight/13, screenHeight/13);
            }

            view.setBackgroundDrawable(new SetImageView(KRADSWebView.this).setClickState("sdk_btn_back_d", "sdk_btn_back"));
        }

        backLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        if (isPortrait) {
            backLayout.leftMargin = screenHeight / 13 / 5;
            backLayout.topMargin = screenHeight / 10 / 6;
        } else {
            backLayout.leftMargin = screenHeight / 12 / 6;
            backLayout.topMargin = screenHeight / 10 / 6;
        }
        view.setLayoutParams(backLayout);
        rl_mainBody.addView(view);

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                wv.goBack();
            }
        });

    }


    /**
     * A View used only for its context and resources, to build two-image state drawables for the
     * buttons.
     */
    public static class SetImageView extends View{

        public SetImageView(Context context) {
            super(context);
        }

        /**
         * StateListDrawable uses the first listed state set that the view's state matches, so
         * order matters: pressed while enabled, or focused, shows downState; every other state
         * shows upState.
         */
        public StateListDrawable setClickState(String downState, String upState){

            StateListDrawable drawable = new StateListDrawable();

            drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(getIDByName(downState)));

            drawable.addState(View.ENABLED_FOCUSED_STATE_SET, getResources().getDrawable(getIDByName(downState)));

            drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(getIDByName(upState)));

            drawable.addState(View.FOCUSED_STATE_SET, getResources().getDrawable(getIDByName(downState)));

            drawable.addState(View.EMPTY_STATE_SET, getResources().getDrawable(getIDByName(upState)));

            return drawable;
        }

        /**
         * Same lookup as the outer getIDByName, through this view's context; it returns 0 for a
         * missing name.
         */
        private int getIDByName(String picName) {
            return getResources().getIdentifier(picName, "drawable", getContext().getPackageName());
        }

    }

    /**
     * Makes the same lt.success() call as onPageFinished when the activity stops, if lt was ever
     * created.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(lt!=null){
            lt.success();
        }
    }

}
