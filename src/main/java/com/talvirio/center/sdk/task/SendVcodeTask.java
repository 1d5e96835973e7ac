/*
 * Posts the given parameters to the given URL through HttpUtils; on a success callback it only
 * logs the returned data, so nothing is handed back to the caller.
 */
package com.talvirio.center.sdk.task;

import android.content.Context;

import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.http.HttpUtils;
import com.talvirio.center.sdk.utils.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendVcodeTask implements BaseTask {
	private Context mContext;
	private String url;
	private Map<String, String> params;

	public SendVcodeTask(Context context, String url,
			Map<String, String> params) {
		super();
		this.mContext = context;
		this.url = url;
		this.params = params;
	}

	@Override
	public void start() {
		HttpUtils.post(mContext, url, params, new HttpListener() {
			
			@Override
			public void onHttpSuccess(String code, JSONObject data, String msg)
					throws JSONException {
				// A null data object is logged as the text "null" instead of calling toString on
				// it.
				Logger.i("send mobile Vcode success\uff1a" + (data == null ? "null" : data.toString()));
			}
		});
	}

}
