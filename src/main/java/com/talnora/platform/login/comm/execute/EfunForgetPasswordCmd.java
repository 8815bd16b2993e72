/*
 * Posts to user_findPwd.shtml with only the user name and email, plus the common game fields.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * 找回密码（发到注册邮箱）。
 */
public class EfunForgetPasswordCmd extends EfunBaseCmd {

	public EfunForgetPasswordCmd(Context context, String userName, String email) {
		super(context, "user_findPwd.shtml", "userName", userName, "email", email);
	}
}
