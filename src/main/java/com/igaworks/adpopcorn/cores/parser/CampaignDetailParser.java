/*
 * Turns one JSON response string into a CampaignDetail, copying only the keys that are present.
 * ResultCode and ResultMsg are read whatever the outcome, but the campaign fields are read only
 * when Result is true. IsTest is copied into the shared static AdPopcornSettings.isTest as a side
 * effect. Any exception is printed and swallowed, so the caller always gets the object built up to
 * the point of failure and has to check its result instead of catching.
 */
package com.igaworks.adpopcorn.cores.parser;

import com.igaworks.adpopcorn.cores.AdPopcornSettings;
import com.igaworks.adpopcorn.cores.offers.model.CampaignDetail;

import org.json.JSONObject;

public class CampaignDetailParser {

	/**
	 * Returns a partly filled object on bad input rather than null or an exception, so callers
	 * tell success from failure only by the result flag.
	 */
	public static CampaignDetail parse(String jsonString){
		CampaignDetail campaignDetail = new CampaignDetail();
		try{
			// Result is set to false before parsing, so invalid JSON leaves the flag false
			// whatever CampaignDetail defaults to.
			campaignDetail.setResult(false);
			JSONObject jObject = new JSONObject(jsonString);
			
			// The local copy gates the detail block below and stays false when the key is missing,
			// so a response without Result yields only code and message.
			boolean result = false;
			if(jObject.has("Result")) {
				result = jObject.getBoolean("Result");
				campaignDetail.setResult(result);
			 }
			
			if(jObject.has("IsTest")){
				// This overwrites a static shared by every parser here, so the most recent
				// response that carries IsTest wins.
				AdPopcornSettings.isTest = jObject.getBoolean("IsTest");
			}
			
			// Code and message are read before the success check so that failure responses still
			// report why they failed.
			if(jObject.has("ResultCode"))
				campaignDetail.setResultCode(jObject.getInt("ResultCode"));
			
			if(jObject.has("ResultMsg"))
				campaignDetail.setResultMsg(jObject.getString("ResultMsg"));
			
			// Each detail key is optional, and a missing key leaves that property at
			// CampaignDetail's own default.
			if(result){
				if(jObject.has("Auth"))
					campaignDetail.setAuth(jObject.getString("Auth"));
				
				if(jObject.has("CampaignDesc"))
					campaignDetail.setCampaignDesc(jObject.getString("CampaignDesc"));
				
				if(jObject.has("CampaignName"))
					campaignDetail.setCampaignName(jObject.getString("CampaignName"));
				
				if(jObject.has("EarnedRewardQuantity"))
					campaignDetail.setEarnedRewardQuantity(jObject.getString("EarnedRewardQuantity"));
				
				if(jObject.has("HasRanking"))
					campaignDetail.setHasRanking(jObject.getBoolean("HasRanking"));
				
				if(jObject.has("HostTrackingURL"))
					campaignDetail.setHostTrackingUrl(jObject.getString("HostTrackingURL"));
				
				if(jObject.has("IconImgURL"))
					campaignDetail.setIconImgUrl(jObject.getString("IconImgURL"));
				
				if(jObject.has("InvitedCnt"))
					campaignDetail.setInvitedCnt(jObject.getInt("InvitedCnt"));
                
				if(jObject.has("MaxCnt"))
					campaignDetail.setMaxCnt(jObject.getInt("MaxCnt"));
                
                if(jObject.has("Period"))
                	campaignDetail.setPeriod(jObject.getString("Period"));
                
                if(jObject.has("Platform"))
                	campaignDetail.setPlatform(jObject.getString("Platform"));
                
                if(jObject.has("PromotingContent"))
                	campaignDetail.setPromotingContent(jObject.getString("PromotingContent"));
                
                if(jObject.has("PromotingDesc"))
                	campaignDetail.setPromotingDesc(jObject.getString("PromotingDesc"));
                
                if(jObject.has("PromotingMsg"))
                	campaignDetail.setPromotingMsg(jObject.getString("PromotingMsg"));
                
                if(jObject.has("RewardImgURL"))
                	campaignDetail.setRewardImgUrl(jObject.getString("RewardImgURL"));
                
                if(jObject.has("RewardQuantity"))
                	campaignDetail.setRewardQuantity(jObject.getString("RewardQuantity"));
                
                if(jObject.has("RewardUnit"))
                	campaignDetail.setRewardUnit(jObject.getString("RewardUnit"));
                
                if(jObject.has("TypeCode"))
                	campaignDetail.setTypeCode(jObject.getInt("TypeCode"));
                
                if(jObject.has("CampaignKey"))
                	campaignDetail.setCampaignKey(jObject.getString("CampaignKey"));
                
                if(jObject.has("RewardConditionTypeCode"))
                	campaignDetail.setRewardConditionTypeCode(jObject.getInt("RewardConditionTypeCode"));
			}

			
		}catch(Exception e){
			// A type mismatch on any key stops parsing there: for example, a non-numeric
			// InvitedCnt leaves MaxCnt and every later field unset in the returned object.
			e.printStackTrace();
		}
		return campaignDetail;
		
	}
	
}
