/*
 * Singleton that asks a server, on a background thread, whether the Kakao and Google emergency
 * binding buttons are enabled, and records each answer as a boolean flag. init stores the Context
 * and starts the request. setCallback installs a main-thread Handler, so the callback runs on the
 * UI thread once a successful response is parsed. Callers read the flags through allowKakaoBindMac
 * and allowGoogleBindMac. toBindGoogle and toBindKakao open the binding fragment with the provider
 * and a type in its arguments.
 */
package com.talnora.krui.Fragment.login.base.thirdbindmac;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.EfunThirdBindMacFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class EfunThirdBindMac {
	/**
	 * Stays false until a response marks the button's status as 1, and no shown code sets it back
	 * to false.
	 */
	private boolean kakaoAllowShow = false;
	private boolean googleAllowShow = false;
	Context context = null;
	callback callback = null;
	/**
	 * Eagerly created single instance; init and setCallback write their state through mac.
	 */
	private static EfunThirdBindMac mac = new EfunThirdBindMac();
	private Handler handler = null;
	private EfunThirdBindMac() {}
	public static EfunThirdBindMac getInstance(){
		 return mac;
	}
	
	public void init(Context context){
		 mac.context = context;
		 // context must be assigned first, because the request thread and the resource checks both
		 // read it.
		 mac.isShowThirdBind();
	}
	
	public void setCallback(callback callback){
		mac.callback = callback;
		synchronized (mac.callback) {
			// The Handler is bound to the main Looper, so call() runs on the UI thread whichever
			// thread called setCallback.
			mac.handler = new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					// The message carries no data; any message simply triggers the callback.
					mac.callback.call();
				}
			};
		}
	}
	
	public boolean allowKakaoBindMac(){
		return kakaoAllowShow;
	}
	
	public boolean allowGoogleBindMac(){
		return googleAllowShow;
	}
	
	private void  isShowThirdBind(){
        try {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String url = EfunResourceUtil.findStringByName(context, "efun_thirdlogin_bindmac");
					 // Ensures exactly one separator before the path: "base" becomes "base/", and
					 // "base/" is left as is.
					 if(!url.endsWith("/")){
						 url =url+"/";
					 }
					 url =url+"gamePackage_findloginWays.shtml?gameCode="+EfunResourceUtil.findStringByName(context,"efunGameCode")+"&versionCode="+EfunLocalUtil.getVersionCode(context);
					 Log.i("efun", "紧急绑定接口:"+url);
					String result = HttpRequest.get(url);
					JSONObject response  = new JSONObject(result);
					 // Only code "1000" is processed. buttonControlJson holds an array serialized
					 // as a string, so it is parsed a second time.
					 if(response.getString("code").equals("1000")){
						 JSONArray ja = new JSONArray(response.getString("buttonControlJson"));
						 for (int i = 0; i < ja.length(); i++) {
							 JSONObject job = ja.getJSONObject(i);
							 String key = job.getString("buttonKey");
							 // A matching key with status 1 enables that button; any other status
							 // leaves the flag unchanged.
							 if(key !=null&&key.equals("urgentBind_kakao")){
								 int status = job.getInt("status");
								 if(status==1){
									 kakaoAllowShow = true;
								 }
							 }else if(key !=null&&key.equals("urgentBind_google")){
								 int status = job.getInt("status");
								 if(status==1){
									 googleAllowShow = true;
								 }
							 }
						}
						 // If no callback or handler is registered by this point, nothing is
						 // notified, and callers must read the flags later themselves.
						 if(mac.callback!=null&&mac.handler!=null){
							 synchronized (mac.callback) {
								 mac.handler.sendMessage(mac.handler.obtainMessage());
							}
						 }
					 }
				} catch (Exception e) {
					Log.e("efun", "请求是否显示紧急绑定按钮接口处异常");
				}
				
			}
		}).start();
        }catch (Exception e){
        }finally {
            // This block runs right after the thread starts, not after it finishes. It only logs
            // which required resources are missing; getIdentifier returns 0 for a missing name.
            try {
                Resources res = context.getResources();
                int thirdloginbindmac = res.getIdentifier("efun_thirdlogin_bindmac", "string", context.getPackageName());
                if (thirdloginbindmac <= 0) {
                    Log.e("efun", "string.xml中缺少efun_thirdlogin_bindmac，该变量用来存储紧急绑定的接口地址");
                }
                int drawabletitle = res.getIdentifier("efun_kr_thirdbindmac_title", "drawable", context.getPackageName());
                if (drawabletitle <= 0) {
                    Log.e("efun", "drawable中缺少名为efun_kr_thirdbindmac_title的图片，该图片是紧急接口头标题");
                }
                int textview = res.getIdentifier("efun_kr_thirdbindmac_textview", "string", context.getPackageName());
                if (textview <= 0) {
                    Log.e("efun", "string.xml中缺少efun_kr_thirdbindmac_textview，该变量是紧急接口被隐藏的关联按钮文字");
                }
                int message = res.getIdentifier("efun_kr_thirdbindmac_message", "string", context.getPackageName());
                if (message <= 0) {
                    Log.e("efun", "string.xml中缺少efun_kr_thirdbindmac_message，该变量是紧急接口提示框中信息");
                }
                int logouttext = res.getIdentifier("efun_loginout_text", "string", context.getPackageName());
                if (logouttext <= 0) {
                    Log.e("efun", "string.xml中缺少efun_loginout_text，该变量是kakao用户登出按钮的按钮文字");
                }
                int logoutmessage = res.getIdentifier("efun_loginout_message", "string", context.getPackageName());
                if (logoutmessage <= 0) {
                    Log.e("efun", "string.xml中缺少efun_loginout_message，该变量是kakao用户登出提示框的文字");
                }
            }catch (Exception e1){

            }
        }
	}
	
	
	
	 /**
	  * Implemented by callers to learn that the button flags have been updated.
	  */
	 public interface callback{
		 void call();
	 }


	 public void toBindGoogle(Bundle bundle, FragmentActivity activity , int type) {
		 // A null bundle is replaced, so callers may pass null when they have no extra arguments.
		 if(bundle == null){
			 bundle = new Bundle();
		 }
 		bundle.putString("thirdbindmac", "google");
 		bundle.putInt("thirdbindmactype", type);
 		// The container is the view found by the resource name "fragmentid". The fragment reads
 		// the provider from "thirdbindmac" and the caller's type from "thirdbindmactype".
 		int id = EfunResourceUtil.findViewIdByName(activity, "fragmentid");
 		EfunThirdBindMacFragment fragment = new EfunThirdBindMacFragment();
 		EfunFragmentManager.startFragment(activity, id, fragment, bundle);
 	}
 	/**
 	 * Same flow as toBindGoogle, with the provider set to "kakao".
 	 */
 	public void toBindKakao(Bundle bundle, FragmentActivity activity , int type) {
		 if(bundle == null){
			 bundle = new Bundle();
		 }
 		bundle.putString("thirdbindmac", "kakao");
 		 bundle.putInt("thirdbindmactype", type);
 		int id = EfunResourceUtil.findViewIdByName(activity, "fragmentid");
  		EfunThirdBindMacFragment fragment = new EfunThirdBindMacFragment();
  		EfunFragmentManager.startFragment(activity, id, fragment, bundle);
 	}
}
