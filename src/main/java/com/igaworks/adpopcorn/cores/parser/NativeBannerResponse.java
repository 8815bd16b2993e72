/*
 * Holds one response string and, once parse() has run, exposes the result flag, the result code
 * and a single Campaign built from the nested Campaign object. Callers construct it with the text,
 * call parse(), then read the getters; before parse or after an early failure the getters return
 * false, 0 and null. IsTest, Result, ResultCode and ResultMsg are all required here, and a missing
 * one makes parse stop without setting anything. Exceptions are printed and logged but never
 * thrown, so callers check getResult and getCampaign instead of catching.
 */
package com.igaworks.adpopcorn.cores.parser;

import com.igaworks.adpopcorn.cores.AdPopcornSettings;
import com.igaworks.adpopcorn.cores.common.CampaignItem;
import com.igaworks.adpopcorn.cores.common.Logger2;
import com.igaworks.adpopcorn.cores.offers.model.Campaign;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeBannerResponse {

	/**
	 * The raw text is kept until parse() is called; the constructor does no parsing.
	 */
	private String responseJson = "";
	
	//Result Elements
	private boolean isTest = false;
	private boolean result = false;
	private int resultCode = 0;
	private String resultMsg = "";
	
	
	//Response Element
	private Campaign campaign = null;
	
	
	//Elements Key String
	private String isTestKey = "IsTest";
	private String resultKey = "Result";
	private String resultCodeKey = "ResultCode";
	private String resultMsgKey = "ResultMsg";
	
	
	private final String campaignKey = "Campaign";
	private final String authKey = "Auth";
	private final String descKey = "Desc";
	private final String dialogConstructorKey = "DialogConstructor";
	private final String iconImgUrlKey = "IconImgURL";
	private final String itemsKey = "Items";
	private final String keyKey = "Key";
	private final String packageNameKey = "PackageName";
	private final String titleKey = "Title";
	
	private final String useWebBridgeUrlKey = "UseWebBridgeURL";
	private final String webBridgeUrlKey = "WebBridgeURL";
	private final String campaignTypeCodeKey = "CampaignTypeCode";
	
	
	private Logger2 logger = new Logger2();
	
	public NativeBannerResponse(String jsonStr) {
		responseJson = jsonStr;
	}
	
	
	public void parse(){
		
		try{
			
			JSONObject jsonObj = new JSONObject(responseJson);
			
			// getBoolean, getInt and getString throw when a key is absent, so a missing IsTest
			// stops the parse before Result is read.
			isTest = jsonObj.getBoolean(isTestKey);
			result = jsonObj.getBoolean(resultKey);
			resultCode = jsonObj.getInt(resultCodeKey);
			resultMsg = jsonObj.getString(resultMsgKey);
			
			// The shared static changes only after all four result keys have been read
			// successfully.
			AdPopcornSettings.isTest = isTest;
			
			if(result)
			{
				if(jsonObj.has(campaignKey)){
					// The nested Campaign value is read as text and parsed again into its own
					// object.
					JSONObject itemObj = new JSONObject(jsonObj.getString(campaignKey));
					// A campaign exists only when Result is true and the Campaign key is present;
					// otherwise getCampaign stays null.
					campaign = new Campaign();
					
					if(itemObj.has(authKey)){
						campaign.setAuth(itemObj.getString(authKey));
					}
					
					if(itemObj.has(descKey)){
						campaign.setDesc(itemObj.getString(descKey));
					}
					
					if(itemObj.has(dialogConstructorKey)){
						// The value is stored as given: there is no check for the text "null" and
						// no applyDialogConstructor call, unlike CampaignListParser.
						campaign.setDialogConstructor(itemObj.getString(dialogConstructorKey));
					}
					
					if(itemObj.has(iconImgUrlKey)){
						campaign.setIconImgUrl(itemObj.getString(iconImgUrlKey));
					}
					
					if(itemObj.has(itemsKey)){
						JSONArray dataArry = itemObj.getJSONArray(itemsKey);
						// An empty Items array leaves the campaign's items and item title unset.
						if(dataArry.length()>0){
							ArrayList<CampaignItem> itemList = new ArrayList<CampaignItem>(dataArry.length());
							
							for(int index=0; index<dataArry.length(); index++){
								CampaignItem campaignItem = new CampaignItem();
								
								JSONObject dataObj = dataArry.getJSONObject(index);
								if(dataObj.has("ImageURL")){
									campaignItem.setImageUrl(dataObj.getString("ImageURL"));	
								}
								
								if(dataObj.has("Name")){
									campaignItem.setName(dataObj.getString("Name"));	
								}
								
								if(dataObj.has("ItemKey")){
									campaignItem.setItemKey(dataObj.getString("ItemKey"));	
								}
								
								if(dataObj.has("Quantity")){
									campaignItem.setQuantity(dataObj.getString("Quantity"));	
								}
								
								itemList.add(campaignItem);
							}
							campaign.setItems(itemList);
							
							
							// The first item must have a Name. If it does not, getString throws,
							// and Key, PackageName, Title and the web bridge and type code fields
							// stay unset while the partly filled campaign is still returned.
							JSONObject firstItem = dataArry.getJSONObject(0);
							String campaignTitle = firstItem.getString("Name");
							campaign.setItemTitle(campaignTitle);
						}
					}
					
					if(itemObj.has(keyKey)){
						campaign.setKey(itemObj.getString(keyKey));
					}
					
					if(itemObj.has(packageNameKey)){
						campaign.setPackageName(itemObj.getString(packageNameKey));
					}
					
					if(itemObj.has(titleKey)){
						campaign.setTitle(itemObj.getString(titleKey));
					}
					
					if(itemObj.has(useWebBridgeUrlKey)){
						campaign.setUseWebBridgeUrl(itemObj.getBoolean(useWebBridgeUrlKey));
					}
					
					if(itemObj.has(webBridgeUrlKey)){
						campaign.setWebBridgeUrl(itemObj.getString(webBridgeUrlKey));
					}
					
					if(itemObj.has(campaignTypeCodeKey)){
						campaign.setCampaignTypeCode(itemObj.getInt(campaignTypeCodeKey));
					}
				}
			}

		}catch(Exception e){
			e.printStackTrace();
			// The error is swallowed here, so result and resultCode keep whatever was read before
			// the failure.
			logger.log("[ADPOPCORN]", "Error in AnalyzeGetNativeOpenBannerVer2 Json Parser - " + e.getStackTrace(), 0);
		}
	}
	
	
	public boolean getResult()
	{
		return this.result;
	}
	
	public int getResultCode()
	{
		return this.resultCode;
	}
	
	/**
	 * Returns null when Result was false, the Campaign key was absent, or parse was not called or
	 * failed before the campaign was created.
	 */
	public Campaign getCampaign(){
		return campaign;
	}
	
	
}
