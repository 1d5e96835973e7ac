/*
 * Queries the usable cash-coupon count for the current user. doInBackground builds a GET URL from
 * Api.CASH_COUPON, the xyid and the channel id, and returns the body only for an OK response.
 * onPostExecute runs on the main thread, parses the JSON and, when code is "1", passes the data
 * field to the ICashCouponListener registered in DataCenter. Every other outcome is only logged,
 * and the listener is not called.
 */
package com.talvirio.center.sdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.http.Api;
import com.github.kevinsawicki.http.HttpRequest;
import com.talvirio.center.sdk.listener.ICashCouponListener;
import com.talvirio.center.sdk.utils.Logger;

import org.json.JSONObject;

/**
 * @Describe 查询代金券接口
 */
public class CashCouponTask extends AsyncTask<Void, Void, String> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.i("CashCouponTask开始请求");
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = null;
        try {
            // The URL is the base path plus xyid, "_" and channel id. For example, xyid 42 and
            // channel 7 append "42_7".
            String url = new StringBuffer()
                    .append(Api.CASH_COUPON)
                    .append(DataCenter.getInstance().getXyid())
                    .append("_")
                    .append(DataCenter.getInstance().getChannelId())
                    .toString();

            Logger.e("CashCouponTask url:" + url);
            // Read and connect timeouts are 1000 * 30 ms each, that is 30 seconds.
            HttpRequest httpRequest = HttpRequest.get(url)
                    .readTimeout(1000 * 30)
                    .connectTimeout(1000 * 30);
            // A non-OK status leaves result null, and so does any exception below, so the listener
            // is never called in those cases.
            if (httpRequest.ok()) {
                result = httpRequest.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            Logger.i("CashCouponTask_response= " + result);
            if (TextUtils.isEmpty(result)) {
                Logger.i("CashCouponTask 接口返回数据为空");
            } else {
                JSONObject jsonObject = new JSONObject(result);
                // optString turns a numeric code 1 into "1", so both {"code":1} and {"code":"1"}
                // count as success.
                if (TextUtils.equals("1", jsonObject.optString("code"))) {
                    //{"code":1,"msg":"成功","data":1}
                    int data = jsonObject.optInt("data");
                    ICashCouponListener listener = DataCenter.getInstance().getICashCouponListener();
                    if (null != listener) {
                        listener.onCashCouponCount(data);
                    }
                    Logger.i("CashCouponTask,可用的代金券数量为：" + data);
                } else {
                    Logger.i("CashCouponTask请求报错 msg:" + jsonObject.optString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
