/*
 * Shows a full-screen, transparent splash dialog over an Activity and can close it by itself after
 * a delay. show(long) schedules a Runnable on mHandler that calls cancel. cancel removes any
 * pending Runnable, closes the dialog only when that is still possible, and then notifies the
 * SDK's splash listener.
 */
package com.talvirio.center.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.listener.SplashListener;
import com.talvirio.center.sdk.utils.ResourceUtils;

public class SplashDialog extends Dialog {

    private Activity mContext;
    private Handler mHandler;

    public SplashDialog(Activity context) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // The layout id is resolved by name at run time through ResourceUtils.
        setContentView(ResourceUtils.getLayoutId(context, "dalmetro_dialog_splash"));

        mHandler = new Handler();

    }

    public void show(long millseconds) {
        // With a null Activity nothing is shown and no timer is set.
        if (mContext != null) {
            super.show();
            // Zero or a negative delay shows the splash with no timer, so it stays until cancel is
            // called directly.
            if (millseconds > 0) {
                mHandler.postDelayed(mRunnable, millseconds);
            }
        }

    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    @Override
    public void cancel() {
        try {
            // Removing the pending Runnable keeps a manual cancel from being followed by a second
            // timed one.
            mHandler.removeCallbacks(mRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the dialog only while it is showing and its Activity is not finishing.
        if (isShowing() && mContext != null && !mContext.isFinishing()) {
            super.cancel();
        }
        // The listener is notified on every call, even when the dialog was not closed above.
        SplashListener listener = XoSDK.getSplashListener();
        if (listener != null) {
            listener.onSplashComplete();
        }
    }
}
