/*
 * Routes user-account actions to a channel IUser plugin when that plugin reports support for the
 * method, and otherwise handles them through the SDK's own PluginManager and DataCenterApi
 * callbacks. These actions are init, login, account switch, logout, account center, exit and event
 * reporting. The plugin lives in a static field filled by loadPluginInstance, so that call must
 * come before init for the channel path to be used. If init finds no plugin, it initializes the
 * built-in SDK and reports success at once. Event reporting shares one lazily created
 * DataReporting. exit throttles repeated plugin calls that arrive within one second.
 */
package com.talvirio.gamesdk.plugin;

import android.text.TextUtils;
import android.widget.Toast;

import com.talvirio.gamesdk.DataCenterApi;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.examine.XhhdDataCenter;
import com.talvirio.gamesdk.facilitators.DataReporting;
import com.talvirio.gamesdk.inter.IUser;
import com.talvirio.gamesdk.utils.TimeUtils;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.view.ExitDialog;

public class XUser {
    private static volatile XUser instance;

    /**
     * Static, so the value set by the static loadPluginInstance is shared by the singleton; while
     * null, every isSupport check answers false.
     */
    private static IUser userPlugin;
    /**
     * Created on first use by logEvent or getDataReporting and reused afterwards.
     */
    private DataReporting dataReporting;
    public boolean isautomatic = false;

    //退出游戏，短时间内的多次调用，需要过滤，（1*1000 == 1s）
    private static final int EXIT_INVAL_TIME = 1 * 1000;
    /**
     * Time of the last exit forwarded to the plugin; compared with EXIT_INVAL_TIME in exit().
     */
    private long lastExitTime = 0;

    /**
     * Double-checked locking with the volatile field, as in the other plugin singletons.
     */
    public static XUser getInstance() {
        if (instance == null) {
            synchronized (XUser.class) {
                if (instance == null) {
                    instance = new XUser();
                }
            }
        }
        return instance;
    }


    /**
     * 加载登陆插件
     *
     * @return
     */
    public static IUser loadPluginInstance() {
        XHHDLogger.getInstance().e("-------loadPluginInstance--------");
        // Replaces any earlier plugin with the factory result, which may be null.
        userPlugin = (IUser) ChannelPluginFactory.getInstance().loadChannelPlugin(1);
        return userPlugin;
    }


    /**
     * 初始化用户登录接口
     */
    public void init() {
        XHHDLogger.getInstance().e("-------userPlugin--------" + userPlugin);
        // With no plugin, the built-in SDK is initialized and success is reported at once through
        // onInitResult(true); with a plugin only its own init() is called here.
        if (userPlugin == null) {
            PluginManager.getInstance().initPluginSDK();
            DataCenterApi.getInstance().onInitResult(true);
            return;
        }
        userPlugin.init();
    }

    /**
     * 是否支持该方法
     *
     * @param methodName
     * @return
     */
    public boolean isSupport(MethodName methodName) {
        // Passes the enum constant's name string, so the constant name is what the plugin's
        // isSupportMethod receives.
        return isSupport(methodName.toString());
    }

    public boolean isSupport(String methodName) {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(methodName);
    }

    /**
     * 用户登录
     */
    public void login() {
        // If checkSdkInvokeStatus fails, login stops with a toast showing code 102 and no login
        // callback fires.
        if (!XhhdDataCenter.getInstance().checkSdkInvokeStatus()) {
            Toast.makeText(InsideCenter.getInstance().getActivity(), "登录失败(102)", Toast.LENGTH_LONG).show();
            return;
        }
        // No plugin or no plugin support for login sends the call to the built-in doLoginSDK.
        if (!isSupport(MethodName.login)) {
            XHHDLogger.getInstance().d("-----------user login() fake-----------");
            PluginManager.getInstance().doLoginSDK();
        } else {
            XHHDLogger.getInstance().d("-----------user login() channel login-----------");
            userPlugin.login();
        }
    }

