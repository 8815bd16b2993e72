/*
 * Exposes a singleton facade the game uses to open login, the user center and account switching,
 * to log out of Kakao and to share to KakaoTalk. init must be called first: it stores the context
 * in a static field and, on the first successful call, instantiates the EfunBaseCommon class named
 * by the efunCommonClass string resource. The screen-opening methods register a caller's callback
 * on a shared holder (CallBackServer or EfunRestarGameCallback) and then start EfunMainActivity
 * with a "type" extra of login, bind or changeLogin. Login state is read from the encrypted
 * LOGIN_TYPE entry in Efun.db, and the Kakao logout clears that entry after a successful unlink.
 * Kakao sharing builds a KakaoTalk link message and sends it directly.
 */
package com.talnora.krui.inter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.base.EfunMainActivity;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.callback.EfunRestarGameImpl;
import com.talnora.krui.common.EfunBaseCommon;
import com.talnora.krui.view.EfunAlertDialog;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.kakao.kakaolink.AppActionBuilder;
import com.kakao.kakaolink.AppActionInfoBuilder;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;

public class EfunManager {

	/**
	 * Static, so it is shared by every caller and each init call replaces it; the screen-opening
	 * methods start activities from it rather than from any context they are given.
	 */
	private static Context ctx;
	
	private static EfunManager manager;
	
	/**
	 * Set by init through reflection; it stays null if instantiation failed, and getCommon then
	 * returns null.
	 */
	private static EfunBaseCommon common;

	private EfunManager(){
	}
	
	public static EfunManager init(Context context){
		ctx=context;
		// Both fields are set together, so after one successful call later calls skip reflection
		// and only update ctx. If the class name is missing, cannot be loaded or instantiated, or
		// is not an EfunBaseCommon, the error is logged and null is returned, and the next call
		// tries again.
		if (manager == null || common == null) {
			try {
				//获取到正式 包打包时的 提供的类
				String clas=EfunResourceUtil.findStringByName(context, "efunCommonClass");
				common=(EfunBaseCommon) Class.forName(clas).newInstance();
			manager = new EfunManager();
			} catch (Exception e) {
				Log.e("efun", "没有找到EfunBaseCommon的实例,请在efunGameConfig.xml中设置efunCommonClass的值");
			}
		}
		return manager;
	}
  
	
	public EfunBaseCommon getCommon(){
		return common;
	}
	/**
	 * 接口: 判断玩家是否登陆过<br/>
	 * 
	 * @return true:表示存在（已经登录过）
	 */
	public boolean efunHasUser(Context context) {
		// 读取SP中的信息
		Log.i("efun", "判断玩家是否登陆过 当前Looper："+Looper.myLooper()+" 主线程:"+Looper.getMainLooper());
		String loginType = EfunDatabase.getSimpleString(context, "Efun.db",
				"LOGIN_TYPE");
		loginType = EfunCipher.decryptEfunData(loginType);
		boolean hasUser = false;
		// A user counts as present whenever the decrypted LOGIN_TYPE is non-empty, whatever its
		// value; efunIsKakaoUser narrows this to KAKAO.
		if (loginType != null && !loginType.equals("")) {
			hasUser = true;
		}
		return hasUser;
	}
	
	/**
	 * 接口: 发起登陆<br/>
	 * 
	 * @param onEfunLoginListener
	 *            接受登陆完之后的信息
	 * @param allowQuickly
	 *            参数将影响按钮显示<br/>
	 *            true:显示快速登陆按钮 <br/>
	 *            false:不显示快速登陆按钮
	 */
	public void efunBaseLogin(OnEfunLoginListener onEfunLoginListener,
			boolean allowQuickly) {
		Log.i("efun", "判断登录接口 当前Looper："+Looper.myLooper()+" 主线程:"+Looper.getMainLooper());
		//添加了config文件中配置的是否显示快速注册按钮
		String fastLogin=EfunResourceUtil.findStringByName(ctx, "isFastLogin");
		//如果没有配置或配置为空，不做处理
		if(fastLogin!=null&&!"".equals(fastLogin)){
			if("NO".equals(fastLogin)){
				allowQuickly=false;
				Log.i("efun","找到isFastLogin配置，当前值为'NO'不快速登陆");
			}else if("YES".equals(fastLogin)){
				allowQuickly=true;
				Log.i("efun","找到isFastLogin配置，当前值为'YES'快速登陆");
			}else{
				Log.i("efun","找到isFastLogin配置，当前值为"+fastLogin+"，无法识别，使用接口传入的是否快速登陆参数");
			}
		}else{
			Log.i("efun","未找到isFastLogin配置，使用接口传入的是否快速登陆参数");
		}
		UserMessageCheck.setAllowQuickly(allowQuickly);
		
		// The listener is registered before the activity is started, so it is already set when the
		// login screen opens.
		CallBackServer.getInstance(ctx).setOnEfunLoginListener(
				onEfunLoginListener);
		Intent intent = new Intent(ctx,
				EfunMainActivity.class);
		// SINGLE_TOP reuses an EfunMainActivity already at the top of the task instead of stacking
		// another one; the screen is told what to show only through the "type" extra.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("type", "login");
		intent.putExtras(bundle);
		ctx.startActivity(intent);
	}

