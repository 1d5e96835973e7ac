/*
 * Shows a web page, by default a payment page, in a full-screen dialog with a title bar and a back
 * button above a progress web view, and reports the pay result that the page sends back.
 * newInstance stores the URL and the SDK activity in static fields; onCreateView then builds the
 * layout around a new web view, and onViewCreated configures it and loads that URL. The web view
 * client sends phone, wallet and app-launch links to outside apps and loads other links itself
 * with a Referer header. Script on the page calls the inner bridge to close the dialog, to set a
 * page to load after an outside app opens, or to report a pay state to the SDK's listeners;
 * dismiss tears the web view down and onDestroy clears the static fields.
 */
package com.talvirio.gamesdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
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
import com.talvirio.gamesdk.utils.phone.DeviceUtils;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.verify.interfaces.IPayStateByGone;
import com.talvirio.gamesdk.view.RotateDialog.BaseFullscreenCustomRotateDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WebPageDialog extends BaseFullscreenCustomRotateDialog {

    public static final int OPEN_TYPE_PAY = 10001;
    public static final int OPEN_TYPE_OTHERS = 10002;
    /**
     * Nothing shown here reassigns this field, so onDestroy always takes its pay branch.
     */
    private int type = OPEN_TYPE_PAY;//默认支付
    /**
     * Static, so it is shared by every instance; newInstance sets it and onDestroy sets it back to
     * null.
     */
    private static Activity context;
    private ProgressWebView pWebView;
    /**
     * Also static; payState compares its host with the current page's host, so it must still be
     * set while the page is open.
     */
    private static String mLoadUrl;
    /**
     * Set from page script through doAlipay; once an outside payment app opens, the web view loads
     * this page.
     */
    private String fulfillurl;
    private String title;
    /** The page the web view shows now; only the pay page's own host may report a pay state. */
    private volatile String pageUrl;

    /**
     * Must be called before the dialog is shown, because onCreateView and onViewCreated read the
     * two static fields it sets.
     */
    public static WebPageDialog newInstance(String loadUrl) {
        XHHDLogger.getInstance().d("--WebPageDialog");
        context = XhhdFuseSDK.getInstance().getContext();
        mLoadUrl = loadUrl;
        return new WebPageDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Falls back to the dialog's host activity when the SDK has no activity or onDestroy has
        // cleared the field.
        if (context == null) {
            context = getActivity();
        }
        // Created before setContentViews, which adds this view to the layout.
        pWebView = new ProgressWebView(context);
        return setContentViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
        loadForURL(mLoadUrl);
    }

    /**
     * Closes the dialog through dismiss, which destroys the web view first.
     */
    private View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View setContentViews() {
        LinearLayout layout = new LinearLayout(context.getApplicationContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        FrameLayout headerLayout = new FrameLayout(context.getApplicationContext());// 标题第一行
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, dip2px(context, 40)));
        headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        TextView titleLayout = new TextView(context.getApplicationContext());
        // With no title set, the bar shows the default pay page label.
        if (TextUtils.isEmpty(title)) {
            titleLayout.setText("支付页面");
        } else {
            titleLayout.setText(title);
        }
        titleLayout.setTextSize(13);
        titleLayout.setTextColor(Color.parseColor("#3c3c3c"));
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;
        titleLayout.setLayoutParams(layoutParams1);

        Button back = new Button(context.getApplicationContext());
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
                dip2px(context, 90), ViewGroup.LayoutParams.FILL_PARENT);
        // The back button spans the full bar height at its right edge, while the title stays
        // centred over the whole width.
        layoutParams3.gravity = Gravity.RIGHT;
        back.setText("\t返回游戏\t");
        back.setTextSize(13);
        back.setPadding(0, 0, 0, 0);
        back.setTextColor(Color.parseColor("#a38500"));
        back.setOnClickListener(onBackClick);

        // The colour's alpha byte is zero, so the button has no visible background and only its
        // text shows.
        back.setBackgroundColor(Color.parseColor("#00999999"));
        back.setLayoutParams(layoutParams3);
        headerLayout.addView(titleLayout);
        headerLayout.addView(back);

        layout.addView(headerLayout);
        // The web view fills the space left below the 40 dp header.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        pWebView.setLayoutParams(p);
        layout.addView(pWebView);
        return layout;
    }

    private void initWebView() {
        pWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        pWebView.getSettings().setTextZoom(100);
        pWebView.getSettings()
                .setRenderPriority(WebSettings.RenderPriority.HIGH);
        pWebView.getSettings().setDisplayZoomControls(false);//禁掉放大缩小按钮
        pWebView.getSettings().setBuiltInZoomControls(true);
        // 许JavaScript执行
        pWebView.getSettings().setJavaScriptEnabled(true);
        // 默认的编码
        pWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        pWebView.getSettings().setUseWideViewPort(true);// 适应分辨率
        pWebView.getSettings().setLoadWithOverviewMode(true);// 适应分辨率
        pWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        pWebView.setVerticalScrollBarEnabled(false);
        pWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        pWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 开启DOM storage API功能
        pWebView.getSettings().setDomStorageEnabled(true);
        // Downloads are not handled in the dialog; the URL goes to whatever outside app handles
        // ACTION_VIEW, and a failure to start it is ignored.
        pWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        // Page script sees the bridge under the name "Javascript"; it holds the SDK's activity,
        // not this dialog's static one.
        pWebView.addJavascriptInterface(new JavascriptInterface(
                XhhdFuseSDK.getInstance().getContext()), "Javascript");

        // Picks a default zoom by exact density: 240 dpi gives FAR, 160 dpi gives MEDIUM, and any
        // other value, for example 480, gives CLOSE.
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi == 240) {
            pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 160) {
            pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }

        XHHDLogger.getInstance().setTesting(4086, Log.VERBOSE,
                "-------------new BaseFunction()--------------");
        pWebView.setWebViewClient(new WebViewClient() {

            // Returning true means this client has handled the URL itself; if any unexpected
            // exception happens, it returns false so the web view loads the URL on its own.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    XHHDLogger.getInstance().e("--调起支付--url : " + url);
                    // 拨打电话、支付宝、银联、微信等链接交给外部应用处理
                    if (url.startsWith("tel:")
                            || url.startsWith("alipays:")
                            || url.startsWith("upwrp:")
                            || url.startsWith("weixin")) {
                        try {
                            // 判断是否成功打开对应页面，如果不成功说明未安装app请先安装对应
                            // APP
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));             //应答拨打电话、支付宝、微信等跳转链接
                            context.startActivity(intent);
                            // Once the outside app has started, the page set by doAlipay, if any,
                            // replaces the current page.
                            if (!TextUtils.isEmpty(fulfillurl)) {
                                pWebView.loadUrl(fulfillurl.trim());
                            }
                            return true;
                        } catch (Exception e) {
                            // Still returns true, so the web view never tries to load a scheme it
                            // cannot show.
                            Toast.makeText(context, "请先安装客户端App后再支付！", Toast.LENGTH_LONG).show();
                            return true;
                        }
                    }

                    if (parseScheme(url)) {
                        XHHDLogger.getInstance().e("--调起支付--02");
                        try {
                            // Android提供的处理scheme的方法
                            Intent intent = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);

                            // Clearing the component and selector keeps the parsed URI from naming
                            // one exact target, so Android resolves the intent only from its
                            // action, data and the browsable category.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);

                            // 执行跳转操作
                            context.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            // 报错说明URI错误或者没有安装对应的app
                            e.printStackTrace();
                        }
                    }

                    XHHDLogger.getInstance().e("-跑这里来-调起支付--");
                    // Each link loaded inside the web view carries the SDK's domain URL as its
                    // Referer header.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    String Referer = DataCenter.getInstance().getDomainURL();
                    extraHeaders.put("Referer", Referer);

                    view.loadUrl(url, extraHeaders);

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }

            public boolean parseScheme(String url) {
                if (url.contains("platformapi/startapp")) {
                    return true;
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO
                        && url.contains("platformapi")
                        && url.contains("startapp")) {
                    return true;
                } else {
                    return false;
                }
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Records the URL of each page as it starts loading, so payState can check which host
            // is reporting.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                try {
                    super.onPageStarted(view, url, favicon);
                    // After six seconds the timer task only writes a log line.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            XHHDLogger.getInstance().setTesting(4086,
                                    Log.VERBOSE, "baseFunction进度框在定时器作用下进行隐藏");

                        }
                    }, 6000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        pWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Called once from onViewCreated with the static URL from newInstance.
     */
    private void loadForURL(String surl) {
        pWebView.loadUrl(surl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XHHDLogger.getInstance().d("-WebPageDialog- : " + "onDestroy()");
        // Tells the SDK that the payment page has closed, whether or not a result came back.
        if (type == OPEN_TYPE_PAY) {
            PayOrderTast.getInstance().getIPayStateCallback();
            XhhdFuseSDK.getInstance().onResult(31, "关闭支付页面");
        }
        // Clearing the statics here means a new dialog needs a fresh newInstance call.
        context = null;
        mLoadUrl = null;
    }

    @Override
    public void dismiss() {
        // The null check makes a second dismiss skip teardown. It first loads an empty page and
        // clears history, then detaches the view from its parent before destroying it. Exceptions
        // are swallowed so the dialog still closes.
        try {
            if (pWebView != null) {
                pWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8",
                        null);
                pWebView.clearHistory();
                ((ViewGroup) pWebView.getParent()).removeView(pWebView);
                pWebView.destroy();
                pWebView = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.dismiss();
    }

    public class JavascriptInterface {

        private Activity context;

        public JavascriptInterface(Activity context) {
            this.context = context;
        }

        //JS方法
        @android.webkit.JavascriptInterface
        public void back2Game() {
            // Bridge methods run on a web view background thread, so dismiss is posted to the UI
            // thread of this bridge's activity.
            if (context == null) {
                return;
            }
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        //调起支付
        @android.webkit.JavascriptInterface
        public void doAlipay(String fulfillurl) {
            if (context != null) {
                try {
                    // Only stores the URL; shouldOverrideUrlLoading loads it after an outside
                    // payment app starts.
                    WebPageDialog.this.fulfillurl = fulfillurl;
                    XHHDLogger.getInstance().e("doAlipay : " + WebPageDialog.this.fulfillurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                XHHDLogger.getInstance().e("doAlipaycontext=null:");
            }
        }

        //支付结果
        @android.webkit.JavascriptInterface
        public void payState(String payState) {
            try {
                if (context != null) {
                    XHHDLogger.getInstance().e("payState : " + payState);
                } else {
                    XHHDLogger.getInstance().e("payState context=null:");
                    return;
                }
                if (pageUrl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(mLoadUrl).getHost())) {
                    XHHDLogger.getInstance().e("payState from another page: " + pageUrl);
                    return;
                }
                List<IPayStateByGone> payStateList = XhhdFuseSDK.getInstance().getPayState();
                if (payStateList == null
                        || payStateList.size() == 0) {
                    return;
                }
                XHHDPayParams params = null;
                try {
                    // If reading the saved pay parameters fails, listeners still receive a null
                    // argument.
                    params = (XHHDPayParams) XHHDSharedPreferencess.getSharedPreferencesByObject(XhhdFuseSDK.getInstance().getContext(), "jyxKa99");
                    XHHDLogger.getInstance().i("----getPayState:" + params);
                } catch (Exception e) {
                    XHHDLogger.getInstance().e("---read ob---The message exception: " + e.toString());
                }
                // "1" reports success to every listener; "0" and "2" both report failure; any
                // other value notifies none of them.
                if (TextUtils.equals(payState, "0")) {
                    for (IPayStateByGone ip : payStateList) {
                        ip.getPayResultByFailed(params);
                    }
                } else if (TextUtils.equals(payState, "1")) {
                    for (IPayStateByGone ip : payStateList) {
                        ip.getPayResultBySuc(params);
                    }
                } else if (TextUtils.equals(payState, "2")) {
                    for (IPayStateByGone ip : payStateList) {
                        ip.getPayResultByFailed(params);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Picks the rotation value passed to the base dialog from whether the activity is in
     * landscape.
     */
    public void show(Activity activity) {
        super.show(activity, DeviceUtils.isScreenLandscape(activity) ? 3 : 0);
    }

}
