package com.talnora.kakao.util;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class AsyncHttpClient{	
	private AsyncHttpResponseHandler responseHandler;		//请求结果的监听接口 
	private int timeout = 30 * 1000;		//请求超时时间.默认为30秒
	private String reqParams = "";						//url的参数
	private String reqUrl = "";							//请求连接的地址

	public int getTimeout() {
		return timeout;
	}

	public AsyncHttpClient setTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/**
	 * android网络请求的回调接口：用于接收请求结果。
	 * 实际使用时先要实现此接口，作为参数传递给下面的请求方法中。请求成功或者失败将会回调相应的方法做后续处理。
	 */
	public interface AsyncHttpResponseHandler
	{
		//请求开始，可以在这里显示一个进度对话框
		public void onStart();					
		//请求成功，此处text通常为json格式的数据；
		public void onSuccess(String text);
		//请求失败，text通常为错误消息
		public void onFailure(Throwable throwable, String text);
	}
	
	/** 
	 * 执行post请求，请求在子线程中执行，请求结果通过回调接口返回.
	 * @param url			请求连接地址(必填)
	 * @param urlParams		请求参数
	 * @param asyncHttpResponseHandler 回调处理接口(必填)
	 */
	public void post(String url, RequestParams urlParams, AsyncHttpResponseHandler asyncHttpResponseHandler)
    {
		this.reqUrl = url;
		this.responseHandler = asyncHttpResponseHandler;
		
		// Null params send an empty body.
		this.reqParams = "";
		if(urlParams != null)
		{
			this.reqParams = urlParams.toString();
			Log.i("efun", "reqParams:"+this.reqParams);
		}

		// The task keeps this call's url, params and handler, so a second post() on the same
		// client leaves it as it was.
		final String reqUrl = this.reqUrl, reqParams = this.reqParams;
		final AsyncHttpResponseHandler responseHandler = this.responseHandler;
		// The task starts itself in its constructor, so no execute() call follows; the url
		// argument is only passed as the task parameter and doInBackground reads reqUrl instead.
		new EfunAsyncTask<String, String, String>(url)
		{
			private Throwable throwable;	//异常
			private int httpCode;		//返回http code
			private String httpMsg;		//返回http msg
			@Override
			protected void onPreExecute()
			{
				responseHandler.onStart();		//开始请求
			}

			@Override
			protected String doInBackground(String... params)
			{
				String result = null;
				try
				{
					URL url = new URL(reqUrl);
					URLConnection urlConnection = url.openConnection();
					HttpURLConnection httpUrlConnection = (HttpURLConnection)urlConnection;

					
					httpUrlConnection.setConnectTimeout(timeout);
					httpUrlConnection.setReadTimeout(timeout);
					httpUrlConnection.setDoOutput(true);
					httpUrlConnection.setDoInput(true);
					httpUrlConnection.setUseCaches(false);
					httpUrlConnection.setRequestProperty("accept", "*/*");
					httpUrlConnection.setRequestProperty("connection", "Keep-Alive");
					httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					httpUrlConnection.setRequestMethod("POST");
					httpUrlConnection.connect();
		
					OutputStream outStream = httpUrlConnection.getOutputStream(); 
					DataOutputStream dataOutputStream = new DataOutputStream(outStream);
					// writeBytes keeps only the low byte of each char, so reqParams must already
					// be ASCII, for example URL-encoded.
					dataOutputStream.writeBytes(reqParams);	//发送post请求的时候参数是写在这里的
					dataOutputStream.flush();
					dataOutputStream.close();
		
					// getInputStream throws for 4xx and 5xx codes, so those responses land in the
					// catch block and httpCode stays 0.
					InputStream inStream = httpUrlConnection.getInputStream();
					httpCode = httpUrlConnection.getResponseCode();		//获取http code，如果为200则请求成功
					httpMsg = httpUrlConnection.getResponseMessage();
					InputStreamReader reader = new InputStreamReader(inStream);
					char[] buffer = new char[1024];
					StringBuffer stringBuffer = new StringBuffer();
					int len = 0;
					while((len = reader.read(buffer)) > 0)	//轮询读取返回的字符串内容
					{
						// The reader decodes with the platform charset across reads, so a
						// multi-byte character split between two reads stays whole.
						stringBuffer.append(buffer, 0, len);
					}
					result = stringBuffer.toString();
					return result;
				}
				catch(Exception e)
				{
					e.printStackTrace();
					this.throwable = e;
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				
				// A recorded exception is the one failure reported.
				if(this.throwable != null)
				{
					responseHandler.onFailure(this.throwable, result);
				}
				
				else if(httpCode == 200)
				{
					responseHandler.onSuccess(result);
				}
				else
				{
					responseHandler.onFailure(  new Throwable("httpCode:"+httpCode+" httpMsg:"+httpMsg) , result); 
				}
			}
		};
    }
	
}
