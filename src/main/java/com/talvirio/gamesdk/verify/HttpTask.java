/*
 * Performs a signed form POST for any caller and turns the reply into listener events.
 * onPreExecute makes sure there is a map, fires onHttpStart and creates the client. doInBackground
 * adds the shared fields to that same map and posts it. onPostExecute maps an empty reply, a code
 * "1" reply, any other code and a parse error to separate callbacks, and then calls onHttpFinish.
 */
package com.talvirio.gamesdk.verify;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvirio.gamesdk.facilitators.HttpBackAdapter;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.EncryptUtils;
import com.talvirio.gamesdk.utils.StringUtil;
import com.talvirio.gamesdk.utils.XHHDLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Generic signed POST: adds the fixed dalmetro_* and device fields to the caller's map, signs it
 * with dalmetro_clientkey, and reports the result through HttpBackAdapter callbacks on the main
 * thread.
 */
public class HttpTask extends AsyncTask<String, String, String> {
	private XYHttpsnc mXYHttpsnc;
	/**
	 * This is the caller's own map, not a copy: the fixed fields and "sign" are written into it
	 * and replace any caller values under the same keys.
	 */
	private Map<String, String> params;
	private String url;
	private HttpBackAdapter listener;

	public HttpTask(String url, Map<String, String> params, HttpBackAdapter listener){
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Replacing a null map here lets doInBackground put fields without a null check.
		if (params == null){
			params = new HashMap<String,String>();
		}
		if (listener != null){
			listener.onHttpStart();
		}
		// The client is created only here, so doInBackground depends on onPreExecute having run
		// first, as AsyncTask always arranges.
		mXYHttpsnc = new XYHttpsnc();
	}

	@Override
	protected String doInBackground(String... uri) {
		String responseString = null;
		try {
			params.put("cid", DataCenter.getInstance().dalmetro_cid);
			params.put("gameId", DataCenter.getInstance().dalmetro_gameid);
			params.put("type", "0");
			params.put("channel", DataCenter.getInstance().dalmetro_channel);
			params.put("imei", StringUtil.getStringParameter(DataCenter.getInstance().getImei()) );
			params.put("mac", StringUtil.getStringParameter(DataCenter.getInstance().getMac()));
			params.put("model", StringUtil.getStringParameter(DataCenter.getInstance().getModel()));
			params.put("udid", StringUtil.getStringParameter(DataCenter.getInstance().getUdid()));
			params.put("version", StringUtil.getStringParameter(DataCenter.getInstance().getVersion()));
			// Signed with dalmetro_clientkey rather than the app key the auth and order tasks use.
			// The signature covers the caller's fields and the fixed ones, and is added after it
			// is computed.
			String sign=EncryptUtils.getParamsSign(params
					, DataCenter.getInstance().dalmetro_clientkey);
			params.put("sign", sign);
			// Form-style httpPost, not httpPostJson; any exception leaves responseString null, and
			// onPostExecute reports that as failure code "-1".
			responseString = mXYHttpsnc.httpPost(url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			if (TextUtils.isEmpty(result)){
				XHHDLogger.getInstance().e("服务器异常");
				if (listener != null){
					listener.onHttpFailure("-1","服务器异常");
				}
			}else {
				JSONObject json = new JSONObject(result);
				String code = json.optString("code");
				// Compared as a string, so a numeric 1 in the JSON also matches after optString.
				if (TextUtils.equals(code, "1")){
					if (listener != null){
						listener.onHttpSuccess(json);
					}
				}else{
					String msg = json.optString("msg");
					// A failure reply without a msg is reported with the generic server-error
					// text, keeping the server's code.
					if (TextUtils.isEmpty(msg)){
						msg = "服务器异常";
					}
					if (listener != null){
						listener.onHttpFailure(code,msg);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			if (listener != null){
				listener.onHttpException("json解协出错");
			}
		}finally {
			mXYHttpsnc = null;
		}
		// Placed after the try block, so onHttpFinish follows the empty-reply, success, failure
		// and parse-error paths.
		if (listener != null){
			listener.onHttpFinish();
		}
	}

}
