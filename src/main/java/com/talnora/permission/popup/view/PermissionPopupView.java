/*
 * Builds the popup as a full-screen FrameLayout: a WebView loading the given url, with a bottom
 * bar holding the confirm button on top of it. The style is chosen from the string resource
 * "efun_official_partner", which falls back to PARENT_EFUN when it is missing or empty. Under
 * PARENT_COC, the bar gets a dark overlay and a white top line, and its background is replaced by
 * a blurred snapshot of the web view. That blur is refreshed after page load and after scrolls,
 * through a main-looper Handler. Callers close the popup by attaching a click listener to
 * getConfirmLayout.
 */
package com.talnora.permission.popup.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.component.EfunWebChromeClient;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;

public class PermissionPopupView extends FrameLayout{
    /**
     * These values are compared against the "efun_official_partner" resource string to pick a
     * style.
     */
    private final String PARENT_EFUN = "efun";
    private final String PARENT_COC = "coc";
    private LinearLayout confirm;
    private EfunObservableWebView efunWebView;
    private RelativeLayout btnLayout;
    private Activity activity;
    private String url;
    private ConfirmPosition confirmPosition;
    /**
     * Both values go to EfunBlur: the blur radius and the snapshot scale.
     */
    private int radius = 10;
    private float scaleFactor = 1; //图片缩放比例

    public enum ConfirmPosition {
        LIFT, CENTER, RIGHT
    }

