/*
 * Base for the SDK's full-screen dialogs, which cannot be cancelled by the user. The constructors
 * set up the window first, then inflate a layout looked up by resource name, then show or hide the
 * logo according to DataCenter. show reapplies the immersive system UI flags and registers the
 * dialog with DataCenter; dismiss hands it back through dismissDialog. The class keeps at most one
 * progress dialog in mProgressDialog, replacing any showing one on each build. It also opens
 * DalmetroDialog instances for warning and failure messages.
 */
package com.talvirio.center.sdk.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.dialog.DalmetroDialog.DialogType;
import com.talvirio.center.sdk.dialog.DalmetroDialog.DalmetroDialogCallback;
import com.talvirio.center.sdk.utils.LoadingDialogUtils;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.center.sdk.utils.UtilTools;

public class BaseDialog extends Dialog {
    protected Context mContext;

    protected Dialog mProgressDialog;

    public BaseDialog(Context act, String layout) {
        super(act);
        // init must run before setContentView, because requestWindowFeature has to be called
        // before content is added. initXYLogo comes after it so that the logo views already exist.
        init(act);
        setContentView(ResourceUtils.getLayoutId(mContext, layout));
        initXYLogo();
    }

    public BaseDialog(Context act, int style, String layout) {
        super(act, style);
        init(act);
        setContentView(ResourceUtils.getLayoutId(mContext, layout));
        initXYLogo();
    }

    private void init(Context context) {
        // Assigned first because onLayoutCallBack, called a few lines below, reads resources
        // through mContext.
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除系统自带的标题栏
        // The mask covers FLAG_ALT_FOCUSABLE_IM but the value does not. This call therefore sets
        // FLAG_FULLSCREEN and clears FLAG_ALT_FOCUSABLE_IM.
        getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        );
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setCanceledOnTouchOutside(false);
        onLayoutCallBack();
        setCancelable(false);

        // Runs only on an explicit cancel() call, because back presses and outside touches are
        // prevented from cancelling this dialog.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the first back press (repeat count 0), so it never reaches the dialog's
                // own back handling. Held-key repeats are not consumed, but setCancelable(false)
                // still keeps them from closing the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
    }
    
    private void initXYLogo() {
        // Layouts without dalmetro_iv_logo are left untouched. When the logo is present, it and
        // the optional blank view are always set to opposite visibility.
        View dalmetroLogoView = getView("dalmetro_iv_logo");
        if(dalmetroLogoView != null){
            View dalmetroLogoBlankView = getView("dalmetro_iv_logo_blank");
            if (!DataCenter.getInstance().isShowXyLogo()) {
                dalmetroLogoView.setVisibility(View.GONE);
                if(dalmetroLogoBlankView != null) dalmetroLogoBlankView.setVisibility(View.VISIBLE);
            } else {
                dalmetroLogoView.setVisibility(View.VISIBLE);
                if(dalmetroLogoBlankView != null) dalmetroLogoBlankView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void show() {
        super.show();

        // Reapplied after super.show() every time the dialog is shown.
        fullScreenImmersive(getWindow().getDecorView());

        DataCenter.getInstance().setListDialog(this);
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with setListDialog in show, handing this same instance back to DataCenter after
        // the window closes.
        DataCenter.getInstance().dismissDialog(this);
    }

    private void setDialogSize() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        Window window = this.getWindow();
        Configuration mConfiguration = mContext.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向

        if (window != null && ori == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (d.getWidth() * 0.5);
            window.setAttributes(lp);
        }
    }

    /**
     * 全面屏沉浸，需要在dialog的 show 函数中调用
     */
    private void fullScreenImmersive(View view) {
        // The flags are set only on API level 19 and above; on older versions the system bars are
        // left as they are.
        if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | 0x00001000;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void setContentView(View view) {
        // Only the View overload is overridden. The constructors pass a layout id, which goes
        // through Dialog's own int overload and so gets no explicit layout params here.
        int[] layout = onLayoutCallBack();
        super.setContentView(view, new ViewGroup.LayoutParams(layout[0], layout[1]));
    }

    /**
     * Centers the window, sizes it from the screen and returns that size. Example: a 1080 by 1920
     * px screen at density 3 gives padding 120, width min(1080,1920) - 120 = 960 and height 1920 /
     * 2 = 960. The same screen in landscape gives the same values, because min and max ignore
     * orientation.
     */
    public int[] onLayoutCallBack() {
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, mContext.getResources().getDisplayMetrics());
        Point screenSize = UtilTools.getScreenSize(mContext);
        attributes.width = Math.min(screenSize.x, screenSize.y) - padding;
        attributes.height = Math.max(screenSize.x, screenSize.y)/2;
        window.setAttributes(attributes);
        return new int[] { attributes.width, attributes.height };
    }

    public ProgressDialog buildProgressDialog() {
        // Each builder first dismisses the current progress dialog, so only the newest one is held
        // in mProgressDialog.
        dismissProgressDialog();
        mProgressDialog = LoadingDialogUtils.buildProgressDialog(mContext, "请稍后…", true);
        return (ProgressDialog) mProgressDialog;
    }
    
    /**
     * Adopts a dialog built by the caller as the tracked progress dialog. It is stored here but
     * not shown.
     */
    public Dialog buildProgressDialog(Dialog d) {
        dismissProgressDialog();
        mProgressDialog = d;
        return mProgressDialog;
    }

    public ProgressDialog buildProgressDialog(String msg) {
        dismissProgressDialog();
        mProgressDialog = LoadingDialogUtils.buildProgressDialog(mContext, msg, true);
        return (ProgressDialog) mProgressDialog;
    }

    public ProgressDialog buildProgressDialog(boolean canCancel) {
        dismissProgressDialog();
        mProgressDialog = LoadingDialogUtils.buildProgressDialog(mContext, canCancel);
        return (ProgressDialog) mProgressDialog;
    }

    public void dismissProgressDialog() {
        // The reference is cleared only while the dialog is showing. One that is already hidden
        // stays stored until the next builder replaces it.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Returns false only for portrait. Landscape and any other value, such as undefined, return
     * true.
     */
    public boolean isJudgeLandPro() {
        int ori = mContext.getResources().getConfiguration().orientation; // 获取屏幕方向

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            return false;
        }
        return true;
    }

    public void showFailDialog(String msg, DalmetroDialogCallback callback) {
        showDialog(DialogType.FAIL, msg, callback);
    }

    /**
     * @param msg
     *            提示信息
     */
    protected void showWarnDialog(String msg, DalmetroDialogCallback callback) {
        showDialog(DialogType.WARN, msg, callback);
    }

    /**
     * @param type
     *            弹出的类型
     * @param msg
     *            提示信息
     */
    private void showDialog(DialogType type, String msg, DalmetroDialogCallback callback) {
        // Both the message and the confirm button key go through
        // ResourceUtils.getValueStringByResId before the DalmetroDialog is built and shown on
        // mContext.
        new DalmetroDialog(mContext, type, ResourceUtils.getValueStringByResId(mContext, msg),
                        ResourceUtils.getValueStringByResId(mContext, "xianyugame_text_confirm"), callback).show();
    }
    
    /**
     * Resolves the id by resource name. findViewById returns null when the inflated layout has no
     * such view, and initXYLogo relies on that.
     */
    protected <T extends View> T getView(String resId) {
        return super.findViewById(ResourceUtils.getId(mContext, resId));
    }

}
