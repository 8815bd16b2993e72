/*
 * Shares text, links, images, app requests and stories to Facebook through the Facebook SDK
 * session. Each public send method stores its arguments in static fields and, on the UI thread,
 * opens the active session. It then asks for the publish_actions permission if that is not yet
 * granted, and dispatches by share type to a builder that posts to the Graph API. Every outcome is
 * reported back with QShareSDK.callback on the GL thread: 1 for success with the post id, -1 for a
 * missing image file, -2 for a login error, -3 for a permission error and -4 for a post error.
 */
package com.privolin.game.utils.fbapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;
import com.privolin.game.kor.zlsg.kr.Q2;
import com.privolin.game.utils.shareSDK.QShareSDK;

import java.io.File;

public class FBShareAPI {


	private static final String TAG = "fb";
	private static final int SHARE_TEXT = 0;
	private static final int SHARE_LINK = 1;
	private static final int SHARE_IMAGE = 2;
	private static final int SHARE_REQ = 3;
	private static final int SHARE_STORY = 4;

	/**
	 * Parameters of the pending share. They are read when the share runs after login, so each send
	 * method overwrites the values of any earlier call.
	 */
	private static String name = "";
	private static String text = "";
	private static String url = "";
	private static String iconFileUrl = "";
	private static String title = "";
	private static String description = "";
	private static String imgFileUrl = "";
	private static void share(int shareType) {
		
		// A type outside 0 to 4 posts nothing and reports nothing.
		switch(shareType) {
		case SHARE_TEXT:
			doSendText();
			break;
		case SHARE_LINK:
			doSendLink();
			break;
		case SHARE_IMAGE:
			doSendImage();
			break;
		case SHARE_REQ:
			doSendRequest();
			break;
		case SHARE_STORY:
			doSendStory();
			break;
		}
	}
	
