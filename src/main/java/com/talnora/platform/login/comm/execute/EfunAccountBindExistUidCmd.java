/*
 * Builds the bind-existing-uid request; uid is the stored login user's id, or "" when no user is
 * stored.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * 紧急绑定：把账号绑定到上次登录的 kakao/google 用户（uid）。
 */
public class EfunAccountBindExistUidCmd extends EfunBaseCmd {

	public EfunAccountBindExistUidCmd(Context context, String userName, String password, String thirdPlate,
			String advertisersName, String plate) {
		super(context, "user_bindExistUid.shtml", "userName", userName, "password", password, "thirdPlate", thirdPlate,
				"advertisersName", advertisersName, "platForm", plate);
		LoginParameters user = EfunRestarGameCallback.getUser(context);
		// uid is added after the base constructor, so it follows the game fields in parameter
		// order and is still covered by the signature computed in execute.
		putParam("uid", user == null ? "" : String.valueOf(user.getUserId()));
	}
}
