/*
 * An eagerly created singleton the game calls for SDK features; each method hands the call to the
 * component that does the work. The two ad-wall calls differ in whether user id, timestamp and
 * sign from the stored login are passed. The two payment calls share payIntent and one request
 * code, and differ in the target activity and in the extra carrying cardData or skuId.
 * efunCafeHome asks the switch server first and opens the SDK browser only when the cafe switch is
 * on.
 */
package com.talnora.os.entrance;

import android.app.Activity;
import android.content.Intent;

import com.talnora.googlepay.BaseBillActivity;
import com.talnora.krui.Fragment.login.base.EfunWebViewActivity;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.callback.EfunRestarGameImpl;
import com.talnora.krui.inter.EfunManager;
import com.talnora.os.google.BillingActivity;
import com.talnora.os.google.BillingTwoActivity;
import com.talnora.permission.popup.PermissionDialog;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchKRplatformBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.web.ads.EfunSystemAcitivtyEntrance;
import com.talnora.web.ads.inter.EfunAdsWeb;

/**
 * SDK 对游戏的入口：公告与广告墙、权限说明、登录、个人中心、支付、cafe 与 Kakao 分享。
 */
public class EfunPlatform {
	private static final EfunPlatform INSTANCE = new EfunPlatform();

	public static EfunPlatform getInstance() {
		return INSTANCE;
	}

	/** 登录前：只显示系统公告。 */
	public void efunAdsBeforeLogin(Activity activity, EfunAdsWeb.CloseCallBack callBack) {
		// No user is known yet, so the id, timestamp and sign arguments are empty strings.
		EfunSystemAcitivtyEntrance.getInstance().efunOpenAdsWall(activity, true, callBack, "", "", "");
	}

	/** 登录后：以当前用户打开广告墙。 */
	public void efunAdsAfterLogin(Activity activity, EfunAdsWeb.CloseCallBack callBack) {
		// Null when no login has been stored; every user field is then sent as an empty string,
		// the same as the before-login call apart from the flag.
		LoginParameters user = EfunRestarGameCallback.getUser(activity);
		EfunSystemAcitivtyEntrance.getInstance().efunOpenAdsWall(activity, false, callBack,
				user == null ? "" : String.valueOf(user.getUserId()), user == null ? "" : String.valueOf(user.getTimestamp()),
				user == null ? "" : user.getSign());
	}

	public void efunPermissionDialog(Activity activity, EfunPermissionPopupCallback callback) {
		PermissionDialog.popupPermissionDialog(activity, callback);
	}

	public void efunLogin(Activity activity, OnEfunLoginListener listener) {
		EfunManager.init(activity).efunBaseLogin(listener, true);
	}

	public void efunRestarGame(Activity activity, OnEfunLoginListener listener) {
		EfunManager.init(activity).efunRestarGame(listener);
	}

	public void efunUserCenter(Activity activity, EfunRestarGameImpl restarGame, String roleId, String roleName,
			String serverCode, String vipLevel) {
		EfunManager.init(activity).efunUserCenter(activity, restarGame, roleId, roleName, serverCode, vipLevel);
	}

	/**
	 * Extras shared by both purchase screens; roleLevel travels under the key "level", not
	 * "roleLevel".
	 */
	private static Intent payIntent(Activity activity, Class<?> screen, String userId, String creditId, String serverCode,
			String roleLevel, String roleName, String remark, String roleId, String serverId) {
		return new Intent(activity, screen).putExtra("userId", userId).putExtra("creditId", creditId)
				.putExtra("serverCode", serverCode).putExtra("level", roleLevel).putExtra("roleName", roleName)
				.putExtra("remark", remark).putExtra("roleId", roleId).putExtra("serverId", serverId);
	}

	/** 商城：结果（BaseBillActivity.REQUEST_CODE）返回给 activity。 */
	public void efunGooglePay(Activity activity, String userId, String creditId, String serverCode, String roleLevel,
			String roleName, String remark, String roleId, String serverId, String cardData) {
		// Both purchase paths report under the same request code, so the result code alone does
		// not show which screen answered.
		activity.startActivityForResult(payIntent(activity, BillingActivity.class, userId, creditId, serverCode, roleLevel,
				roleName, remark, roleId, serverId).putExtra("cardData", cardData), BaseBillActivity.REQUEST_CODE);
	}

	/** 礼包：结果（BaseBillActivity.REQUEST_CODE）返回给 activity。 */
	public void efunGooglePayGift(Activity activity, String userId, String creditId, String serverCode, String roleLevel,
			String roleName, String remark, String roleId, String serverId, String skuId) {
		activity.startActivityForResult(payIntent(activity, BillingTwoActivity.class, userId, creditId, serverCode, roleLevel,
				roleName, remark, roleId, serverId).putExtra("skuId", skuId), BaseBillActivity.REQUEST_CODE);
	}

	/** 在 SDK 浏览器中打开开关给出的 cafe 页面。 */
	public void efunCafeHome(final Activity activity, String uid) {
		// The callback receives the parsed switch reply. If the cafe block is missing or its code
		// is not "1000", nothing opens and the caller gets no signal.
		EfunSwitchHelper.switchInitByTypeNames(activity, "cafe", new OnEfunSwitchCallBack() {
			@Override
			public void switchCallBack(SwitchParameters parameters) {
				SwitchKRplatformBean cafe = parameters.getSwitchCafeBean();
				if (cafe != null && "1000".equals(cafe.getCode())) {
					// The address goes under "otherURL", which EfunWebViewActivity prefers over
					// "url". Boolean.valueOf is true only for "true", ignoring case, so a missing
					// artificial field, read as "false", gives false.
					activity.startActivity(new Intent(activity, EfunWebViewActivity.class).putExtra("otherURL", cafe.getUrl())
							.putExtra("audited", Boolean.valueOf(cafe.getArtificial())));
				}
			}
		});
	}

	public void efunKakaoShare(Activity activity, String message, String imageUrl, String downloadText) {
		EfunManager.init(activity).efunKakaoShareWidthDownload(activity, message, imageUrl, downloadText);
	}
}
