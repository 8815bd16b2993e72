/*
 * Connects the game's SDK interface to EfunPlatform: requests are posted to the UI thread through
 * Q2.instance, and results return through QSDKObserver, mostly posted on the GL thread. A login
 * reply code of 1000 or 1006 fills userName, accessToken and timestamp, which the getters then
 * return; 1101 reports a cancel, and any other code notifies nothing. The first login runs the
 * permission dialog and full login in _login and sets isLogined; later logins use onReStart.
 * Payments read role details from a JSON string and pick a plain or gift purchase.
 */
package com.privolin.game.utils.sdk;

import android.util.Log;

import com.talnora.krui.callback.EfunRestarGameImpl;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.web.ads.inter.EfunAdsWeb;
import com.privolin.game.kor.zlsg.kr.Q2;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunSDK implements QJavaSDK.JavaSDKInterface {
	private String userName = "";
	private String accessToken = "";
	private long timestamp = 0;
	private String TAG = "@@@EFUN";
	/**
	 * Set only by _login on success and never cleared here, so every login after the first takes
	 * the onReStart path.
	 */
	private boolean isLogined = false;
	/**
	 * Keeps openCafeSDK from queueing another request while one is still waiting on the UI thread.
	 */
	private boolean isOpenCafeSDK = false;

	@Override
	public void login() {

		Q2.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The pre-login ad page opens on every login call; its close callback does
				// nothing, so login goes ahead without waiting for it.
				EfunPlatform.getInstance().efunAdsBeforeLogin(Q2.instance, new EfunAdsWeb.CloseCallBack() {
					@Override
					public void webViewClosed() {
						// 广告Web页面关闭后回调,可以在这里执行一些操作，
						// 例如：如果是开启广告Web页面动画登陆，则在这里执行登陆
					}
				});
				if (isLogined) {
					onReStart();
				} else {
					_login(1);
				}

			}
		});

	}

	private void _login(int type) {
		// efunLogin is reached only from the dialog's onFinish callback, so the permission dialog
		// always comes first.
		EfunPlatform.getInstance().efunPermissionDialog(Q2.instance, new EfunPermissionPopupCallback() {

			@Override
			public void onFinish() {
				EfunPlatform.getInstance().efunLogin(Q2.instance, new OnEfunLoginListener() {
					@Override
					public void onFinishLoginProcess(LoginParameters parameters) {
						Log.i("code", parameters.getCode());

						if ("1000".equals(parameters.getCode()) || "1006".equals(parameters.getCode())) {
							// 登录成功
							accessToken = parameters.getSign();
							userName = parameters.getUserId() + "";
							timestamp = parameters.getTimestamp();
							isLogined = true;
							EfunPlatform.getInstance().efunAdsAfterLogin(Q2.instance, new EfunAdsWeb.CloseCallBack() {
								@Override
								public void webViewClosed() {
									// 广告Web页面关闭后回调,可以在这里执行一些操作，
									// 例如：如果是开启广告Web页面动画登陆，则在这里执行登陆
								}

							});
							// Observer methods are native, and the success report is posted to the
							// GL thread rather than called from inside this callback.
							Q2.instance.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									QSDKObserver.sharedQSDKObserver().onLoginNotify(1, "");
								}
							});
						
						} else if ("1101".equals(parameters.getCode())) {
							// 用户取消登录
							Q2.instance.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									QSDKObserver.sharedQSDKObserver().onLoginBackNotify();
								}
							});						
						}
					}
				});
			}
		});
	}

	@Override
	public void logout() {
		// Only notifies the game with status 1 on the calling thread; no EfunPlatform call is
		// made.
		QSDKObserver.sharedQSDKObserver().onLogoutNotify(1);
	}

	@Override
	public String getOpenId() {
		return userName;
	}

	@Override
	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public long getUid() {
		return 0;
	}

	@Override
	public String getUdid() {
		return null;
	}

	@Override
	public long getTime() {

		return timestamp;
	}

	@Override
	public void pay(int roleId, String serverid, String productId, String productName, float price,
			String goodsDetail) {
		String userid = getOpenId();
		String third_user_id = String.valueOf(roleId);
		
		String serverCode;
		String roleName;
		String roleLevel;
		String roleId2;
		String cardData;
		String remark = serverid;
		try {
			// goodsDetail must hold serverCode, roleName, cardData and integer roleId and level; a
			// missing or mistyped key is logged and the purchase is dropped with no notification.
			// Example: roleId 7 and level 30 give roleId2 "7" and roleLevel "30".
			JSONObject jsonObject = new JSONObject(goodsDetail);
			serverCode = jsonObject.getString("serverCode");
			roleName = jsonObject.getString("roleName");
			roleId2 = String.valueOf(jsonObject.getInt("roleId"));
			roleLevel = String.valueOf(jsonObject.getInt("level"));
			cardData = jsonObject.getString("cardData");
		} catch (JSONException e) {
			Log.e("cocos2dx", "json parse error");
			Log.e("error", "" + e);
			return;
		}
		


		
		// The serverid argument travels as the remark, while the server id slot always gets this
		// fixed value.
		final String serverId = "aws";


		Q2.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty productId makes an ordinary purchase carrying cardData; any other value
				// buys that product through the gift call without cardData.
				if(productId.equals("")){
					EfunPlatform.getInstance().efunGooglePay(Q2.instance, userid, third_user_id,
						serverCode, roleLevel, roleName, remark, roleId2,
						serverId, cardData);
				}else{
					EfunPlatform.getInstance().efunGooglePayGift(Q2.instance, userid, third_user_id,
						serverCode, roleLevel, roleName, remark, roleId2,
						serverId, productId);
				}
			}
		});
	}

	/**
	 * Re-login for an already logged-in session: no permission dialog, no post-login ads, and
	 * isLogined stays true; reply codes are handled as in _login.
	 */
	public void onReStart() {
		EfunPlatform.getInstance().efunRestarGame(Q2.instance, new OnEfunLoginListener() {
			@Override
			public void onFinishLoginProcess(LoginParameters parameters) {
				Log.i("code", parameters.getCode());
				if ("1000".equals(parameters.getCode()) || "1006".equals(parameters.getCode())) {

					// 登录成功
					accessToken = parameters.getSign();
					userName = parameters.getUserId() + "";
					timestamp = parameters.getTimestamp();

					Q2.instance.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							QSDKObserver.sharedQSDKObserver().onLoginNotify(1, "");
						}
					});
				} else if ("1101".equals(parameters.getCode())) {
					Q2.instance.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							QSDKObserver.sharedQSDKObserver().onLoginBackNotify();
						}
					});

				}
			}
		});
	}

	@Override
	public void createRole(String serverid, String roleid, String rolename) {

	}

	@Override
	public void binduser() {

	}

	@Override
	public void usercenter() {

	}

	@Override
	public String getCurrency() {
		return null;
	}

	@Override
	public String getTimeStamp() {

		return String.valueOf(timestamp);
	}
	
	@Override
	public void showPlatform(String serverCode,String roleName,String roleId,int level,String remark,String serverid)
	{
		// 参数说明：第一个参数:上下文Activity。第二个参数:销毁后重启的回调监听.
		Q2.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If the user center asks for a restart, the game gets the same status 1 logout
				// notification as logout(), posted to the GL thread.
				EfunPlatform.getInstance().efunUserCenter(Q2.instance, new EfunRestarGameImpl() {
					@Override
					public void onRestar() {
						// 当渠道手动注销后，游戏需要重启，在此调用游戏重启.
						Q2.instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								QSDKObserver.sharedQSDKObserver().onLogoutNotify(1);
							}
						});
					}
				},roleId,roleName,serverCode,"");
				
			}
		});
	}
	
	@Override
	public void openCafeSDK(String uid) {
		if (isOpenCafeSDK) {
			return;
		}
		isOpenCafeSDK = true;
		Q2.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EfunPlatform.getInstance().efunCafeHome(Q2.instance, uid);
				// Cleared on the UI thread after efunCafeHome returns, so a later call can open
				// the page again.
				isOpenCafeSDK = false;
			}
		});
	}

}
