/*
 * Sends a login verification request to the auth URL and turns the reply into a UserToken. Both
 * auth overloads delegate to auths, which builds a signed map of device fields, the raw login
 * result as extension and the checkUpdate value, posts it and passes the response to
 * parseAuthResult. Every failure path yields a new UserToken instead of an exception, so callers
 * always receive a non-null object.
 */
package com.talvirio.gamesdk.verify;

import android.text.TextUtils;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.EncryptUtils;
import com.talvirio.gamesdk.utils.StringUtil;
import com.talvirio.gamesdk.utils.XHHDLogger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DalmetroVerify {
	private static int failCount = 1;
	/**
	 * Public and static, so it is shared by all callers and overwritten by each auths call.
	 */
	public static String flag = "0";

	/**
	 * 验证接口
	 * 
	 * @param result
	 * @return
	 */
	public static UserToken auth(String result) {
		// Without a checkUpdate argument the request is sent with checkUpdate "0".
		return auths(result, "0");
	}

	/**
	 * 验证接口, 带是否检查更新参数
	 * 
	 * @param result
	 * @param checkUpdate
	 *            是否检查更新
	 * @return
	 */
	public static UserToken auth(String result, String checkUpdate) {
		return auths(result, checkUpdate);
	}

	/**
	 * 
	 * 验证登录信息
	 * 
	 * @param result
	 * @param checkUpdate
	 * @return
	 */
	protected static UserToken auths(String result,String checkUpdate) {
		XHHDLogger.getInstance().i("----验证信息完整性-----");
		XHHDLogger.getInstance().setTesting(4086, 1, "没有加密的result: " + result);
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("cid", "" + XhhdFuseSDK.getInstance().getCurrChannels());
			params.put("gameId", "" + DataCenter.getInstance().getAppID());
			params.put("type", "0");
			params.put("advertisingId", "");
			params.put("imei", StringUtil.getStringParameter(DataCenter.getInstance().getImei()));
			params.put("mac", StringUtil.getStringParameter(DataCenter.getInstance().getMac()));
			params.put("model", StringUtil.getStringParameter(DataCenter.getInstance().getModel()));
			params.put("udid", StringUtil.getStringParameter(DataCenter.getInstance().getUdid()));
			params.put("channel", StringUtil.getStringParameter(DataCenter.getInstance().getchannelSYID()));
			params.put("extension", StringUtil.getStringParameter(result));
			params.put("version", StringUtil.getStringParameter(DataCenter.getInstance().getVersion()));
			params.put("checkUpdate",StringUtil.getStringParameter(checkUpdate));
			params.put("code", "xianyugameactivation");
			// Set before the request is sent, so it changes even when the request later fails.
			flag = checkUpdate;
			XHHDLogger.getInstance().d("--auths--getchannelSYID : " + DataCenter.getInstance().getchannelSYID());
			XHHDLogger.getInstance().setTesting(4086, 1, "--The tokenInfo.getAppID(): " + DataCenter.getInstance().getAppID());
			XHHDLogger.getInstance().setTesting(4086, 1, "The tokenInfo.getCurrChannel(): " + XhhdFuseSDK.getInstance().getCurrChannel());
			XHHDLogger.getInstance().setTesting(4086, 1, "The tokenInfo.result(): " + URLEncoder.encode(result));
			XHHDLogger.getInstance().setTesting(4086, 1, "The tokenInfo.getSDKVersionCode(): " + XhhdFuseSDK.getInstance().getSDKVersionCode());
			// As in the pay status query, the sign covers every entry already put, so it must
			// follow the last put.
			String getParamsHash = EncryptUtils.getParamsSign(params, DataCenter.getInstance().getAppKey());
			params.put("sign", getParamsHash);
			XHHDLogger.getInstance().i("通过验证");
			String api = DataCenter.getInstance().getAuthURL();

			String httpRes = new XYHttpsnc().httpPostJson(api, params);
			/**
			 * 打印请求结果和相关日志
			 */
			XHHDLogger.getInstance().setTesting(4086, 1, "The tokenInfo.sign: " + getParamsHash.toString());
			XHHDLogger.getInstance().setTesting(4086, 1, " The auth result is " + httpRes);
			return parseAuthResult(httpRes);
		} catch (Exception e) {
			XHHDLogger.getInstance().e("---验证失败---The message exception: " + e.toString());

		}
		// Reached only after an exception; callers get this no-argument UserToken for any
		// transport, signing or uncaught parsing failure.
		return new UserToken();
	}

	

	/**
	 * 
	 * 解析验证返回信息
	 * 
	 * @param result
	 * @return
	 */
	private static UserToken parseAuthResult(String result) {
		UserToken uToken = null;
		try {
			// A null or empty response gives a default UserToken.
			if (result != null && !TextUtils.isEmpty(result)) {
				JSONObject resultJSO = new JSONObject(result);
				int statusCode = resultJSO.optInt("code");
				String msg = resultJSO.optString("msg");
				XHHDLogger.getInstance().d("---auth failed. the extension is msg " + msg);
				// Only code 1 reads data; if data is absent, optJSONObject returns null and the
				// next line throws a NullPointerException, which is not a JSONException, so it
				// reaches the catch in auths and a default UserToken is returned.
				if (statusCode == 1) {
					JSONObject optJSONObject = resultJSO.optJSONObject("data");
					String xyid = optJSONObject.optString("xyid");
					String token = optJSONObject.optString("token");
					String extension = optJSONObject.optString("extension");
					String state = optJSONObject.optString("state");
					XHHDLogger.getInstance().d("---auth failed. the extension is " + extension.toString());

					uToken = new UserToken();
					// 设置用户ID，并标记验证成功
					uToken.setSuid(xyid);
					uToken.setSuc(true);
					uToken.setToken(token);
					uToken.setExtension(extension);
					uToken.setState(state);
				} else {
					// Any other code keeps the server's msg in the returned UserToken.
					uToken = new UserToken(msg);
				}
			} else {
				uToken = new UserToken();
			}
		} catch (JSONException e) {
			XHHDLogger.getInstance().e("---验证失败---The message exception: " + e.toString());
			uToken = new UserToken();
		}
		return uToken;
	}

}
