package com.talvirio.gamesdk.verify;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.InitalizeBean;
import com.talvirio.gamesdk.inter.IInitalizeInter;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.EncryptUtils;
import com.talvirio.gamesdk.utils.StringUtil;
import com.talvirio.gamesdk.utils.XHHDLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's init request (/init/sdk/init). Its "data" fills the InitalizeBean, key for key, and
 * its "popupList" the pop-up positions; the game then hears onInitResult. The argument is a wait
 * in milliseconds before the request.
 */
public class AuthInitializeTask extends AsyncTask<Integer, Void, String> {

    @Override
    protected String doInBackground(Integer... delay) {
        try {
            if (delay.length > 0 && delay[0] != null) {
                Thread.sleep(delay[0]);
            }
            Map<String, String> params = new HashMap<>();
            params.put("cid", "" + XhhdFuseSDK.getInstance().getCurrChannels());
            params.put("gameId", DataCenter.getInstance().getAppID());
            params.put("channel", StringUtil.getStringParameter(DataCenter.getInstance().getchannelSYID()));
            params.put("type", "0");
            params.put("imei", StringUtil.getStringParameter(DataCenter.getInstance().getImei()));
            params.put("mac", StringUtil.getStringParameter(DataCenter.getInstance().getMac()));
            params.put("model", StringUtil.getStringParameter(DataCenter.getInstance().getModel()));
            params.put("udid", StringUtil.getStringParameter(DataCenter.getInstance().getUdid()));
            params.put("oaid", StringUtil.getStringParameter(DataCenter.getInstance().getOaid()));
            params.put("version", StringUtil.getStringParameter(DataCenter.getInstance().getVersion()));
            params.put("sign", EncryptUtils.getParamsSign(params, DataCenter.getInstance().getAppKey()));
            return new XYHttpsnc().httpPost(DataCenter.getInstance().getInitURL(), params);
        } catch (Exception e) {
            XHHDLogger.getInstance().e("init request failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            JSONObject json = new JSONObject(TextUtils.isEmpty(result) ? "{}" : result);
            JSONObject data = json.optJSONObject("data");
            if (!TextUtils.equals("1", json.optString("code")) || data == null) {
                XHHDLogger.getInstance().e("init refused: " + json.optString("msg"));
                XhhdFuseSDK.getInstance().onInitResult(false);
                return;
            }
            InitalizeBean bean = new Gson().fromJson(data.toString(), InitalizeBean.class);
            DataCenter.getInstance().getDalmeTroFuse().setInitalizeBean(bean);
            List<Integer> popups = new ArrayList<>();
            JSONArray list = data.optJSONArray("popupList");
            for (int i = 0; list != null && i < list.length(); i++) {
                popups.add(list.optInt(i));
            }
            DataCenter.getInstance().setAdlist(popups);
            IInitalizeInter inter = XhhdFuseSDK.getInstance().getIInitalizeInter();
            if (inter != null) {
                inter.onSuccess(bean);
            }
            XhhdFuseSDK.getInstance().onInitResult(true);
        } catch (Exception e) {
            XHHDLogger.getInstance().e("init answer unreadable: " + e);
            XhhdFuseSDK.getInstance().onInitResult(false);
        }
    }
}
