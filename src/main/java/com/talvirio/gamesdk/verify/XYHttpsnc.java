/*
 * Small HTTP client offering GET, form-encoded POST and JSON POST. The JSON paths either
 * RSA-encrypt the body with an embedded public key (httpPostJson and the two-argument onPostJson)
 * or send it unchanged (the three-argument onPostJson), and all of them go through postJson. Each
 * request's finally block stores the status code in responseCode, which ok() reads, so ok()
 * describes only the most recent request on this instance. Errors are logged rather than thrown,
 * and the result is null or "" instead.
 */
package com.talvirio.gamesdk.verify;

import android.os.StrictMode;
import android.text.TextUtils;

import com.talvirio.gamesdk.utils.RSAUtils;
import com.talvirio.gamesdk.utils.XHHDLogger;


import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class XYHttpsnc {
	/**
	 * Starts at 0, so ok() is false until a request has recorded a status.
	 */
	private int responseCode = 0;

	/**
	 * Returns "" when the map is null, when encryption gives an empty string, or when an exception
	 * is thrown here, and null when postJson itself fails.
	 */
	public String httpPostJson(String url,Map<String,String> map) {
		String result = "";
		if(map!=null) {
			try {
				XHHDLogger.getInstance().setTesting(4086, 1, "xianyusdkXHHDhttpPost post请求url: " + url);
				XHHDLogger.getInstance().setTesting(4086, 1, "xianyusdkXHHDhttpPost post请求params: " + map.toString());
				JSONObject jsonObject = new JSONObject();
				Set<String> set = map.keySet();
				for (String key : set) {
					jsonObject.put(key, map.get(key));
				}
				// The whole JSON text is encrypted, and the resulting ciphertext string becomes
				// the request body, still sent as application/json.
				String rsaEncrypt = RSAUtils.encrypt("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqYZ3S47iGtBGhBhsClrbvTZD8V2T5wtCqO/SkwACN76dQPhvjeyKQlWS+xy8mH3UXGgw8qLWGR2AWY+5MCVMeCa9TUOT1EJY+omILHn8kgaJ3ao+NjNZlnvYm/i5+LRg6WqoAI/SvakMAE0aiSkjIKq23EDMn9gL6qS1+aVnQFQIDAQAB", jsonObject.toString());
				if(TextUtils.isEmpty(rsaEncrypt)) {
					return "";
				}
				result = postJson(url, rsaEncrypt,null);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 使用RSA公钥加密
	 */
	public  String onPostJson(String url,String json){
		// Unlike httpPostJson, this method has no try/catch, so any exception from
		// RSAUtils.encrypt reaches the caller.
		String result="";
			String rsaEncrypt = RSAUtils.encrypt("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqYZ3S47iGtBGhBhsClrbvTZD8V2T5wtCqO/SkwACN76dQPhvjeyKQlWS+xy8mH3UXGgw8qLWGR2AWY+5MCVMeCa9TUOT1EJY+omILHn8kgaJ3ao+NjNZlnvYm/i5+LRg6WqoAI/SvakMAE0aiSkjIKq23EDMn9gL6qS1+aVnQFQIDAQAB", json);
			if(TextUtils.isEmpty(rsaEncrypt)) {
				return "";
			}
			result = postJson(url, rsaEncrypt,null);
		return  result;
	}
	/**
	 * 不操作(不加密)
	 */
	public  String onPostJson(String url, String json, Map<String,String> map){
		// Here the map supplies extra request headers, not body fields.
		return postJson(url, json,map);
	}

	/**
	 * Returns the body only for status 200 and null otherwise; the request's status is still
	 * stored in responseCode in the finally block.
	 */
	public String httpGet(String url, Map<String, String> map) {
		String params = "";
		if (map != null) {
			params = map2Url(map);
		}

		String result = null;
		HttpURLConnection conn = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader br = null;
		try {
			XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpGet get请求地址：" + url);
			// A "?" is appended even when there are no params; for example, {a:"1 2"} gives url +
			// "?a=1+2".
			url = url + "?" + params;

			// Relaxes StrictMode so network access is allowed on the calling thread; the policy
			// stays in force for that thread after the method returns.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			URL realUrl = new URL(url);
			XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpGet get请求地址：ttpURLConnection" + url);
			conn = (HttpURLConnection) realUrl.openConnection();

			// Only a connect timeout is set; reads have no timeout.
			conn.setConnectTimeout(5000);
			// getResponseCode is what actually sends the request and waits for the status line.
			XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpGet get请求地址：etResponseCode:"+conn.getResponseCode());
			// Any status other than 200 is turned into an exception, so control goes to the catch
			// block and result stays null.
			if (conn.getResponseCode() == 200) {
				XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpGet get请求地址：nputStreamReader");
				inputStreamReader = new InputStreamReader(conn.getInputStream());
				XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpGet get请求地址：ufferedReader");
				br = new BufferedReader(inputStreamReader);
				XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpGet get请求地址：trBuffer");
				StringBuffer strBuffer = new StringBuffer();
				String line = null;
				XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpGet get请求地址：ine"+url);
				while ((line = br.readLine()) != null) {
					strBuffer.append(line);
				}
				XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpGet get请求地址："+url);
				result = strBuffer.toString();
				XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpGet get 请求result："+result);
			}else{
				XHHDLogger.getInstance().setTesting(4086,4,"XHHDhttpGet 请求URL超时:");
				throw new RuntimeException("请求URL超时");
			}

		} catch (Exception e) {
			e.printStackTrace();
			XHHDLogger.getInstance().setTesting(4086,4,"XHHDhttpGet get 请求result："+result);
			XHHDLogger.getInstance().e("XHHDhttpGet 请求：error info:" + e.toString());
		} finally {
			try {
				if (conn != null) {
					// If reading the status throws, the catch below leaves responseCode at its
					// previous value and skips disconnect.
					responseCode = conn.getResponseCode();
					conn.disconnect();
				}
				XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpGet get请求返回操作码："+responseCode);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				// Closing the reader also releases the stream that the BufferedReader wraps.
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Sends the map as a form-urlencoded body and returns the response text, or null on any
	 * exception.
	 */
	public String httpPost(String url, Map<String, String> map){
		String paramsEncoded = "";
		if (map != null) {
			paramsEncoded = map2Url(map);
		}
		XHHDLogger.getInstance().d("--paramsEncoded-- : " + paramsEncoded);
		String result = null;
		HttpURLConnection connection = null;
		DataOutputStream dataout = null;
		InputStreamReader inputStreamReader = null;
		try {
			XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpPost post请求url：" + url);
			XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpPost post请求param：" + map);
			URL realUrl = new URL(url);
			// The protocol check only picks which type the connection is cast to; the settings
			// that follow are the same either way.
			if(realUrl.getProtocol().toUpperCase().equals("HTTPS")){
				connection = (HttpsURLConnection) realUrl.openConnection();
			}else {
				connection = (HttpURLConnection) realUrl.openConnection();
			}

			connection.setDoInput(true);
			connection.setDoOutput(true);

			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Charset", "utf-8");

			connection.setUseCaches(false);
			connection.setConnectTimeout(5000);

			dataout = new DataOutputStream(connection.getOutputStream());
			// 将参数写入到输出流中
			dataout.writeBytes(paramsEncoded);

			dataout.flush();
			dataout.close();


			// The status is not checked; for error statuses getInputStream throws, so result stays
			// null.
			int responCode = connection.getResponseCode();
			XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpPost post请求url:"+url+"; 返回操作码code:"+responCode);
			inputStreamReader = new InputStreamReader(
					connection.getInputStream());
			// 读取输出内容
			BufferedReader br = new BufferedReader(inputStreamReader);
			String line = "";
			StringBuffer strBuffer = new StringBuffer();
			while ((line = br.readLine()) != null) {
				strBuffer.append(line);
			}
			result = strBuffer.toString();
			XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpPost post请求result:"+result);
		} catch (Exception e) {
			XHHDLogger.getInstance().e("XHHDhttpPost 请求：error info:" + e.toString());
		} finally {
			try {
			if (connection != null) {
				responseCode = connection.getResponseCode();
				connection.disconnect();
			}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * POST请求用Json格式传参数
	 *
	 * @param url 请求URL地址
	 * @param json json格式的String参数
	 */
	private String postJson(String url, String json,Map<String,String> map){
		// All JSON requests pass through here. The map entries are applied after Content-Type, so
		// a "Content-Type" key in the map replaces "application/json".
		String result=null;
		HttpURLConnection connection = null;
		DataOutputStream dataout = null;
		InputStreamReader inputStreamReader = null;
		try {
			XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpPost post加密请求url：" + url);
			XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpPost post加密请求json：" + json);
			URL realUrl = new URL(url);
			if(realUrl.getProtocol().toUpperCase().equals("HTTPS")){
				connection = (HttpsURLConnection) realUrl.openConnection();
			}else {
				connection = (HttpURLConnection) realUrl.openConnection();
			}

			connection.setDoInput(true);
			connection.setDoOutput(true);

			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/json");
			connection.setRequestProperty("Charset", "utf-8");
			if(map!=null&&!map.isEmpty()){
				Set<Map.Entry<String, String>> entrySet = map.entrySet();
				for (Map.Entry<String, String> entry : entrySet) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			connection.setUseCaches(false);
			connection.setConnectTimeout(5000);

			dataout = new DataOutputStream(connection.getOutputStream());
			// Encoding explicitly as UTF-8 keeps non-ASCII characters intact, unlike the
			// writeBytes used in httpPost.
			byte [] jsonbyte = json.getBytes("UTF-8");
			// 将参数写入到输出流中
			dataout.write(jsonbyte);

			dataout.flush();
			dataout.close();

			// This call sends the request, and its status is only logged; error statuses surface
			// as an exception from getInputStream.
			XHHDLogger.getInstance().setTesting(4086,1,url+" connection=>"+connection.getResponseCode());
			inputStreamReader = new InputStreamReader(
					connection.getInputStream());
			// 读取输出内容
			BufferedReader br = new BufferedReader(inputStreamReader);
			String line = "";
			StringBuffer strBuffer = new StringBuffer();
			while ((line = br.readLine()) != null) {
				strBuffer.append(line);
			}
			result = strBuffer.toString();
			XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpPost post请求result:"+result);
		} catch (Exception e) {
			XHHDLogger.getInstance().setTesting(4086,4,"XHHDhttpPost post请求result:"+e.toString());
			XHHDLogger.getInstance().e("XHHDhttpPost 请求：error info:" + e.toString());
		} finally {
			try {
				if (connection != null) {
					responseCode = connection.getResponseCode();
					connection.disconnect();
				}
				// The status read in the finally block is what ok() later reports.
				XHHDLogger.getInstance().setTesting(4086,1,"XHHDhttpPost post请求返回操作码："+responseCode);
			}catch(Exception ex){
			}
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}

	public boolean ok() {
		// True only when the last request's finally block recorded 200.
		return responseCode == 200;
	}

	/**
	 * Joins entries as key=value pairs separated by "&", in the map's iteration order; only values
	 * are URL-encoded, keys are written as they are. For example, {a:"x y", b:""} can give
	 * "a=x+y&b=", since an empty or null value leaves just "key=".
	 */
	public String map2Url(Map<String, String> paramToMap) {
		if (paramToMap == null || paramToMap.isEmpty()) {
			return "";
		}
		StringBuffer url = new StringBuffer();
		boolean isFirst = true;
		for (Map.Entry<String, String> entry : paramToMap.entrySet()) {
			if (isFirst) {
				isFirst = false;
			} else {
				url.append("&");
			}
			url.append(entry.getKey()).append("=");
			String value = entry.getValue();
			if (!TextUtils.isEmpty(value)) {
				try {
					url.append(URLEncoder.encode(value, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return url.toString();
	}
}
