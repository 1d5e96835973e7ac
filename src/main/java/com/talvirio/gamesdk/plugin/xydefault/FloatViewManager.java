package com.talvirio.gamesdk.plugin.xydefault;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.view.FloatingView;

/** The built-in login's float ball (view.FloatingView) over the game, shown after login. */
public class FloatViewManager {

    private static volatile FloatViewManager instance;
    private FloatingView mFloatingView;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    /** Builds the float ball on the game's Activity, once. */
    public void initFloat() {
        XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mFloatingView == null) {
                    mFloatingView = new FloatingView(XhhdFuseSDK.getInstance().getContext());
                }
            }
        });
    }

    public void showFloatingView() {
        XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    mFloatingView.show();
                }
            }
        });
    }

    public void hideFloatingView() {
        XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    mFloatingView.hide();
                }
            }
        });
    }
}
