/*
 * Runs on the thread whose Looper it was created on and turns the raw response string that
 * HttpTask sends in a DATA_RESULT message into HttpListener callbacks. An empty result, or one
 * that doesn't parse into a BaseResBean, becomes onHttpFailure with code "-1" and the server-error
 * text. A parsed bean goes to onHttpSuccess with the whole body as a JSONObject when isSuc holds;
 * otherwise it goes to onHttpFailure with the server's code and message. Parse errors, and
 * exceptions thrown by onHttpSuccess, go to onHttpException, and onHttpFinish follows each of
 * these outcomes.
 */
package com.talvirio.center.sdk.http;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.BaseResBean;
import com.talvirio.center.sdk.utils.GsonUtil;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.center.sdk.utils.StringUtils;

import org.json.JSONObject;

public class HttpHandler extends Handler {
    /**
     * HttpTask sets this message code; messages with any other what value are ignored.
     */
    public static final int DATA_RESULT = 1024;

    private HttpListener listener;

    public HttpHandler(HttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String result;
        if (msg.what == DATA_RESULT) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                result = bundle.getString("result");
            } else {
                Logger.e("HttpListener is null.");
                return;
            }

            if (listener != null) {
                Activity mContext = DataCenter.getInstance().getActivity();
                if (StringUtils.isEmpty(result)) {
                    listener.onHttpFailure("-1", ResourceUtils.getValueStringByResId(mContext, "xianyugame_net_server_error"));
                } else {
                    try {
                        BaseResBean baseRespBean = GsonUtil.parseJsonWithGson(result, BaseResBean.class);
                        if (baseRespBean != null) {
                            String errorMsg = baseRespBean.getMsg();
                            if (StringUtils.isEmpty(errorMsg)) {
                                // A blank server message is replaced with the generic
                                // network-error text, so the listener gets that text instead of an
                                // empty string.
                                errorMsg = ResourceUtils.getValueStringByResId(mContext, "xianyugame_net_error");
                            }
                            if (baseRespBean.isSuc()) {
                                // The full body is parsed again as a JSONObject, so the success
                                // callback sees every field, not only those in BaseResBean.
                                JSONObject json = new JSONObject(result);
                                listener.onHttpSuccess(baseRespBean.getCode(), json, errorMsg);
                            } else {
                                listener.onHttpFailure(baseRespBean.getCode(), errorMsg);
                            }
                        } else {
                            listener.onHttpFailure("-1", ResourceUtils.getValueStringByResId(mContext, "xianyugame_net_server_error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("BaseHttpTask_url=" + e.toString());
                        listener.onHttpException(e.toString());
                    }
                }
                // This runs after success, failure or exception alike, and it is where the default
                // listener dismisses its loading dialog.
                listener.onHttpFinish();
            } else {
                Logger.e("HttpListener is null.");
            }
        }
    }
}
