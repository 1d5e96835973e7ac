/*
 * Holds SDK-wide configuration and session state in one shared instance: game and channel
 * parameters from initData, popup flags derived from setAdlist, login and user data, device
 * identifiers and server endpoints. Lookups give precedence to the XhhdParams stored by
 * setDevelopInfo and fall back to the initData values. Each endpoint getter appends a fixed path
 * to getDomainURL, which uses XHHD_AUTH_URL when it is present and a built-in default otherwise.
 * The device getters return "" when the SDK context is missing or PhoneInfoUtil gives an empty
 * value, so they never return null.
 */
package com.talvirio.gamesdk.plugin;

import android.text.TextUtils;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.XhhdParams;
import com.talvirio.gamesdk.facilitators.DalmeTroFuseAdapter;
import com.talvirio.gamesdk.inter.IDalmeTroFuseListener;
import com.talvirio.gamesdk.plugin.xydefault.UserDataBean;
import com.talvirio.gamesdk.utils.SDKTools;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.phone.PhoneInfoUtil;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;

import java.util.List;
import java.util.Map;

public class DataCenter {

    /**
     * These four fields are set from initData and stay null until a map containing their key
     * arrives.
     */
    public String dalmetro_gameid;
    public String dalmetro_clientkey;
    public String dalmetro_channel;
    public String dalmetro_cid;
    /**
     * These four flags are written by onAnalysis from the list passed to setAdlist and start out
     * false.
     */
    public boolean isInitPopUp = false;
    public boolean isLoginPopUp = false;
    public boolean isPayPopUp = false;
    public boolean isDestroyPopUp = false;
    /**
     * Becomes true after any initData call, even when the map holds none of the four keys.
     */
    public boolean isDataInited=false;

    /**
     * volatile, so a thread that sees a non-null reference in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile DataCenter mDataCenter;
    private IDalmeTroFuseListener mIDalmeTroFuseListener;
    private String advertisingId;
    private XhhdParams developInfo;
    private String oaid;
    /**
     * Static, so the login flag is held by the class rather than by the instance.
     */
    private static boolean isLogin;
    private String uid;
    private UserDataBean mUserDataBean;

    /**
     * Caches the last resolved channel between getchannelSYID calls.
     */
    private String channelSYID;
    private static final String LOGIC_CHANNEL_PREFIX = "xyuchannel_";
    private List<Integer> adlist;

    private DataCenter() {
        // getDalmeTroFuse returns this same adapter object on every call.
        this.mIDalmeTroFuseListener = new DalmeTroFuseAdapter();
    }

