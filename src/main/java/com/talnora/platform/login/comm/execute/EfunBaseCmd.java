/*
 * Subclasses supply only a path and key/value pairs. execute adds a fresh timestamp and signature,
 * posts through HttpRequest, and stores the reply in the inherited response field.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.login.comm.jnibridge.JCC;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账号服务器命令：POST {url}/{path}，参数为命令参数加上游戏信息、时间戳与签名（JCC.genToken）。
 * 首选地址无回复时改用备用地址。
 */
public abstract class EfunBaseCmd extends EfunCommand {
	protected final Context context;
	private final String path;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private String preferredUrl;
	private String spareUrl;

	protected EfunBaseCmd(Context context, String path, String... keysAndValues) {
		this.context = context;
		this.path = path;
		// Pairs are read two at a time and a trailing unpaired key is dropped: ("userName", "a",
		// "password") stores only userName.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		// The game fields come after the command's pairs, and the LinkedHashMap keeps this
		// insertion order for signing; a repeated key keeps its first position but takes the later
		// value.
		params.put("gameCode", EfunResConfiguration.getGameCode(context));
		params.put("appPlatform", EfunResConfiguration.getAppPlatform(context));
		params.put("language", EfunResConfiguration.getSDKLanguage(context));
	}

	protected void putParam(String key, String value) {
		params.put(key, value);
	}

	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	public void setSpareUrl(String spareUrl) {
		this.spareUrl = spareUrl;
	}

	@Override
	public void execute() {
		params.put("timestamp", String.valueOf(System.currentTimeMillis()));
		// Removing the old signature keeps it out of the signed input and puts the new one last,
		// so running execute again signs the fresh timestamp only.
		params.remove("signature");
		params.put("signature", JCC.genToken(context, params));
		response = HttpRequest.post(preferredUrl, spareUrl, path, params);
	}
}
