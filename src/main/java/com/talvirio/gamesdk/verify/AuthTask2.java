/*
 * Performs the same signed login check as AuthTask, but takes its extension through the
 * constructor and posts to the second auth URL. The request map, signing and JSON post match the
 * first task. Parsing also fills the username, and failure toasts are raised from the worker
 * thread through runOnMainThread rather than in onPostExecute. onPostExecute only forwards the
 * token to DataCenter's listener.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Arguments passed to execute are ignored; the only input is the extension given to the
 * constructor.
 */
public class AuthTask2 extends AsyncTask<String, Void, UserToken> {

	private XYHttpsnc mXYHttpsnc;
	/**
	 * Never reassigned, so checkUpdate is always "0" and DalmetroVerify.flag is always reset to "0"
	 * by this task.
	 */
	private String flag="0";
    /**
     * Logged and sent as the "extension" request field; it is never changed after construction.
     */
    private String extension;

	public AuthTask2(String extension) {
		super();
		mXYHttpsnc = new XYHttpsnc();
		this.extension=extension;
	}


	@Override
	protected UserToken doInBackground(String... params) {
		// Stays "" if anything in the try block throws, which leads to the empty-reply branch of
		// the parser and its toast.
		String response = "";
		try {

		XHHDLogger.getInstance().i("----验证信息完整性-----");
		XHHDLogger.getInstance().setTesting(4086, 1, "没有加密的result: "+ extension);
		
			Map<String, String> paramValues = new HashMap<String, String>();
			paramValues.put("cid", ""+ XhhdFuseSDK.getInstance().getCurrChannels());
			paramValues.put("gameId", "" + DataCenter.getInstance().getAppID());
			paramValues.put("type", "0");
			paramValues.put("imei", StringUtil.getStringParameter(DataCenter.getInstance().getImei()));
			paramValues.put("mac", StringUtil.getStringParameter(DataCenter.getInstance().getMac()));
			paramValues.put("model", StringUtil.getStringParameter(DataCenter.getInstance().getModel()));
			paramValues.put("udid", StringUtil.getStringParameter(DataCenter.getInstance().getUdid()));
			paramValues.put("channel", StringUtil.getStringParameter(DataCenter.getInstance().getchannelSYID()));
			paramValues.put("extension", StringUtil.getStringParameter(extension));
		    paramValues.put("version", StringUtil.getStringParameter(DataCenter.getInstance().getVersion()));
		    paramValues.put("checkUpdate", StringUtil.getStringParameter(flag));
			paramValues.put("code", "xianyugameactivation");
			DalmetroVerify.flag = flag;
			XHHDLogger.getInstance().d("--auths--getchannelSYID : "+DataCenter.getInstance().getchannelSYID());
		
			XHHDLogger.getInstance().setTesting(4086,1,"--The tokenInfo.getAppID(): "+DataCenter.getInstance().getAppID());
		
		    XHHDLogger.getInstance().setTesting(4086,1, "The tokenInfo.getCurrChannel(): "+XhhdFuseSDK.getInstance().getCurrChannel());
		    
			XHHDLogger.getInstance().setTesting(4086,1, "The tokenInfo.getSDKVersionCode(): "+XhhdFuseSDK.getInstance().getSDKVersionCode());
			
			// Every field put so far is signed with the app key, and the signature is added to the
			// map afterwards so it is not part of its own input.
			String sign=EncryptUtils.getParamsSign(paramValues, DataCenter.getInstance().getAppKey());
			paramValues.put("sign", sign);
			// Same field set as AuthTask, but sent to getAuthURLV2.
			response = mXYHttpsnc.httpPostJson(DataCenter.getInstance().getAuthURLV2(),  paramValues);
			XHHDLogger.getInstance().setTesting(4086, 1, "The tokenInfo.sign: "+sign);
			XHHDLogger.getInstance().setTesting(4086, 1, " The auth result is " + response);
		} catch (Exception e) {
			e.printStackTrace();
			XHHDLogger.getInstance().e("---验证失败---" + "The message exception: "+e.toString());
		} finally {
			// The client is released on both outcomes, so the instance cannot send a second
			// request.
			mXYHttpsnc = null;
		}

		// Runs on the worker thread, which is why the toasts inside the parser go through
		// runOnMainThread.
		return parseAuthResult(response);
	}

	@Override
	protected void onPostExecute(UserToken result) {
		// Unlike AuthTask, the failure toast is posted earlier from parseAuthResult.
		IDalmeTroFuseListener callback = DataCenter.getInstance().getDalmeTroFuse();
		if (callback != null) {
			callback.onAuthResult(result);
		}
	}

	/**
	 * Shows a toast for an empty reply and for any code other than "1". A reply that fails to
	 * parse as JSON is only printed, with no toast, and in every case a token is returned.
	 */
	private UserToken parseAuthResult(String result) {
		UserToken token = new UserToken();
		try {
			// TextUtils.isEmpty is true for null as well as "", so a failed request comes through
			// this branch.
			if (TextUtils.isEmpty(result)) {
				Toast();
			} else {
				JSONObject json = new JSONObject(result);
				// optString turns a numeric 1 into "1" and a missing key into "", so both number
				// and string forms of the code are accepted.
				String code = json.optString("code");
					if(TextUtils.equals("1", code)){
						// A missing data object throws on the next line; the catch only prints it,
						// so no toast is shown and the token stays unfilled.
						JSONObject data = json.optJSONObject("data");
						String xyid = data.optString("xyid");
						String loginToken = data.optString("token");
						String state = data.optString("state");
                        // Unlike AuthTask, the name is copied to the username and no extension is
                        // read from the reply.
                        String name = data.optString("name");
						token.setSuid(xyid);
						token.setSuc(true);
						token.setToken(loginToken);
						token.setState(state);
						token.setUsername(name);
					}else{
						String msg = json.optString("msg");
						XHHDLogger.getInstance().e("登录失败了,msg: " + msg);
						Toast();
					}
						
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}
	
	/**
	 * Posts the toast through runOnMainThread because it is called from doInBackground, off the UI
	 * thread.
	 */
	private void Toast (){
		XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(XhhdFuseSDK.getInstance().getContext(), "登录失败了，请重新登录", Toast.LENGTH_LONG).show();
			}
		});
	}
}
