/*
 * Reads fields out of a campaign-list JSON response. Two small helpers each parse the whole string
 * again to pull out the Result flag or the ResultCode. They fall back to false or 0 when the key
 * is missing or the text is not valid JSON. parseCampaigns builds an ArrayList of OfferItem, each
 * with its nested list of CampaignItem. It returns null unless Result is true and the Campaigns
 * array is non-empty, and it copies IsTest into the shared AdPopcornSettings.isTest flag. Any
 * exception during campaign parsing yields null rather than a partial list.
 */
package com.igaworks.adpopcorn.cores.parser;

import com.igaworks.adpopcorn.cores.AdPopcornSettings;
import com.igaworks.adpopcorn.cores.common.CampaignItem;
import com.igaworks.adpopcorn.cores.offers.model.OfferItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignListParser2 {
	/**
	 * Returns false for an explicit false, a missing key and an unparseable response alike, so
	 * callers cannot tell these apart.
	 */
	public static boolean parseResultFlag(String response) {
		boolean ret = false;
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("Result")) {
				ret = json.getBoolean("Result");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Returns 0 when ResultCode is absent or the response is not a JSON object.
	 */
	public static int parseResultCode(String response) {
		int resultCode = 0;
		
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("ResultCode")) {
				resultCode = json.getInt("ResultCode");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultCode;
	}
	
	public static ArrayList parseCampaigns(String response) {
		ArrayList ret = null;
		try {
			// Wrapping the response in brackets and parsing it as an array means only element 0 is
			// ever used. An empty response becomes "[]" and is skipped, which leaves the return
			// value null.
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(response);
			sb.append("]");
			
			String str = sb.toString();
			if (!str.equalsIgnoreCase("[]")) {
				JSONArray jArr = new JSONArray(str);
				JSONObject json = jArr.getJSONObject(0);
				
				// A missing Result key counts as failure.
				boolean result = json.has("Result") ? json.getBoolean("Result") : false;
				// Written to the global settings before Result is checked, so a failure response
				// still updates the test flag.
				if(json.has("IsTest"))
					AdPopcornSettings.isTest = json.getBoolean("IsTest");

				// getJSONArray throws if Campaigns is missing or not an array, which ends the call
				// with null. An empty array also gives null rather than an empty list.
				if (result && json.getJSONArray("Campaigns").length() > 0) {
					JSONArray jaCampaignList = new JSONArray(json.getString("Campaigns"));
					if (jaCampaignList != null) {
						ArrayList campaignList = new ArrayList(jaCampaignList.length());
						for (int i = 0; i < jaCampaignList.length(); i++) {
							OfferItem campaign = new OfferItem();
							JSONObject jObj = jaCampaignList.getJSONObject(i);

							if (jObj.has("Auth")) {
								campaign.setAuth(jObj.getString("Auth"));
							}
							if (jObj.has("Desc")) {
								campaign.setDesc(jObj.getString("Desc"));
							}
							if (jObj.has("IconImgURL")) {
								campaign.setIconImgUrl(jObj.getString("IconImgURL"));
							}

							if (jObj.has("Badge")) {
								campaign.setBadge(jObj.getInt("Badge"));
							}
							if (jObj.has("Platform")) {
								campaign.setPlatform(jObj.getString("Platform"));
							}
							if (jObj.has("LastMinuteDeal")) {
								campaign.setLastMinuteDeal(jObj.getBoolean("LastMinuteDeal"));
							}
							// Every entry of Items is converted, and keys absent from an entry
							// leave that CampaignItem field unset.
							if (jObj.has("Items")) {
								JSONArray jaItems = jObj.getJSONArray("Items");
								ArrayList items = new ArrayList(jaItems.length());
								if (jaItems.length() > 0) {
									for (int j = 0; j < jaItems.length(); j++) {
										CampaignItem item = new CampaignItem();
										JSONObject jItem = jaItems.getJSONObject(j);

										if (jItem.has("ImageURL")) {
											item.setImageUrl(jItem.getString("ImageURL"));
										}
										if (jItem.has("Name")) {
											item.setName(jItem.getString("Name"));
										}
										if (jItem.has("ItemKey")) {
											item.setItemKey(jItem.getString("ItemKey"));
										}
										if (jItem.has("Quantity")) {
											item.setQuantity(jItem.getString("Quantity"));
										}

										items.add(item);
									}
								}
								campaign.setItems(items);

								// The item name comes from the first entry, when there is one with
								// a Name.
								JSONObject itemOne = jaItems.optJSONObject(0);
								if (itemOne != null && itemOne.has("Name")) {
									campaign.setItemName(itemOne.getString("Name"));
								}
							}
							if (jObj.has("Key")) {
								campaign.setKey(jObj.getString("Key"));
							}
							if (jObj.has("Title")) {
								campaign.setTitle(jObj.getString("Title"));
							}
							if (jObj.has("TypeCode")) {
								campaign.setTypeCode(jObj.getInt("TypeCode"));
							}
							// CSType is read as a string holding JSON. A JSON null is skipped;
							// otherwise it is parsed for Code and Source.
							if (jObj.has("CSType")
									&& !jObj.getString("CSType").equals("null")) {
								JSONObject jCsType = new JSONObject(jObj.getString("CSType"));
								if (jCsType.has("Code")) {
									campaign.setCsTypeCode(jCsType.getInt("Code"));
								}
								if (jCsType.has("Source")) {
									campaign.setCsTypeSource(jCsType.getString("Source"));
								}
							}
							if (jObj.has("RewardConditionTypeCode")) {
								campaign.setRewardConditionTypeCode(jObj.getInt("RewardConditionTypeCode"));
							}

							campaignList.add(campaign);

						}
						// Assigned only after every campaign has been parsed, so an exception
						// partway through the loop leaves ret null.
						ret = campaignList;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
}
