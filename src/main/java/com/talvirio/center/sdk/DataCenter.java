/*
 * Holds process-wide SDK state in one lazily created singleton: host-supplied configuration such
 * as app id, key, channel ids and UI switches, the current activity, the logged-in user, and the
 * dialogs opened by the SDK. Setting the current user also derives the registration-source flags,
 * so the reg getters depend on setCurrUserBean having been called. Device getters read through the
 * stored activity and return an empty string while no activity is set. Dialogs are tracked in a
 * list so that dismissWholeDialog can close them all at once, and runOnMainThread lets background
 * work post code back to the UI thread.
 */
package com.talvirio.center.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.dialog.BaseDialog;
import com.talvirio.center.sdk.dialog.usercenter.BindMobileOrEmailDialog;
import com.talvirio.center.sdk.listener.BindMobileListener;
import com.talvirio.center.sdk.listener.ICashCouponListener;
import com.talvirio.center.sdk.listener.IDalmetroVerifiedListener;
import com.talvirio.center.sdk.listener.ShowToGuestListener;
import com.talvirio.center.sdk.task.CashCouponTask;
import com.talvirio.center.sdk.utils.EncryptUtils;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.StringUtils;
import com.talvirio.center.sdk.utils.UtilTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class DataCenter {

    /**
     * Bound to the main looper in the constructor, so anything posted through it runs on the UI
     * thread, whichever thread created the singleton.
     */
    private Handler mainThreadHandler;
    /**
     * 控制是否使用SDK自身登录，默认为true
     */
    private boolean isDalmetroSdk = true;

    /**
     * 闪验Id
     */
    private String shanyanAppId;

    /**
     * 环境
     */
    private String authUrl;

    /**
     * 隐私协议内容
     */
    private String privacyAgreement;

    /**
     * 是否不显示游客
     */
    private boolean noGuest;

    /**
     * 是否显示客服
     */
    private boolean isShowCustomer = true;

    /**
     * 是否产生过代金券约束
     */
    private boolean isCashCoupon;

    private String customerUrl;

    /**
     * 用户中心服务协议页面路径
     **/
    private String agreement_url;

    /**
     * 是否已经登录
     */
    private boolean isLogined;

    /**
     * 应用的id
     **/
    private int mAppId;
    /**
     * 应用的key
     */
    private String mAppKey;
    /**
     * 渠道id
     **/
    private String cid;

    /**
     * 渠道算游ID
     **/
    private String channelSYID;

    /**
     * IVerifiedListener
     */
    private IDalmetroVerifiedListener mIVerifiedListener;
    private ICashCouponListener mICashCouponListener;

    private boolean showXyLogo;
    /**
     * 用来进行当前的界面刷新的是当前显示的activity ，所以当activity 切换的时候，需要进行更新，防止所有的界面都为首个显示界面
     */
    private Activity activity;
    private BindMobileListener bindMobileListener;
    private ShowToGuestListener showToGuestListener;
    /**
     * Flag values used by isTrue; only FALSE is compared, and TRUE is exposed through getTRUE.
     */
    private final String FALSE = "0";
    private final String TRUE = "1";

    //当前登录的用户数据
    private UserBean currUserBean;

    //当前是否是游客注册
    private boolean isGuestReg;

    //当前是否是常规注册
    private boolean isDalmetroReg;

    //当前是否是电话号码注册
    private boolean isPhoneReg;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile DataCenter mDataCenter;
    /**
     * Only stored and returned here; callers set it when a bind dialog is shown so other code can
     * reach that dialog.
     */
    private BindMobileOrEmailDialog mShowingBindMobileDialog;
    //登录页的关闭按钮 默认显示
    private boolean showLoginClose = true;
    /**
     * True only while dismissWholeDialog is looping over listBaseDialog; dismissDialog reads it to
     * avoid changing the list during that loop.
     */
    private boolean isDismiss = false;
    /**
     * Dialogs registered through setListDialog, in the order they were added; the same dialog can
     * appear more than once because nothing checks for duplicates.
     */
    private List<BaseDialog> listBaseDialog = new ArrayList<>();

    private DataCenter() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each building an instance.
     */
    public static DataCenter getInstance() {
        if (mDataCenter == null) {
            synchronized (DataCenter.class) {
                if (mDataCenter == null) {
                    mDataCenter = new DataCenter();
                }
            }
        }
        return mDataCenter;
    }

    /**
     * The listener is stored before the task starts, so the task can read it back through
     * getICashCouponListener.
     */
    public void setICashCouponListener(ICashCouponListener cashCouponListener) {
        this.mICashCouponListener = cashCouponListener;
        CashCouponTask cashCouponTask = new CashCouponTask();
        // Each call creates a new cached thread pool just to run this one task, so calling the
        // setter twice starts two tasks.
        cashCouponTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public ICashCouponListener getICashCouponListener() {
        return mICashCouponListener;
    }

    public BindMobileOrEmailDialog getShowingBindMobileDialog() {
        return mShowingBindMobileDialog;
    }

    public void setShowingBindMobileDialog(BindMobileOrEmailDialog dialog) {
        this.mShowingBindMobileDialog = dialog;
    }

    public boolean isCashCoupon() {
        return isCashCoupon;
    }

    public void setCashCoupon(boolean cashCoupon) {
        isCashCoupon = cashCoupon;
    }

    public boolean isDalmetroSdk() {
        return isDalmetroSdk;
    }

    public void setDalmetroSdk(boolean dalmetroSdk) {
        isDalmetroSdk = dalmetroSdk;
    }

    public String getShanyanAppId() {
        return shanyanAppId;
    }

    public void setShanyanAppId(String shanyanAppId) {
        this.shanyanAppId = shanyanAppId;
    }

    public String getAuthUrl() {
        // A null or empty value is replaced by the built-in default and written back, so later
        // calls return that default until setAuthUrl stores another value.
        if (TextUtils.isEmpty(authUrl)) {
            authUrl = "https://sdk.example";
        }
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }

    public void setPrivacyAgreement(String privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }

    public void setShowCustomer(boolean showCustomer) {
        isShowCustomer = showCustomer;
    }

    public boolean getShowCustomer() {
        return isShowCustomer;
    }

    public boolean isShowXyLogo() {
        return showXyLogo;
    }

    public void setShowXyLogo(boolean DalmetroLogo) {
        this.showXyLogo = DalmetroLogo;
    }

    public boolean isShowLoginClose() {
        return showLoginClose;
    }

    public void setShowLoginClose(boolean close) {
        this.showLoginClose = close;
    }

    public boolean isNoGuest() {
        return noGuest;
    }

    public void setNoGuest(boolean noGuest) {
        this.noGuest = noGuest;
    }

    /**
     * 是否已经登录
     */
    public boolean isLogined() {
        return isLogined;
    }

    /**
     * 设置为登录
     */
    public void setLogined(boolean logined) {
        isLogined = logined;
    }

    // 切换到主线程去执行某个代码。
    public void runOnMainThread(Runnable runnable) {
        // post queues the runnable on the main thread even when the caller is already there, so it
        // runs later rather than inline.
        if (null != mainThreadHandler) {
            mainThreadHandler.post(runnable);
        }
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    public void setCustomerUrl(String customerUrl) {
        this.customerUrl = customerUrl;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    public void setAppid(int appid) {
        this.mAppId = appid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getChannelId() {
        return cid;
    }

    public int getAppId() {
        return mAppId;
    }

    public void setAppkey(String appkey) {
        this.mAppKey = appkey;
    }

    public String getAppKey() {
        return mAppKey;
    }


    public void setChannelSYID(String channelSYID) {
        this.channelSYID = channelSYID;
    }


    public String getChannelSYID() {
        return channelSYID;
    }

    public IDalmetroVerifiedListener getIVerifiedListener() {
        return mIVerifiedListener;
    }

    public void setIVerifiedListener(IDalmetroVerifiedListener verifiedListener) {
        this.mIVerifiedListener = verifiedListener;
    }

    /**
     * Null is ignored; every other dialog is appended, so one dialog passed twice is stored twice.
     */
    public void setListDialog(BaseDialog dialog) {
        if (null != dialog) {
            listBaseDialog.add(dialog);
        }
    }

    public void dismissDialog(BaseDialog dialog) {
        if (null != dialog) {
            // While dismissWholeDialog is iterating, removal is skipped so the list is not changed
            // under the for-each loop, which would otherwise throw
            // ConcurrentModificationException; the clear() after the loop removes it anyway.
            if (!isDismiss) {
                listBaseDialog.remove(dialog);
            }
        }
    }

    public void dismissWholeDialog() {
        // Set before the loop so that any dismissDialog call made while dialogs are closing leaves
        // the list untouched.
        isDismiss = true;
        for (BaseDialog baseDialog : listBaseDialog) {
            baseDialog.dismiss();
        }
        // Empties the list in one step after every dialog has been told to dismiss, then isDismiss
        // is reset so single removals work again.
        listBaseDialog.clear();
        isDismiss = false;
    }

    /**
     * 获取app版本号
     **/
    public String getAppVersion() {
        // Without an activity there is no context to read the package version from, so an empty
        // string is returned instead of null.
        if (activity == null) {
            return "";
        }
        String version = UtilTools.getVersionName(activity);
        return TextUtils.isEmpty(version) ? "" : version;
    }

    /**
     * 获取app版本名称
     **/
    public String getAppVersionName() {
        if (activity == null) {
            return "";
        }
        String version = UtilTools.getVersionName(activity);
        return TextUtils.isEmpty(version) ? "" : version;
    }

    /**
     * 获取设备标识
     **/
    private String mUDID;

    /**
     * The id is cached after the first successful read; if it comes back empty, it is read again
     * on the next call rather than kept as empty.
     */
    public String getUDID() {
        if (StringUtils.isEmpty(mUDID)) {
            initUDID();
        }
        return mUDID;
    }

    private void initUDID() {

        String tmpIMEI = "";
        try {
            // Any exception from the lookup is printed and swallowed, leaving tmpIMEI as an empty
            // string.
            tmpIMEI = UtilTools.getUDID(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result becomes an empty string, so getUDID never returns null.
        mUDID = !TextUtils.isEmpty(tmpIMEI) ? tmpIMEI : "";
    }

    /**
     * 获取设备标识(IMEI)
     **/
    public String getIMEI() {
        // Same pattern as getMAC: no activity or an empty result gives an empty string.
        if (activity == null) {
            return "";
        }
        String imEI = UtilTools.getIMEI(activity);
        return TextUtils.isEmpty(imEI) ? "" : imEI;
    }

    /**
     * 获取外网ip
     **/
    public String getIP() {
        String ip = "";
        if (activity == null) {
        }
        return ip;
    }


    /**
     * 获取MAC
     **/
    public String getMAC() {
        if (activity == null) {
            return "";
        }
        String mac = EncryptUtils.getMAC(activity);
        return TextUtils.isEmpty(mac) ? "" : mac;
    }


    public BindMobileListener getBindMobileListener() {
        return bindMobileListener;
    }

    public void setBindMobileListener(BindMobileListener bindMobileListener) {
        this.bindMobileListener = bindMobileListener;
    }

    public ShowToGuestListener getShowToGuestListener() {
        return showToGuestListener;
    }

    public void setShowToGuestListener(ShowToGuestListener showToGuestListener) {
        this.showToGuestListener = showToGuestListener;
    }

    public UserBean getCurrUserBean() {
        return currUserBean;
    }

    /**
     * The bean and the reg flags are updated together; passing null clears all three flags.
     */
    public void setCurrUserBean(UserBean currUserBean) {
        this.currUserBean = currUserBean;
        parseUserState(currUserBean);
    }

    /**
     * These user getters return an empty string when no user is set, so callers can use the result
     * without a null check on the bean.
     */
    public String getXyid() {
        if (null != currUserBean) {
            return currUserBean.getXyid();
        }
        return "";
    }

    public String getToken() {
        if (null != currUserBean) {
            return currUserBean.getToken();
        }
        return "";
    }

    public String getUserName() {
        if (null != currUserBean) {
            return currUserBean.getUserName();
        }
        return "";
    }

    public String getMoblie() {
        if (null != currUserBean) {
            return currUserBean.getMobile();
        }
        return "";
    }

    public String getAccount() {
        if (null != currUserBean) {
            return currUserBean.getAccount();
        }
        return "";
    }

    public String getPassword() {
        if (null != currUserBean) {
            return currUserBean.getPassword();
        }
        return "";
    }

    private void parseUserState(UserBean userBean) {
        if (null != userBean) {
            // A null or empty source becomes an empty string before lookup, so obtain is never
            // given null.
            String regSource = StringUtils.isEmpty(userBean.getRegSource()) ? "" : userBean.getRegSource();
            // Exactly one of the three flags ends up true for a known source, for example a guest
            // source sets isGuestReg and clears the other two.
            switch (DalmetroType.RegSourceMode.obtain(regSource)) {
                case GUEST_REGISTER_MODE:
                    isGuestReg = true;
                    isDalmetroReg = false;
                    isPhoneReg = false;
                    break;
                case GENERAL_REGISTER_MODE:
                    isGuestReg = false;
                    isDalmetroReg = true;
                    isPhoneReg = false;
                    break;
                case PHONE_REGISTER_MODE:
                    isGuestReg = false;
                    isDalmetroReg = false;
                    isPhoneReg = true;
                    break;
                // An unknown source only logs an error and leaves the three flags as they were
                // from the previous user.
                default:
                    Logger.e("regSource is not expected.");
                    break;
            }
        } else {
            // No user means no registration type, so every flag is cleared.
            isGuestReg = false;
            isDalmetroReg = false;
            isPhoneReg = false;
        }
    }

    /**
     * isBindMobile, isBindEmail and isVerified all fall back to false when no user is set, and
     * otherwise pass the raw string to isTrue.
     */
    public boolean isBindMobile() {
        if (null != currUserBean) {
            String bindMobile = currUserBean.getBindMobile();
            return isTrue(bindMobile);
        }
        return false;
    }

    public boolean isBindEmail() {
        if (null != currUserBean) {
            String bindEmail = currUserBean.getBindEmail();
            return isTrue(bindEmail);
        }
        return false;
    }

    public boolean isVerified() {
        if (null != currUserBean) {
            String verified = currUserBean.getVerified();
            return isTrue(verified);
        }
        return false;
    }

    public boolean isGuestReg() {
        return isGuestReg;
    }

    public boolean isDalmetroReg() {
        return isDalmetroReg;
    }

    public boolean isPhoneReg() {
        return isPhoneReg;
    }

    private boolean isTrue(String value) {
        // Only null, empty and "0" count as false; "1" is true, and so is any other non-empty text
        // such as "2" or "yes".
        return !StringUtils.isEmpty(value) && !FALSE.equals(value);
    }

    /**
     * Gives callers the same "1" value that the flag fields use when they need to write a true
     * flag.
     */
    public String getTRUE() {
        return TRUE;
    }

}
