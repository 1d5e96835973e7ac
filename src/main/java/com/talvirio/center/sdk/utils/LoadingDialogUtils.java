/*
 * Two overloads build a ProgressDialog. The one with a message delegates to the other, then sets
 * the text.
 */
package com.talvirio.center.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** Builds the plain progress dialog the account centre shows while it waits. */
public class LoadingDialogUtils {

    public static ProgressDialog buildProgressDialog(Context context, String message, boolean canCancel) {
        ProgressDialog dialog = buildProgressDialog(context, canCancel);
        dialog.setMessage(message);
        return dialog;
    }

    public static ProgressDialog buildProgressDialog(Context context, boolean canCancel) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(canCancel);
        // A touch outside never dismisses the dialog, even when canCancel lets the back key close
        // it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
