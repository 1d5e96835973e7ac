/*
 * Holds process-wide SDK state in one lazily created instance. That state covers the application
 * and current activity, user data, the login flag, the ad pop-up flags and device identifiers. It
 * also keeps the developer params and init config that supply the app id, key, channel and server
 * URLs. Callers set params with setDevelopInfo and initData before reading getAppID, getAppKey or
 * getchannelSYID, which fall back from developer params to the init data. Every request URL is a
 * fixed path appended to getDomainURL. Device getters wrap PhoneInfoUtil and turn null or empty
 * results into an empty string.
 */
package com.talvirio.gamesdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.talvirio.gamesdk.DataCenterApi;
import com.talvirio.gamesdk.XhhdParams;
import com.talvirio.gamesdk.facilitators.DalmeTroFuseAdapter;
import com.talvirio.gamesdk.inter.IDalmeTroFuseListener;
import com.talvirio.gamesdk.plugin.xydefault.UserDataBean;
import com.talvirio.gamesdk.utils.SDKTools;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.phone.PhoneInfoUtil;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.plugin_framework.IPluginActivity;
import com.talvirio.plugin_framework.InitDataConfig;

import java.util.List;
import java.util.Map;

public class InsideCenter {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile InsideCenter mInsideCenter;

    private Application application;

    private UserDataBean mUserDataBean;

    private Activity activity;

    private Handler mainThreadHandler;

    private String channelSYID;

    private XhhdParams developInfo;

    /**
     * Static, so the login state belongs to the class rather than to the instance; setIsLogin and
     * getIsLogin write and read it.
     */
    private static boolean isLogin = false;

    /**
     * Stored exactly as given; onAnalysis derives the four pop-up flags from it.
     */
    private List<Integer> adlist;

    private String advertisingId;

    private String uid;

    /**
     * The four pop-up flags are recomputed by onAnalysis from ad type codes and stay false until a
     * non-null list arrives.
     */
    public boolean isInitPopUp = false;

    public boolean isLoginPopUp = false;

    public boolean isPayPopUp = false;

    public boolean isDestroyPopUp = false;

    /**
     * Set to true by either initData overload and never reset to false by code here.
     */
    public boolean isDataInited = false;

    /**
     * Created in the constructor and never reassigned, so getDalmeTroFuse never returns null.
     */
    private IDalmeTroFuseListener mIDalmeTroFuseListener;

    private String oaid;

    private InitDataConfig initDataConfig;

    /**
     * The four dalmetro_ fields are filled by initData and serve as fallbacks for getAppID,
     * getAppKey and getchannelSYID.
     */
    public String dalmetro_gameid;

    public String dalmetro_cid;

    public String dalmetro_channel;

    public String dalmetro_clientkey;

    /**
     * Prefix handed to SDKTools.getLogicChannel when resolving the logic channel in
     * getchannelSYID.
     */
    private static final String LOGIC_CHANNEL_PREFIX = "xyuchannel_";

    /**
     * 插件对象
     */
    private IPluginActivity pluginObj;

