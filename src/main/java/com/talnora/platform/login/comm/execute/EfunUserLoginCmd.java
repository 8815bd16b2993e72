/*
 * Posts to user_login.shtml with the user name, password, advertiser and partner names; the base
 * class adds the timestamp and signature.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * 账号登录。
 */
public class EfunUserLoginCmd extends EfunBaseCmd {

	public EfunUserLoginCmd(Context context, String userName, String password, String advertisersName, String partnerName) {
		super(context, "user_login.shtml", "userName", userName, "password", password, "advertisersName", advertisersName, "partnerName", partnerName);
	}
}
