/*
 * Hosts a payment web page in a fragment and relays what the page reports back to the game's
 * registered pay-state listeners. setWebUrl must be called before onViewCreated, because that is
 * when url is loaded. The WebViewClient sends payment-app links out to other apps; after such a
 * launch it loads fulfillurl, which the page set earlier via the Javascript bridge. Every other
 * link loads in place with a Referer header. pageUrl is written by onPageStarted on the UI thread
 * and read by the bridge's payState on the WebView's bridge thread, which is why it is volatile.
 */
package com.talvirio.gamesdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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

public class WebFragment extends Fragment {
    private String url;
    /** The page the web view shows now; only the host of url may report a pay state. */
    private volatile String pageUrl;
    private String fulfillurl;
    private ProgressWebView webView;

    public static WebFragment newInstance() {
        return new WebFragment();
    }

    public WebFragment() {

    }

    public void setWebUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView is built on the application context rather than the fragment's context. The
        // frame that holds it uses the fragment's context. It must exist before getCreateView and
        // initWebView, since both configure this field.
        webView = new ProgressWebView(getContext().getApplicationContext());
        View v = getCreateView();
        initWebView();
        XHHDLogger.getInstance().e("WebFragment onCreateView");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        XHHDLogger.getInstance().e("WebFragment onViewCreated");
        webView.loadUrl(url);
    }

    private View getCreateView() {
        FrameLayout frameLayout=new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams wlayoutParams =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(wlayoutParams);
        frameLayout.addView(webView);
        return frameLayout;
    }

    /**
     * 初始化webview参数
     */
    private void initWebView() {
        // A text zoom of 100 pins page text at 100 percent, whatever font scale the system uses.
        int textzoom = 100;
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setTextZoom(textzoom);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webView.getSettings().setDisplayZoomControls(false);//隐藏webview缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);// 设置可以支持缩放
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);
        //此方法是html5中定义的一个web App 使用的存储API，主要是存储一些如页面上的数据之类的比较简单的数据，私密性不强，数据类型主要是字符串之间的键值对类型数据，存储数据量比较小。使用setDomStorageEnabled(true) 方法开启DOM 存储 API功能。

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // 处理下载事件
                try {
                    // Downloads are not saved here. The URL goes to whichever app handles
                    // ACTION_VIEW, and any failure, such as no app able to handle it, is silently
                    // dropped.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        // 页面交互方法
        webView.addJavascriptInterface(new JavascriptInterface(getContext()), "Javascript");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    XHHDLogger.getInstance().e("--调起支付--url : " + url);
                    // Phone links and payment-app schemes cannot load inside a WebView, so they
                    // are handed to the system as VIEW intents.
                    if (url.startsWith("tel:") || url.startsWith("alipays:") || url.startsWith("upwrp:") || url.startsWith("weixin")) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url));
                            getContext().startActivity(intent);
                            // After the external app is launched, the page the bridge stored via
                            // doAlipay is loaded, so that when the user returns the fragment shows
                            // that page.
                            if (!TextUtils.isEmpty(fulfillurl)) {
                                webView.loadUrl(fulfillurl.trim());
                            }
                            return true;
                        } catch (Exception e) {
                            // startActivity throws when no installed app takes the scheme. The
                            // toast asks the user to install the client app first, and true still
                            // stops the WebView from trying to load the link itself.
                            Toast.makeText(getContext(), "请先安装客户端App后再支付！", Toast.LENGTH_LONG).show();
                            return true;
                        }
                    } else {
                        // Links that carry the platformapi/startapp path are read as intent: URIs
                        // and launched outside the WebView. If parsing or launching fails, control
                        // falls through and the link is loaded in place.
                        if (this.parseScheme(url)) {
                            XHHDLogger.getInstance().e("--调起支付--02");
                            Intent intent;
                            try {
                                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // Clearing the component and selector leaves the parsed intent to
                                // be resolved by its action, data and the BROWSABLE category
                                // alone, not sent to a class the URI names.
                                intent.setComponent(null);
                                intent.setSelector(null);
                                getContext().startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        XHHDLogger.getInstance().e("-跑这里来-调起支付--");
                        Map<String, String> map = new HashMap<>();
                        // Loading manually lets the domain URL from DataCenter go out as the
                        // Referer header. Returning true stops the WebView from loading the same
                        // URL a second time without it.
                        map.put("Referer", DataCenter.getInstance().getDomainURL());
                        view.loadUrl(url, map);
                        return true;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Only reached when something above throws. Returning false then lets the WebView
                // load the URL itself.
                return false;
            }

            public boolean parseScheme(String url){
                // Matches either the exact path segment "platformapi/startapp", or, on SDK levels
                // above 8, both words appearing anywhere in the URL. For example, a URL holding
                // "platformapi/x?startapp=1" matches only by the second rule.
                return url.contains("platformapi/startapp") ? true : (Build.VERSION.SDK_INT > 8 && url.contains("platformapi")) && url.contains("startapp");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records every page the WebView starts, redirects included, so payState can check
                // which host the current page belongs to.
                pageUrl = url;
                try{
                    super.onPageStarted(view, url, favicon);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });

        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                // An empty page is loaded and history cleared before the view is detached and
                // destroyed. Any exception in this teardown is caught, so super.onDestroy and the
                // pay-state callback lookup below still run.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        XHHDLogger.getInstance().e("WebFragment onDestroy");
        PayOrderTast.getInstance().getIPayStateCallback();
    }


    public class JavascriptInterface {
        private Context context;
        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void doAlipay(String url) {
            if (context == null) {
                XHHDLogger.getInstance().e("doAlipaycontext=null:");
                return;
            }
            try{
                // Only stores the URL. Nothing loads it until shouldOverrideUrlLoading next hands
                // a payment scheme off to another app.
                fulfillurl = url;
                XHHDLogger.getInstance().e("doAlipay : " + fulfillurl);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void payState(String state) {
            try{
                if (context == null) {
                    XHHDLogger.getInstance().e("payState context=null:");
                    return;
                }
                XHHDLogger.getInstance().e("payState : " + state);
                // Reports are accepted only while the current page's host equals the host of the
                // URL the fragment was opened with. If the page has moved to another host, or no
                // page has started yet, the state is logged and ignored.
                if (pageUrl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost())) {
                    XHHDLogger.getInstance().e("payState from another page: " + pageUrl);
                    return;
                }
                List<IPayStateByGone> pays = XhhdFuseSDK.getInstance().getPayState();
                if(null == pays || pays.size() == 0) {
                    return;
                }
                XHHDPayParams params = null;
                try {
					 // params stays null when this read throws, and listeners are then called with
					 // null.
					 params =(XHHDPayParams) XHHDSharedPreferencess.getSharedPreferencesByObject(XhhdFuseSDK.getInstance().getContext(), "jyxKa99");
                    XHHDLogger.getInstance().i("----getPayState:"+params);
                } catch (Exception e){
                    XHHDLogger.getInstance().e("---read ob---The message exception: "+ e.toString());
                }
                // State "1" counts as success, while "0" and "2" both count as failure. Any other
                // value reaches no listener. Every registered listener gets the same params.
                if(TextUtils.equals(state, "0")) {
                    for(IPayStateByGone payStateByGone : pays) {
                        payStateByGone.getPayResultByFailed(params);
                    }
                }else if(TextUtils.equals(state, "1")) {
                    for(IPayStateByGone payStateByGone : pays) {
                        payStateByGone.getPayResultBySuc(params);
                    }
                }else if(TextUtils.equals(state, "2")) {
                    for(IPayStateByGone payStateByGone : pays) {
                        payStateByGone.getPayResultByFailed(params);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}
