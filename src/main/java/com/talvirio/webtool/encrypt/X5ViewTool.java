/*
 * Wraps an X5 WebView for one Activity behind the IWebViewToolIstenter contract. The constructor
 * builds and configures the view. The host then places it using getWebView or getRootView, sets a
 * client, calls loadUrl, and forwards back-key, resume and destroy events. onDeviceParameter
 * gathers device identifiers through EncryptUtils and passes them to the page's onDeviceParameter
 * JavaScript function. After onDestroy the webView field is null; onKeyDown and onDestroy check
 * for this.
 */
package com.talvirio.webtool.encrypt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.talvirio.webtool.interfaces.IWebViewToolIstenter;
import com.talvirio.webtool.view.X5WebView;

public class X5ViewTool extends IWebViewToolIstenter {

    /**
     * Created in the constructor and set to null by onDestroy.
     */
    private X5WebView webView;

    private Activity activity;

    /**
     * Holds the last URL passed to loadUrl; nothing in this class reads it back.
     */
    private String MAIN_URL;

    private final String TAG = "dalmetro_x5";

    public X5ViewTool(final Activity activity) {

        this.activity = activity;
        webView = new X5WebView(activity);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // 自定义界面
        webView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.e(TAG, "onProgressChanged : " + newProgress);

                // Progress is reported on a 0 to 100 scale, so reaching 100 is logged as the page
                // having finished loading.
                if (newProgress >= 100) {
                    Log.e(TAG, "-X5 已加载完成-");
                }
            }
        });
        webView.setWebChromeClientExtension(new ProxyWebChromeClientExtension() {
            @Override
            public void onBackforwardFinished(int i) {
                Log.e(TAG, "-页面前进后退切换完成事件通知-");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                Log.e(TAG, "-onReceivedIcon-");
            }
        });
        // Downloads are not handled inside the WebView. The URL is handed to whatever app answers
        // ACTION_VIEW, and a failure such as no matching app is caught and only printed.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Keeps the default user agent and appends a suffix, so pages receive the usual string
        // followed by this marker.
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + "; XoSDK");
        // onResume treats a null extension as the X5 core having failed to load, so the extension
        // is checked before use.
        IX5WebViewExtension webViewExtension = webView.getX5WebViewExtension();
        if (webViewExtension != null) {
            webViewExtension.setScrollBarFadingEnabled(false);
        }
    }

    /**
     * The base method does nothing; the client is then set on the actual view.
     */
    @Override
    public void setX5WebViewClient(com.tencent.smtt.sdk.WebViewClient webViewClient) {
        super.setX5WebViewClient(webViewClient);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void loadUrl(String url) {
        MAIN_URL = url;
        webView.loadUrl(url);
    }

    @Override
    public View getRootView() {
        return webView.getRootView();
    }

    /**
     * Returns true only when the back key moved back in the WebView history, so the caller should
     * not handle the key further. It returns false at the first page and also after onDestroy has
     * cleared the view.
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The page is blanked first, then the view is detached from its parent before destroy. If
        // the view has no parent, the cast call throws, the catch prints it, and destroy and the
        // null assignment are skipped.
        try {
            if (webView != null) {
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void onResume() {
        // Only logs whether the X5 core is in use; nothing else runs on resume.
        if (webView.getX5WebViewExtension() != null) {
            Log.e(TAG, "-已成功加载X5内核-");
        } else {
            Log.e(TAG, "-X5内核加载失败-");
        }
    }

    @Override
    public void onDeviceParameter(String givenImei) {
        EncryptUtils encryptUtils = new EncryptUtils();
        String imei = "";
        // A caller-supplied IMEI is used as given; a null or empty one falls back to reading it
        // from the device.
        if (TextUtils.isEmpty(givenImei)) {
            imei = encryptUtils.getImei(activity);
        } else {
            imei = givenImei;
        }
        String MAC = encryptUtils.getMAC(activity);
        String ANDROID_ID = encryptUtils.getAndroid_ID(activity);
        String version = encryptUtils.getVersionName(activity);
        // Builds a javascript: call with the four values as single-quoted string arguments, for
        // example onDeviceParameter('i','m','a','1.0').
        String url = "javascript:onDeviceParameter('" + imei + "','" + MAC + "','" + ANDROID_ID + "','" + version + "')";
        // The callback receives the script's result as a string and only logs it.
        webView.evaluateJavascript(url, new com.tencent.smtt.sdk.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.i(TAG, s + "!!!");
            }
        });
    }
}
