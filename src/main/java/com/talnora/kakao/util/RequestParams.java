/*
 * Collects name/value pairs in insertion order and joins them into a form-style body; duplicate
 * names are kept as separate pairs.
 */
package com.talnora.kakao.util;

import java.util.ArrayList;
import java.util.List;

/**
 * POST 参数：按加入顺序拼成 "name=value&name=value"。
 */
public class RequestParams {
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public void put(String name, String value) {
		params.add(new NameValuePair(name, value));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : params) {
			// The text of each pair comes from NameValuePair.getResult, with "&" added before
			// every pair except the first; an empty list gives "".
			sb.append(sb.length() == 0 ? "" : "&").append(pair.getResult());
		}
		return sb.toString();
	}
}
