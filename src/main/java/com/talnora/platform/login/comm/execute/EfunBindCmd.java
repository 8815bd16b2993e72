/*
 * Bind request to user_bind.shtml. The keys are filled in a different order from the constructor's
 * parameters, so match arguments by key, not by position, when changing calls.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * 把第三方账号（游客、kakao、google）绑定到新的账号。
 */
public class EfunBindCmd extends EfunBaseCmd {

	public EfunBindCmd(Context context, String thirdPlateId, String userName, String password, String email, String thirdPlate, String platForm, String advertisersName, String partnerName) {
		super(context, "user_bind.shtml", "thirdPlateId", thirdPlateId, "thirdPlate", thirdPlate, "userName", userName, "password", password, "email", email, "platForm", platForm, "advertisersName", advertisersName, "partnerName", partnerName);
	}
}
