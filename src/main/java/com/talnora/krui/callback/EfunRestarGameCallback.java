/*
 * Keeps process-wide login state and a single restart listener in static fields, reached through a
 * singleton. setUser writes the user to a one-slot memory cache and to the "Efun.db"
 * SharedPreferences. getUser returns the cached user, or rebuilds one from the stored keys when
 * the slot is empty or null. Both fall back to the Context from setContext when passed null, so
 * setContext must run before any null-context call.
 */
package com.talnora.krui.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.platform.login.comm.bean.LoginParameters;

import java.util.ArrayList;
import java.util.List;

public class EfunRestarGameCallback {

	/**
	 * Holds at most one listener.
	 */
	private static final List<EfunRestarGameImpl> list = new ArrayList();
	private static Context context;
	private static final List<LoginParameters> userMessage=new ArrayList<LoginParameters>();
	private static EfunRestarGameCallback callback = new EfunRestarGameCallback();
	private EfunRestarGameCallback() {

	}

	public static EfunRestarGameCallback getInstance() {
		return callback;
	}

	public void setRestarGame(EfunRestarGameImpl l) {
		// Clearing first means a later call replaces the earlier listener instead of adding to it.
		list.clear();
		list.add(l);
	}

	public EfunRestarGameImpl getRestarGame() {
		EfunRestarGameImpl l = null;
		try {
			// An empty list makes get(0) throw, and the catch turns that into a null result.
			l = list.get(0);
		} catch (Exception e) {
		}
		return l;
	}
	
	public static void setContext(Context c){
		context=c;
	}
	
	/**
	 * Caches the user in memory, then persists it to "Efun.db". A null parameters logs out: the
	 * cache slot and the stored user are cleared, and the platform id is reset.
	 */
	public static void setUser(Context context,LoginParameters parameters){
		userMessage.clear();
		// A null parameters still fills the slot, and getUser treats that as empty and reads
		// storage instead.
		userMessage.add(parameters);
		try {
			SharedPreferences sharedPreferences;
			if(context!=null)
				sharedPreferences = context.getSharedPreferences("Efun.db", context.MODE_PRIVATE); // 实例化SharedPreferences对象（第一步）
			else
				sharedPreferences=EfunRestarGameCallback.context.getSharedPreferences("Efun.db", EfunRestarGameCallback.context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit(); // 实例化SharedPreferences.Editor对象（第二步）
			if (parameters == null) {
				editor.remove("efunUserId").remove("efunSign").remove("efuntime");
			} else {
				editor.putLong("efunUserId", parameters.getUserId());
				editor.putString("efunSign", parameters.getSign());
				editor.putLong("efuntime", parameters.getTimestamp());
			}
			editor.commit(); // 提交
		} catch (Exception e) {
		}
		if(parameters==null)
			setPlatformId(null);
	}
	
	public static LoginParameters getUser(Context context){
		LoginParameters lp=null;
		if(userMessage.size()==0||userMessage.get(0)==null){
			SharedPreferences sharedPreferences=null;
			if(context!=null)
				sharedPreferences = context.getSharedPreferences("Efun.db", context.MODE_PRIVATE); // 实例化SharedPreferences对象（第一步）
			else
				sharedPreferences=EfunRestarGameCallback.context.getSharedPreferences("Efun.db",EfunRestarGameCallback.context.MODE_PRIVATE);
			// A missing or non-positive stored id counts as no user and yields null; after logout
			// the removed key reads back as the default 0.
			if(sharedPreferences.getLong("efunUserId", 0)>0){
				lp=new LoginParameters();
				lp.setUserId(sharedPreferences.getLong("efunUserId", 0));
				lp.setTimestamp(sharedPreferences.getLong("efuntime", 0));
				// The rebuilt user is not put back in the cache, so each call while the slot is
				// empty reads storage again.
				lp.setSign(sharedPreferences.getString("efunSign", ""));
			}
		}else{
			lp=userMessage.get(0);
		}
		
		return lp;
	}
	
	private static String platFormId;
	public static void setPlatformId(String id){
		platFormId=id;
	}
	
	public static String getPlatformId(){
		return platFormId;
	}
}
