/*
 * Asks the server whether the current account has reached its daily top-up limit for the channel
 * and reports the outcome to an IXhhdListener. queryLimit builds and signs the parameters on the
 * calling thread and then posts them from a new thread. parseLimitInfo runs on that thread, so the
 * listener's callbacks arrive off the caller's thread.
 */
package com.talvirio.gamesdk.pay;

import android.text.TextUtils;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.inter.IXhhdListener;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.EncryptUtils;
import com.talvirio.gamesdk.utils.StringUtil;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.phone.PhoneInfoUtil;
import com.talvirio.gamesdk.verify.XYHttpsnc;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 查询单日对当前渠道账号充值限制的信息
 *
 */

public class QueryLimitTask {
    /**
     * Public so that callers can compare it with the code passed to onFailure.
     */
    public static final String REACH_LIMIT = "1015";
    /**
     * Code passed to onFailure when the reply is empty or cannot be parsed.
     */
    private static final String ERROR = "000";
    private XYHttpsnc mXYHttpsnc = new XYHttpsnc();

    public void queryLimit(final XHHDPayParams orderParams, final IXhhdListener listener) {
        // Unlike the order request, money, extension and gameId go in without
        // StringUtil.getStringParameter, and xyid comes from DataCenter's uid rather than from a
        // user token.
        final HashMap params = new HashMap();
        params.put("money", orderParams.getMoney());
        params.put("xyid", DataCenter.getInstance().getUid());
        params.put("method", "");
        params.put("extension", orderParams.getExtension());
        params.put("cid", "" + XhhdFuseSDK.getInstance().getCurrChannel());
        params.put("gameId", DataCenter.getInstance().getAppID());
        params.put("channel", StringUtil.getStringParameter(DataCenter.getInstance().getchannelSYID()));
        params.put("type", "0");
        params.put("mac", StringUtil.getStringParameter(DataCenter.getInstance().getMac()));
        params.put("model", StringUtil.getStringParameter(PhoneInfoUtil.getPhoneModel()));
        params.put("udid", StringUtil.getStringParameter(DataCenter.getInstance().getUdid()));
        params.put("version", StringUtil.getStringParameter(DataCenter.getInstance().getVersion()));
        params.put("imei", StringUtil.getStringParameter(DataCenter.getInstance().getImei()));
        // The signature is computed after all other keys are in the map and before sign itself is
        // added.
        String sign = EncryptUtils.getParamsSign(params, DataCenter.getInstance().getAppKey());
        params.put("sign", sign);

        final XYHttpsnc httpsnc = mXYHttpsnc != null ? mXYHttpsnc : new XYHttpsnc();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs on the new thread, and its result, possibly null, goes
                // straight to parseLimitInfo.
                String result = httpsnc.httpPostJson(DataCenter.getInstance().
                        getQueryLimitURL(), params);
                parseLimitInfo(result, listener);
            }
        }).start();

    }

    /**
     * Only code 1 is treated as success. For any other code, the numeric code and the server
     * message go to onFailure. If the JSON cannot be parsed, the exception is printed and the
     * listener gets the network failure.
     */
    private void parseLimitInfo(String result, IXhhdListener listener) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObjectMsg = new JSONObject(result);
                int code = jsonObjectMsg.optInt("code");
                String msg = jsonObjectMsg.optString("msg");
                // Because optInt gives 0 for a missing code, such a reply reaches onFailure with
                // code "0" and whatever msg was present.
                if (code != 1) {
                    listener.onFailure(String.valueOf(code), msg);
                    XHHDLogger.getInstance().setTesting(4086, 3,
                            "---->>>>>>>>get order failed. the state is :" + code + ";   msg : " + msg);
                } else {
                    listener.onSuccess(msg);
                }
            } else {
                // A null or empty reply gets the same ERROR code and message as a parse failure,
                // without a JSON attempt.
                listener.onFailure(ERROR, "网络异常，请稍后再试");
                XHHDLogger.getInstance().setTesting(4086,
                        4, "服务器响应为空");
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure(ERROR, "网络异常，请稍后再试");
        } finally {
            // Runs after the reply has been handled; queryLimit makes a new one for a later call.
            mXYHttpsnc = null;
        }
    }

}
