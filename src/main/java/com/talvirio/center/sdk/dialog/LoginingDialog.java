/*
 * Progress dialog shown during login. It shows the account in red, or 游客 when the account is null
 * or empty, and plays the loading animation until it is dismissed. Unlike its base class, it
 * closes on back.
 */
package com.talvirio.center.sdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.center.sdk.utils.ResourceUtils;

public class LoginingDialog extends BaseDialog {
    private AnimationDrawable anim;

    public LoginingDialog(Context context, String account) {
        super(context, "dalmetro_dialog_logining");

        TextView tv = (TextView) findViewById(ResourceUtils.getId(mContext, "pj_tv_title"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The account is inserted into the HTML as it is, inside a red font tag.
        tv.setText(Html.fromHtml("帐号：<font color='#c30202'>" + (TextUtils.isEmpty(account) ? "游客" : account) + "</font>"));

        
        ImageView iv = (ImageView) findViewById(ResourceUtils.getId(context, "iv_loading"));
        anim = (AnimationDrawable) iv.getBackground();
        anim.start();

        // Replaces the back-blocking key listener set in BaseDialog.init, so back now dismisses.
        // Returning false leaves the event unconsumed. The listener sees both key down and key up,
        // so dismiss can run twice; the null check on anim keeps the second call from touching the
        // animation.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        if (anim != null) {
            anim.stop();
            anim = null;
        }
    }
}