    //COC样式和efun不用，所以要将两种的样式都要区分开来
    private WebViewClient webClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Checks that init has already created both views before a blur is scheduled.
            if (efunWebView != null && btnLayout != null) {
                String efunOfficialPartner = EfunResourceUtil.findStringByName(getContext(), "efun_official_partner");
                if (efunOfficialPartner == null || "".equals(efunOfficialPartner)) {
                    efunOfficialPartner = PARENT_EFUN;
                }
                // Only an exact match with PARENT_COC schedules the blur, 500 ms after the page
                // finishes loading.
                if (PARENT_COC.equals(efunOfficialPartner)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //设置模糊
                            new EfunBlur().blur(efunWebView, btnLayout, radius, scaleFactor);
                        }
                    }, 500);
                }
            }
        }
    };

    public PermissionPopupView(Activity activity, String url, ConfirmPosition position) {
        super(activity);
        this.activity = activity;
        this.url = url;
        confirmPosition = position;
        setBackgroundColor(Color.BLUE);
        // Field initializers, including webClient, scrollCallback and handler, have already run
        // after super(), so init can use them.
        init();
    }

    private void init() {
        String efunOfficialPartner = EfunResourceUtil.findStringByName(getContext(), "efun_official_partner");
        if (efunOfficialPartner == null || "".equals(efunOfficialPartner)) {
            efunOfficialPartner = PARENT_EFUN;
        }
        // The button height is derived from the screen height in pixels.
        int height = EfunScreenUtil.getInstance(activity).getPxHeight();
        EfunScreenUtil.getInstance(activity).getPxWidth();
        LayoutParams webParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        efunWebView = new EfunObservableWebView(activity);
        efunWebView.setWebChromeClient(new EfunWebChromeClient(activity));
        efunWebView.setWebViewClient(webClient);
        efunWebView.setOnScrollChangedCallback(scrollCallback);
        efunWebView.loadUrl(url);
        // Clicks and long clicks are turned off on the page, so only the confirm layout reacts to
        // taps.
        efunWebView.setClickable(false);
        efunWebView.setLongClickable(false);
        addView(efunWebView, webParams);

        btnLayout = new RelativeLayout(activity);
        int confirmBtnHeight;

        // In portrait the height is 8% of the screen and in landscape 12%. For example, 1920 px
        // portrait gives 153 px, and 1080 px landscape gives 129 px.
        if (EfunScreenUtil.getInstance(activity).isPortrait(activity)) {
            confirmBtnHeight =(int) (height * 0.08);
        } else {
            confirmBtnHeight =(int) (height * 0.12);
        }
        if (efunOfficialPartner.toLowerCase().equals(PARENT_COC)) {
            // Integer math truncates: 153 * 4 / 5 = 122.
            confirmBtnHeight = confirmBtnHeight * 4 / 5;//COC比efun按钮小，这里根据比例缩小高度
        }

        FrameLayout.LayoutParams btnparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, confirmBtnHeight);
        // The bar spans the full width at the bottom edge, above the web view that was added
        // earlier.
        btnparams.gravity = Gravity.BOTTOM; //按钮的align_parent_bottom居下
        addView(btnLayout, btnparams);//将半透明状态栏控件添加到根布局中

        //半透明状态栏内部内容
        confirm = new LinearLayout(getContext());
        // Being clickable, this layout takes taps inside the button area; it is the view returned
        // by getConfirmLayout.
        confirm.setClickable(true);//使confirm是一个按钮，截获点击事件
        confirm.setOrientation(LinearLayout.VERTICAL); // 方向.水平/垂直
        confirm.setGravity(Gravity.CENTER);
        // The width is 3.86 times the height, and the margin is one fifth of the height. For
        // example, height 153 gives width 590 and margin 30.
        int confirmBtnWidth = (int) (confirmBtnHeight*3.86);
        int margin  = confirmBtnHeight/5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(confirmBtnWidth, confirmBtnHeight);

        // LIFT sets only a left margin and relies on RelativeLayout's default left alignment.
        // RIGHT aligns to the parent's right with the same margin.
        switch (confirmPosition) {
            case LIFT:
                params.leftMargin = margin;
                break;
            case CENTER:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = margin;
                break;
        }
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        ImageView sonImg = new ImageView(getContext());
        sonImg.setClickable(false);

        // If the partner value matches neither constant, no image or background is added, but the
        // empty confirm layout is still added and still clickable.
        if (efunOfficialPartner.toLowerCase().equals(PARENT_EFUN)) {
            LinearLayout.LayoutParams sonParams = new LinearLayout.LayoutParams(confirmBtnWidth, confirmBtnHeight);

            sonImg.setLayoutParams(sonParams);
            sonImg.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "efun_permission_dialog_confirm"));
            confirm.addView(sonImg);
            //使半透明按钮栏透明
            btnLayout.setBackgroundColor(Color.TRANSPARENT);
        } else if (efunOfficialPartner.toLowerCase().equals(PARENT_COC)) {
            // The image is a square at four fifths of the button height. For example, 122 gives 97
            // px.
            int sonHeight = confirmBtnHeight*4/5;
            LinearLayout.LayoutParams sonParams = new LinearLayout.LayoutParams(sonHeight, sonHeight);
            sonImg.setLayoutParams(sonParams);
            sonImg.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "coc_permission_dialog_confirm"));
            confirm.addView(sonImg);

            //在按钮下方添加半透明灰色背景图层
            ImageView ivBlack = new ImageView(getContext());
            RelativeLayout.LayoutParams blackParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ivBlack.setLayoutParams(blackParams);
            // A semi-transparent black layer fills the bar behind the button.
            ivBlack.setBackgroundColor(Color.argb(0xBF, 0, 0, 0));
            // 添加白色横线
            btnLayout.addView(ivBlack);
            ImageView ivWhite = new ImageView(getContext());
            RelativeLayout.LayoutParams whiteParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            whiteParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
            ivWhite.setLayoutParams(whiteParams);
            ivWhite.setBackgroundColor(Color.WHITE);
            btnLayout.addView(ivWhite);
        }


        // Confirm is added last, so it is drawn above the overlay and the white line.
        btnLayout.addView(confirm, params);
    }

    public LinearLayout getConfirmLayout() {
        return confirm;
    }

    /**
     * Replaces only the field; the layout already attached to btnLayout stays in the view tree.
     */
    public void setConfirm(LinearLayout confirm) {
        this.confirm = confirm;
    }

    /**
     * Bound to the main looper, so the runnables posted here touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private EfunObservableWebView.OnScrollChangedCallback scrollCallback = new EfunObservableWebView.OnScrollChangedCallback() {
        @Override
        public void onScroll(int l, int t) {
            String efunOfficialPartner = EfunResourceUtil.findStringByName(getContext(), "efun_official_partner");
            if (efunOfficialPartner == null || "".equals(efunOfficialPartner)) {
                efunOfficialPartner = PARENT_EFUN;
            }
            if (PARENT_COC.equals(efunOfficialPartner)) {
                int interval = 250;
                // The delay is 250 ms, doubled to 500 ms on API levels above 23 (M).
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    interval = interval * 2;
                }
                handler.postDelayed(new Runnable() {                                    //延迟一段时间之后再获取
                    @Override
                    public void run() {
                        // The snapshot is taken on the main thread, while the BlurRunnable
                        // constructor arguments are evaluated. Only the blur itself runs on the
                        // new thread.
                        new Thread( //在子线程中处理
                                new BlurRunnable(btnLayout, new EfunBlur().getScreenBitmap(efunWebView, btnLayout, scaleFactor)) {
                                    public void run() {
                                        //Blur
                                        final Bitmap blurBitmap = new EfunBlur().screenBitmapBlur(screenBitmap, radius);
                                        // The blurred bitmap is posted back to the main thread,
                                        // because view backgrounds may only be set there.
                                        handler.post(new Runnable() {            //在handle中返回主线程
                                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                            @Override
                                            public void run() {
                                                // toView is btnLayout, so the bar shows the blurred
                                                // page behind the button.
                                                toView.setBackground(new BitmapDrawable(blurBitmap));
                                                }
                                        });
                                    }
                                }
                        ).start();
                    }
                }, interval);
            }
        }
    };



    /**
     * Carries the target view and the snapshot into the worker thread; subclasses supply run.
     */
    private abstract class BlurRunnable implements Runnable {
        protected View toView;
        protected Bitmap screenBitmap;

        public BlurRunnable(View view, Bitmap bitmap) {
            toView = view;
            screenBitmap = bitmap;
        }
    }

    /**
     * PermissionDialog uses this to choose between a Dialog and EfunPermissionPopupActivity.
     */
    public enum DisplayType {
        DIALOG, ACTIVITY
    }


}
