/*
 * Builds URL-encoded form strings and sends blocking GET or POST requests through
 * HttpURLConnection. Every public method ends in request, which turns any failure, including a
 * status other than 200, into "". The four-argument post uses that "" to decide whether to fall
 * back to the spare address.
 */
package com.talnora.core.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 阻塞式 HTTP 请求（须在工作线程调用）。返回响应内容，失败时返回 ""。
 */
public class HttpRequest {
	private static final int TIMEOUT = 15000;

	public static String get(String url) {
		return request(url, null);
	}

	/**
	 * Appends with "&" if the URL already has a query, otherwise with "?". For example, "/a?x=1"
	 * with {b: "c d"} gives "/a?x=1&b=c+d". Empty or null params leave the URL unchanged.
	 */
	public static String get(String url, Map<String, String> params) {
		String query = encode(params);
		if (query.length() == 0) {
			return get(url);
		}
		return get(url + (url.contains("?") ? "&" : "?") + query);
	}

	public static String post(String url, Map<String, String> params) {
		return request(url, encode(params));
	}

	/** POST 到首选地址下的 path，无回复时改用备用地址；地址为空的跳过。 */
	public static String post(String preferredUrl, String spareUrl, String path, Map<String, String> params) {
		String response = postTo(preferredUrl, path, params);
		// An empty body with status 200 also counts as no reply, so the spare address is tried in
		// that case too.
		return response.length() > 0 ? response : postTo(spareUrl, path, params);
	}

	private static String postTo(String base, String path, Map<String, String> params) {
		if (base == null || base.length() == 0) {
			return "";
		}
		// One slash is added between base and path unless base already ends with one; for example,
		// "api" and "login" give "api/login".
		return post(base.endsWith("/") ? base + path : base + "/" + path, params);
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				try {
					// Pairs follow the map's iteration order, and a null value is sent as empty;
					// for example, {k: null} gives "k=".
					sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				} catch (java.io.UnsupportedEncodingException e) {
					// Java always supports UTF-8, so this is not expected to be reached.
					throw new IllegalStateException(e);
				}
			}
		}
		return sb.toString();
	}

	private static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// A null body means GET. An empty string still makes a POST, which is what post does
			// with empty params.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes("UTF-8"));
				}
			}
			// Any status other than 200, such as 204 or 302, gives "" and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toString("UTF-8");
			}
		} catch (Exception e) {
			// Every exception gives "", including a malformed URL and a connect or read that
			// exceeds 15 s.
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
