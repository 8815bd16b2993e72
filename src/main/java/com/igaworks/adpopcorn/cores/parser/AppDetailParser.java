/*
 * Builds an AppDetail from a JSON response. Result, ResultCode and ResultMsg are always read, and
 * the banner, icon, name, description, video, tracking, rating, download, view-type and click
 * fields are read only when Result is true. IsTest, when present, is copied into the global
 * AdPopcornSettings.isTest flag. Any exception is printed and the partly filled object is still
 * returned.
 */
package com.igaworks.adpopcorn.cores.parser;

import com.igaworks.adpopcorn.cores.AdPopcornSettings;
import com.igaworks.adpopcorn.cores.offers.model.AppDetail;

import org.json.JSONObject;

public class AppDetailParser {

	public static AppDetail parseAppDetail(String response) {

		AppDetail appDetail = new AppDetail();

		try {
			// Starts as failed so that a missing Result key or a parse error never reports
			// success.
			appDetail.setResult(false);
			
			JSONObject json = new JSONObject(response);
			boolean isSucc = false;
			if (json.has("Result")) {
				isSucc = json.getBoolean("Result");
				appDetail.setResult(isSucc);
			}

			// Updated whatever Result is, so failure responses still change the global test flag.
			if(json.has("IsTest")){
				AdPopcornSettings.isTest = json.getBoolean("IsTest");
			}
			
			if (json.has("ResultCode")) {
				appDetail.setResultCode(json.getInt("ResultCode"));
			}
			
			if (json.has("ResultMsg")) {
				appDetail.setResultMsg(json.getString("ResultMsg"));
			}
			
			if (isSucc) {
				
				if (json.has("BannerImageURL")) {
					appDetail.setBannerImageUrl(json.getString("BannerImageURL"));
				}
				
				if (json.has("IconImageURL")) {
					appDetail.setIconImageUrl(json.getString("IconImageURL"));
				}

				if (json.has("Name")) {
					appDetail.setName(json.getString("Name"));
				}
				
				if (json.has("Desc")) {
					appDetail.setDesc(json.getString("Desc"));
				}
				
				if (json.has("VideoSource")) {
					appDetail.setVideoSource(json.getString("VideoSource"));
				}

				if (json.has("VideoPlayType")) {
					appDetail.setVideoPlayType(json.getInt("VideoPlayType"));
				}

				if (json.has("TrackingURL")) {
					appDetail.setTrackingUrl(json.getString("TrackingURL"));
				}

				// A value getDouble cannot coerce throws, and the fields after it stay unset.
				if (json.has("AverageRating")) {
					appDetail.setAverageRating(json.getDouble("AverageRating"));
				}

				// Explicit JSON nulls are skipped for this field and for ClickAction, so those
				// fields stay unset instead of being assigned.
				if (json.has("NumberOfDownloads")) {
					if (!json.isNull("NumberOfDownloads"))
						appDetail.setNumberOfDownloads(json.getString("NumberOfDownloads"));
				}
				
				if (json.has("ViewType")) {
					appDetail.setViewType(json.getInt("ViewType"));
				}
				
				if (json.has("ClickAction")){
					if(!json.isNull("ClickAction"))
						appDetail.setClickAction(json.getString("ClickAction"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appDetail;
	}

}
