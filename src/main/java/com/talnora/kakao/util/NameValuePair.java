/*
 * Holds one form parameter: its name, its value as text, and the joined name=value string built
 * once in the constructor. Nothing is URL-encoded, and a null name or value appears as the word
 * null in the result.
 */
package com.talnora.kakao.util;

/*
 * Android提交数据参数拼装类：将参数名和参数值转成一个字符串用于post提交
 */
public class NameValuePair {
	 private String name;		//key值
	 private String strVal;		//值的字符串表示
	 private String result;		//最终拼装的结果字符串
	 
	 public String getResult() { return this.result; }
	 public String getName(){ return this.name; }
	 public String getStrVal(){ return this.strVal; }
	 
	 public NameValuePair(String name, String value){
		 this.name = name;
		 this.strVal = value;
		this.result = name + "=" + value;
	 }
	 
	 public NameValuePair(String name, int value){
		 this.name = name;
		 this.strVal = value + "";
		 this.result = name + "=" + value;

	 }
	 
	 public NameValuePair(String name, long value){
		 this.name = name;
		 this.strVal = value + "";
		 this. result = name + "=" + value;

	 }
	 
	 public NameValuePair(String name, Double value){
		 this.name = name;
		 this.strVal = value + "";
		 result = name + "=" + value;
	 }
}
