/*
 * Plays one video full screen in its own activity and tells native code when the activity goes
 * away. playVideo puts the file name into the intent and starts the activity, and onCreate reads
 * it back to drive the VideoView. The activity is closed by either the end of playback or a
 * released back key, and onDestroy then posts nativeOnCompletion to the GL thread, so native code
 * hears about both kinds of exit.
 */
package com.privolin.game.utils.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.privolin.game.lib.QTZLib;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VideoActivity extends Activity implements
		OnCompletionListener {
	private VideoView view=null;

	public static void playVideo(String videoFileName){
		 Intent intent = new Intent(Cocos2dxActivity.getContext(),VideoActivity.class);
	     intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	     intent.putExtra("videoFileName", videoFileName);
	     QTZLib.getActivity().startActivity(intent);
	}
	 @Override  
	 protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		view = new VideoView(this);
		setContentView(view);
		view.setOnCompletionListener(this);
		String fileName = getIntent().getStringExtra("videoFileName");
		view.setVideoURI(fileName);
		view.start();
	 }

	@Override
	public void onCompletion(MediaPlayer mp) {
			  finish();
	}
	
	@Override  
    public boolean onKeyUp(int keyCode, KeyEvent event){
		// Every key-up is reported as handled, but only the back key closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
        return true;
    }

	@Override  
	protected void onDestroy(){
		// Suppresses the exit animation, matching the no-animation flag used when the activity was
		// started.
		overridePendingTransition(0, 0);  
	    super.onDestroy();  
	    QTZLib.getActivity().runOnGLThread(new Runnable() {  
	        @Override  
	        public void run() {  
	        	nativeOnCompletion();
	        }  
	    });  
	}
	
	 @Override
	 public void onPause(){
		  view.pause();
		  super.onPause();
	 }
	
	private native void nativeOnCompletion();
}
