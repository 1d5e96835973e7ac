package com.talvirio.gamesdk.verify;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.inter.IActivationCodeCallback;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.EncryptUtils;
import com.talvirio.gamesdk.utils.StringUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the activation code the user typed with the verified login to the auth URL, as a plain
 * form the server reads, where AuthTask sends its own code; the callback hears the server's code (1 activated, 401 invalid, 403 ask
 * again) and message, or "-1" when the request fails.
 */
public class ActivationCodeTask extends AsyncTask<Void, Void, String[]> {

    private final String mCode;
    private final IActivationCodeCallback mCallback;

    public ActivationCodeTask(String code, IActivationCodeCallback callback) {
        this.mCode = code;
        this.mCallback = callback;
    }

    @Override
    protected String[] doInBackground(Void... nothing) {
        try {
            UserToken user = XhhdFuseSDK.getInstance().getUToken();
            Map<String, String> params = new HashMap<>();
            params.put("cid", "" + XhhdFuseSDK.getInstance().getCurrChannels());
            params.put("gameId", DataCenter.getInstance().getAppID());
            params.put("channel", StringUtil.getStringParameter(DataCenter.getInstance().getchannelSYID()));
            params.put("type", "0");
            params.put("xyid", StringUtil.getStringParameter(user.getSuid()));
            params.put("token", StringUtil.getStringParameter(user.getToken()));
            params.put("code", StringUtil.getStringParameter(mCode));
            params.put("sign", EncryptUtils.getParamsSign(params, DataCenter.getInstance().getAppKey()));
            String result = new XYHttpsnc().httpPost(DataCenter.getInstance().getAuthURL(), params);
            if (TextUtils.isEmpty(result)) {
                return new String[]{"-1", "网络异常，请稍后再试"};
            }
            JSONObject json = new JSONObject(result);
            return new String[]{json.optString("code"), json.optString("msg")};
        } catch (Exception e) {
            return new String[]{"-1", "激活失败：" + e.getMessage()};
        }
    }

    @Override
    protected void onPostExecute(String[] answer) {
        if (mCallback != null) {
            mCallback.onAuthResult(answer[0], answer[1]);
        }
    }
}
