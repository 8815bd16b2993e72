/*
 * Account hooks for seven operations: login, register, change password, forgotten password,
 * ThirdLogin, ThirdBind and ThirdBindMac. Each *SetCommon hook gives its command the same
 * preferred and spare addresses from string resources. Each *Error hook shows the server's code
 * and message through show. Only the change-password and forgotten-password success hooks show
 * anything; the other success hooks do nothing.
 */
package com.privolin.game.utils.sdk;

import android.content.Context;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.common.EfunBaseCommon;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;

/**
 * 本游戏的账号操作配置（由字符串资源 efunCommonClass 指定）：服务器地址取自 efunLoginPreferredUrl /
 * efunLoginSpareUrl，出错时提示服务器的信息。
 */
public class EfunGameCommon extends EfunBaseCommon {

	/**
	 * Both resources are read again on every call, so each command gets the current values.
	 */
	private static void setUrls(Context context, EfunBaseCmd cmd) {
		cmd.setPreferredUrl(EfunResourceUtil.findStringByName(context, "efunLoginPreferredUrl"));
		cmd.setSpareUrl(EfunResourceUtil.findStringByName(context, "efunLoginSpareUrl"));
	}

	/** 显示服务器的信息；客户端错误码 -1989 时 message 是字符串资源名。 */
	private static void show(Context context, String resultCode, String message) {
		// Only the exact code "-1989" turns message into a resource name. For example, code
		// "-1989" with message "x" shows the text of the string resource named x, while any other
		// code, or a null one, shows message as it is.
		if ("-1989".equals(resultCode)) {
			message = EfunResourceUtil.findStringByName(context, message);
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void efunLoginSetCommon(Context mContext, EfunBaseCmd efunCommon) {
		setUrls(mContext, efunCommon);
	}

	/**
	 * Nothing is shown on login success, and the same holds for register, ThirdLogin, ThirdBind
	 * and ThirdBindMac.
	 */
	@Override
	protected void efunLoginSuccess(Context mContext, LoginParameters loginParameters) {
	}

	@Override
	protected void efunLoginError(Context mContext, String resultCode, String resultMessage) {
		show(mContext, resultCode, resultMessage);
	}

	@Override
	protected void efunRegisterSetCommon(Context mContext, EfunBaseCmd efunCommon) {
		setUrls(mContext, efunCommon);
	}

	@Override
	protected void efunRegisterSuccess(Context mContext, LoginParameters loginParameters) {
	}

	@Override
	protected void efunRegisterError(Context mContext, String resultCode, String resultMessage) {
		show(mContext, resultCode, resultMessage);
	}

	@Override
	protected void efunChangePwdSetCommon(Context mContext, EfunBaseCmd efunCommon) {
		setUrls(mContext, efunCommon);
	}

	@Override
	protected void efunChangePwdSuccess(Context mContext, LoginParameters loginParameters) {
		// The success response's own code and message go through the same show, so a "-1989" code
		// is resolved as a resource name here too.
		show(mContext, loginParameters.getCode(), loginParameters.getMessage());
	}

	@Override
	protected void efunChangePwdError(Context mContext, String resultCode, String resultMessage) {
		show(mContext, resultCode, resultMessage);
	}

	@Override
	protected void efunForgetPwdSetCommon(Context mContext, EfunBaseCmd efunCommon) {
		setUrls(mContext, efunCommon);
	}

	@Override
	protected void efunForgetPwdSuccess(Context mContext, LoginParameters loginParameters) {
		// The message is handled exactly as on change-password success.
		show(mContext, loginParameters.getCode(), loginParameters.getMessage());
	}

	@Override
	protected void efunForgetPwdError(Context mContext, String resultCode, String resultMessage) {
		show(mContext, resultCode, resultMessage);
	}

	@Override
	protected void efunThirdLoginSetCommon(Context mContext, EfunBaseCmd efunCommon) {
		setUrls(mContext, efunCommon);
	}

	@Override
	protected void efunThirdLoginSuccess(Context mContext, LoginParameters loginParameters) {
	}

	@Override
	protected void efunThirdLoginError(Context mContext, String resultCode, String resultMessage) {
		show(mContext, resultCode, resultMessage);
	}

	@Override
	protected void efunThirdBindSetCommon(Context mContext, EfunBaseCmd efunCommon) {
		setUrls(mContext, efunCommon);
	}

	@Override
	protected void efunThirdBindSuccess(Context mContext, LoginParameters loginParameters) {
	}

	@Override
	protected void efunThirdBindError(Context mContext, String resultCode, String resultMessage) {
		show(mContext, resultCode, resultMessage);
	}

	@Override
	protected void efunThirdBindMacSetCommon(Context mContext, EfunBaseCmd efunCommon) {
		setUrls(mContext, efunCommon);
	}

	@Override
	protected void efunThirdBindSuccessMac(Context mContext, LoginParameters loginParameters) {
	}

	@Override
	protected void efunThirdBindErrorMac(Context mContext, String resultCode, String resultMessage) {
		show(mContext, resultCode, resultMessage);
	}
}
