/*
 * Builds a request map from a mobile number and a flash token, posts it to the URL and leaves the
 * response to the caller's listener.
 */
package com.talvirio.center.sdk.task;

import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ShanyanLoginTask {
	
	
	public void start(String url, String mobile_str, String code, HttpListener httpListener){

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("mobile", mobile_str);
		paramsMap.put("flashToken", code);
		// The method name comes from the same URL that is posted to.
		paramsMap.put("method", Api.getMethodName(url));
		HttpUtils.post(url, paramsMap, httpListener);
	}
}
