/*
 * Posts to user_register.shtml; email, advertiser, partner and platForm go with the credentials,
 * and the base class adds the game fields, timestamp and signature.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * 注册账号。
 */
public class EfunUserRegisterCmd extends EfunBaseCmd {

	public EfunUserRegisterCmd(Context context, String userName, String password, String email, String advertisersName, String partnerName, String platForm) {
		super(context, "user_register.shtml", "userName", userName, "password", password, "email", email, "advertisersName", advertisersName, "partnerName", partnerName, "platForm", platForm);
	}
}
