/*
 * Routes share requests from native game code by platform id and reports each outcome back through
 * the native callbackShare method on a single shared instance. Only PLATFORM_KOR is acted on, and
 * only story sharing does real work: it looks for KakaoTalk among the installed packages and
 * either shares through the EfunPlatform Kakao call or asks the user to open the KakaoTalk store
 * page. Every Android call goes through the activity held in Q2.instance, so that must be set
 * before any share method runs. bmpToByteArray is a separate helper that turns a Bitmap into PNG
 * bytes.
 */
package com.privolin.game.utils.shareSDK;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.entrance.EfunPlatform;
import com.privolin.game.kor.zlsg.kr.Q2;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class QShareSDK {

    /**
     * Platform ids that native code passes as platForm; WECHAT and FB match no case below, so they
     * fall to default and get no callback.
     */
    public static final int PLATFORM_WECHAT = 1;
    public static final int PLATFORM_FB     = 2;
    public static final int PLATFORM_KOR    = 3;

    /**
     * Created lazily on first use; callback always goes through this instance because
     * callbackShare is an instance native method.
     */
    private static QShareSDK _instance = null;
    public static QShareSDK getInstance() {
        if (_instance == null) {
            _instance = new QShareSDK();
        }
        return _instance;
    }

    /**
     * Result codes used here are 1 for a Kakao share that was handed off and 2 for an unsupported
     * kind of share.
     */
    public static void callback(int code, String desc) {
        getInstance().callbackShare(code, desc);
    }

    /**
     * Only PLATFORM_KOR gets a reply (code 2); any other id returns without calling back at all.
     */
    public static void shareTextTo(int platForm, String content) {
        switch (platForm) {

            case PLATFORM_KOR:
                callback(2, "platform not support");
                break;


            default:
                break;
        }
    }
    
    public static void shareImageTo(int platForm, String imgFileUrl) {
        switch (platForm) {

            case PLATFORM_KOR:
                callback(2, "platform not support");
                break;


            default:
                break;
        }
    }
    
    public static void shareLinkTo(int platForm
                   ,String url
                   ,String iconFileUrl
                   ,String title
                   ,String description) {
        switch (platForm) {

            case PLATFORM_KOR:
                callback(2, "platform not support");
                break;


            default:
                break;
        }
    }


    // Shares via KakaoTalk; offers the store page when KakaoTalk is not installed
    public static void shareStoryTo(int platForm
                    ,String name
                    ,String caption
                    ,String description
                    ,String link
                    ,String pictureUrl) {
        switch (platForm) {
        
            case PLATFORM_KOR:
                boolean hasKakao = false;
                // Scans every installed package for the KakaoTalk package name and stops at the
                // first match.
                List<PackageInfo> packs = Q2.instance.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
                  for (PackageInfo pack : packs) {
                      if (pack.packageName.equals("com.kakao.talk")) {
                        hasKakao = true;
                        break;
                      }
                  }
                  
                  Log.i("@@@@@ kakao", hasKakao + "");
                  
                  if (hasKakao) {
              	    // Callback code 1 is sent straight after the share call returns, so it reports
              	    // that the share was started, not that it completed.
              	    EfunPlatform.getInstance().efunKakaoShare(Q2.instance, description, pictureUrl, "Download");
                      callback(1, "ok!");

                  } else {

                      // The dialog branch sends no callback at all; it is posted to the UI thread
                      // because dialogs must be built and shown there.
                      Q2.instance.runOnUiThread(
                              new Runnable() {
                                  @Override
                                  public void run() {
                                      // A null negative listener just dismisses the dialog, and
                                      // the positive button opens the store page; all four texts
                                      // are looked up by resource name.
                                      AlertDialog dialog = new AlertDialog.Builder(Q2.instance).setTitle(EfunResourceUtil.findStringByName(Q2.instance, "efun_nokakao_title"))
                                              .setMessage(EfunResourceUtil.findStringByName(Q2.instance, "efun_nokakao_message"))
                                              .setNegativeButton(EfunResourceUtil.findStringByName(Q2.instance, "efun_nokakao_no"), null)
                                              .setPositiveButton(EfunResourceUtil.findStringByName(Q2.instance, "efun_nokakao_yes"), new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {

                                                      Intent intent = new Intent();
                                                      intent.setAction(Intent.ACTION_VIEW);
                                                      // The market scheme hands the KakaoTalk package id
                                                      // to whatever store app handles it.
                                                      Uri contentUrl = Uri.parse("market://details?id=com.kakao.talk");
                                                      intent.setData(contentUrl);
                                                      Q2.instance.startActivity(intent);

                                                  }
                                              }).create();
                                      dialog.show();
                                  }
                              }
                      );
                      
                  }
                
                break;
            default:
                break;
        }
    }
    
    /**
     * Implemented in native code; it is called on whatever thread made the share call.
     */
    public native void callbackShare(int code, String desc);
    
  	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
  	    ByteArrayOutputStream output = new ByteArrayOutputStream();
  	    // PNG is lossless, so the quality value of 100 does not change the output.
  	    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
  	    // Recycling is done only after compress has written every byte to the stream, so the
  	    // result is unaffected.
  	    if (needRecycle) {
  		bmp.recycle();
  	    }

  	    byte[] result = output.toByteArray();
  	    try {
  		output.close();
  	    } catch (Exception e) {
  		e.printStackTrace();
  	    }

  	    return result;
  	}
}
