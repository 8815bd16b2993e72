/*
 * A single static helper that copies the account server's JSON fields onto a new LoginParameters.
 */
package com.talnora.platform.login.comm.utils;

import com.talnora.platform.login.comm.bean.LoginParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunLoginHelper {

	/**
	 * 解析账号服务器的 JSON 回复（code、message、userId、sign、timestamp）；为空或无法解析时返回 null。
	 */
	public static LoginParameters StrToLoginParameters(String response) {
		if (response == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			LoginParameters parameters = new LoginParameters();
			parameters.setCode(json.optString("code"));
			parameters.setMessage(json.optString("message"));
			// userId is set only when the key is present, so otherwise it stays null. A present
			// but non-numeric value throws, and the whole parse then returns null; a missing
			// timestamp reads 0.
			if (json.has("userId")) {
				parameters.setUserId(json.getLong("userId"));
			}
			parameters.setSign(json.optString("sign"));
			parameters.setTimestamp(json.optLong("timestamp"));
			return parameters;
		} catch (JSONException e) {
			return null;
		}
	}
}