    private InsideCenter() {
        mIDalmeTroFuseListener = new DalmeTroFuseAdapter();
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both saw null from each building an instance.
     */
    public static InsideCenter getInstance() {
        if (mInsideCenter == null) {
            synchronized (InsideCenter.class) {
                if (mInsideCenter == null) {
                    mInsideCenter = new InsideCenter();
                }
            }
        }
        return mInsideCenter;
    }

    /**
     * 设置上下文
     **/
    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 获取上下文
     **/
    public Application getApplication() {
        return this.application;
    }

    /**
     * 获取当前活动activity
     **/
    public Activity getActivity() {
        return this.activity;
    }

    /**
     * 设置当前活动activity
     **/
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdlist(List<Integer> adlist) {
        this.adlist = adlist;

        //解析所需要的广告
        onAnalysis(adlist);
    }

    //解析所需要的广告
    private void onAnalysis(List<Integer> adlist) {

        // A null list leaves the earlier flags untouched. A non-null list, even an empty one,
        // first clears all four, so the flags reflect only the latest list. Codes other than 5 to
        // 8 are ignored, and duplicates set the same flag again. Example: [5, 7, 9] leaves
        // isInitPopUp and isPayPopUp true and the other two false.
        if (adlist != null) {

            isInitPopUp = false;
            isLoginPopUp = false;
            isPayPopUp = false;
            isDestroyPopUp = false;

            for (int type : adlist) {
                switch (type) {
                    case 5:
                        isInitPopUp = true;
                        break;
                    case 6:
                        isLoginPopUp = true;
                        break;
                    case 7:
                        isPayPopUp = true;
                        break;
                    case 8:
                        isDestroyPopUp = true;
                        break;
                }

            }
        }
    }

    public IDalmeTroFuseListener getDalmeTroFuse() {
        return mIDalmeTroFuseListener;
    }

    /**
     * @param data dalmetro_gameid dalmetro_cid dalmetro_channel dalmetro_clientkey
     * @deprecated
     */
    @Deprecated
    public void initData(Map<String, String> data) {

        // Copies only keys present in the map. An absent key keeps the field's earlier value,
        // while a key mapped to null overwrites the field with null.
        if (data.containsKey("dalmetro_gameid")) {
            dalmetro_gameid = data.get("dalmetro_gameid");
        }
        if (data.containsKey("dalmetro_cid")) {
            dalmetro_cid = data.get("dalmetro_cid");
        }

        if (data.containsKey("dalmetro_channel")) {
            dalmetro_channel = data.get("dalmetro_channel");
        }

        if (data.containsKey("dalmetro_clientkey")) {
            dalmetro_clientkey = data.get("dalmetro_clientkey");
        }
        // Set even when no key matched, so isDataInited reports true after any call.
        isDataInited = true;
    }

    /**
     * Keeps the config for getInitDataConfig and overwrites all four dalmetro_ fields, unlike the
     * map overload. A null config throws NullPointerException before isDataInited is set.
     */
    public void initData(InitDataConfig data) {
        initDataConfig = data;
        dalmetro_gameid = data.getAppid();
        dalmetro_cid = data.getCid();
        dalmetro_channel = data.getChannelSYID();
        dalmetro_clientkey = data.getAppkey();
        isDataInited = true;
    }

    public InitDataConfig getInitDataConfig() {
        return initDataConfig;
    }

    public boolean isDataInited() {
        return isDataInited;
    }

    /**
     * 设置用户信息
     **/
    public void setUserDataBean(UserDataBean mUserDataBean) {
        this.mUserDataBean = mUserDataBean;
    }

    /**
     * 获取用户信息
     **/
    public UserDataBean getUserDataBean() {
        // Creates an empty bean on first access, so callers never get null even before
        // setUserDataBean; a later set replaces it.
        if (mUserDataBean == null) {
            mUserDataBean = new UserDataBean();
        }
        return mUserDataBean;
    }

    public void setMainThreadHandler(Handler handler) {
        mainThreadHandler = handler;
    }

    /**
     * Prefers the handler from setMainThreadHandler and falls back to the current activity's
     * runOnUiThread. With neither set, the runnable is dropped without running.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * 设置插件信息
     */
    public void setIPluginActivity(IPluginActivity obj) {
        pluginObj = obj;
    }

    /**
     * 获取插件信息
     */
    public IPluginActivity getIPluginActivity() {
        return pluginObj;
    }

    public String getAdvertisingId() {
        // Null and empty both become an empty string, so callers need no null check; getOaid
        // follows the same rule.
        if (TextUtils.isEmpty(advertisingId)) {
            return "";
        }
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            return "";
        }
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * 获取uid
     */
    public String getUid() {
        // Stores the empty string in place of null, so later calls return it until setUid replaces
        // it.
        if (uid == null) {
            uid = "";
        }
        return uid;
    }

    /**
     * 设置uid
     *
     * @param uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 设置登录状态
     *
     * @param status
     */
    public void setIsLogin(boolean status) {
        isLogin = status;
    }

    /**
     * 获取登录状态
     */
    public boolean getIsLogin() {
        return isLogin;
    }

    /**
     * 设置开发者参数
     *
     * @param params
     */
    public void setDevelopInfo(XhhdParams params) {
        developInfo = params;
    }

    /**
     * 是否打开签名验证
     *
     * @return true:打开；false：关闭
     */
    public boolean isOpenSignCheck() {
        // Returns true only when developer params exist, contain open_sign_check and that value
        // reads as true. A missing key or any exception while reading yields false.
        try {
            if (developInfo != null && developInfo.contains("open_sign_check")) {
                return developInfo.getBoolean("open_sign_check");
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否打开模拟器检查
     *
     * @return true:打开；false：关闭
     */
    public boolean isOpenSimulator() {
        // Same rule as isOpenSignCheck, applied to the open_simulator key.
        try {
            if (developInfo != null && developInfo.contains("open_simulator")) {
                return developInfo.getBoolean("open_simulator");
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取游戏版本号
     */
    public String getVersion() {
        // Returns empty until an activity has been set, although the version itself is read
        // through the DataCenterApi context.
        if (activity == null) {
            return "";
        }

        String version = PhoneInfoUtil.getPhoneGameVersion(DataCenterApi.getInstance().getContext());
        if (TextUtils.isEmpty(version)) {
            return "";
        }

        return version;
    }

    /**
     * 获取设备唯一标识
     */
    public String getUdid() {
        // This and the device getters after it return an empty string when DataCenterApi has no
        // context or when the PhoneInfoUtil call gives null or empty.
        if (DataCenterApi.getInstance().getContext() == null) {
            return "";
        }

        String udid = PhoneInfoUtil.getUDID(DataCenterApi.getInstance().getContext());
        if (TextUtils.isEmpty(udid)) {
            return "";
        }

        return udid;
    }

    /**
     * 获取设备型号及系统版本
     */
    public String getModel() {
        if (DataCenterApi.getInstance().getContext() == null) {
            return "";
        }

        String model = PhoneInfoUtil.getPhoneModel();
        if (TextUtils.isEmpty(model)) {
            return "";
        }

        // Adds the API level to the model name; a model X on API level 33 gives X-android:33.
        return model + "-android:" + Build.VERSION.SDK_INT;
    }

    /**
     * 获取网络IP
     */
    public String getIP() {
        if (DataCenterApi.getInstance().getContext() == null) {
            return "";
        }

        String IP = PhoneInfoUtil.getNetIp();
        if (TextUtils.isEmpty(IP)) {
            return "";
        }

        return IP;
    }

    /**
     * 获取Imei
     */
    public String getImei() {

        if (DataCenterApi.getInstance().getContext() == null) {
            return "";
        }

        String imei = PhoneInfoUtil.getIMEI(DataCenterApi.getInstance().getContext());
        if (TextUtils.isEmpty(imei)) {
            return "";
        }

        return imei;
    }

    /**
     * 获取mac
     */
    public String getMac() {
        if (DataCenterApi.getInstance().getContext() == null) {
            return "";
        }

        String mac = PhoneInfoUtil.getMAC(DataCenterApi.getInstance().getContext());
        if (TextUtils.isEmpty(mac)) {
            return "";
        }

        return mac;
    }

    /**
     * @return 游戏appId
     */
    public String getAppID() {
        // Developer params take precedence, and the value is logged before it is returned. Without
        // the key, dalmetro_gameid is returned, which stays null if initData never ran.
        if (developInfo != null && developInfo.contains("XHHD_APPID")) {
            XHHDLogger.getInstance().setTesting(4086, 3,
                    "XHHD_APPID: " + developInfo.getString("XHHD_APPID"));
            return developInfo.getString("XHHD_APPID");
        } else {
            return dalmetro_gameid;
        }
    }

    /**
     * @return 游戏appKey
     */
    public String getAppKey() {
        // Same precedence as getAppID, but the logged text hides the key's value.
        if (developInfo != null && developInfo.contains("XHHD_APPKEY")) {
            XHHDLogger.getInstance().setTesting(4086, 3,
                    "XHHD_APPKEY: ***");
            return developInfo.getString("XHHD_APPKEY");
        } else {
            return dalmetro_clientkey;
        }
    }

    /**
     * 获取渠道参数
     */
    public String getchannelSYID() {
        // Lookup order: stored preference (only when xy_channel_type is 1), logic channel,
        // physical channel, developer param, then dalmetro_channel. The first non-empty value wins.
        if (DataCenterApi.getInstance().getApplication() == null) {
            return "";
        }
        // The result is cached in channelSYID, so once a value is found, later calls skip the
        // chain. The exception is xy_channel_type 1, which rereads the preference on every call.
        // Any exception in the lookup is printed, and whatever channelSYID held at that moment is
        // returned.
        try {
            if (developInfo != null && developInfo.getInt("xy_channel_type") == 1) {
                // Overwrites any cached value; if the preference is empty, the fallback chain
                // below runs again.
                channelSYID = XHHDSharedPreferencess.getSharedPreferences(DataCenterApi.getInstance().getApplication(), "channeliqdpvsdfwe", "");
            }

            if (TextUtils.isEmpty(channelSYID)) {
                //logic channel
                channelSYID = SDKTools.getLogicChannel(DataCenterApi.getInstance().getApplication(),LOGIC_CHANNEL_PREFIX);
                if(TextUtils.isEmpty(channelSYID)) {
                    //physic channel channelSYID
                    channelSYID = SDKTools.getChannelS(DataCenterApi.getInstance().getApplication());
                    if (TextUtils.isEmpty(channelSYID)) {
                        if (developInfo != null && developInfo.contains("xy_channelSYID")) {
                            channelSYID = developInfo.getString("xy_channelSYID");
                        } else {
                            // Final fallback; dalmetro_channel may be null, and the check after
                            // the try turns that into an empty string.
                            channelSYID = dalmetro_channel;
                        }
                    }
                }
                                            
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(channelSYID)) {
            return "";
        }

        return channelSYID;
    }

    /**
     * 获取激活项
     */
    public String getActivationTips() {
        // Logs and returns the developer param, or returns empty when there are no params or no
        // activation_tips key.
        if (developInfo != null && developInfo.contains("activation_tips")) {
            XHHDLogger.getInstance().setTesting(4086, 3,
                    "activation_tips: " + developInfo.getString("activation_tips"));
            return developInfo.getString("activation_tips");
        } else {
            return "";
        }
    }

    /**
     * 获取授权 url
     */
    public String getAuthURL() {
        // Built on getDomainURL, so an XHHD_AUTH_URL override changes this and every other URL
        // getter at once.
        String url = getDomainURL();
        url = url + "/merge/login";
        XHHDLogger.getInstance().setTesting(4086, 1, "---getAuthURL():" + url);
        return url;
    }

    /**
     * Has no path of its own and always returns an empty string.
     */
    public String getAuthURLV2() {
        return "";
    }

    public String getLogEventURL() {

        String url = getDomainURL();

        // Picks the path by domain. A domain containing sampleplay, as the default does, gets
        // /dotting/dot, and any other domain gets /merge/dot.
        if(url.contains("sampleplay")){
            XHHDLogger.getInstance().setTesting(4086, 1, "---getLogEventURL():" + url);
            return url + "/dotting/dot";
        }else {
            XHHDLogger.getInstance().setTesting(4086, 1, "---getLogEventURL():" + url);
            return url + "/merge/dot";
        }

    }

    /**
     * 获取初始化请求Url
     *
     * @return url
     */
    public String getInitURL() {
        String url = getDomainURL();
        url = url + "/init/sdk/init";
        return url;
    }

    /**
     * 获取下单请求Url
     */
    public String getOrderURL() {
        String url = getDomainURL();
        url = url + "/merge/order";
        return url;
    }

    public String getOrderURLV2() {
        String url = getDomainURL();
        url = url + "/merge/v2/order";
        return url;
    }

    /**
     * 获取请求订单结果
     */
    public String getStatusURL() {
        String url = getDomainURL();
        url = url + "/merge/status";
        return url;
    }

    /**
     * 游客额度查询
     */
    public String getQueryLimitURL() {
        String url = getDomainURL();
        url = url + "/merge/amount";
        return url;
    }

    /**
     * 快速登陆
     */
    public String getQuickURL() {
        // Uses the same path as getRandom, so the two return identical URLs.
        String url = getDomainURL();
        url = url + "/ucenter/reg/random";
        return url;
    }

    /**
     * 获取所需广告
     */
    public String getPopUpURL() {
        String url = getDomainURL();
        url = url + "/merge/sdkpopup";
        return url;
    }

    /**
     * 普通账号登录
     */
    public String getAccountLogin() {
        String url = getDomainURL();
        url = url + "/ucenter/login/general";
        return url;
    }

    /**
     * 手机号验证码登录
     */
    public String getPhoneSms() {
        String url = getDomainURL();
        url = url + "/ucenter/login/phoneSms";
        return url;
    }

    /**
     * 手机号密码登录
     */
    public String getPhone() {
        String url = getDomainURL();
        url = url + "/ucenter/login/phone";
        return url;
    }

    /**
     * 游客登录
     */
    public String getRandom() {
        String url = getDomainURL();
        url = url + "/ucenter/reg/random";
        return url;
    }

    /**
     * 注册
     */
    public String getGeneral() {
        String url = getDomainURL();
        url = url + "/ucenter/reg/general";
        return url;
    }

    /**
     * token 登录
     */
    public String getLoginToken() {
        String url = getDomainURL();
        url = url + "/ucenter/login/token";
        return url;
    }

    /**
     * 发送验证码
     */
    public String getSendvcode() {
        String url = getDomainURL();
        url = url + "/ucenter/operateSms/sendvcode";
        return url;
    }

    /**
     * 验证验证码接口
     */
    public String getVcodeVerify() {
        String url = getDomainURL();
        url = url + "/ucenter/operate/vcodeVerify";
        return url;
    }

    /**
     * 实名认证接口
     */
    public String getIdVerify() {
        String url = getDomainURL();
        url = url + "/ucenter/operate/idVerify";
        return url;
    }

    /**
     * 获取域名url
     */
    public String getDomainURL() {
        // Paths appended by callers start with a slash, so an override ending in one doubles it;
        // for example, a trailing-slash domain yields //merge/order from getOrderURL.
        String url = "https://sdk.sampleplay.example";
        if (developInfo != null && developInfo.contains("XHHD_AUTH_URL")) {
            XHHDLogger.getInstance().setTesting(4086, 3,
                    "XHHD_AUTH_URL: " + developInfo.getString("XHHD_AUTH_URL"));
            url = developInfo.getString("XHHD_AUTH_URL");
        }

        return url;
    }
}
