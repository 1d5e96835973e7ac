/*
 * Shows a title bar over a WebView, with the title and page address taken from the intent. The
 * back button and the system back key both step through the page history before closing the
 * activity.
 */
package com.talvirio.center.sdk.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talvirio.center.sdk.utils.ResourceUtils;

/**
 * The account centre's web page: agreement, privacy, customer service and float-menu links.
 * Extras: "url", "params" (appended to the url), "title".
 */
public class H5WebViewActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or requesting the window feature fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is looked up by name. A missing name gives id 0, which setContentView
        // rejects.
        setContentView(ResourceUtils.getLayoutId(this, "xianyugame_activity_h5_web"));
        Intent intent = getIntent();
        TextView title = findViewById(ResourceUtils.getId(this, "xianyugame_id_title"));
        title.setText(intent.getStringExtra("title"));
        findViewById(ResourceUtils.getId(this, "xianyugame_id_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = findViewById(ResourceUtils.getId(this, "xianyugame_id_web"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = intent.getStringExtra("url");
        String params = intent.getStringExtra("params");
        // params is appended as it is, so it must carry its own separator. For example, url /p
        // with params ?a=1 loads /p?a=1.
        mWebView.loadUrl(params == null ? url : url + params);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history. Only on its first page does it close the
        // activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