    private static void doSendText() {
    	ProgressDialog dialog = ProgressDialog.show(Q2.instance, "", "",
				true);
    	Bundle postParams = new Bundle();
		postParams.putString("message", text);
		post("me/feed", postParams, dialog);
    }
    private static void doSendLink() {
    	ProgressDialog dialog = ProgressDialog.show(Q2.instance, "", "",
				true);
    	Bundle postParams = new Bundle();
    	postParams.putString("name",
				title);
		postParams.putString("description", description);
		postParams.putString("link", url);
		postParams.putString("picture",
				iconFileUrl);
		post("me/feed", postParams, dialog);
    }
    private static void doSendImage() {
    	final ProgressDialog dialog = ProgressDialog.show(Q2.instance, "", "",
				true);
    	
    	
		// Here imgFileUrl is a local file path read from disk, while doSendStory sends the same
		// field to the Graph API as the picture link.
		String path = imgFileUrl;
    	File file = new File(path);
    	// A missing file dismisses the dialog and reports -1 without posting.
    	if(!file.exists()) {
    		dialog.dismiss();
    		Q2.instance.runOnGLThread(new Runnable() {
				public void run() {
					QShareSDK.callback(-1, "sendImage:\t" + imgFileUrl + "\tnot exist");					
				}
			});
    	}
    	else {
    		Bitmap image = BitmapFactory.decodeFile(path);
    		byte[] imgData = QShareSDK.bmpToByteArray(image, true);
    		Bundle imageParams = new Bundle();
    		imageParams.putString("message", "");
    		imageParams.putByteArray("source", imgData);
    		post("me/photos", imageParams, dialog);
    	}
    }
    /**
     * Requests and stories show no progress dialog, so post gets null and skips dismissing it.
     */
    private static void doSendRequest() {
    	Log.i(TAG, "send requrest");
    	
    	Bundle params = new Bundle();
		params.putString("message", text);
		post("me/apprequests", params, null);
    }
    private static void doSendStory() {
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", title);
		params.putString("description", description);
		params.putString("link", url);
		params.putString("picture", imgFileUrl);
		post("me/feed", params, null);
    }
    /**
     * Callbacks from the SDK are moved to the GL thread before QShareSDK.callback runs.
     */
    private static void callbackLua(final int code, final String data) {
    	Q2.instance.runOnGLThread(new Runnable() {
			public void run() {
				QShareSDK.callback(code, data);
			}
		});
    }
    /**
     * Posts to the Graph API, closes the progress dialog and reports: 1 with the post id, -4 on
     * failure.
     */
    private static void post(String graphPath, Bundle params, final ProgressDialog dialog) {
    	Session.getActiveSession().post(graphPath, params, new Session.PostCallback() {
			public void onCompleted(String postId, Exception error) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// On success the callback data is the post id; on failure it is the error message.
				callbackLua(error == null ? 1 : -4, error == null ? postId : error.getMessage());
			}
		});
    }

    private static void grantPublishPermission(final int shareType) {
    	// When the permission is granted the share runs directly; on error, -3 is reported with
    	// the error message.
    	Session.getActiveSession().requestNewPublishPermissions(Q2.instance, "publish_actions", new Session.StatusCallback() {
			public void call(Session session, Exception error) {
				if (error != null) {
					callbackLua(-3, error.getMessage());
				} else {
					share(shareType);
				}
			}
		});
    }

    private static void checkPermission(final int shareType){
    	// The permission request is skipped when the session already holds publish_actions.
    	if (Session.getActiveSession().getPermissions().contains("publish_actions")) {
    		share(shareType);
    	} else {
    		grantPublishPermission(shareType);
    	}
    }
    
    private static void login(final int shareType) {
    	// A login failure reports -2; on success the permission check follows.
    	Session.openActiveSession(Q2.instance, new Session.StatusCallback() {
			public void call(Session session, Exception error) {
				if (error != null) {
					callbackLua(-2, error.getMessage());
				} else {
					checkPermission(shareType);
				}
			}
		});
    }
    
    public static void sendText(final String text) {
    	FBShareAPI.text = text;
    	Q2.instance.runOnUiThread(new Runnable() {
			public void run() {
				login(SHARE_TEXT);
			}
		});
    }
    public static void sendLink(final String url, final String iconFileUrl, final String title, final String description) {
    	FBShareAPI.url = url;
    	FBShareAPI.iconFileUrl = iconFileUrl;
    	FBShareAPI.title = title;
    	FBShareAPI.description = description;
    	Q2.instance.runOnUiThread(new Runnable() {
			public void run() {
				login(SHARE_LINK);
			}
		});
    	
    }
    public static void sendImage(final String imgFileUrl) {
    	FBShareAPI.imgFileUrl = imgFileUrl;
    	Q2.instance.runOnUiThread(new Runnable() {
			public void run() {
				login(SHARE_IMAGE);
			}
		});
    }
    public static void sendRequest(final String title, final String msg) {
    	FBShareAPI.title = title;
    	FBShareAPI.text = msg;
    	Q2.instance.runOnUiThread(new Runnable() {
			public void run() {
				Log.i(TAG, "request");
				login(SHARE_REQ);
			}
		});
    }
    /**
     * caption is stored in title and link in url, which are the fields doSendStory reads.
     */
    public static void sendStory(final String name, final String caption, final String description, final String link, final String picture) {
    	FBShareAPI.name = name;
    	FBShareAPI.title = caption;
    	FBShareAPI.description = description;
    	FBShareAPI.url = link;
    	FBShareAPI.imgFileUrl = picture;
    	Q2.instance.runOnUiThread(new Runnable() {
			public void run() {
				login(SHARE_STORY);
			}
		});
    }

    
    /**
     * Must be called from the activity's result handler so the session can finish the login and
     * permission flows started with Q2.instance.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (Session.getActiveSession() != null) {
    		Session.getActiveSession().onActivityResult(Q2.instance, requestCode, resultCode, data);
    	}
	}

}
