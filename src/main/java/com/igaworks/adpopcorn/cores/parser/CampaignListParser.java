/*
 * Parses a campaign list response into a list of Campaign objects and stores list-wide settings in
 * CampaignPrefs and the static AdPopcornSettings.isTest. The input is wrapped in brackets and its
 * first element is read. When Result is true, coupon, paging, promotion and filter values are
 * saved, signatures may be reset, and one Campaign is built for each Campaigns entry, including
 * its nested Items, CSType and SocialCPI objects. Type-10 campaigns are kept only when their
 * package is installed on the device, and entries with a non-null SocialCPI are moved to the
 * front. JSON errors are logged with the input and rethrown; any other exception yields null.
 */
package com.igaworks.adpopcorn.cores.parser;

import android.content.Context;

import com.igaworks.adpopcorn.cores.AdPopcornSettings;
import com.igaworks.adpopcorn.cores.CampaignPrefs;
import com.igaworks.adpopcorn.cores.common.CampaignItem;
import com.igaworks.adpopcorn.cores.common.Logger2;
import com.igaworks.adpopcorn.cores.offers.model.Campaign;
import com.igaworks.dao.IgawSignatureManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignListParser {

	/**
	 * Shared by all calls and used only to log the input when JSON parsing fails.
	 */
	private static Logger2 logger = new Logger2();
	/**
	 * Returns null for empty input, a false or missing Result, an empty Campaigns array, or a
	 * non-JSON exception, so callers must handle null as well as an empty-looking response.
	 */
	public static List parse(Context context, String jsonString) throws JSONException{
		List list = null;
		try{

			// Wrapping lets a single object parse as a one-element array: empty input becomes "[]"
			// and returns early, and a null input becomes the text "[null]".
			jsonString = "[" + jsonString + "]";
			
			if(jsonString.equalsIgnoreCase("[]"))
				return list;
			
			JSONArray jArray = new JSONArray(jsonString);
			// Only the first element is used, and it has to be an object or a JSONException is
			// thrown.
			JSONObject jObject = jArray.getJSONObject(0);
            
            if(jObject.has("IsTest"))
            {
            	// The test flag is stored before Result is checked, so even failed responses
            	// update the shared static.
            	AdPopcornSettings.isTest = jObject.getBoolean("IsTest");
            }
            
            boolean isOK = false;
            
            if(jObject.has("Result"))
            {
            	isOK = jObject.getBoolean("Result");
            }
            
            if(isOK)
            {
            	// These preference writes happen before any campaign is parsed, so they persist
            	// even if a later entry throws and the method returns null or rethrows.
            	if(jObject.has("IsCouponEnable"))
                {
                	boolean _isEnable = jObject.getBoolean("IsCouponEnable");
                	CampaignPrefs.getInstance(context).setCouponEnabled(_isEnable);
                }
                
                if(jObject.has("TotalPageIdx"))
                {
                	CampaignPrefs.getInstance(context).setTotalPageIdx(jObject.getInt("TotalPageIdx"));
                }
                
                if(jObject.has("HasNewPromotingOffer"))
                {
                	CampaignPrefs.getInstance(context).setHasNewPromotingOffer(jObject.getBoolean("HasNewPromotingOffer"));
                }
                
                if(jObject.has("FilteredKey"))
                {
                	CampaignPrefs.getInstance(context).setFilteredKey(jObject.getString("FilteredKey"));
                }
                
                if(jObject.has("ResetSgn"))
                {
                	// Signatures are reset only when ResetSgn is true; false or a missing key
                	// leaves them alone.
                	if(jObject.getBoolean("ResetSgn"))
                		IgawSignatureManager.resetSgn(context);
                }
                
                // Campaigns is required once Result is true: if it is missing or not an array,
                // getJSONArray throws, and the exception is logged and rethrown to the caller.
                if(jObject.getJSONArray("Campaigns").length() > 0 )
                {
                	// The array is rebuilt from its text form, giving a separate copy that the
                	// loop reads.
                	JSONArray dataArry = new JSONArray(jObject.getString("Campaigns"));
                	
                	if(dataArry != null)
                	{
                		// Capacity matches the entry count, but the installed-package filter can
                		// leave the list shorter, and even empty.
                		list = new ArrayList(dataArry.length());
                		JSONObject dataObj;
						
                		for(int index=0; index<dataArry.length(); index++)
                		{
                			// Each campaign starts without a type code or package name for the
                			// installed check below.
                			int campaignTypeCode = 0;
                			// When PackageName is absent, the installed check below is run with
                			// this empty name.
                			String packageName = "";
                			boolean isSocialCPI = false;
                			Campaign campaign = new Campaign();
                			dataObj = dataArry.getJSONObject(index);
           
                			if(dataObj.has("Auth"))
								campaign.setAuth(dataObj.getString("Auth"));	
                			
                			if(dataObj.has("Desc"))
                				campaign.setDesc(dataObj.getString("Desc"));
                			
                			if(dataObj.has("DialogConstructor"))
                			{
                				// The text "null" is treated as no constructor. The value is
                				// stored before applyDialogConstructor runs because the apply step
                				// reads it back through the getter.
                				if(!dataObj.getString("DialogConstructor").equals("null"))
                				{
                					campaign.setDialogConstructor(dataObj.getString("DialogConstructor"));
                					campaign.applyDialogConstructor(campaign.getDialogConstructor());
                				}
								
                			}
                			  
                            
                			if(dataObj.has("IconImgURL"))
                				campaign.setIconImgUrl(dataObj.getString("IconImgURL"));
                			
                			if(dataObj.has("Items"))
                			{
	                            // Items must be an array, or the JSONException aborts the whole
	                            // list parse and is rethrown.
	                            JSONArray iDataArry = dataObj.getJSONArray("Items");
	                            
	                            // Items is set even for an empty array, so a campaign with
	                            // "Items": [] gets an empty list rather than none.
	                            ArrayList itemList = new ArrayList(iDataArry.length());
	                            
	                            if(iDataArry.length() > 0)
	                            {
	                                JSONObject iDataObj;
	                                for(int idx=0;idx<iDataArry.length();idx++)
                                    {
		                                CampaignItem item = new CampaignItem();
		                                iDataObj = iDataArry.getJSONObject(idx);
		                                
	                                    if(iDataObj.has("ImageURL"))
	    									item.setImageUrl(iDataObj.getString("ImageURL"));	
	                                    
	                                    if(iDataObj.has("Name"))
	                                    	item.setName(iDataObj.getString("Name"));	
	                                    
	                                    if(iDataObj.has("ItemKey"))
	                                    	item.setItemKey(iDataObj.getString("ItemKey"));	
	                                    
	                                    if(iDataObj.has("Quantity"))
	                                    	item.setQuantity(iDataObj.getString("Quantity"));	
	                                    				                                    
		                                itemList.add(item);
                                    }
	                            }
	                            
	                        	campaign.setItems(itemList);
	                        	
	                        	// The item title comes from the first entry, when there is one
	                        	// with a Name.
	                        	JSONObject itemOne = iDataArry.optJSONObject(0);
	                        	if(itemOne != null && itemOne.has("Name"))
	                        		campaign.setItemTitle(itemOne.getString("Name"));
                			}
                           
                			if(dataObj.has("Key"))
                				campaign.setKey(dataObj.getString("Key"));
                			
                			
                			if(dataObj.has("PackageName"))
                			{
                				packageName = dataObj.getString("PackageName");
                				campaign.setPackageName(packageName);
                			}
                			
                			if(dataObj.has("Title"))
                				campaign.setTitle(dataObj.getString("Title"));
                			
                			// CSType is read as text and parsed again into its own object, and the
                			// text "null" skips it.
                			if(dataObj.has("CSType")){
                				String csStr = dataObj.getString("CSType");
                				
                				// A JSON null is skipped.
                				if(!csStr.equals("null"))
                				{
                					JSONObject csObj = new JSONObject(csStr);
                				
                					if(csObj.has("Code"))
                						campaign.setCsTypeCode(csObj.getInt("Code"));
                				                            	
                					if(csObj.has("Source"))
                						campaign.setCsTypeSource(csObj.getString("Source"));		
                				}
                			}
                			
                			// Without this key the type code stays 0, so the campaign takes the
                			// branch that does not check the package.
                			if(dataObj.has("CampaignTypeCode"))
                			{
			                    campaignTypeCode = dataObj.getInt("CampaignTypeCode");
			                    campaign.setCampaignTypeCode(campaignTypeCode);
                			}
			                
                			if(dataObj.has("UseWebBridgeURL")){
                				campaign.setUseWebBridgeUrl(dataObj.getBoolean("UseWebBridgeURL"));
                			}
                			
                			if(dataObj.has("WebBridgeURL")){
                				campaign.setWebBridgeUrl(dataObj.getString("WebBridgeURL"));
                			}
                			
                			if(dataObj.has("IsMediation")){
                				campaign.setMediation(dataObj.getBoolean("IsMediation"));
                			}
                			
                			if(dataObj.has("MediationRedirectURL")){
                				campaign.setMediationRedirectUrl(dataObj.getString("MediationRedirectURL"));
                			}

                			if(dataObj.has("IsSpecialOffer"))
                			{
                				campaign.setSpecialOffer(dataObj.getBoolean("IsSpecialOffer"));
                			}
                			
                			if(dataObj.has("SpecialOfferImgURL"))
                			{
                				campaign.setSpecialOfferImgUrl(dataObj.getString("SpecialOfferImgURL"));
                			}
                			
                			if(dataObj.has("SocialCPI")){
                				String socialObjStr = dataObj.getString("SocialCPI");
		                     
		                        // A non-null SocialCPI marks the campaign for the front of the
		                        // list even if it has neither CompleteCount nor RemainDay.
		                        if(!socialObjStr.equals("null"))
		                        {
		     						isSocialCPI = true;
		                        	JSONObject socialObj = new JSONObject(socialObjStr);
		                        
		                        	if(socialObj.has("CompleteCount"))
		                        		campaign.setCompleteCount(socialObj.getInt("CompleteCount"));
		                        	
		                        	if(socialObj.has("RemainDay"))
		                        		campaign.setRemainDay(socialObj.getInt("RemainDay"));
		                        }
                			}
                			
                			//Check Installed
        			        if(campaignTypeCode == 10)
        			        {
        			        	// A campaign with CampaignTypeCode 10 whose package is not
        			        	// installed is dropped from the result entirely.
        			        	if(isPackageInstalled(context, packageName) == true)
        			        		list.add(campaign);
        			        }
        			        else
        			        {
        			        	// Social CPI campaigns go to the front of the list
        			        	if(isSocialCPI)
        			        		list.add(0, campaign);
        			        	else
        			        		list.add(campaign);
        			        }
                		}
                	} // if(dataArry != null)
                }// if(jObject.getJSONArray("Campaigns").length() > 0 )
            }// if(isOK)
			
		}catch(JSONException e){
			// The bracketed text is logged at level 0, and the exception is then rethrown so the
			// caller sees the JSON failure.
			if(jsonString != null){
				logger.log("[ADPOPCORN]", "jsonString = " + jsonString, 0); 
			}
			throw e;
		}catch(Exception e){
			// Any non-JSON failure discards the campaigns built so far, and the method returns
			// null.
			list = null;
		}
		
		return list;
	}
	
	/**
	 * Asks the package manager for the application's info with no flags. Any exception, including
	 * an unknown name, counts as not installed.
	 */
	private static boolean isPackageInstalled(Context ctx, String pName)
	{

		boolean isInstalled = false;

		try{
		ctx.getPackageManager().getApplicationInfo(pName, 0); 
		isInstalled = true; 

		}catch(Exception e){}
		return isInstalled; 
	}
}
