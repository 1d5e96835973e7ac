/*
 * Base for AsyncTask requests that report to an HttpBackAdapter. onPreExecute prepares params and
 * the XYHttpsnc client on the main thread, subclasses send the request in doInBackground, and
 * onPostExecute maps the returned JSON text to listener callbacks. The listener sees onHttpStart
 * first and onHttpFinish last, with success, failure or exception reported between them.
 */
package com.talvirio.gamesdk.verify;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvirio.gamesdk.facilitators.HttpBackAdapter;
import com.talvirio.gamesdk.utils.XHHDLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseTask extends AsyncTask<String, String, String> {

    protected HttpBackAdapter listener;
    protected Map<String, String> params;
    protected String url;

    protected XYHttpsnc mXYHttpsnc;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Subclasses may pass null params; an empty map is substituted so that doInBackground can
        // add entries.
        if (params == null) {
            params = new HashMap<>();
        }
        if (listener != null) {
            listener.onHttpStart();
        }
        mXYHttpsnc = new XYHttpsnc();
    }

    @Override
    protected void onPostExecute(String json) {
        super.onPostExecute(json);
        try {
            if (TextUtils.isEmpty(json)) {
                XHHDLogger.getInstance().e("服务器异常");
                if (listener != null) {
                    listener.onHttpFailure("-1", "网络异常，请稍后重试(101)");
                }
            } else {
                JSONObject jsonObject = new JSONObject(json);
                String code = jsonObject.optString("code");
                // Only code "1" counts as success. Any other value goes to onHttpFailure with the
                // server msg or a default message; this includes a missing code, which optString
                // turns into an empty string.
                if (TextUtils.equals(code, "1")) {
                    if (listener != null) {
                        listener.onHttpSuccess(jsonObject);
                    }
                } else {
                    String msg = jsonObject.optString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        msg = "网络异常，请稍后重试(101)";
                    }
                    if (listener != null) {
                        listener.onHttpFailure(code, msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onHttpException("json解协出错");
            }
        } finally {
            // The client is dropped after every run, so it exists only between onPreExecute and
            // onPostExecute.
            mXYHttpsnc = null;
        }
        if (listener != null) {
            listener.onHttpFinish();
        }
    }
}
