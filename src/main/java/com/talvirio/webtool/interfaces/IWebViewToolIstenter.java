/*
 * Abstract contract for a web view wrapper: hosts load pages, register JavaScript objects, forward
 * lifecycle and back-key events, and push device parameters. Both client setters do nothing by
 * default, so a subclass overrides only the one it uses.
 */
package com.talvirio.webtool.interfaces;

import android.view.View;
import android.webkit.WebViewClient;

public abstract class IWebViewToolIstenter {
    public abstract void addJavascriptInterface(Object object, String name);

    public abstract void loadUrl(String url);

    public abstract View getRootView();

    public abstract boolean onKeyDown(int keycode);

    public abstract void onDestroy();

    public abstract View getWebView();

    public abstract void onResume();

    public abstract void onDeviceParameter(String imei);
    
    public void setPureWebViewClient(WebViewClient webViewClient) {
        
    }

    public void setX5WebViewClient(com.tencent.smtt.sdk.WebViewClient x5WebViewClient) {

    }
}
