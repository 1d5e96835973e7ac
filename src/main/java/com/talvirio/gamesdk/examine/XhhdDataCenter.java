/*
 * Records which integration entry points the host game has called and checks that none were
 * skipped. The set methods append enum values to two lists or set a static exit flag, and
 * checkSdkInvokeStatus compares those lists against all values of the ApplicationLifecycle and
 * ActivityLifecycle enums. checkExit, which CheckExitTask calls after sleeping two seconds,
 * simulates a Back key press once per stored preferences and then checks that setExit was called.
 * Each failure is logged, and throwException turns it into an IllegalStateException only when
 * channel plugin 1 is unsupported and the signature check does not match.
 */
package com.talvirio.gamesdk.examine;

import android.app.Activity;
import android.view.KeyEvent;

import com.talvirio.gamesdk.DataCenterApi;
import com.talvirio.gamesdk.plugin.ChannelPluginFactory;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.phone.SignCheckUt;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;

import java.util.ArrayList;
import java.util.List;

public class XhhdDataCenter {
    /**
     * Duplicates are allowed and the checks test only presence, so the order and number of calls
     * do not matter.
     */
    private final List<InterfaceType.ApplicationLifecycle> applicationStatus = new ArrayList<InterfaceType.ApplicationLifecycle>();
    private final List<InterfaceType.ActivityLifecycle> activityStatus = new ArrayList<InterfaceType.ActivityLifecycle>();
    private static final String AUTO_BACK = "100";
    private static XhhdDataCenter mXhhdDataCenter;
    /**
     * Static, set only by setExit and read by checkExit.
     */
    private static boolean isExitOk;

    private XhhdDataCenter() {
    }

    public static XhhdDataCenter getInstance() {
        if (mXhhdDataCenter == null) {
            synchronized (XhhdDataCenter.class) {
                if (mXhhdDataCenter == null) {
                    mXhhdDataCenter = new XhhdDataCenter();
                }
            }
        }
        return mXhhdDataCenter;
    }

    public void setAttachBaseContextApplication() {
        applicationStatus.add(InterfaceType.ApplicationLifecycle.attachBaseContext);
    }

    public void setOnCreateApplication() {
        applicationStatus.add(InterfaceType.ApplicationLifecycle.onCreate);
    }

    public void setInit() {
        XHHDLogger.getInstance().e("setInit");
        activityStatus.add(InterfaceType.ActivityLifecycle.init);
    }

    public void setAttachBaseContext() {
        XHHDLogger.getInstance().e("setAttachBaseContext");
        activityStatus.add(InterfaceType.ActivityLifecycle.attachBaseContext);
    }

    public void setOnCreate() {
        XHHDLogger.getInstance().e("setOnCreate");
        activityStatus.add(InterfaceType.ActivityLifecycle.onCreate);
    }

    public void setOnResume() {
        XHHDLogger.getInstance().e("setOnResume");
        activityStatus.add(InterfaceType.ActivityLifecycle.onResume);
        SignCheckUt.checkEqual(DataCenterApi.getInstance().getApplication(), "55:E9:20:12:14:0C:11:FB:9B:38:A9:48:F6:AB:B4:BC:18:51:A4:6F");
    }

    public void setOnStart() {
        XHHDLogger.getInstance().e("setOnStart");
        activityStatus.add(InterfaceType.ActivityLifecycle.onStart);
    }

    public void setExit() {
        XHHDLogger.getInstance().e("setExit");
        isExitOk = true;
    }

    private boolean checkApplicationLifecycle() {
        boolean flag = false;
        // An empty list fails with a general message and flag stays false; otherwise each enum
        // value must appear, so a list holding only attachBaseContext fails on onCreate.
        if (applicationStatus.size() > 0) {
            flag = true;
            for (InterfaceType.ApplicationLifecycle applicationLifecycle : InterfaceType.ApplicationLifecycle.values()) {
                if (!applicationStatus.contains(applicationLifecycle)) {
                    XHHDLogger.getInstance().e("请参考demo及文档接入Application，" + applicationLifecycle + "() 为必接方法.");
                    // If throwException does not throw, the loop goes on and logs every missing
                    // value; if it throws, the first missing value in enum order ends the check.
                    throwException("请参考demo及文档接入Application，" + applicationLifecycle + "() 为必接方法.");
                    flag = false;
                }
            }
        } else {
            XHHDLogger.getInstance().e("请参考demo及文档接入Application.");
            throwException("请参考demo及文档接入Application.");
        }

        return flag;
    }

    private boolean checkActivityLifecycle() {
        boolean flag = false;
        if (activityStatus.size() > 0) {
            flag = true;
            for (InterfaceType.ActivityLifecycle ac : InterfaceType.ActivityLifecycle.values()) {
                if (!activityStatus.contains(ac)) {
                    XHHDLogger.getInstance().e("请参考demo及文档接入Activity生命周期方法，" + ac + "() 为必接方法.");
                    throwException("请参考demo及文档接入Activity生命周期方法，" + ac + "() 为必接方法.");
                    flag = false;
                }
            }
        } else {
            XHHDLogger.getInstance().e("请参考demo及文档接入Activity生命周期方法.");
            throwException("请参考demo及文档接入Activity生命周期方法.");
        }

        return flag;
    }

    private void throwException(String msg) {
        // Both conditions must hold to throw; with plugin 1 supported or a matching signature,
        // every failure is only logged.
        if (!ChannelPluginFactory.getInstance().isSupportPlugin(1) &&
                !SignCheckUt.checkEqual(DataCenterApi.getInstance().getApplication(), "55:E9:20:12:14:0C:11:FB:9B:38:A9:48:F6:AB:B4:BC:18:51:A4:6F")) {
            throw new IllegalStateException(msg);
        }
    }

    final void checkExit() {

        Activity context = DataCenterApi.getInstance().getContext();
        if (context != null) {
            // The key defaults to "0", so the simulated press runs until "100" has been saved.
            String flag = XHHDSharedPreferencess.getSharedPreferences(context, "auto_back", "0");
            if (!ChannelPluginFactory.getInstance().isSupportPlugin(1) && !AUTO_BACK.equals(flag)) {
                //模拟按钮反回
                context.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                // Saved right after the press, so the simulation runs at most once per preferences
                // store even if checkExit runs again.
                XHHDSharedPreferencess.saveSharedPreferences(context, "auto_back", AUTO_BACK);
                if (!isExitOk) {
                    XHHDLogger.getInstance().e("请先参考demo及文档接入退出框exit()方法.");
                    // The throw is posted to the main thread, so any exception surfaces there
                    // rather than on the thread that called checkExit.
                    DataCenterApi.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            throwException("请先参考demo及文档接入退出框exit()方法.");
                        }
                    });
                }
            }
        }


    }

    public boolean checkSdkInvokeStatus() {
        // The && short-circuits, so the Activity check and its messages run only when the
        // Application check returned true.
        return checkApplicationLifecycle() && checkActivityLifecycle();
    }
}
