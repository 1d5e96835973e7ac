package com.talvirio.hweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.bytedance.applog.AppLog;
import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.facilitators.DalmetroSDKListener;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** The app's start as a person sees it: Application, splash, game screen, SDK init. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.get();
    }

    @Test
    public void startsFromSplashToGameScreenAndInitsTheSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        AppRun.waitFor("the asset index", () -> MainApplication.list.contains("img/logo.png"));
        assertTrue(MainApplication.list.contains("preload.png"));
        assertTrue(MainApplication.screenWidth > 0);
        assertNotNull("the Tomato application proxy set up AppLog", AppLog.getInitConfig());

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        AppRun.show("1-splash", splash.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final List<String> sdkSaid = new ArrayList<>();
        XhhdFuseSDK.getInstance().setSDKListener(new Recorder(sdkSaid));
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, next).setup();
        AppRun.waitFor("SDK init", () -> sdkSaid.contains("init true"));
        assertTrue(sdkSaid.toString(), sdkSaid.contains("result 1"));
        AppRun.show("2-game", game.get());
        System.out.println("[sdk] " + sdkSaid);
    }

    @Test
    public void gamePageGetsListedAssetsAndBackGoesThroughHistory() throws Exception {
        AppRun.waitFor("the asset index", () -> MainApplication.list.contains("img/logo.png"));
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebResourceResponse logo = game.assetClient.shouldInterceptRequest(null, SdkServer.BASE_URL + "/game/img/logo.png");
        assertNotNull(logo);
        assertEquals("image/png", logo.getMimeType());
        assertTrue(logo.getData().read() >= 0);
        assertEquals(null, game.assetClient.shouldInterceptRequest(null, SdkServer.BASE_URL + "/game/other.png"));

        android.webkit.WebView webView = findWebView(game);
        ShadowWebView shadow = shadowOf(webView);
        shadow.setCanGoBack(true);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void sdkInitWithoutAnActivityReportsFailure() {
        List<String> sdkSaid = new ArrayList<>();
        java.util.Map<String, String> values = new java.util.HashMap<>();
        for (String key : new String[]{"dalmetro_gameid", "dalmetro_cid", "dalmetro_channel", "dalmetro_clientkey"}) {
            values.put(key, "1");
        }
        XhhdFuseSDK.getInstance().init(null, values, new Recorder(sdkSaid));
        assertEquals("[result 2]", sdkSaid.toString());
    }

    static android.webkit.WebView findWebView(MainActivity activity) {
        return findWebView(activity.getWindow().getDecorView());
    }

    private static android.webkit.WebView findWebView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A second game listener that writes down what the SDK tells the game. */
    static class Recorder implements DalmetroSDKListener {
        final List<String> said;

        Recorder(List<String> said) {
            this.said = said;
        }

        @Override
        public void onInitBack(boolean result) {
            said.add("init " + result);
        }

        @Override
        public void onResult(int code, String msg) {
            said.add("result " + code);
        }

        @Override
        public void onSwitchAccount() {
            said.add("switch");
        }

        @Override
        public void onSwitchAccount(String url) {
            said.add("switch " + url);
        }

        @Override
        public void onLogout() {
            said.add("logout");
        }

        @Override
        public void onSureQuitResult() {
            said.add("quit");
        }

        @Override
        public void onCancelQuitResult() {
            said.add("quit cancelled");
        }

        @Override
        public void onVerifyResult(String userId, String token) {
            said.add("verified " + userId);
        }
    }
}
