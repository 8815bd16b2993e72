/*
 * Parses a reward response's result fields and maps its ResultCode to the value parse() returns.
 * The constructor wraps the text in brackets and logs it, and parse() reads the last array
 * element, where IsTest, Result, ResultCode and ResultMsg are all required. When Result is true,
 * codes 1, 100, 1000, 1100 and 5000 are returned unchanged; any other code, or a false Result,
 * returns 100. Each getter logs the value it returns with a fresh stack trace.
 */
package com.igaworks.adpopcorn.cores.parser;

import com.igaworks.adpopcorn.cores.common.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardResponse {
	final private String logTag = "[REWARD]";
	
	final private String isTestKey = "IsTest";
	final private String resultKey = "Result";
	final private String resultCodeKey = "ResultCode";
	final private String resultMsgKey = "ResultMsg";
	
	private boolean isTest;
	private boolean result;
	private int resultCode;
	private String message;
	
	private String responseText = "";

	private Logger2 logger;
	private String logMessage;
	private StackTraceElement[] stackTrace;
	
	public RewardResponse(String responseText)
	{
		this.responseText = "["+responseText+"]";
		this.logger = new Logger2();
		this.logMessage = "HTTP Response = "+this.responseText;
		this.stackTrace = new Throwable().getStackTrace();
		this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
		
	}
		/**
		 * Returns the mapped code, which can differ from getResultCode: that getter reports the
		 * raw server code.
		 */
		public int parse() throws JSONException
	{
		// The starting value of 1 is replaced on every path that reaches the return.
		int mErrorCode = 1; 
		try
		{
			JSONArray jArray = new JSONArray(this.responseText);
			JSONObject jObjResponse = new JSONObject();
			
			// The last element wins; an empty array leaves an empty object, and the required reads
			// below then throw.
			for(int index=0;index<jArray.length();index++) {
				jObjResponse = jArray.getJSONObject(index);
            }
			
			// IsTest is required even though nothing else here reads it, so a missing key throws
			// JSONException.
			this.isTest = jObjResponse.getBoolean(this.isTestKey);
			this.result = jObjResponse.getBoolean(this.resultKey);
			this.resultCode = jObjResponse.getInt(this.resultCodeKey);
			this.message = jObjResponse.getString(this.resultMsgKey);

			if(this.result == true) {
				// Result true
				
				this.logMessage = "Result = "+String.valueOf(this.result);
				this.stackTrace = new Throwable().getStackTrace();
				this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
			
				switch(this.resultCode) {
					
					case 1:
						mErrorCode = 1;
						this.logMessage = "Error Code = "+String.valueOf(1);
						this.stackTrace = new Throwable().getStackTrace();
						this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
						break;

					case 100:
						mErrorCode = 100;
						this.logMessage = "Error Code = "+String.valueOf(100);
						this.stackTrace = new Throwable().getStackTrace();
						this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
						break;
						
					case 1000:
						mErrorCode = 1000;
						this.logMessage = "Error Code = "+String.valueOf(1000);
						this.stackTrace = new Throwable().getStackTrace();
						this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
						break;
						
					case 1100:
						mErrorCode = 1100;
						this.logMessage = "Error Code = "+String.valueOf(1100);
						this.stackTrace = new Throwable().getStackTrace();
						this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
						break;
						
					case 5000:
						mErrorCode = 5000;
						this.logMessage = "Error Code = "+String.valueOf(5000);
						this.stackTrace = new Throwable().getStackTrace();
						this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
						break;
						
					// Example: Result true with ResultCode 7 logs an undefined code and returns
					// 100.
					default:
						this.logMessage = "Undefined Error Code";
						this.stackTrace = new Throwable().getStackTrace();
						this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
						mErrorCode = 100;
						this.logMessage = "Error Code = "+String.valueOf(100);
						this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
						break;
				}
			}
			else
			{
				this.logMessage = "Result"+String.valueOf(this.result);
				this.stackTrace = new Throwable().getStackTrace();
				this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
				mErrorCode = 100;
				this.logMessage = "Error Code = "+String.valueOf(100);
				this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			this.logMessage = "JSONException";
			this.stackTrace = new Throwable().getStackTrace();
			this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 0);
			// The error is logged at level 0 before the rethrow, and fields read before the
			// failure keep their new values.
			throw e;
		}
		return mErrorCode;

	}
	
	public boolean getResult() {
		this.logMessage = "mResult = "+String.valueOf(this.result);
		this.stackTrace = new Throwable().getStackTrace();
		this.logger.logWithTrace(this.logTag, this.stackTrace, this.logMessage, 3);
		return this.result;

	}

	/**
	 * Reports the code exactly as the server sent it, without the mapping to 100 that parse
	 * applies.
	 */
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
}
