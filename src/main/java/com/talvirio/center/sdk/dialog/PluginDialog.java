/*
 * Builds the cash-coupon dialog from its layout and wires the close button to dismiss. It then
 * registers a listener on the DataCenter singleton that writes each coupon count it receives into
 * the number text.
 */
package com.talvirio.center.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.listener.ICashCouponListener;

/** The cash coupons of the user centre: how many the account can use now. */
public class PluginDialog extends BaseDialog {

    public PluginDialog(Activity activity) {
        super(activity, "xianyugame_dialog_cash_coupon");
        // Declared final so the anonymous listener below can capture it.
        final TextView count = getView("tv_cash_coupon_number");
        getView("xianyugame_id_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DataCenter.getInstance().setICashCouponListener(new ICashCouponListener() {
            @Override
            public void onCashCouponCount(int couponCount) {
                // The count is followed by fixed Chinese text, so a count of 3 shows as "3张可用".
                count.setText(couponCount + "张可用");
            }
        });
    }
}
