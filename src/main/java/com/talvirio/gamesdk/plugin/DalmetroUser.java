/*
 * Routes account actions (login, account switching, logout, exit, account center, customer service
 * and extra-data reporting) either to a user plugin loaded by init or to built-in fallbacks when
 * XhhdFuseSDK reports the action unsupported. The singleton holds the plugin reference, the
 * automatic-login flag and the last exit time. init must run first, because the plugin-backed
 * paths return or do nothing while userPlugin is null. The fallback login reads a saved JSON
 * record under "automatic_login_UserJson", then either verifies its token or shows MainView;
 * switchLogin clears that record.
 */
package com.talvirio.gamesdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.inter.IUser;
import com.talvirio.gamesdk.plugin.xydefault.MainView;
import com.talvirio.gamesdk.plugin.xydefault.TokenverifyTask;
import com.talvirio.gamesdk.utils.PluginFactory;
import com.talvirio.gamesdk.utils.TimeUtils;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.verify.PopUpTask;

import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DalmetroUser {
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private volatile static DalmetroUser instance;
    /**
     * Used only by exit's plugin branch. A call at 4500 ms after one at 4000 ms is dropped,
     * because 500 is less than 1000.
     */
    private static final int EXIT_INVAL_TIME = 1000; // 两次退出调用的最小间隔（毫秒）
    /**
     * Set to true only in login's fallback when a saved record exists, and nothing in this class
     * resets it.
     */
    public boolean isautomatic=false;// 是否为自动登录


    private IUser userPlugin;

    private DalmetroUser() {
    }

    public void init(){
        XHHDLogger.getInstance().e("-------userPlugin--------");
        // The result of initPlugin(1) is cast to IUser. If it is null, isInit returns false and
        // the plugin calls are skipped.
        userPlugin = (IUser) PluginFactory.getInstance()
                .initPlugin(1);
        XHHDLogger.getInstance().e("-------userPlugin--------"+userPlugin);
    }
    public static DalmetroUser getInstance() {
        // The first check avoids locking once the instance exists. The second stops two threads
        // that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (DalmetroUser.class) {
                if (instance == null) {
                    instance = new DalmetroUser();
                }
            }
        }
        return instance;
    }

    /**
     * 判断用户插件是否支持指定方法
     * @param methodName 方法名
     */
    public boolean isSupport(MethodName methodName) {
        // Delegates by the enum constant's string form, which the String overload matches
        // case-sensitively.
        return isSupport(methodName.toString());
    }

    /**
     * 根据userPlugin判断该方法是否可用(methodName区分大小写)
     *
     * @param methodName 方法名
     * @return 如果methodName存在返回true
     */
    public boolean isSupport(String methodName) {
        // With no plugin loaded, every method is reported as unsupported.
        if (userPlugin == null) {
            return false;
        }

        return userPlugin.isSupportMethod(methodName);
    }



    /**
     * 使用SDK登录
     *
     */
    public void login() {

        // The SDK decides support. When login is unsupported, the built-in flow runs instead of
        // the plugin.
        if (!XhhdFuseSDK.getInstance().isUserSupport(MethodName.login)) {
            XHHDLogger.getInstance().d("-----------user login()-----------");
            String loginJson = XHHDSharedPreferencess.getSharedPreferences(XhhdFuseSDK.getInstance().getContext(),
                    "automatic_login_UserJson", "");
            // An empty saved record means there was no earlier automatic login, so the built-in
            // login view is shown.
            if (TextUtils.isEmpty(loginJson)) {
                new MainView(XhhdFuseSDK.getInstance().getContext()).show();
            }else{
                // The flag is set before parsing, so it stays true even when the JSON is malformed
                // and the exception is silently swallowed.
                isautomatic=true;
                try {
                    JSONObject intent=new JSONObject(loginJson);
                    // Missing keys become empty strings, which are passed to TokenverifyTask
                    // unchanged.
                    String token=intent.optString("token","");
                    String uid=intent.optString("uid","");
                    //用户token验证
                    new TokenverifyTask().onStart(token, uid);
                } catch (Exception e) {
                }
            }
        } else {
            if (userPlugin == null) {
                return;
            }
            XHHDLogger.getInstance().d("-----------user login()-----------");
            userPlugin.login();
        }
    }

    /**
     * 该方法判断sdk是否初始化成功
     */
    public boolean isInit() {
        // Only reports whether init produced a plugin, not whether that plugin initialized.
        if (userPlugin == null) {
            return false;
        }
        return true;
    }


    /**
     * 使用SDK登录
     *自定义参数
     */
    public void login(String customName) {
        // Unlike login(), this has no fallback: when the SDK reports login unsupported, nothing
        // happens.
        if (XhhdFuseSDK.getInstance().isUserSupport(MethodName.login)) {
            if (userPlugin == null) {
                return;
            }
            XHHDLogger.getInstance().d("-----------user login()-----------");
            userPlugin.loginCustom(customName);
        }
    }
    /**
     * 切换登录
     */
    public void switchLogin() {
        if (!XhhdFuseSDK.getInstance().isUserSupport(
                MethodName.switchLogin)) {
            XHHDLogger.getInstance().d(
                    "-----------user switchLogin()-----------");
            try {
                // Emptying the saved record makes the next fallback login show MainView instead of
                // verifying a token automatically.
                XHHDSharedPreferencess.saveSharedPreferences(XhhdFuseSDK.getInstance().getContext(),
                        "automatic_login_UserJson", "");
			} catch (Exception e) {
			}
            // The stored user is cleared before onSwitchAccount is notified.
            DataCenter.getInstance().setUserDataBean(null);
            XhhdFuseSDK.getInstance().onSwitchAccount();

        } else {
            if (userPlugin == null) {
                return;
            }
            XHHDLogger.getInstance().d(
                    "-----------user switchLogin()-----------");
            userPlugin.switchLogin();
        }
    }

    /**
     * 联系客服
     */
    public void onCustomerCenter() {
        if (userPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d(
                "-----------user onCustomerCenter()-----------");
        userPlugin.onCustomerCenter();
    }

    /**
     * 用户中心
     */
    public void showAccountCenter() {
        // When this is unsupported, or the plugin is null, the call is silently ignored.
        if (XhhdFuseSDK.getInstance().isUserSupport(MethodName.showAccountCenter)) {
            if (userPlugin == null) {
                return;
            }
            XHHDLogger.getInstance().d(
                    "-----------user showAccountCenter()-----------");
            userPlugin.showAccountCenter();
        }
    }

    /**
     * 用户登出
     */
    public void logout() {
        // The fallback only notifies the SDK of the logout. The saved automatic-login record is
        // left in place.
        if (!XhhdFuseSDK.getInstance().isUserSupport(MethodName.logout)) {
            XhhdFuseSDK.getInstance().onLogout();
        } else {
            if (userPlugin == null) {
                return;
            }
            XHHDLogger.getInstance().d(
                    "-----------user logout()-----------");
            userPlugin.logout();
        }
    }



    /**
     * 退出SDK
     */
    public void exitGameOnExits() {
        // The outer check uses the SDK's view of support. The inner isSupport asks the plugin
        // itself, and if it declines or is null, the SDK reports the quit and finishes the
        // activity directly.
        if (XhhdFuseSDK.getInstance().isUserSupport(MethodName.exitGameOnExit)) {
            XHHDLogger.getInstance().d(
                    "-----------user exitGameOnExits()-----------");
            try {
                if(isSupport(MethodName.exitGameOnExit)){
                    userPlugin.exitGameOnExit();
                } else {
                    XhhdFuseSDK.getInstance().onSureQuitResult();
                    XhhdFuseSDK.getInstance().getContext().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                XHHDLogger.getInstance()
                        .e("----上报数据错误\ue1e4----" + e.toString());
            }
        }
    }

    public void submitExtraData(UserExtraData userExtraData) {
        XHHDLogger.getInstance().d(
                "-----------user submitExtraData()-----------");
        try {
            // A null plugin is only logged. Exceptions from the plugin are caught and logged
            // without their details.
            if (userPlugin != null)
                userPlugin.submitExtraData(userExtraData);
            else
                XHHDLogger.getInstance().e(
                        ".please say teacher.");
        } catch (Exception e) {
            XHHDLogger.getInstance().e("----上报数据错误\ue1e4----");
        }
    }

    /**
     * Updated only when a plugin exit call passes the interval check.
     */
    private long lastExitTime = 0;

    /**
     * 退出
     */
    public void exit() {
        // While DataCenter's isDestroyPopUp is set, a PopUpTask(8) runs on a newly created cached
        // thread pool and no exit flow starts.
        if(DataCenter.getInstance().isDestroyPopUp){
            PopUpTask popUpTask = new PopUpTask(8);
            popUpTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
            return;
        }

        if (!XhhdFuseSDK.getInstance().isUserSupport(MethodName.exit)) {

            XHHDLogger.getInstance().d(
                    "-----------user exit()-----------");
            AlertDialog.Builder dialog=new AlertDialog.Builder(
                    XhhdFuseSDK.getInstance().getContext());
            dialog.setTitle("模拟退出框，实际效果会很漂亮");
            dialog.setMessage("确定退出游戏吗？");
            // Dismissing with back or an outside touch triggers neither button, so neither
            // onSureQuitResult nor onCancelQuitResult is reported.
            dialog.setCancelable(true);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    // The listener is told first, then the activity finishes, and System.exit(0)
                    // ends the process.
                    XhhdFuseSDK.getInstance().onSureQuitResult();
                    XhhdFuseSDK.getInstance().getContext().finish();
                    System.exit(0);
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    XhhdFuseSDK.getInstance().onCancelQuitResult();
                }
            });
            dialog.show();

        } else {
            long curTime = TimeUtils.getCurrentTimeInLong();
            // Calls made within 1000 ms of the last accepted one, or made with a null plugin, are
            // dropped without updating lastExitTime.
            if (userPlugin != null && curTime - lastExitTime >= EXIT_INVAL_TIME) {
                lastExitTime = curTime;
                XHHDLogger.getInstance().d(
                        "-----------user exit()-----------");
                userPlugin.exit();
            }
        }
    }



}
