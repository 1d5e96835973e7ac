/*
 * Shows a web page, usually a payment page, in a full-screen dialog with a title bar and a "返回游戏"
 * button that closes it. Each constructor builds the layout, configures the WebView, then loads
 * the URL, and that load records the host that later pay-state reports must match. Navigation is
 * routed through the client: payment and phone schemes go to external apps, and other links reload
 * inside the WebView with a Referer header. Page JavaScript reaches the dialog through the
 * "Javascript" bridge to close it, to set a page to load after an external payment app is
 * launched, or to report a pay state to the SDK's callbacks. Closing tears the WebView down and,
 * for payment dialogs, reports result code 31.
 */
package com.talvirio.gamesdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.pay.PayOrderTast;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.verify.interfaces.IPayStateByGone;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WebViewDialog extends BaseDialog {
    private ProgressWebView pWebView;
    /**
     * Dialog's own context, used to build views, resolve display density and start external
     * activities; the JS bridge holds a separate Activity.
     */
    private Context context;
    /**
     * Static and never changed here, so every dialog passes false to the base constructor.
     */
    private static boolean isHalfScreen = false;
    private String title;
    /**
     * Set by page JavaScript through doAlipay; when non-empty, it is loaded right after an
     * external payment app is launched.
     */
    private String fulfillurl;
    /** The page opened and the page shown now; only the opened page's host may report a pay state. */
    private String loadedUrl;
    private volatile String pageUrl;
    public static final int OPEN_TYPE_PAY = 10001;
    public static final int OPEN_TYPE_OTHERS = 10002;
    /**
     * Defaults to OPEN_TYPE_PAY, so the two-argument constructor always builds a payment dialog
     * that reports result code 31 on close.
     */
    private int type = OPEN_TYPE_PAY;

    /**
     * Uses no title, so the title bar falls back to "支付页面".
     */
    public WebViewDialog(Context context, String url) {
        super(context, isHalfScreen);
        this.context = context;
        pWebView = new ProgressWebView(context);
        setContentViews();
        initWebView();
        loadForURL(url);
    }

    /**
     * 另外打开一个支付界面 调用这个方法，不设置支付结果回调
     *
     * @param context context
     * @param url     url
     * @param title   title
     * @param type    type ：OPEN_TYPE_OTHERS
     */
    public WebViewDialog(Context context, String url, String title, int type) {
        super(context, isHalfScreen);
        this.context = context;
        pWebView = new ProgressWebView(context);
        // The title must be assigned before setContentViews runs, because that method reads it to
        // fill the title bar.
        this.title = title;
        this.type = type;
        setContentViews();
        initWebView();
        loadForURL(url);
    }

    /**
     * Going through loadForURL also replaces the host that payState accepts reports from.
     */
    public void setUrl(String url) {
        loadForURL(url);
    }

    /**
     * 添加布局
     */
    private void setContentViews() {
        // Vertical column: a fixed-height title bar on top, then the WebView filling the rest.
        LinearLayout llMain = new LinearLayout(context.getApplicationContext());
        llMain.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        llMain.setOrientation(LinearLayout.VERTICAL);
        llMain.setBackgroundColor(Color.WHITE);
        FrameLayout titleLayout = new FrameLayout(context.getApplicationContext());
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                dip2px(context, 40)));
        titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        TextView tvTitle = new TextView(context.getApplicationContext());
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("支付页面");
        } else {
            tvTitle.setText(title);
        }
        tvTitle.setTextSize(13);
        tvTitle.setTextColor(Color.parseColor("#3c3c3c"));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        tvTitle.setLayoutParams(titleParams);

        Button btnBack = new Button(context.getApplicationContext());
        // Right-aligned over the centred title inside the same FrameLayout, so both share the
        // 40-unit bar.
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(dip2px(context, 90), LayoutParams.MATCH_PARENT);
        backParams.gravity = Gravity.RIGHT;
        btnBack.setText("\t返回游戏\t");
        btnBack.setTextSize(13);
        btnBack.setTextColor(Color.parseColor("#a38500"));
        btnBack.setOnClickListener(onclick);
        //设置透明色
        btnBack.setBackgroundColor(Color.parseColor("#00999999"));
        btnBack.setLayoutParams(backParams);

        titleLayout.addView(tvTitle);
        titleLayout.addView(btnBack);

        llMain.addView(titleLayout);
        LinearLayout.LayoutParams wvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        pWebView.setLayoutParams(wvParams);
        llMain.addView(pWebView);
        setContentView(llMain);
    }

    /**
     * Both the back button and any caller route through dismiss, so closing always runs the
     * WebView teardown and pay-result reporting.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        pWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        pWebView.getSettings().setTextZoom(100);
        pWebView.getSettings().setRenderPriority(RenderPriority.HIGH);
        pWebView.getSettings().setBuiltInZoomControls(true);
        pWebView.getSettings().setDisplayZoomControls(false);
        pWebView.getSettings().setJavaScriptEnabled(true);
        pWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        pWebView.getSettings().setUseWideViewPort(true);
        pWebView.getSettings().setLoadWithOverviewMode(true);
        // With no cache, each visit fetches fresh content from the server.
        pWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
        pWebView.setVerticalScrollBarEnabled(false);
        pWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        pWebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        pWebView.getSettings().setDomStorageEnabled(true);

        // 设置WebView的DownloadListener，下载交给系统处理
        pWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    context.startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        // Page scripts reach the bridge methods as window.Javascript. The bridge keeps the SDK's
        // Activity, not this dialog's context.
        pWebView.addJavascriptInterface(new JavascriptInterface(XhhdFuseSDK.getInstance()
                .getContext()), "Javascript");
        // Default zoom by exact density: 240 dpi gets FAR, 160 dpi gets MEDIUM, and any other
        // value, for example 320 or 480, gets CLOSE.
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi == 240) {
            pWebView.getSettings().setDefaultZoom(ZoomDensity.FAR);
        } else if (densityDpi == 160) {
            pWebView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
        } else {
            pWebView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
        }
        XHHDLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------new BaseFunction()--------------");
        // Must be created before setWebViewClient, because the page callbacks below dereference it
        // on the first load.
        baseFunction = new BaseFunction();
        pWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                try {
                    XHHDLogger.getInstance().e("--调起支付--url : " + url);
                    // Phone and payment-app schemes leave the WebView as a VIEW intent. If
                    // fulfillurl is set, the WebView then moves to that page so it is ready when
                    // the user returns. A missing handler makes startActivity throw, which shows
                    // the install prompt. Both paths return true, so the WebView never tries to
                    // load the scheme itself.
                    if (url.startsWith("tel:") ||
                            url.startsWith("alipays:") ||
                            url.startsWith("upwrp:") ||
                            url.startsWith("weixin")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                            if (!TextUtils.isEmpty(fulfillurl)) {
                                pWebView.loadUrl(fulfillurl.trim());
                            }
                            return true;
                        } catch (Exception e) {
                            Toast.makeText(context, "请先安装客户端App后再支付！", Toast.LENGTH_LONG)
                                    .show();
                            return true;
                        }
                    }

                    if (parseScheme(url)) {
                        XHHDLogger.getInstance().e("--调起支付--02");
                        try {
                            // intent: URIs may name a target component. Clearing the component and
                            // selector and adding BROWSABLE leaves the system to resolve the
                            // intent by its action and data. If parsing or launching fails,
                            // control falls through and the URL loads in the WebView.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            context.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    XHHDLogger.getInstance().e("-跑这里来-调起支付--");
                    // Every other URL is loaded by hand so the DataCenter domain can be sent as
                    // Referer; returning true stops the WebView's own load so the page is not
                    // fetched twice.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", DataCenter.getInstance().getDomainURL());
                    view.loadUrl(url, extraHeaders);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only if something above throws; false lets the WebView load the URL
                // itself.
                return false;
            }

            // Substring test, case-sensitive. "…platformapi/startapp…" matches the first branch. A
            // URL holding both words apart, such as "platformapi?x=startapp", matches only the
            // second branch, and only on SDK versions above 8.
            public boolean parseScheme(String url) {
                if (url.contains("platformapi/startapp")) {
                    return true;
                } else if (android.os.Build.VERSION.SDK_INT > 8
                        && url.contains("platformapi")
                        && url.contains("startapp")) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    XHHDLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------onPageFinished()--------------" + baseFunction);
                    // Hides the loading dialog as soon as the page finishes, usually before the
                    // timer set in onPageStarted fires.
                    baseFunction.hideProgressDialog(XhhdFuseSDK.getInstance().getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the current page before anything else can fail, so payState checks the
                // page that is actually showing, including redirects and in-page navigation.
                pageUrl = url;
                try {
                    super.onPageStarted(view, url, favicon);
                    XHHDLogger.getInstance().setTesting(4086, Log.VERBOSE, "-------------onPageStarted()--------------" + baseFunction);
                    //打开dialog，6秒后自动隐藏
                    baseFunction.showProgressDialog(XhhdFuseSDK.getInstance().getContext(), "努力加载中…");
                    // A new Timer is created for each page start, so fast redirects schedule
                    // several hides; each one calls hideProgressDialog again.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            XHHDLogger.getInstance().setTesting(4086, Log.VERBOSE, "baseFunction进度框在定时器作用下进行隐藏");
                            baseFunction.hideProgressDialog(XhhdFuseSDK.getInstance().getContext());
                        }
                    }, 6000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        pWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void loadForURL(String url) {
        // Stored before loading so a report that arrives during the first load is already checked
        // against this URL's host.
        loadedUrl = url;
        pWebView.loadUrl(url);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void show() {
        // Window attributes are changed after super.show so they apply to the window that is now
        // shown.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Bottom gravity with MATCH_PARENT on both axes, plus zero decor padding, makes the dialog
        // cover the whole screen.
        params.gravity = Gravity.BOTTOM;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        // 使可用布局充满屏幕
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        fullScreenImmersive(getWindow().getDecorView());
        XHHDLogger.getInstance().e("---WebViewDialog---show--------");
    }

    /**
     * On API 19 and above, hides the status and navigation bars and lets content draw under them.
     * The sticky flag lets a swipe reveal the bars briefly without clearing these flags.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void dismiss() {
        // Only payment dialogs notify the SDK; dialogs opened with OPEN_TYPE_OTHERS close without
        // a pay-result callback.
        if (type == OPEN_TYPE_PAY) {
            PayOrderTast.getInstance().getIPayStateCallback();
            XhhdFuseSDK.getInstance().onResult(31, "关闭支付页面");
        }
        try {
            if (pWebView != null) {
                // Blanking the page and clearing history before detaching and destroying stops the
                // page's scripts and media. Setting the field to null makes a second dismiss skip
                // this block. Any failure is caught so super.dismiss still closes the dialog.
                pWebView.loadDataWithBaseURL(null, "",
                        "text/html", "utf-8", null);
                pWebView.clearHistory();
                ((ViewGroup) pWebView.getParent()).removeView(pWebView);
                pWebView.destroy();
                pWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
        XHHDLogger.getInstance().e("---WebViewDialog---dismiss--------");
    }

    /**
     * 网页可后退时拦截返回键，否则关闭对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when no earlier page remains does it close
        // the dialog and pass the key on.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && pWebView.canGoBack()) {
            pWebView.goBack();
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 供网页调用的JS接口
     */
    public class JavascriptInterface {
        private Activity context;

        public JavascriptInterface(Activity mcontext) {
            context = mcontext;

        }

        @android.webkit.JavascriptInterface
        public void back2Game() {
            if (context == null) {
                return;
            }
            // dismiss touches views and the WebView, so it is posted to the Activity's UI thread
            // instead of running on the bridge thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void doAlipay(String name) {
            if (context == null) {
                XHHDLogger.getInstance().e("doAlipaycontext=null:");
                return;
            }
            try {
                // Only stores the value; it takes effect the next time a payment or phone scheme
                // is handed to an external app in shouldOverrideUrlLoading.
                fulfillurl = name;
                XHHDLogger.getInstance().e("doAlipay : " + fulfillurl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void payState(String paystate) {
            List<IPayStateByGone> listCallback = null;
            try {
                try {
                    if (context == null) {
                        XHHDLogger.getInstance().e("payState context=null:");
                        return;
                    }
                    XHHDLogger.getInstance().e("payState : " + paystate);
                    // Reports are accepted only while the shown page's host equals the host of the
                    // URL last passed to loadForURL. For example, opening a page on host A, then
                    // navigating to host B, makes every report from B return here without calling
                    // anything. A null pageUrl, meaning no page has started yet, is also rejected.
                    if (pageUrl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(loadedUrl).getHost())) {
                        XHHDLogger.getInstance().e("payState from another page: " + pageUrl);
                        return;
                    }
                    listCallback = XhhdFuseSDK.getInstance().getPayState();
                    if (listCallback == null || listCallback.size() == 0) {
                        return;
                    }
                    XHHDPayParams mparams = null;
                    try {
                        // Saved pay parameters are read under the key "jyxKa99". If reading fails,
                        // the exception is logged and the callbacks below still run with null.
                        mparams = (XHHDPayParams) XHHDSharedPreferencess
                                .getSharedPreferencesByObject(
                                        XhhdFuseSDK.getInstance(
                                        ).getContext(),
                                        "jyxKa99");
                        XHHDLogger.getInstance().i("----getPayState:" + mparams);
                    } catch (Exception e) {
                        XHHDLogger.getInstance().e("---read ob---The message exception: " + e.toString());
                    }
                    // "1" reports success to every registered callback. Both "0" and "2" report
                    // failure. Any other value, including null, notifies no one.
                    if (TextUtils.equals(paystate, "0")) {
                        for (IPayStateByGone iCallback : listCallback) {
                            iCallback.getPayResultByFailed(mparams);
                        }
                    } else if (TextUtils.equals(paystate, "1")) {
                        for (IPayStateByGone iCallback : listCallback) {
                            iCallback.getPayResultBySuc(mparams);
                        }
                    } else if (TextUtils.equals(paystate, "2")) {
                        for (IPayStateByGone iCallback : listCallback) {
                            iCallback.getPayResultByFailed(mparams);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Assigned once in initWebView and shared by the WebViewClient's page-start, page-finish and
     * timer callbacks to show and hide the loading dialog.
     */
    private BaseFunction baseFunction;
}
