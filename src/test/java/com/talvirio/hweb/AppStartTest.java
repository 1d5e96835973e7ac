package com.talvirio.hweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.talvirio.gamesdk.XhhdFuseSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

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
        XhhdFuseSDK.getInstance().setSDKListener(new AppRun.Recorder(sdkSaid));
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, next).setup();
        AppRun.waitFor("SDK init", () -> sdkSaid.contains("init true"));
        assertTrue(sdkSaid.toString(), sdkSaid.contains("result 1"));
        AppRun.show("2-game", game.get());
        System.out.println("[sdk] " + sdkSaid);
    }

    @Test
    public void sdkInitWithoutAnActivityReportsFailure() {
        List<String> sdkSaid = new ArrayList<>();
        java.util.Map<String, String> values = new java.util.HashMap<>();
        for (String key : new String[]{"dalmetro_gameid", "dalmetro_cid", "dalmetro_channel", "dalmetro_clientkey"}) {
            values.put(key, "1");
        }
        XhhdFuseSDK.getInstance().init(null, values, new AppRun.Recorder(sdkSaid));
        assertEquals("[result 2]", sdkSaid.toString());
    }
}
