/*
 * Exposes static Adbrix tracking calls to Unity script code. Each method captures its arguments
 * and posts the SDK call to the UI thread of the current Unity activity, so it returns before the
 * call runs.
 */
package com.igaworks.adbrix.unity.plugin;

import com.igaworks.adbrix.IgawAdbrix;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity bridge that forwards Adbrix calls to the SDK on the UI thread.
 */
public class AdbrixUnityPlugin extends UnityPlayerActivity{

	public static void firstTimeExperience(final String eventName) {
        // Every method here dereferences UnityPlayer.currentActivity, so it must be set before any
        // of them is called.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				IgawAdbrix.firstTimeExperience(eventName);
				
			}
		});
    }
    public static void retention(final String eventName ) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				IgawAdbrix.retention(eventName);
			}
		});
    }

    public static void retention(final  String eventName, final String otherParam) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
				IgawAdbrix.retention(eventName, otherParam);
			}
		});
    }
    
    public static void buy(final String productName){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				IgawAdbrix.buy(productName);
			}
		});
    }
    

    /**
     * Age and gender are passed on as raw ints with no range check here.
     */
    public static void setAge(final int age) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				IgawAdbrix.setAge(age);
			}
		});
    	
    }

    public static void setGender(final int gender) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				IgawAdbrix.setGender(gender);
			}
		});
    	
    }
    


}
