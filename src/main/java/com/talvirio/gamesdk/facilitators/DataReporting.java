/*
 * Reports a game event to a logging endpoint. It builds a JSON "extension" from the role and
 * server fields of a UserExtraData object and adds the event type and the user id from
 * DataCenterApi's token. It then posts the request asynchronously through HttpJsonTask. The shared
 * listener logs success or failure using the last event type stored in dotType. The one-argument
 * logEvent reuses the data passed to the most recent two-argument call.
 */
package com.talvirio.gamesdk.facilitators;

import android.text.TextUtils;

import com.talvirio.gamesdk.DataCenterApi;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.plugin.InsideCenter;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.verify.HttpJsonTask;
import com.talvirio.gamesdk.verify.UserToken;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 游戏事件上报
 */
public class DataReporting {

    /**
     * Written at the start of each logEvent call and read by the listener when a response arrives,
     * so each callback logs the type set most recently.
     */
    private String dotType;
    private UserExtraData data;

    /**
     * A single listener serves every request; only the success and failure callbacks produce log
     * lines.
     */
    private HttpBackAdapter listener = new HttpBackAdapter() {

        @Override
        public void onHttpStart() {
        }

        @Override
        public void onHttpSuccess(JSONObject json) {
            XHHDLogger.getInstance().d("submit - 上报数据成功  type : " + dotType);
        }

        @Override
        public void onHttpFailure(String msg, String data) {
            XHHDLogger.getInstance().d("submit - 上报数据失败  type : " + dotType);
        }

        @Override
        public void onHttpException(String msg) {
        }

        @Override
        public void onHttpFinish() {
        }
    };

    /**
     * The first call with no earlier data creates an empty UserExtraData and keeps it. Null or
     * empty fields in it are sent as empty strings.
     */
    public void logEvent(String eventType) {
        if (data == null) {
            data = new UserExtraData();
        }
        logEvent(eventType, data);
    }

    public void logEvent(String eventType, UserExtraData data) {
        this.dotType = eventType;
        this.data = data;
        try {
            JSONObject jsonObjParms = new JSONObject();
            // getString ensures all four keys are present, with "" in place of null or empty
            // values.
            jsonObjParms.put("roleID", getString(data.getRoleID()));
            jsonObjParms.put("roleName", getString(data.getRoleName()));
            jsonObjParms.put("serverID", getString(data.getServerID()));
            jsonObjParms.put("serverName", getString(data.getServerName()));

            Map<String, String> map = new HashMap<>();
            UserToken uToken = DataCenterApi.getInstance().getUToken();
            // The user id is the token's suid only when isSuc() is true; otherwise an empty string
            // is sent.
            map.put("xyid", uToken.isSuc() ? uToken.getSuid() : "");
            map.put("dotType", eventType);
            map.put("extension", jsonObjParms.toString());
            // The call returns immediately, and the outcome reaches only the listener.
            new HttpJsonTask(InsideCenter.getInstance().getLogEventURL(), map, listener).executeOnExecutor(Executors.newCachedThreadPool());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for null or "", and str unchanged otherwise.
     */
    private String getString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
