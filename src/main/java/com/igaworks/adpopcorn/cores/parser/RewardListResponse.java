/*
 * Parses a reward list response into RewardInfo objects and keeps the top-level result fields for
 * the getters. The constructor wraps the text in brackets and logs it, and parse() reads the last
 * element of that array and requires seven top-level keys. A list is built only when Result is
 * true, ClientVerify equals the static expectedClientVerify, and ResultCode is 1; every other case
 * is logged and returns null. Each getter logs the value it returns with a fresh stack trace,
 * which requires the logger set up by the two-argument constructor.
 */
package com.igaworks.adpopcorn.cores.parser;

import com.igaworks.adpopcorn.cores.AdPopcornSettings;
import com.igaworks.adpopcorn.cores.common.Logger2;
import com.igaworks.adpopcorn.cores.reward.pending.RewardInfo;
import com.igaworks.adpopcorn.cores.reward.pending.RewardStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardListResponse {
	final private String logTag = "[REWARD]";
	
	final private String resultKey = "Result";
	final private String resultCodeKey = "ResultCode";
	final private String resultMsgKey = "ResultMsg";
	final private String clientVerifyKey = "ClientVerify";
	final private String gusnKey = "GUSN";
	final private String rewardInfosKey = "RewardInfos";
	final private String campaignKeyKey = "CampaignKey";
	final private String campaignNameKey = "CampaignName";
	final private String itemKeyKey = "ItemKey";
	final private String itemNameKey = "ItemName";
	final private String quantityKey = "Quantity";
	final private String rtidKey = "RTID";
	final private String signedKey = "Signed";
	final private String usnKey = "USN";
	
	private boolean result;
	private int resultCode;
	private String message;
	private String clientVerify;
	private String signed;
	private String usn;
	private String gusn;
	/**
	 * Starts from the top-level Quantity and is overwritten by each reward entry that has one. An
	 * entry without its own Quantity inherits the previous entry's value: entries with Quantity 3
	 * and then none both get 3.
	 */
	private int quantity = 0;
	
	RewardStore rewardStore = new RewardStore();

	private String responseText;
	/**
	 * Must be set before parse runs: while it is null, no response passes the ClientVerify check
	 * and parse returns null.
	 */
	public static String expectedClientVerify = null;
	
	private Logger2 logger;
	private String logMessage;
	private StackTraceElement[] stackTrace;
	
	private AdPopcornSettings settings;
	
	/**
	 * Sets no fields, so the logger and the response text that parse and the getters use come only
	 * from the two-argument constructor.
	 */
	public RewardListResponse(){}
	
	public RewardListResponse(String responseText, AdPopcornSettings settings) {
		this.settings = settings;
		// Wrapping lets the single response object parse as a one-element array.
		this.responseText = "["+responseText+"]";
		this.logger = new Logger2();
		this.logMessage = "HTTP Response = "+this.responseText;
		this.stackTrace = new Throwable().getStackTrace();
		this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
	}

	public List parse() throws JSONException
	{
		List mRewardStoreList = null;
		try
		{
			JSONArray jArray = new JSONArray(this.responseText);
			JSONObject jObjResponse = new JSONObject();
			
			// The loop leaves the last element in jObjResponse. For "[]" it is never entered, and
			// the empty object makes the required reads below throw JSONException.
			for(int index=0;index<jArray.length();index++) {
				jObjResponse = jArray.getJSONObject(index);
            }
			
			this.result = jObjResponse.getBoolean(this.resultKey);
			this.resultCode = jObjResponse.getInt(this.resultCodeKey);
			this.message = jObjResponse.getString(this.resultMsgKey);
			// ClientVerify, GUSN, Signed and USN are required as well; a missing one throws out of
			// parse after logging.
			this.clientVerify = jObjResponse.getString(this.clientVerifyKey);
			this.gusn = jObjResponse.getString(this.gusnKey);
			this.signed = jObjResponse.getString(this.signedKey);
			this.usn = jObjResponse.getString(this.usnKey);
			
			if(jObjResponse.has(this.quantityKey))
				this.quantity = jObjResponse.getInt(this.quantityKey);
			
			// A successful result alone is not enough, because the returned ClientVerify must also
			// match the expected value exactly.
			if(result == true && clientVerify.equals(RewardListResponse.expectedClientVerify)) {
				// Result true
				
				this.logMessage = "Result = "+String.valueOf(this.result);
				this.stackTrace = new Throwable().getStackTrace();
				this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
			
				switch(this.resultCode) {
					case 1:
						// RewardInfos is required for code 1, and each entry must have
						// CampaignKey, CampaignName, ItemKey, ItemName and RTID, or the whole
						// parse throws.
						JSONArray jArrayRewardInfos = jObjResponse.getJSONArray(this.rewardInfosKey);
						mRewardStoreList = new ArrayList(jArrayRewardInfos.length());
						
						for(int index=0;index<jArrayRewardInfos.length();index++) {
							JSONObject jObjRewardInfo = jArrayRewardInfos.getJSONObject(index);
							
							if(jObjRewardInfo.has(this.quantityKey))
								this.quantity = jObjRewardInfo.getInt(this.quantityKey);
							
							// Every RewardInfo gets the response-level ClientVerify together with
							// the quantity current at that entry.
							RewardInfo rewardInfo = new RewardInfo(this.settings,
									jObjRewardInfo.getString(this.campaignKeyKey),
									jObjRewardInfo.getString(this.campaignNameKey),
									jObjRewardInfo.getString(this.itemKeyKey),
									jObjRewardInfo.getString(this.itemNameKey),
									jObjRewardInfo.getString(this.rtidKey),
									this.clientVerify,
									quantity
									);
			
							mRewardStoreList.add(rewardInfo);
						}
						this.logMessage = "Result Code = "+String.valueOf(1);
						this.stackTrace = new Throwable().getStackTrace();
						this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
						break;
						
					// These known error codes are only logged, and the list stays null.
					case 100:
					case 1000:
					case 1100:	
					case 5000:	
						this.logMessage = "Error Code = "+String.valueOf(this.resultCode);
						this.stackTrace = new Throwable().getStackTrace();
						this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
						break;
						
					// Unknown codes are logged as undefined and also reported as 100; the method
					// returns null.
					default:
						this.logMessage = "Undefined Error Code";
						this.stackTrace = new Throwable().getStackTrace();
						this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
						this.logMessage = "Error Code = "+String.valueOf(100);
						this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
						break;
				}
			} else {
				// Reached for a false Result or a ClientVerify mismatch, and both cases log error
				// 100 and return null.
				this.logMessage = "Result"+String.valueOf(this.result);
				this.stackTrace = new Throwable().getStackTrace();
				this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
				this.logMessage = "Error Code = "+String.valueOf(100);
				this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
			}
		} catch(JSONException e) {
			e.printStackTrace();
			this.logMessage = "JSONException";
			this.stackTrace = new Throwable().getStackTrace();
			this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 0);
			// The fields read before the failure keep their new values after the rethrow.
			throw e;
		}
		
		return mRewardStoreList;
	}
	
	public boolean getResult() {
		this.logMessage = "mResult = "+String.valueOf(this.result);
		this.stackTrace = new Throwable().getStackTrace();
		this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);

		return this.result;
	}

	public int getResultCode() {
		this.logMessage = "mResultCode = "+String.valueOf(this.resultCode);
		this.stackTrace = new Throwable().getStackTrace();
		this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);

		return this.resultCode;
	}
	
	public String getMessage() {
		this.logMessage = "mMessage = "+this.message;
		this.stackTrace = new Throwable().getStackTrace();
		this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);

		return this.message;
	}
	
	public String getClientVerify() {
		this.logMessage = "mClientVerify = "+this.clientVerify;
		this.stackTrace = new Throwable().getStackTrace();
		this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
		return this.clientVerify;
	}
	
	public String getSigned() {
		this.logMessage = "mSigned = "+this.signed;
		this.stackTrace = new Throwable().getStackTrace();
		this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
		return this.signed;
	}
	
	public String getUsn() {
		this.logMessage = "mUSN = "+this.usn;
		this.stackTrace = new Throwable().getStackTrace();
		this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
		return this.usn;
	}

	public String getGusn() {
		this.logMessage = "mGUSN = "+this.gusn;
		this.stackTrace = new Throwable().getStackTrace();
		this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
		return this.gusn;
	}
}
