/*
 * Loading spinner shown on DataCenter's current activity. It inflates the loading layout and hides
 * the close button when the layout has one. The iv_loading background animation runs from
 * construction until dismiss.
 */
package com.talvirio.center.sdk.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.utils.ResourceUtils;

/**
 * 加载中对话框
 */

public class LoadingDialog extends BaseDialog {
    private AnimationDrawable anim;

    /**
     * Instantiates a new loading dialog on the current activity.
     */
    public LoadingDialog() {
        super(DataCenter.getInstance().getActivity(), "dalmetro_dialog_loading");
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The layout must contain iv_loading with an AnimationDrawable background, because the
        // cast and start below always run.
        ImageView iv = (ImageView) findViewById(ResourceUtils.getId(DataCenter.getInstance().getActivity(), "iv_loading"));
        ImageView pj_main_title_close = (ImageView) findViewById(ResourceUtils.getId(DataCenter.getInstance().getActivity(), "pj_main_title_close"));
        if(pj_main_title_close != null) {
            pj_main_title_close.setVisibility(View.GONE);
        }
        anim = (AnimationDrawable) iv.getBackground();
        anim.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // anim is null after the first dismiss, so later calls skip stopping the animation.
        if (anim != null) {
            anim.stop();
            anim = null;
        }
    }
}
