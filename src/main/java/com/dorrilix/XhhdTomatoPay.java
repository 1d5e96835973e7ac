/*
 * Payment adapter that hands every pay request to the XhhdDorriLix singleton and reports every
 * method name as supported.
 */
package com.dorrilix;

import android.app.Activity;

import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.inter.IPay;

public class XhhdTomatoPay implements IPay {

    public XhhdTomatoPay(Activity activity) {

    }

    @Override
    public void pay(XHHDPayParams payParams) {
        XhhdDorriLix.getInstance().pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String s) {
        return true;
    }


}
