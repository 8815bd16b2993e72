package com.igaworks.adpopcorn.cores;

import android.app.Activity;
import android.content.Context;

import com.igaworks.adpopcorn.activity.popup.APDialogCreator;
import com.igaworks.adpopcorn.cores.common.Logger2;
import com.igaworks.adpopcorn.cores.parser.RewardListResponse;
import com.igaworks.adpopcorn.cores.parser.RewardResponse;
import com.igaworks.adpopcorn.cores.reward.complete.CompleteRewardRequest;
import com.igaworks.adpopcorn.cores.reward.pending.PendingRewardRequest;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The offerwall's entry for an app: its media code, secret key and user. It opens the coupon box,
 * fetches the rewards waiting for the user and completes them once given. Reward requests go to
 * the reward server the string resource "adpopcornRewardServer" names, when it names one.
 */
public class AdPopcornSettings {
	public static boolean isTest;
	private static APDialogCreator.CouponBoxDialog couponBox;

	private final Context context;
	private final String userId;
	private final String mediaCode;
	private final String secretKey;
	private final Logger2 logger = new Logger2();
	private RewardListResponse pending;

	public AdPopcornSettings(Context context, String userId, String mediaCode, String secretKey) {
		this.context = context.getApplicationContext();
		this.userId = userId;
		this.mediaCode = mediaCode;
		this.secretKey = secretKey;
		CampaignPrefs.getInstance(context).getParameter().configure(mediaCode, userId);
	}

	public static void openCouponBox(Activity activity) {
		closeCouponBox();
		couponBox = new APDialogCreator.CouponBoxDialog(activity, APDialogCreator.getDialogTheme(activity));
		couponBox.show();
	}

	public static void closeCouponBox() {
		if (couponBox != null) {
			couponBox.dismiss();
			couponBox = null;
		}
	}

	private String adId() {
		try {
			return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
		} catch (Exception e) {
			return "";
		}
	}

	/** The built request's URL, on the configured reward server when there is one. */
	private String send(String url) throws Exception {
		String server = EfunResourceUtil.findStringByName(context, "adpopcornRewardServer");
		if (server.length() > 0) {
			URI built = new URI(url);
			url = server + built.getRawPath() + "?" + built.getRawQuery();
		}
		return HttpRequest.get(url);
	}

	/** The rewards the server holds for the user (blocking: call off the UI thread). */
	public List getPendingRewards() {
		try {
			PendingRewardRequest request = new PendingRewardRequest();
			request.configure(userId, mediaCode, secretKey, context);
			pending = new RewardListResponse(send(request.buildPendingUrl(adId())), this);
			List rewards = pending.parse();
			return rewards == null ? new ArrayList() : rewards;
		} catch (Exception e) {
			logger.log("[REWARD]", "pending rewards: " + e, 0);
			return new ArrayList();
		}
	}

	/** Tells the server that the reward was given, off the UI thread. */
	public void completeReward(final String rtid) {
		final RewardListResponse from = pending;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CompleteRewardRequest request = new CompleteRewardRequest();
					request.configure(mediaCode, secretKey, context);
					String reply = send(request.buildSignedUrl(from.getUsn(), from.getGusn(), from.getClientVerify(), rtid, adId()));
					logger.log("[REWARD]", "complete " + rtid + ": " + new RewardResponse(reply).parse(), 2);
				} catch (Exception e) {
					logger.log("[REWARD]", "complete " + rtid + ": " + e, 0);
				}
			}
		}).start();
	}
}
