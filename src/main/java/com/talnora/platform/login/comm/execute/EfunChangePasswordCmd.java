/*
 * Posts to user_changePwd.shtml; the current password travels under "password" and the new one
 * under "newPassword".
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * 修改密码。
 */
public class EfunChangePasswordCmd extends EfunBaseCmd {

	public EfunChangePasswordCmd(Context context, String userName, String oldPassword, String newPassword) {
		super(context, "user_changePwd.shtml", "userName", userName, "password", oldPassword, "newPassword", newPassword);
	}
}