    public static DataCenter getInstance() {
        if (mDataCenter == null) {
            synchronized (DataCenter.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (mDataCenter == null) {
                    mDataCenter = new DataCenter();
                }
            }
        }
        return mDataCenter;
    }
    /**
     * Keeps the list and recomputes the popup flags from it straight away.
     */
    public void setAdlist(List<Integer> list){
        this.adlist=list;
        onAnalysis(adlist);
    }
    private void onAnalysis(List<Integer> list){
        // A null list leaves all four flags as they were. A non-null list first clears them, then
        // sets one flag per matching code, so codes other than 5 to 8 and any duplicates have no
        // effect. Example: [5, 7, 9] leaves isInitPopUp and isPayPopUp true and the other two
        // false.
        if (list != null) {
            isInitPopUp = false;
            isLoginPopUp = false;
            isPayPopUp = false;
            isDestroyPopUp = false;
            for (int key : list) {
                switch (key) {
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

    public void initData( Map<String, String> mParams){
        // Only keys present in the map overwrite a field, so absent keys keep earlier values,
        // while a key mapped to null sets its field to null. A null map throws
        // NullPointerException at this call.
        if(mParams.containsKey("dalmetro_gameid")) {
            dalmetro_gameid = mParams.get("dalmetro_gameid");
        }
        if(mParams.containsKey("dalmetro_cid")) {
            dalmetro_cid = mParams.get("dalmetro_cid");
        }
        if(mParams.containsKey("dalmetro_channel")) {
            dalmetro_channel = mParams.get("dalmetro_channel");
        }
        if(mParams.containsKey("dalmetro_clientkey")) {
            dalmetro_clientkey = mParams.get("dalmetro_clientkey");
        }
        isDataInited=true;
    }
    public boolean isDataInited() {
        return isDataInited;
    }

    public void setUserDataBean(UserDataBean userDataBean) {
        this.mUserDataBean = userDataBean;
    }

    public UserDataBean getUserDataBean() {
        // Creates an empty bean on first access, so callers never receive null. Later reads see
        // the same object until setUserDataBean replaces it.
        if (mUserDataBean == null) {
            mUserDataBean = new UserDataBean();
        }
        return mUserDataBean;
    }

    public String getAdvertisingId() {
        // Both null and empty become "", and the same holds for getOaid.
        return TextUtils.isEmpty(advertisingId) ? "" : advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getOaid() {
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getUid() {
        // A null uid is replaced by "" and stored, so later reads skip this branch.
        if (this.uid==null){
            this.uid="";
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIsLogin(boolean is) {
        isLogin = is;
    }

    public boolean getIsLogin() {
        return isLogin;
    }

    public void setDevelopInfo(XhhdParams developInfo) {
        this.developInfo = developInfo;
    }

    public String getVersion() {
        // Without a context, PhoneInfoUtil is never called. The other device getters below follow
        // the same guard, then map an empty result to "".
        if (XhhdFuseSDK.getInstance().getContext() == null) {
            return  "";
        }

        String version = PhoneInfoUtil.getPhoneGameVersion(XhhdFuseSDK.getInstance().getContext());
        if (TextUtils.isEmpty(version)){
            return "";
        }else {
            return version;
        }
    }

    public String getUdid() {
        if (XhhdFuseSDK.getInstance().getContext() == null) {
            return "";
        }

        String udid = PhoneInfoUtil.getUDID(XhhdFuseSDK.getInstance().getContext());
        if (TextUtils.isEmpty(udid)){
            return "";
        }else {
            return udid;
        }
    }

    public String getModel() {
        if (XhhdFuseSDK.getInstance().getContext() == null) {
            return "";
        }

        // The model lookup takes no context, yet a missing context still makes this return "".
        String model = PhoneInfoUtil.getPhoneModel();
        if (TextUtils.isEmpty(model)){
            return "";
        }else {
            return model;
        }
    }

    public String getIP() {
        if (XhhdFuseSDK.getInstance().getContext() == null) {
            return  "";
        }

        String ip = PhoneInfoUtil.getNetIp();
        if (TextUtils.isEmpty(ip)){
            return "";
        }else {
            return ip;
        }
    }

    public String getImei() {
        if (XhhdFuseSDK.getInstance().getContext() == null) {
            return  "";
        }

        String imei = PhoneInfoUtil.getIMEI(XhhdFuseSDK.getInstance().getContext());
        if (TextUtils.isEmpty(imei)){
            return "";
        }else {
            return imei;
        }
    }

    public String getMac() {
        if (XhhdFuseSDK.getInstance().getContext() == null) {
            return "";
        }

        String mac = PhoneInfoUtil.getMAC(XhhdFuseSDK.getInstance().getContext());
        if (TextUtils.isEmpty(mac)){
            return "";
        }else {
            return mac;
        }
    }

    /**
     * A value in developInfo takes precedence. Otherwise this falls back to dalmetro_gameid from
     * initData(), which may be null.
     */
    public String getAppID() {
        if (developInfo != null && developInfo.contains("XHHD_APPID")) {
            XHHDLogger.getInstance().setTesting(4086,3,"XHHD_APPID: " + developInfo.getString("XHHD_APPID"));
            return developInfo.getString("XHHD_APPID");
        }
        return this.dalmetro_gameid;
    }

    /**
     * The key is masked in the test log. Without developInfo, this falls back to dalmetro_clientkey,
     * which may be null.
     */
    public String getAppKey() {
        if (developInfo != null && developInfo.contains("XHHD_APPKEY")) {
            XHHDLogger.getInstance().setTesting(4086,3,"XHHD_APPKEY: ******");
            return developInfo.getString("XHHD_APPKEY");
        }
        return this.dalmetro_clientkey;
    }

    /**
     * Sources are tried in order, and the first non-empty one wins. First comes the stored
     * preference, read only when xy_channel_type is 1. Then the logic channel with the prefix,
     * then SDKTools.getChannelS, and then xy_channelSYID from developInfo. The last fallback is
     * dalmetro_channel. The result is cached in channelSYID, so a non-empty value from an earlier
     * call skips every later source.
     */
    public String getchannelSYID() {
        if (XhhdFuseSDK.getInstance().getApplication() == null) {
            return "";
        }
        try {
            // When xy_channel_type is 1, the stored preference is read again on every call and
            // replaces the cached value. If it is empty, the whole fallback chain below runs
            // again. Any exception, including one from getInt, is caught and leaves channelSYID as
            // it was at that point.
            if(developInfo != null && developInfo.getInt("xy_channel_type")==1){
                channelSYID= XHHDSharedPreferencess.getSharedPreferences(XhhdFuseSDK.getInstance().getApplication(),"channeliqdpvsdfwe","");
            }
            if (TextUtils.isEmpty(channelSYID)){
                channelSYID=  SDKTools.getLogicChannel(XhhdFuseSDK.getInstance().getApplication(),LOGIC_CHANNEL_PREFIX);
                if (TextUtils.isEmpty(channelSYID)){
                    channelSYID=  SDKTools.getChannelS(XhhdFuseSDK.getInstance().getApplication());
                    if (TextUtils.isEmpty(channelSYID)){
                        if (developInfo != null && developInfo.contains("xy_channelSYID")) {
                            channelSYID= developInfo.getString("xy_channelSYID");
                        }else {
                            channelSYID= this.dalmetro_channel;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // A null result from the last fallback is turned into "".
        if(TextUtils.isEmpty(channelSYID)){
            return "";
        }else{
            return channelSYID;
        }
    }

    public String getActivationTips() {
        // Without developInfo or the key, "" is returned rather than null.
        if (developInfo != null && developInfo.contains("activation_tips")) {
            XHHDLogger.getInstance().setTesting(4086,3,"activation_tips: " + developInfo.getString("activation_tips"));
            return developInfo.getString("activation_tips");
        }
        return "";
    }


    /**
     * 验证地址
     */
    public String getAuthURL() {
        // The result is the domain followed directly by the path, so a domain D gives
        // D/merge/login. No slash is trimmed, so a domain ending in "/" yields a double slash.
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/merge/login");
        XHHDLogger.getInstance().setTesting(4086,1,"---getAuthURL():" + url.toString());
        return url.toString();
    }

    /**
     * 验证地址
     */
    public String getAuthURLV2() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/merge/v2/login");
        // The log label matches getAuthURL, so the two can only be told apart by the path in the
        // logged URL.
        XHHDLogger.getInstance().setTesting(4086,1,"---getAuthURL():" + url.toString());
        return url.toString();
    }

    public String getInitURL() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/init/sdk/init");
        return url.toString();
    }

    public String getOrderURL() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/merge/order");
        return url.toString();
    }

    public String getOrderURLV2() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/merge/v2/order");
        return url.toString();
    }

    public String getStatusURL() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/merge/status");
        return url.toString();
    }

    public String getQueryLimitURL() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/merge/amount");
        return url.toString();
    }

    /**
     * getRandom builds this same path, so both methods return identical URLs.
     */
    public String getQuickURL() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/ucenter/reg/random");
        return url.toString();
    }

    public String getPopUpURL() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/merge/sdkpopup");
        return url.toString();
    }

    //账号登录
    public String getAccountLogin() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/ucenter/login/general");
        return url.toString();
    }

    //手机验证码登录
    public String getPhoneSms() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/ucenter/login/phoneSms");
        return url.toString();
    }

    //手机登录/注册
    public String getPhone() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/ucenter/login/phone");
        return url.toString();
    }

    //随机注册
    public String getRandom() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/ucenter/reg/random");
        return url.toString();
    }

    //账号注册
    public String getGeneral() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/ucenter/reg/general");
        return url.toString();
    }

    //token登录
    public String getLoginToken() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/ucenter/login/token");
        return url.toString();
    }

    //发送验证码
    public String getSendvcode() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/ucenter/operateSms/sendvcode");
        return url.toString();
    }

    //验证验证码
    public String getVcodeVerify() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/ucenter/operate/vcodeVerify");
        return url.toString();
    }

    //提交实名信息
    public String getIdVerify() {
        StringBuffer url = new StringBuffer();
        url.append(getDomainURL());
        url.append("/ucenter/operate/idVerify");
        return url.toString();
    }

    /**
     * 获取url地址
     */
    public String getDomainURL() {
        // Nothing is cached, so every endpoint getter reads developInfo again and logs at level 3
        // on each call. A new XhhdParams takes effect on the next call.
        if (developInfo != null && developInfo.contains("XHHD_AUTH_URL")) {
            XHHDLogger.getInstance().setTesting(4086,3,"XHHD_AUTH_URL: " + developInfo.getString("XHHD_AUTH_URL"));
            return developInfo.getString("XHHD_AUTH_URL");
        }

        // This built-in domain is used whenever developInfo is missing or lacks XHHD_AUTH_URL.
        return "https://sdk.example";
    }
}
