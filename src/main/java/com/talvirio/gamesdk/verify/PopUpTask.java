/*
 * Fetches popup material from the server in the background and shows it as a dialog once the
 * request finishes. doInBackground gathers device, game and user fields from DataCenter and the
 * SDK singleton, signs them with the app key, and posts them as plain JSON through XYHttpsnc.
 * onPostExecute parses the reply, builds one PopUpBean per entry in materialPopupList, and opens
 * an ExitDialog for position 8 or an AdsDialog for any other position. Any failure is printed or
 * logged and ends the task without showing anything.
 */
package com.talvirio.gamesdk.verify;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.PopUpBean;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.EncryptUtils;
import com.talvirio.gamesdk.utils.StringUtil;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.phone.PhoneInfoUtil;
import com.talvirio.gamesdk.view.AdsDialog;
import com.talvirio.gamesdk.view.ExitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopUpTask extends AsyncTask<String, Void, String> {
    private XYHttpsnc mXYHttpsnc;
    /**
     * Serves two purposes: it is sent as the "position" field, and in onPostExecute a value of 8
     * chooses ExitDialog over AdsDialog.
     */
    private int type;

    public PopUpTask(int type) {
        this.type = type;
        mXYHttpsnc = new XYHttpsnc();
    }

    /**
     * Returns the raw response body, or null if anything throws; onPostExecute treats null the
     * same as an empty reply.
     */
    @Override
    protected String doInBackground(String[] params) {
        String result = null;
        try {
            String url = DataCenter.getInstance().getPopUpURL();
            String uid = DataCenter.getInstance().getUid();
            Map<String, String> map = new HashMap<String, String>();
            map.put("cid", XhhdFuseSDK.getInstance().getCurrChannel() + "");
            map.put("gameId", DataCenter.getInstance().getAppID());
            map.put("channel", StringUtil.getStringParameter(DataCenter.getInstance().getchannelSYID()));

            // "type" is always "0"; the task's own type goes in "position".
            map.put("type", "0");
            map.put("model", StringUtil.getStringParameter(PhoneInfoUtil.getPhoneModel()));
            map.put("version", StringUtil.getStringParameter(DataCenter.getInstance().getVersion()));
            map.put("imei", StringUtil.getStringParameter(DataCenter.getInstance().getImei()));
            map.put("mac", StringUtil.getStringParameter(DataCenter.getInstance().getMac()));
            // 8 = 退出游戏
            map.put("position", String.valueOf(type));
            // When the uid is empty, "xyid" is left out of both the body and the signature.
            if (!TextUtils.isEmpty(uid)) {
                map.put("xyid", uid);
            }
            // The signature is computed over the map as it stands at this point, so every field
            // must already be added and "sign" must go in afterwards.
            String sign = EncryptUtils.getParamsSign(map, DataCenter.getInstance().getAppKey());
            map.put("sign", sign);
            JSONObject jsonObject = new JSONObject();
            Set<String> set = map.keySet();
            for (String key : set) {
                jsonObject.put(key, map.get(key));
            }
            // The three-argument overload sends the JSON unencrypted, and the null map adds no
            // extra headers.
            result = mXYHttpsnc.onPostJson(url, jsonObject.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        // AsyncTask runs this on the main thread, which is why the dialogs can be created here.
        super.onPostExecute(s);
        try {
            if (TextUtils.isEmpty(s)) {
                XHHDLogger.getInstance().d("后台返回的数据为空");
            } else {

                JSONObject result = new JSONObject(s);
                String code = result.optString("code");
                // Only "1" counts as success; optString turns a numeric 1 into "1", so either form
                // matches.
                if (TextUtils.equals("1", code)) {
                    JSONObject data = result.optJSONObject("data");
                    // popupNum is read once from "data" and copied into every bean; if it is
                    // missing the value is 0. If "data" itself is absent, the next call throws and
                    // is caught below.
                    int popupNum = data.optInt("popupNum");
                    JSONArray materialPopupList = data.optJSONArray("materialPopupList");
                    // A missing list ends the task silently, with no log entry.
                    if (materialPopupList == null) {
                        return;
                    }
                    List<PopUpBean> popUpBeans = new ArrayList<>();
                    for (int i = 0; i < materialPopupList.length(); i++) {
                        PopUpBean popUpBean = new PopUpBean();
                        // A non-object entry yields null here, and the resulting exception
                        // abandons the whole list, so no dialog is shown.
                        JSONObject object = materialPopupList.optJSONObject(i);
                        String materialUrl = object.optString("materialUrl");
                        String afterType = object.optString("type");
                        String title = object.optString("title");
                        String materialContent = object.optString("materialContent");
                        popUpBean.setUrl(materialUrl);
                        popUpBean.setContent(materialContent);
                        popUpBean.setTitle(title);
                        popUpBean.setType(afterType);
                        popUpBean.setPopupNum(popupNum);
                        popUpBeans.add(popUpBean);
                    }
                    // An empty array produces no dialog.
                    if (popUpBeans.size() > 0) {
                        if (type==8){
                            new ExitDialog(XhhdFuseSDK.getInstance().getContext(),popUpBeans).show();
                        }else {
                            new AdsDialog(XhhdFuseSDK.getInstance().getContext(), popUpBeans).show();
                        }
                    }
                } else {
                    String msg = result.optString("msg");
                    XHHDLogger.getInstance().d("获取数据失败 msg ：" + msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