	/**
	 * 接口：个人中心界面 <br/>
	 * 
	 * @param efunRestarGameImpl
	 *            当在个人中心界面换绑号退出后，会运行该接口中的方法
	 * @param roleId
	 * @param roleName
	 * @param serverCode
	 * @param vipLel
	 */
	public void efunUserCenter(Context context,
			EfunRestarGameImpl efunRestarGameImpl, String roleId,
			String roleName, String serverCode, String vipLel) {
		Log.i("efun", "判断个人中心接口 当前Looper："+Looper.myLooper()+" 主线程:"+Looper.getMainLooper());
		Log.i("efun", "韩国UI->调用了个人中心接口");
		// With a null serverCode nothing is opened and efunRestarGameImpl is not registered. Any
		// exception while building the intent, such as a missing stored user, is logged.
		if (serverCode != null) {
			try {
				EfunRestarGameCallback.getInstance().setRestarGame(
						efunRestarGameImpl);
				Intent intent = new Intent(ctx,
						EfunMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				Bundle bundle = new Bundle();
				bundle.putString("type", "bind");
				// Resource lookups here use the context argument, while the activity is started
				// from the static ctx set by init.
				bundle.putString("gameCode",
						EfunResourceUtil.findStringByName(context, "efunGameCode"));
				bundle.putString("language",
						EfunResourceUtil.findStringByName(context, "efunLanguage"));
				bundle.putString("roleId", roleId);
				bundle.putString("roleName", roleName);
				bundle.putString("serverCode", serverCode);
				// Appending "" turns the user id into a string whatever its type. getUser
				// returning null ends up in the catch.
				bundle.putString("userId", EfunRestarGameCallback.getUser(context)
						.getUserId() + "");
				bundle.putString("vipLel", vipLel);
				intent.putExtras(bundle);
				ctx.startActivity(intent);
			} catch (Exception e) {
				Log.e("efun", "个人中心Exception:"+e.getMessage());
			}

		}

	}

	/**
	 * 接口: 在个人中心调用退出按钮之后登陆界面调用<br/>
	 * 
	 * @param onEfunLoginListener
	 *            接受登陆完之后的信息
	 */
	public void efunRestarGame(OnEfunLoginListener onEfunLoginListener) {
		Log.i("efun", "判断切换账号登录接口 当前Looper："+Looper.myLooper()+" 主线程:"+Looper.getMainLooper());
		Log.i("efun", "韩国UI->点击登出按钮后，调用了重启游戏接口");
		// Unlike efunBaseLogin, this does not read isFastLogin or call
		// UserMessageCheck.setAllowQuickly; it only registers the listener and opens the screen
		// with type "changeLogin".
		CallBackServer.getInstance(ctx).setOnEfunLoginListener(
				onEfunLoginListener);
		Intent intent = new Intent(ctx,
				EfunMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("type", "changeLogin");
		intent.putExtras(bundle);
		ctx.startActivity(intent);
	}

	/**
	 * 接口: 判断是否 是kakao 玩家登录<br/>
	 * 
	 * @return true:表示是kakao玩家登录 false:表示不是
	 */
	public boolean efunIsKakaoUser(Context context) {
		Log.i("efun", "判断是否是kakao玩家登录 当前Looper："+Looper.myLooper()+" 主线程:"+Looper.getMainLooper());
		// 读取SP中的信息
		String loginType = EfunDatabase.getSimpleString(context, "Efun.db",
				"LOGIN_TYPE");
		loginType = EfunCipher.decryptEfunData(loginType);
		boolean isKakaoLogin = false;
		// True only when the decrypted LOGIN_TYPE is exactly "KAKAO" and the efun_has_kakao_login
		// resource is non-empty; for example a stored KAKAO login with that resource absent or
		// empty gives false.
		if (loginType != null && loginType.equals("KAKAO")
				&& EfunResourceUtil.findStringByName(context, "efun_has_kakao_login") != null
				&& !EfunResourceUtil.findStringByName(context, "efun_has_kakao_login").equals("")) {
			isKakaoLogin = true;
		}
		return isKakaoLogin;
	}

	/**
	 * 接口：kakao登出接口 <br/>
	 * 
	 * @param kakaoImpl
	 *            接收登出结果
	 */
	public void efunKakaoLogout(final Context context,
			final EfunKakaoLogoutImpl kakaoImpl) {
		Log.i("efun", "判断kakao登出接口 当前Looper："+Looper.myLooper()+" 主线程:"+Looper.getMainLooper());
		// The unlink is requested only after two confirmations: a click on the first dialog builds
		// a second one, and only a click on the second calls UserManagement.requestUnlink.
		EfunAlertDialog dialog = new EfunAlertDialog(
				context);
		dialog.setMessage(EfunResourceUtil.findStringByName(context, "efun_loginout_message"));
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				EfunAlertDialog newdialog = new EfunAlertDialog(
						context);
				newdialog.setMessage(EfunResourceUtil.findStringByName(context,
						"efun_loginout_againmessage"));
				newdialog.setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface adialog,
							int which) {
					
						try {
							UserManagement.requestUnlink(new UnLinkResponseCallback() {
								// Clears the three stored login entries by saving the encrypted
								// empty string, then cancels the second dialog; only onSuccess
								// calls it, so a closed session or an unregistered user leaves the
								// stored login in place.
								private void restar() {
									//登出时 直接 将SP的本地的 账号密码 改为空即可
									EfunDatabase.saveSimpleInfo(context, "Efun.db",
											"LOGIN_TYPE",
											EfunCipher.encryptEfunData(""));
									// 保存数据至数据库中
									EfunDatabase.saveSimpleInfo(context, "Efun.db",
											"LOGIN_USERNAME",
											EfunCipher.encryptEfunData(""));
									// 保存数据至数据库中
									EfunDatabase.saveSimpleInfo(context, "Efun.db",
											"LOGIN_PASSWORD",
											EfunCipher.encryptEfunData(""));
									adialog.cancel();

								}

								@Override
								public void onSuccess(Long result) {
									// 成功完成unlink
									restar();
									// result + "" turns the Long from the unlink into the kakaoId
									// string, for example 12345L gives "12345" and a null result
									// gives "null".
									kakaoImpl.onSuccess(result + "");
								}

								@Override
								public void onSessionClosed(
										ErrorResult errorResult) {
									// Session-closed failures pass the Kakao error code and
									// message through unchanged, while onNotSignedUp is reported
									// with the fixed code 101.
									kakaoImpl.onError(errorResult
											.getErrorCode(), errorResult
											.getErrorMessage());
								}

								@Override
								public void onNotSignedUp() {
									kakaoImpl.onError(101, "onNotSignedUp");

								}
							});
						} catch (Exception e) {
							// An exception or Error thrown while issuing the request is logged
							// and reported to kakaoImpl as a local failure, -200.
							Log.e("efun", "kakao登出Exception:"+e.getMessage());
							kakaoImpl.onError(-200, e.getMessage());
						} catch (Error e) {
							Log.e("efun", "kakao登出Error："+e.getMessage());
							kakaoImpl.onError(-200, e.getMessage());
						}
						// dialog here is the first dialog's click parameter, so the first dialog
						// is cancelled on every path through this handler, whether the request was
						// issued or threw.
						dialog.cancel();
					}

				});
			}

		});
	}

	/**
	 * 接口：分享信息到kakao，不带下载链接 <br/>
	 * 
	 * @param context
	 * @param message
	 *            分享的信息
	 * @param imgURL
	 *            分享的图片 的链接
	 */
	public void efunKakaoShareNoDownload(Context context, String message,
			String imgURL) {
		Log.i("efun", "efunKakaoShareNoDownload:message=" + message + ";imgURL=" + imgURL);
		// Passing null as downLoadText means no app button is added.
		efunKakaoShareWidthDownload(context, message, imgURL, null);
	}

	/**
	 * 接口：分享信息到kakao <br/>
	 * 
	 * @param context
	 * @param message
	 * @param imgURL
	 * @param downLoadText
	 *            参数说明： 1、downLoadText!=null 而且!="",分享结果中会带上一个有下载链接的文本
	 *            2、downLoadText==null||"",分享结果中不会带下载连接
	 */
	public void efunKakaoShareWidthDownload(Context context, String message,
			String imgURL, String downLoadText) {
			try {
			Log.i("efun", "判断kakao分享 当前Looper："+Looper.myLooper()+" 主线程:"+Looper.getMainLooper());
			Log.i("efun", "efunKakaoShareWidthDownload:message=" + message + ";imgURL=" + imgURL+";downLoadText="+downLoadText);
			final KakaoLink kakaoLink = KakaoLink.getKakaoLink(context);
			final KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder = kakaoLink
			.createKakaoTalkLinkMessageBuilder();
//			添加文本  
			kakaoTalkLinkMessageBuilder.addText(message);
			// The image is added only for a non-empty URL, at 800 by 480, while the message is
			// always passed to addText.
			if (imgURL != null && !imgURL.equals("")) {
			//添加图片  
			kakaoTalkLinkMessageBuilder.addImage(imgURL, 800, 480);
			}

			// A non-empty downLoadText adds one button labelled with it, holding Android and iOS
			// action infos whose execute and market params are empty strings.
			if (downLoadText != null && !downLoadText.equals("")) {
			//添加下载App的按钮
			kakaoTalkLinkMessageBuilder.addAppButton(downLoadText, new AppActionBuilder().addActionInfo(AppActionInfoBuilder.
			createAndroidActionInfoBuilder().setExecuteParam("").setMarketParam("").build()).addActionInfo(AppActionInfoBuilder.
			createiOSActionInfoBuilder().setExecuteParam("").		
			setMarketParam("").build()).build());
			}
			// Any failure while building or sending the link is logged; the caller gets no sign
			// that sharing failed.
			kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder, context);
		} catch (Exception e) {
			Log.e("efun", "kakao分享Exception:"+e.getMessage());
		}
	}
}
