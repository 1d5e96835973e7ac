package com.talvirio.webtool.view;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/** The game's web view: the tbs WebView with scripts, storage and files on. */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }
}
