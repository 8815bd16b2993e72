/*
 * Turns a JSON response string into a PromoResult. Result, ResultCode and ResultMsg are read
 * whenever they are present. The promotion details (auth, period, counts, reward, promoting text,
 * type code, ranking flag, image and tracking URLs, remaining quantity) are read only when Result
 * is true. Any parse or type error is printed and swallowed, so callers always get a non-null
 * object holding whatever was set before the failure.
 */
package com.igaworks.adpopcorn.cores.parser;

import com.igaworks.adpopcorn.cores.offers.model.PromoResult;

import org.json.JSONObject;

public class PromoResultParser {

	public static PromoResult parsePromoResult(String response) {
		PromoResult promoResult = new PromoResult();
		try {
			// Set to false first so that a missing Result key, or an exception while parsing,
			// leaves the object marked as failed.
			promoResult.setResult(false);
			
			JSONObject json = new JSONObject(response);
			boolean isSucc = false;
			if (json.has("Result")) {
				isSucc = json.getBoolean("Result");
				promoResult.setResult(isSucc);
			}
			
			if (json.has("ResultCode")) {
				promoResult.setResultCode(json.getInt("ResultCode"));
			}
			
			if (json.has("ResultMsg")) {
				promoResult.setResultMsg(json.getString("ResultMsg"));
			}
			
			// On failure responses the detail keys are ignored even if present, so only the status
			// fields are filled.
			if (isSucc) {
				if (json.has("Auth")) {
					promoResult.setAuth(json.getString("Auth"));
				}
				
				if (json.has("Period")) {
					promoResult.setPeriod(json.getString("Period"));
				}
				
				if (json.has("Desc")) {
					promoResult.setDesc(json.getString("Desc"));
				}
				
				if (json.has("InvitedCnt")) {
					// A value getInt cannot coerce throws here, and every field after it stays
					// unset.
					promoResult.setInvitedCount(json.getInt("InvitedCnt"));
				}
				
				if (json.has("MaxCnt")) {
					promoResult.setMaxCount(json.getInt("MaxCnt"));
				}
				
				if (json.has("EarnedRewardQuantity")) {
					promoResult.setEarnedRewardQuantity(json.getString("EarnedRewardQuantity"));
				}
				
				if (json.has("RewardUnit")) {
					promoResult.setRewardUnit(json.getString("RewardUnit"));
				}
				
				if (json.has("PromotingContent")) {
					promoResult.setPromotingContent(json.getString("PromotingContent"));
				}
				
				if (json.has("PromotingMsg")) {
					promoResult.setPromotingMsg(json.getString("PromotingMsg"));
				}
				
				if (json.has("TypeCode")) {
					promoResult.setTypeCode(json.getInt("TypeCode"));
				}
				
				if(json.has("HasRanking")){
					promoResult.setHasRanking(json.getBoolean("HasRanking"));
				}
				if(json.has("RewardImgURL")){
					promoResult.setRewardImgUrl(json.getString("RewardImgURL"));
				}
				
				if(json.has("HostTrackingURL")){
					promoResult.setHostTrackingUrl(json.getString("HostTrackingURL"));
				}
				
				if (json.has("RemainQuantity")) {
					promoResult.setRemainQuantity(json.getInt("RemainQuantity"));
				}
			} // if(isSucc==true)
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return promoResult;
	}
}
