/*
 * Minimal blocking HTTP client: post3 sends a bodiless POST with optional headers and reads the
 * whole reply as UTF-8 text.
 */
package com.quarador.LEAP.Base.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的HTTP请求工具
 */
public class HttpUtils {

	/**
	 * 以空请求体POST到url,附带给定的请求头;返回应答文本(UTF-8),非200或出错返回null
	 * 
	 * @param url
	 * @param headers
	 * @return
	 */
	public static String post3(String url, HashMap<String, String> headers) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Allows 10 s to connect and 20 s per read. A timeout throws and becomes null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			// Opening and closing the output stream sends the empty body before the response code
			// is read.
			conn.getOutputStream().close();
			// Any status other than 200, including other 2xx codes, returns null without reading
			// the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Buffers the entire body in 1 KB chunks before decoding, so a multi-byte UTF-8
			// character split across chunks still decodes correctly.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception ex) {
			return null;
		} finally {
			// Runs on every exit path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
