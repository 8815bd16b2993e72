/*
 * Wraps the Kakao SDK login flow for an Android game: one shared instance initializes the SDK,
 * opens a Kakao session, signs the user up, fetches the profile and reports a user id to a
 * KakaoListener. The flow runs openSession, then SessionCallback.onSessionOpened, then
 * kakaoSignup, then requestMe. When requestMe succeeds it stores the id, encrypted, and the
 * msg_blocked flag in the "Efun.db" preferences. When several auth types are usable, a dialog lets
 * the user pick one or cancel. The callback field is shared by openSession, the dialog's cancel
 * handler and the session. Logout clears the stored id and then notifies a LogoutListener.
 */
package com.talnora.kakao.entrance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.callback.EfunCallBack;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.adapter.KakaoSDKAdapter;
import com.talnora.kakao.util.AesEncrypt;
import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthType;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.StoryProtocol;
import com.kakao.util.helper.TalkProtocol;
import com.kakao.util.helper.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EfunKakaoMg {

	/**
	 * The callback registered by the latest openSession; the dialog's cancel handler reads it to
	 * unregister it and to find the listener to notify.
	 */
	private SessionCallback callback;
	protected UserProfile selfUserProfile;
	/**
	 * Static, so every instance shares it; openSession overwrites it with each login's activity.
	 */
	private static Activity currentActivity;
	/**
	 * Null means not yet loaded, and isMsgBlocked then reads the stored flag once; a successful
	 * requestMe overwrites it, so later calls return that value without reading preferences.
	 */
	private Boolean msgBlocked = null;
	public boolean isMsgBlocked(Activity activity) {
		if (msgBlocked == null) {
			SharedPreferences sp = activity.getSharedPreferences("Efun.db", Activity.MODE_PRIVATE);
			msgBlocked = sp.getBoolean("msgBlocked", false);
		}
		return msgBlocked;
	}
	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity currentActivity) {
		EfunKakaoMg.currentActivity = currentActivity;
	}

	private static EfunKakaoMg instance;

	/**
	 * Returns the one shared instance; KakaoSDK.init runs only on the first call, so later calls
	 * ignore their context.
	 */
	public static EfunKakaoMg init(final Context context) {
		if (instance == null) {
			instance = new EfunKakaoMg();
			KakaoSDK.init(new KakaoSDKAdapter(context));
			Log.i("efun", "EfunKakaoManager_v2 1.2.0");
		}

		return instance;
	}

	/**
	 * 调用kakao的注销 usermgmt => UserManagement
	 */
	public void loginOut(final Context context, final LogoutListener logoutListener) {
		// The stored id is cleared only inside the logout-complete callback, and the listener is
		// notified after that.
		UserManagement.requestLogout(new LogoutResponseCallback() {
			public void onCompleteLogout() {
				Log.i("efun", "开始登出回调！");
				// Clearing is wrapped so that a failure there still lets the listener hear the
				// logout.
				try {
					cleanKakaoUid(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				logoutListener.onCompleteLogout();
			}
		});
	}
	private String kakaoUid;
	private void cleanKakaoUid(Context context) {
		final int MAX_RETRIES = 3;
		int retries = 0;
		SharedPreferences sp = context.getSharedPreferences("Efun.db", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The in-memory copy is dropped along with the stored one.
		kakaoUid = null;
		// commit is tried once and retried while it reports failure, up to three more times, so
		// there are four attempts at most; a final failure is not reported.
		while (!editor.putString("kakaoUid", "").commit() && retries < MAX_RETRIES) {
			retries++;
		}
	}
	/**
	 * Reads the stored id and decrypts it with the efunGameCode string resource as key, also
	 * caching the result in kakaoUid; after logout the stored value is the empty string.
	 */
	public String getKakaoUserKey(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("Efun.db", Activity.MODE_PRIVATE);
		kakaoUid = AesEncrypt.decrypt2Str(sp.getString("kakaoUid", ""),
				EfunResourceUtil.findStringByName(activity, "efunGameCode"));
		return kakaoUid;
	}
	public UserProfile getSelfUserProfile() {
		return selfUserProfile;
	}

	/**
	 * 调用kakao的登录接口
	 *
	 */
	public void openSession(final Activity activity, KakaoListener kakaoListener) {
		currentActivity=activity;
		// An earlier call's callback is dropped, so only this call hears the session open.
		Session.getCurrentSession().removeCallback(callback);
		callback = new SessionCallback(activity, kakaoListener);
		Session.getCurrentSession().addCallback(callback);

		// getAuthTypes never returns an empty list, so either the single type is opened directly
		// or the chooser dialog is shown.
		final List<AuthType> authTypes = getAuthTypes(activity);

		if (authTypes.size() == 1) {// kakao只有一种授权方式的时候
			Session.getCurrentSession().open(authTypes.get(0), activity);
		} else {// kakao有多种授权方式的时候
			onClickLoginButton(authTypes, activity);
		}
	}

	/**
	 * Builds candidates in a fixed order: both Talk variants if Talk's login activity exists, then
	 * Story if its login activity exists, then account. It keeps only the types the session is
	 * configured for and falls back to account alone. Example: Talk present, Story absent and
	 * session types [KAKAO_ACCOUNT] give [KAKAO_ACCOUNT], which openSession opens directly.
	 */
	private List<AuthType> getAuthTypes(Activity activity) {
		final List<AuthType> availableAuthTypes = new ArrayList<AuthType>();

		if (TalkProtocol.existCapriLoginActivityInTalk(activity, Session.getCurrentSession().isProjectLogin())) {
			availableAuthTypes.add(AuthType.KAKAO_TALK);
			availableAuthTypes.add(AuthType.KAKAO_TALK_EXCLUDE_NATIVE_LOGIN);
		}

		if (StoryProtocol.existCapriLoginActivityInStory(activity, Session.getCurrentSession().isProjectLogin())) {
			availableAuthTypes.add(AuthType.KAKAO_STORY);
		}

		availableAuthTypes.add(AuthType.KAKAO_ACCOUNT);

		AuthType[] selectedAuthTypes = Session.getCurrentSession().getAuthTypes();
		// retainAll keeps this list's order, not the order of the session's array.
		availableAuthTypes.retainAll(Arrays.asList(selectedAuthTypes));

		if (availableAuthTypes.size() == 0) {
			availableAuthTypes.add(AuthType.KAKAO_ACCOUNT);
		}

		return availableAuthTypes;
	}

	/**
	 * Only Talk, Story and account get rows, so KAKAO_TALK_EXCLUDE_NATIVE_LOGIN is never offered
	 * here; row order matches the items array, which the click handler indexes by position.
	 */
	private void onClickLoginButton(final List<AuthType> authTypes,final Activity activity) {
		List<Item> itemList = new ArrayList<Item>();

		if (authTypes.contains(AuthType.KAKAO_TALK)) {
			itemList.add(new Item(EfunResourceUtil.findStringIdByName(activity, "com_kakao_kakaotalk_account"),
					EfunResourceUtil.findDrawableIdByName(activity, "kakaotalk_icon"), AuthType.KAKAO_TALK));
		}
		if (authTypes.contains(AuthType.KAKAO_STORY)) {
			itemList.add(new Item(EfunResourceUtil.findStringIdByName(activity, "com_kakao_kakaostory_account"),
					EfunResourceUtil.findDrawableIdByName(activity, "kakaostory_icon"), AuthType.KAKAO_STORY));
		}
		if (authTypes.contains(AuthType.KAKAO_ACCOUNT)) {
			itemList.add(new Item(EfunResourceUtil.findStringIdByName(activity, "com_kakao_other_kakaoaccount"),
					EfunResourceUtil.findDrawableIdByName(activity, "kakaoaccount_icon"), AuthType.KAKAO_ACCOUNT));
		}
		// The cancel row is always added last with no type; getView styles the last row as cancel,
		// and tapping it cancels the dialog like the back key, which reports the cancel.
		itemList.add(
				new Item(EfunResourceUtil.findStringIdByName(activity, "com_kakao_account_cancel"), 0, null));

		final Item[] items = itemList.toArray(new Item[itemList.size()]);

		ListAdapter adapter = new ArrayAdapter<Item>(activity, android.R.layout.select_dialog_item,
				android.R.id.text1, items) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);

				TextView tv = (TextView) v
						.findViewById(android.R.id.text1);
				// Overwrites the text the ArrayAdapter set from Item.toString with this row's
				// string resource.
				tv.setText(items[position].textId);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(15);
				tv.setGravity(Gravity.CENTER);

				// itemList and items have the same length, so this test matches exactly the cancel
				// row.
				if (position == itemList.size() - 1) {
					tv.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(),
							"kakao_cancel_button_background"));
				} else {
					tv.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(),
							"kakao_account_button_background"));
				}

				// The cancel row's icon id is 0, which leaves it without a left drawable.
				tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

				// Converts 5 dp to pixels with rounding; at density 2.0 this is 5*2+0.5 = 10.5,
				// truncated to 10 px.
				int dp5 = (int) (5 * activity.getResources().getDisplayMetrics().density + 0.5f);
				tv.setCompoundDrawablePadding(dp5);
				return v;
			};
		};

		new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {
				AuthType authType = items[position].authType;
				if (authType != null) {
					// The session result reaches the callback registered in openSession, which
					// continues to signup.
					Session.getCurrentSession().open(authType, activity);
				} else {
					dialog.cancel();
				}
				dialog.dismiss();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Unregisters the current callback so no later session event reaches this
				// listener, then reports the cancel through that callback's listener.
				Session.getCurrentSession().removeCallback(callback);
				callback.loginKakaoListener.onCancle();
			}
		}).create().show();
	}

	/**
	 * 请求用户信息，相当于登录
	 */
	public void requestMe(final Activity activity, final KakaoListener loginKakaoListener) {

		// 获取用户信息
		UserManagement.requestMe(new MeResponseCallback() {
			@Override
			public void onFailure(ErrorResult errorResult) {
				String message = "failed to get user info. msg=" + errorResult;
				Log.i("efun", "requestMe " + message);

				// Only the client error code shows the service-unavailable toast; every failure
				// still reaches the listener, with the raw code given both as an int and as text.
				ErrorCode result = ErrorCode.valueOf(errorResult.getErrorCode());
				if (result == ErrorCode.CLIENT_ERROR_CODE) {
					Toast.makeText(activity,
							EfunResourceUtil.findStringByName(activity, "error_message_for_service_unavailable"),
							Toast.LENGTH_SHORT).show();
				}
				loginKakaoListener.onError(errorResult.getHttpStatus(), errorResult.getErrorCode(),
						errorResult.getErrorCode() + "", errorResult.getErrorMessage());
			}

			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				Log.i("efun", "onSessionClosed");
				// A closed session restarts the whole login with the same listener, which leads
				// back to signup and this request.
				openSession(activity, loginKakaoListener);
			}

			@Override
			public void onSuccess(UserProfile userProfile) {
				// 获取到用户信息后的操作
				Logger.d("UserProfile : " + userProfile);
				long kakaoUid = 0;
				if (userProfile != null) {
					try {
						selfUserProfile = userProfile;
						// When serviceUserId is 0 the Kakao id is used instead; e.g. serviceUserId
						// 0 and id 12345 report "12345".
						if (userProfile.getServiceUserId() == 0) {
							kakaoUid = userProfile.getId();
						} else {
							kakaoUid = userProfile.getServiceUserId();
						}
						Log.i("efun", "kakaoUid: " + kakaoUid);
						final int MAX_RETRIES = 3;
						int retries = 0;
						SharedPreferences sp = activity.getSharedPreferences("Efun.db", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// Stores the id encrypted with the efunGameCode string as key, using the
						// same four-attempt commit loop as cleanKakaoUid.
						while (!editor.putString("kakaoUid", AesEncrypt.encrypt2Str(kakaoUid + "",
								EfunResourceUtil.findStringByName(activity, "efunGameCode"))).commit()
								&& retries < MAX_RETRIES) {
							retries++;
						}
						retries = 0;
						// A missing property yields null, and Boolean.parseBoolean(null) is false,
						// so msgBlocked then defaults to false.
						String  msgBlockedProperty=userProfile.getProperties().get("msg_blocked");
						msgBlocked = Boolean.parseBoolean(msgBlockedProperty);
						// The same editor still holds the id put, so this commit writes both
						// values.
						while (!editor.putBoolean("msgBlocked", msgBlocked).commit() && retries < MAX_RETRIES) {
							retries++;
						}
						Log.i("efun", "kakaoUser_id: " + kakaoUid);
						Log.i("efun", "msg_blocked: "+msgBlockedProperty+" msgBlocked:"+ msgBlocked);
					} catch (Exception e) {
						e.printStackTrace();
					}
					loginKakaoListener.onSuccess(kakaoUid + "");
				} else {
					// A null profile is reported with status 200 and code 0.
					loginKakaoListener.onError(200, 0, "0", "userProfile is null");
				}

			}

			@Override
			public void onNotSignedUp() {
				// An unregistered user is sent to signup, whose success calls requestMe again.
				kakaoSignup(activity, loginKakaoListener);
			}
		});
	}

	/**
	 * 调用kakao的注册
	 *
	 * @param activity
	 */
	private void kakaoSignup(final Activity activity, final KakaoListener kakaoListener) {
		// Signup success and failure code -102 both go on to requestMe, and other failures go to
		// the listener's onError; onNotSignedUp only logs and leaves the listener uncalled.
		UserManagement.requestSignup(new ApiResponseCallback<Long>() {
			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				Log.i("efun", "kakao signup onSessionClosed");
				openSession(activity, kakaoListener);
			}

			@Override
			public void onNotSignedUp() {
				Log.i("efun", "kakao singnup notSignedUp");
			}

			@Override
			public void onSuccess(Long result) {
				Log.i("efun", "kakao signup Success");
				requestMe(activity, kakaoListener);
			}

			@Override
			public void onFailure(ErrorResult errorResult) {
				Log.i("efun", "kakao signup onFailuer:" + (errorResult == null ? null : errorResult.getErrorCode()));
				// A null result is reported as status 200, code 0.
				if (errorResult == null) {
					kakaoListener.onError(200, 0, "0", "onNotSignedUp SessionClosed");
					Log.i("efun", "onNotSignedUp SessionClosed");
				} else {
					if (errorResult.getErrorCode() == -102) {
						requestMe(activity, kakaoListener);
					} else {
						kakaoListener.onError(errorResult.getHttpStatus(), errorResult.getErrorCode(),
								errorResult.getErrorCode() + "", errorResult.getErrorMessage());
					}
					Log.i("efun", "" + errorResult.getErrorMessage());
				}
			}
		}, null);
	}

	/**
	 * 会话回调：打开成功后进行注册，失败时通知监听器
	 *
	 */
	public class SessionCallback implements ISessionCallback {
		private	KakaoListener loginKakaoListener;
		private Activity activity;
		public SessionCallback(Activity activity,KakaoListener loginKakaoListener) {
			this.activity=activity;
			this.loginKakaoListener=loginKakaoListener;
		}

		/**
		 * Opening leads to signup and then requestMe; this callback removes itself here and in the
		 * failure branch, so its listener hears at most one session result.
		 */
		@Override
		public void onSessionOpened() {
			kakaoSignup(activity,loginKakaoListener);
			Session.getCurrentSession().removeCallback(this);
		}

		@Override
		public void onSessionOpenFailed(KakaoException exception) {
			// Failures use -200 for the status, the code and the code text, with the exception's
			// message when there is one.
			if (exception != null) {
				Logger.e(exception);
				loginKakaoListener.onError(-200, -200, "-200", exception.getLocalizedMessage());
			} else {
				loginKakaoListener.onError(-200, -200, "-200", "Session Open Failed");
			}
			Session.getCurrentSession().removeCallback(this);
		}
	}

	/**
	 * 登录结果回调
	 *
	 */
	public interface KakaoListener extends EfunCallBack {
		/**
		 * Receives the user id as a decimal string from requestMe.
		 */
		void onSuccess(Object data);

		void onError(int httpStatus, int errorCode, String errorCodeStr, String errorMsg);

		/**
		 * Called when the login chooser dialog is cancelled, by the cancel row or the back key.
		 */
		void onCancle();
	}

	public interface LoginOutKakaoListener extends EfunCallBack {
		void loginOutError(int httpStatus, int errorCode, String errorCodeStr, String errorMsg);

		void loginOutSuccess();
	}

	/**
	 * 当账号退出登录完成后的回调
	 *
	 */
	public interface LogoutListener extends EfunCallBack {
		void onCompleteLogout();
	}

	/**
	 * One chooser row: a string resource id, a drawable id and the auth type, null for the cancel
	 * row.
	 */
	private static class Item {
		public final int textId;
		public final int icon;
		public final AuthType authType;

		public Item(int textId, Integer icon, AuthType authType) {
			this.textId = textId;
			// The Integer is unboxed here, so a null icon throws NullPointerException.
			this.icon = icon;
			this.authType = authType;
		}
	}
}
