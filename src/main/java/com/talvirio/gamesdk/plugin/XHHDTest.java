/*
 * Keeps one lazily created instance holding a BaseFunction, and its dialog helper hides the
 * progress dialog on the main thread.
 */
package com.talvirio.gamesdk.plugin;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.view.BaseFunction;

public class XHHDTest {
    private static final int SUC_CODE = 200;

    private static XHHDTest mXHHDInit;

    private BaseFunction baseFunction;

    private XHHDTest() {
        this.baseFunction = new BaseFunction();
    }

    public static XHHDTest getInstance() {
        if (mXHHDInit == null) {
            mXHHDInit = new XHHDTest();
        }
        return mXHHDInit;
    }


    private void hideDialog() {
        // The dialog is hidden on the main thread, and the SDK context is read only when the
        // runnable runs.
        XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                baseFunction.hideProgressDialog(XhhdFuseSDK.getInstance().getContext());
            }
        });
    }
}
