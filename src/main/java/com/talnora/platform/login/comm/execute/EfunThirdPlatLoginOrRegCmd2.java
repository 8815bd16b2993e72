/*
 * Posts to user_thirdLogin.shtml with the third-party id, its platform name, and the advertiser,
 * partner and platForm values, plus the common game fields.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * 第三方（游客 mac、kakao、google）登录，没有账号时注册。
 */
public class EfunThirdPlatLoginOrRegCmd2 extends EfunBaseCmd {

	public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdPlateId, String advertisersName, String partnerName, String platForm, String thirdPlate, String extra) {
		super(context, "user_thirdLogin.shtml", "thirdPlateId", thirdPlateId, "thirdPlate", thirdPlate, "advertisersName", advertisersName, "partnerName", partnerName, "platForm", platForm);
	}
}
