package com.talvirio.hweb;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.XhhdParams;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.facilitators.DalmetroSDKListener;
import com.talvirio.gamesdk.plugin.DalmetroPay;
import com.talvirio.gamesdk.plugin.DalmetroUser;
import com.talvirio.gamesdk.verify.interfaces.IPayStateByGone;
import com.talvirio.webtool.encrypt.X5ViewTool;
import com.talvirio.webtool.interfaces.IWebViewToolIstenter;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The game screen: the game page in the web tool, its files served from assets, the SDK set up
 * for it and its calls to the SDK (the page's object "XhhdSDK").
 */
public class MainActivity extends Activity {

    /** The page's function that hears the SDK: onXhhdSdk(event, args...). */
    static final String PAGE_CALLBACK = "onXhhdSdk";

    private IWebViewToolIstenter webTool;

    /**
     * Serves the files of MainApplication.list from assets: a request whose path ends with a listed
     * file, such as ".../game/img/logo.png" for "img/logo.png".
     */
    final WebViewClient assetClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String path = "/" + Uri.parse(url).getPath();
            for (String file : new ArrayList<>(MainApplication.list)) {
                if (path.endsWith("/" + file)) {
                    try {
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file));
                        return new WebResourceResponse(type == null ? "application/octet-stream" : type, "UTF-8", getAssets().open(file));
                    } catch (IOException e) {
                        return null;
                    }
                }
            }
            return super.shouldInterceptRequest(view, url);
        }
    };

    private final DalmetroSDKListener sdkListener = new DalmetroSDKListener() {
        @Override
        public void onInitBack(boolean result) {
            toPage("onInitBack", result);
        }

        @Override
        public void onResult(int code, String msg) {
            toPage("onResult", code, msg);
        }

        @Override
        public void onSwitchAccount() {
            toPage("onSwitchAccount");
        }

        @Override
        public void onSwitchAccount(String url) {
            toPage("onSwitchAccount", url);
        }

        @Override
        public void onLogout() {
            toPage("onLogout");
        }

        @Override
        public void onSureQuitResult() {
            toPage("onSureQuitResult");
        }

        @Override
        public void onCancelQuitResult() {
            toPage("onCancelQuitResult");
        }

        @Override
        public void onVerifyResult(String userId, String token) {
            toPage("onVerifyResult", userId, token);
        }
    };

    /** The state of the order whose pay page has closed. */
    private final IPayStateByGone payListener = new IPayStateByGone() {
        @Override
        public void getPayResultBySuc(XHHDPayParams params) {
            toPage("onPayResult", "success", params == null ? null : params.getOrderID());
        }

        @Override
        public void getPayResultByFailed(Object params) {
            toPage("onPayResult", "failed", params instanceof XHHDPayParams ? ((XHHDPayParams) params).getOrderID() : null);
        }

        @Override
        public void getPayResultByErrCatch(Exception exception) {
            toPage("onPayResult", "error", exception.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webTool = new X5ViewTool(this);
        webTool.setX5WebViewClient(assetClient);
        webTool.addJavascriptInterface(new GameBridge(), "XhhdSDK");
        setContentView(webTool.getWebView());

        XhhdParams config = XhhdFuseSDK.getInstance().getSDKParams();
        Map<String, String> sdkValues = new HashMap<>();
        for (String key : new String[]{"dalmetro_gameid", "dalmetro_cid", "dalmetro_channel", "dalmetro_clientkey"}) {
            sdkValues.put(key, config.getString(key));
        }
        XhhdFuseSDK.getInstance().init(this, sdkValues, sdkListener);
        XhhdFuseSDK.getInstance().setPayState(payListener);
        XhhdFuseSDK.getInstance().onCreate();
        webTool.loadUrl(config.getString("GAME_URL"));
    }

    /** Calls the page's onXhhdSdk(event, args...). */
    void toPage(String event, Object... args) {
        JSONArray call = new JSONArray().put(event);
        for (Object arg : args) {
            call.put(arg == null ? JSONObject.NULL : arg);
        }
        final String script = "javascript:window." + PAGE_CALLBACK + "&&" + PAGE_CALLBACK + ".apply(null," + call + ")";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webTool != null) {
                    webTool.loadUrl(script);
                }
            }
        });
    }

    /** The game's calls to the SDK, each handed straight on. */
    public class GameBridge {
        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DalmetroUser.getInstance().login();
                }
            });
        }

        @JavascriptInterface
        public void pay(final String payParamsJson) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DalmetroPay.getInstance().pay(new Gson().fromJson(payParamsJson, XHHDPayParams.class));
                }
            });
        }

        @JavascriptInterface
        public void switchAccount() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DalmetroUser.getInstance().switchLogin();
                }
            });
        }

        @JavascriptInterface
        public void logout() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DalmetroUser.getInstance().logout();
                }
            });
        }

        @JavascriptInterface
        public void submitExtraData(final String extraDataJson) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DalmetroUser.getInstance().submitExtraData(new Gson().fromJson(extraDataJson, UserExtraData.class));
                }
            });
        }

        @JavascriptInterface
        public void exit() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DalmetroUser.getInstance().exit();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        XhhdFuseSDK.getInstance().onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!webTool.onKeyDown(keyCode)) {
                DalmetroUser.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XhhdFuseSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XhhdFuseSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XhhdFuseSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XhhdFuseSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XhhdFuseSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        XhhdFuseSDK.getInstance().onDestroy();
        webTool.onDestroy();
        webTool = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XhhdFuseSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XhhdFuseSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XhhdFuseSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XhhdFuseSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XhhdFuseSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
