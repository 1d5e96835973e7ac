/*
 * Runs one signed login check off the main thread: the extension string passed to execute is sent
 * with channel and device fields to the auth URL, and the reply becomes a UserToken.
 * doInBackground builds the parameter map, signs it with the app key, posts it as JSON and parses
 * the reply. onPostExecute then hands the token to the listener held by DataCenter and shows a
 * failure toast when the token is not marked successful. The HTTP client is dropped after one run,
 * so each instance serves a single execute call.
 */
package com.talvirio.gamesdk.verify;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.inter.IDalmeTroFuseListener;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.EncryptUtils;
import com.talvirio.gamesdk.utils.StringUtil;
import com.talvirio.gamesdk.utils.XHHDLogger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The single execute argument is the extension string, and the parsed UserToken is what reaches
 * onPostExecute on the main thread.
 */
public class AuthTask extends AsyncTask<String,Void,UserToken> {
	/**
	 * Created in each constructor and set to null in doInBackground's finally block, so it is used
	 * for exactly one request.
	 */
	private XYHttpsnc mXYHttpsnc;
	/**
	 * Stays "0" with the no-argument constructor; otherwise it holds the caller's value and is
	 * sent as checkUpdate.
	 */
	private String flag="0";

	public AuthTask() {
		super();
		mXYHttpsnc = new XYHttpsnc();
	}
	public AuthTask(String flag) {
		super();
		this.flag = flag;
		mXYHttpsnc = new XYHttpsnc();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected UserToken doInBackground(String... params) {
		String response = "";
		// Read outside the try block, so calling execute with no arguments throws here instead of
		// being caught and logged below.
		String result = params[0];
		XHHDLogger.getInstance().i("----验证信息完整性-----");
		XHHDLogger.getInstance().setTesting(4086, 1, "没有加密的result: "+ result);
		try {
			Map<String, String> paramValues = new HashMap<String, String>();
			paramValues.put("cid", ""+ XhhdFuseSDK.getInstance().getCurrChannels());
			paramValues.put("gameId", "" + DataCenter.getInstance().getAppID());
			paramValues.put("type", "0");
			paramValues.put("imei", StringUtil.getStringParameter(DataCenter.getInstance().getImei()));
			paramValues.put("mac", StringUtil.getStringParameter(DataCenter.getInstance().getMac()));
			paramValues.put("model", StringUtil.getStringParameter(DataCenter.getInstance().getModel()));
			paramValues.put("udid", StringUtil.getStringParameter(DataCenter.getInstance().getUdid()));
			paramValues.put("channel", StringUtil.getStringParameter(DataCenter.getInstance().getchannelSYID()));
			paramValues.put("extension", StringUtil.getStringParameter(result));
		    paramValues.put("version", StringUtil.getStringParameter(DataCenter.getInstance().getVersion()));
		    paramValues.put("checkUpdate", StringUtil.getStringParameter(flag));
			paramValues.put("code", "xianyugameactivation");
			// Copies this task's checkUpdate flag into the static DalmetroVerify.flag, so the last
			// task to run decides the shared value.
			DalmetroVerify.flag = flag;
			XHHDLogger.getInstance().d("--auths--getchannelSYID : "+DataCenter.getInstance().getchannelSYID());
			XHHDLogger.getInstance().setTesting(4086,1,"--The tokenInfo.getAppID(): "+DataCenter.getInstance().getAppID());
			XHHDLogger.getInstance().setTesting(4086,1,"The tokenInfo.getCurrChannel(): "+XhhdFuseSDK.getInstance().getCurrChannel());
			XHHDLogger.getInstance().setTesting(4086, 1, "The tokenInfo.result(): "+URLEncoder.encode(result));
			XHHDLogger.getInstance().setTesting(4086,1,"The tokenInfo.getSDKVersionCode(): "+XhhdFuseSDK.getInstance().getSDKVersionCode());
			// The signature covers every key put so far and is computed before "sign" is added, so
			// it never covers itself; any field added after this call would go out unsigned.
			String sign=EncryptUtils.getParamsSign(paramValues, DataCenter
					.getInstance().getAppKey());
			paramValues.put("sign", sign);
			XHHDLogger.getInstance().i("通过验证");
			// If this call or any earlier step throws, response keeps its initial "" and the parse
			// below returns an unfilled token.
			response = mXYHttpsnc.httpPostJson(DataCenter.getInstance().getAuthURL(),
					paramValues);
			XHHDLogger.getInstance().setTesting(4086, 1, "The tokenInfo.sign: "+sign.toString());
			XHHDLogger.getInstance().setTesting(4086, 1, " The auth result is " + response);
		} catch (Exception e) {
			e.printStackTrace();
			XHHDLogger.getInstance().e("---验证失败---" + "The message exception: "+e.toString());
		} finally {
			// Runs on success and on failure alike, releasing the client once the single request
			// is done.
			mXYHttpsnc = null;
		}

		// Called on every path, so a failed request still yields a UserToken and never null.
		return parseAuthResult(response);
	}

	@Override
	protected void onPostExecute(UserToken result) {
		// The listener is looked up when the result arrives, not when the task starts; a null
		// listener only skips the callback, and the toast check below still runs.
		IDalmeTroFuseListener callback = DataCenter.getInstance().getDalmeTroFuse();
		if (callback != null) {
			callback.onAuthResult(result);
		}

		// result cannot be null here because parseAuthResult always returns the token it creates.
		if (!result.isSuc()) {
			Toast.makeText(XhhdFuseSDK.getInstance().getContext(), "登录失败了，请重新登录", Toast.LENGTH_LONG).show();
		}

	}

	private UserToken parseAuthResult(String result) {
		UserToken token = new UserToken();
		try {
			// A null or empty reply skips parsing, so the caller receives the token exactly as the
			// UserToken constructor left it.
			if (result != null && !TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				// optInt gives 0 when the key is missing or not numeric and also reads a string
				// "1" as 1, so only a code equal to 1 fills the token.
				int code = json.optInt("code");
				String msg=json.optString("msg");
				XHHDLogger.getInstance().d("---auth failed. the extension is msg " + msg);
				if (code == 1) {
					// A reply with code 1 but no data object makes the next line throw; the catch
					// logs it and the token comes back with no fields set.
					JSONObject data = json.optJSONObject("data");
					String xyid = data.optString("xyid");
					String loginToken = data.optString("token");
					String extension = data.optString("extension");
					String state = data.optString("state");
					XHHDLogger.getInstance().d("---auth failed. the extension is " + extension);
					token.setSuid(xyid);
					token.setSuc(true);
					token.setToken(loginToken);
					token.setExtension(extension);
					token.setState(state);
				}
			}
		} catch (Exception e) {
			XHHDLogger.getInstance().e("---验证失败---" + "The message exception: "+e.toString());
			e.printStackTrace();
		}
		return token;
	}
}
