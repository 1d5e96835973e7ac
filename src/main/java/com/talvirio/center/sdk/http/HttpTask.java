/*
 * Sends one form-encoded POST on an AsyncTask and hands the body to HttpHandler, which maps it
 * onto the HttpListener callbacks. onPreExecute reports the start, makes sure a params map exists
 * and creates the handler. doInBackground adds device and game fields, signs the whole map and
 * posts it. onPostExecute packs the result into a DATA_RESULT message for the handler. A non-OK
 * status or any exception yields a null body, which is sent as an empty string and reaches the
 * listener as a server-error failure.
 */
package com.talvirio.center.sdk.http;

import com.github.kevinsawicki.http.HttpRequest;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

public class HttpTask extends AsyncTask<Void, Void, String> {
    /**
     * 默认超时时间,单位:ms
     */
    private static final int DEFAULT_TIME_OUT = 30 * 1000;
    /**
     * 请求路径
     */
    private String url;
    /***
     * 请求参数
     */
    private Map<String, String> params;
    /**
     * 为true时不创建回调handler
     */
    private boolean isParameter = false;
    /**
     * http回调接口
     */
    private HttpListener listener;
    /**
     * http handler接口
     */
    private HttpHandler httpHandler;

    private Context mContext;

    public HttpTask(Context mContext, String url, Map<String, String> params, HttpListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
        this.mContext = mContext;
    }

    /**
     * When isParameter is true, no handler is created, so the response only reaches the log and no
     * result callback runs.
     */
    public HttpTask(Context mContext, String url, Map<String, String> params, boolean isParameter, HttpListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
        this.isParameter = isParameter;
        this.mContext = mContext;
    }

    public HttpTask(String url, Map<String, String> params, HttpListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //网络请求开始
        if (listener != null) {
            // This runs before the isParameter and cancellation checks, so the listener sees
            // onHttpStart even when no handler gets created.
            listener.onHttpStart();
        }

        if (params == null) {
            // Callers may pass null; doInBackground and onPostExecute then work on this new map.
            params = new HashMap<>();
        }

        if (isParameter) {
            //application, activity等不能弹Toast,用于特殊调用的地方;
            return;
        }

        // A task cancelled before it starts gets no handler, so its result is not delivered.
        if (isCancelled()) {
            return;
        }
        //真正的网络请求线程单独处理回调
        httpHandler = new HttpHandler(listener);
    }

    @Override
    protected String doInBackground(Void... params) {
        String postResponse = null;
        try {
            //添加默认数据
            this.params.put("cid", "" + DataCenter.getInstance().getChannelId());
            this.params.put("gameId", "" + DataCenter.getInstance().getAppId());
            this.params.put("channel", DataCenter.getInstance().getChannelSYID());
            this.params.put("type", "0");
            this.params.put("mac", DataCenter.getInstance().getMAC());
            this.params.put("model", Build.BRAND + Build.MODEL);
            this.params.put("udid", DataCenter.getInstance().getUDID());
            this.params.put("version", DataCenter.getInstance().getAppVersionName());
            this.params.put("imei", DataCenter.getInstance().getIMEI());

            // The sign is computed after every default has been added and before "sign" itself is
            // put in. It therefore covers all the other parameters.
            String sign = UtilTools.getParamsSign(this.params);
            Logger.d("---sign-----" + sign);
            this.params.put("sign", sign);

            Logger.e("url : "+ url);
            final HttpRequest request = HttpRequest.post(url).header("Accept-Language", "zh").readTimeout(DEFAULT_TIME_OUT).connectTimeout(DEFAULT_TIME_OUT).form(this.params);
            if (request.ok()) {
                // The body is kept only for an OK status; otherwise postResponse stays null.
                postResponse = request.body();
            }
        } catch (Exception e) {
            Logger.e("Exception : " + e.toString());
        }
        return postResponse;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        Logger.i("HttpTask_url= " + url);
        // params is never null here because onPreExecute replaces a null map.
        Logger.i("HttpTask_params= " + params.toString());
        Logger.i("HttpTask_response= " + result);

        Message message = new Message();
        message.what = HttpHandler.DATA_RESULT;
        Bundle bundle = new Bundle();
        if (result == null) {
            // null becomes "", which HttpHandler treats as a server-error failure with code "-1".
            result = "";
        }
        bundle.putString("result", result);
        message.setData(bundle);
        // isParameter为true时没有创建handler
        if (httpHandler != null) {
            httpHandler.sendMessage(message);
        }
    }
}
