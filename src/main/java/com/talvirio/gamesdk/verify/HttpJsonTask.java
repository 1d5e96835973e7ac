/*
 * Posts the caller's parameters plus device and channel fields to a URL, signed with the client
 * key, and returns the raw JSON text for BaseTask to dispatch. The url given to the constructor is
 * used; any arguments passed to execute are ignored.
 */
package com.talvirio.gamesdk.verify;

import com.talvirio.gamesdk.DataCenterApi;
import com.talvirio.gamesdk.facilitators.HttpBackAdapter;
import com.talvirio.gamesdk.plugin.InsideCenter;
import com.talvirio.gamesdk.utils.EncryptUtils;
import com.talvirio.gamesdk.utils.StringUtil;

import java.util.Map;

public class HttpJsonTask extends BaseTask {

    /**
     * The caller's map is kept and later filled in by doInBackground, so the caller sees the added
     * fields and the sign. If the map is null, BaseTask substitutes a new one.
     */
    public HttpJsonTask(String url, Map<String, String> params, HttpBackAdapter listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        String json = "";
        try {
            // These common fields overwrite any caller entries that use the same keys.
            params.put("cid", DataCenterApi.getInstance().getCurrChannels());
            params.put("gameId", InsideCenter.getInstance().getAppID());
            params.put("type", "0");
            params.put("channel", InsideCenter.getInstance().getchannelSYID());
            params.put("imei", StringUtil.getStringParameter(InsideCenter.getInstance().getImei()));
            params.put("mac", StringUtil.getStringParameter(InsideCenter.getInstance().getMac()));
            params.put("model", StringUtil.getStringParameter(InsideCenter.getInstance().getModel()));
            params.put("udid", StringUtil.getStringParameter(InsideCenter.getInstance().getUdid()));
            params.put("version", StringUtil.getStringParameter(InsideCenter.getInstance().getVersion()));
            // The sign is computed over every field put so far and then added last, so it does not
            // cover itself, and any field put after this line would not be signed.
            String sign = EncryptUtils.getParamsSign(params, InsideCenter.getInstance().dalmetro_clientkey);
            params.put("sign", sign);
            json = mXYHttpsnc.httpPostJson(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string is returned on any exception, and onPostExecute reports it as a network
        // failure.
        return json;
    }
}