    /**
     * 切换账号
     */
    public void switchLogin() {
        // Without plugin support the switch is done locally: the saved auto-login JSON is blanked,
        // the cached user bean is cleared, then onSwitchAccount notifies the game.
        if (!isSupport(MethodName.switchLogin)) {
            XHHDLogger.getInstance().d("-----------user switchLogin()-----------");
            try {
                //清空保存的用户json
                XHHDSharedPreferencess.saveSharedPreferences(DataCenterApi.getInstance().getContext(), "automatic_login_UserJson", "");
            } catch (Exception e) {
                // Ignore the exception
            }
            InsideCenter.getInstance().setUserDataBean(null);
            DataCenterApi.getInstance().onSwitchAccount();
            return;
        }

        if (userPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user switchLogin()-----------");
        userPlugin.switchLogin();
    }

    /***
     * 客户中心
     */
    public void onCustomerCenter() {
        // Customer center has no fallback; without a plugin the call does nothing.
        if (userPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user onCustomerCenter()-----------");
        userPlugin.onCustomerCenter();
    }

    /**
     * 传递用户是否同意 true 同意 ,false 不同意
     */
    public void onUserAgreed(boolean isAgreed) {
        if (userPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user onUserAgreed()-----------");
        userPlugin.onUserAgreed(isAgreed);
    }

    /**
     * 账户中心
     *
     */
    public void showAccountCenter() {
        // Account center has no built-in version, so unsupported calls return silently.
        if (!isSupport(MethodName.showAccountCenter)) {
            return;
        }
        if (userPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user showAccountCenter()-----------");
        userPlugin.showAccountCenter();
    }

    /**
     * 登出
     */
    public void logout() {
        // Without plugin support the logout callback is fired directly, with no further state
        // cleared here.
        if (!isSupport(MethodName.logout)) {
            DataCenterApi.getInstance().onLogout();
        } else {
            if (userPlugin == null) {
                return;
            }
            XHHDLogger.getInstance().d("-----------user logout()-----------");
            userPlugin.logout();
        }
    }

    /**
     * 退出activity
     */
    public void exitGameOnExits() {
        // When the plugin does not support exitGameOnExit the method does nothing at all.
        if (isSupport(MethodName.exitGameOnExit)) {
            XHHDLogger.getInstance().d("-----------user exitGameOnExits()-----------");
            try {
                if (isSupport(MethodName.exitGameOnExit)){
                    userPlugin.exitGameOnExit();
                }else {
                    DataCenterApi.getInstance().onSureQuitResult();
                    DataCenterApi.getInstance().getContext().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                XHHDLogger.getInstance().e("----上报数据错误\ue1e4----" + e.toString());
            }
        }
    }

    /**
     * 推向服务
     *
     * @param data
     */
    @Deprecated
    public void submitExtraData(UserExtraData data) {
        // Deprecated path: null data is rejected, and any exception from the plugin is logged
        // without its details.
        if (data == null) {
            XHHDLogger.getInstance().d("---UserExtraData 为空，无法上报---");
            return;
        }
        XHHDLogger.getInstance().d("-----------user submitExtraData()-----------");
        try {
            if (userPlugin != null) {
                userPlugin.submitExtraData(data);
            } else {
                XHHDLogger.getInstance().e(".please say teacher.");
            }
        } catch (Exception e) {
            XHHDLogger.getInstance().e("----上报数据错误\ue1e4----");
        }

    }

    /**
     * 上报数据
     *
     * @param dotType
     * @param data
     */
    public void logEvent(String dotType, UserExtraData data) {
        // Both a non-null data object and a non-empty event type are required before anything is
        // reported.
        if (data == null) {
            XHHDLogger.getInstance().d("---UserExtraData 为空，无法上报---");
            return;
        }
        if (TextUtils.isEmpty(dotType)) {
            XHHDLogger.getInstance().d("---dotType 为空，无法上报---");
            return;
        }
        try {
            if (dataReporting == null) {
                dataReporting = new DataReporting();
            }
            // The internal reporter runs first; if it throws, the plugin's submitExtraData is
            // skipped because both calls share one try block.
            dataReporting.logEvent(dotType, data);
            if (userPlugin != null) {
                userPlugin.submitExtraData(dotType,data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public DataReporting getDataReporting() {
        if (dataReporting == null) {
            dataReporting = new DataReporting();
        }
        return dataReporting;
    }

    /**
     * The destroy-popup flag takes precedence: when set, the ExitDialog is shown and neither the
     * plugin nor PluginManager is consulted.
     */
    public void exit() {//退出不上报数据
        //弹窗是否使用销毁弹窗的退出前弹窗
        if (InsideCenter.getInstance().isDestroyPopUp) {
            new ExitDialog(DataCenterApi.getInstance().getContext(),null).show();
        } else {
            if (!isSupport(MethodName.exit)) {
                XHHDLogger.getInstance().d("-----------user exit()-----------");
                PluginManager.getInstance().exit();
            } else {
                long curTime = TimeUtils.getCurrentTimeInLong();

                //过滤短时间多次退出的处理
                if (userPlugin != null && (curTime - lastExitTime) >= EXIT_INVAL_TIME) {
                    lastExitTime = curTime;
                    XHHDLogger.getInstance().d("-----------user exit()-----------");
                    userPlugin.exit();
                }
            }
        }
    }
}
