/*
 * Process-wide singleton that owns at most one ConfigurableFloatView and tracks whether it is on
 * screen. The required call order is getInstance, then init to create the view, then
 * showFloatingView or hideFloatingView, which both run on the main thread through DataCenter. Show
 * opens the view only for a logged-in user and only when it is not already showing. destroy tears
 * the view down and clears it, so init must run again before another show.
 */
package com.talvirio.center.sdk.widget;

import android.content.Context;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.utils.Logger;

public class FloatViewManager {

    /**
     * 悬浮图标控制器的实例对象
     */
    private static FloatViewManager mFloatViewManager;

    /**
     * 悬浮图标对象
     */
    private ConfigurableFloatView floatView;
    // 记录悬浮图标是否正在显示
    private boolean isShowing = false;

    /**
     * Private so that instances come only from getInstance.
     */
    private FloatViewManager() {}

    /**
     * 获取悬浮图标控制器
     *
     * @return 悬浮图标控制器
     */
    public static FloatViewManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // racing threads from each creating one.
        if (mFloatViewManager == null) {
            synchronized (FloatViewManager.class) {
                if (mFloatViewManager == null) {
                    mFloatViewManager = new FloatViewManager();
                }
            }
        }
        return mFloatViewManager;
    }

    public void init(Context context) {
        // Later calls keep the first view and ignore their context.
        if (floatView == null) {
            floatView = new ConfigurableFloatView(context);
        }
    }

    /**
     * 显示悬浮窗
     */
    public void showFloatingView() {
        DataCenter.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.d("显示悬浮图标");
                if (floatView != null) {
                    Logger.e(" floatView 不为空");
                    // The isShowing guard makes repeated show calls open the view once, until a
                    // hide or destroy clears the flag.
                    if (DataCenter.getInstance().isLogined() && !isShowing) {
                        Logger.e(" floatView show");
                        isShowing = true;
                        floatView.openFloat();
                    }
                } else {
                    Logger.e("Method init() must be invoked first.");
                }
            }
        });
    }

    /**
     * 隐藏悬浮窗
     */
    public void hideFloatingView() {
        DataCenter.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.d( "隐藏悬浮图标");
                if (floatView != null) {
                    isShowing = false;
                    floatView.hide();
                }
            }
        });
    }

    /**
     * 销毁悬浮窗
     */
    public void destroy() {
        // Unlike show and hide, this runs on the calling thread rather than being posted to the
        // main thread.
        if (floatView != null) {
            isShowing = false;
            floatView.destroy();
            // After this, showFloatingView only logs an error until init is called again.
            floatView = null;
        }
    }
}
