/*
 * Follows the app's start as Robolectric builds it: MainApplication, then the splash, then
 * MainActivity with SDK init. The first test checks the asset index, AppLog setup, the splash
 * handing off to the game once its clip ends, and the init callbacks. Other tests cover a clip
 * that cannot be set up, the default crash handler's log file and relaunch, and init with no
 * activity reporting result 2. The local SdkServer is started once for the class.
 */
package com.talvirio.hweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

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
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdkserver.SdkServer;

/** The app's start as a person sees it: Application, splash, game screen, SDK init. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The local server is started once, before any test of the class runs.
        SdkServer.get();
    }

    @Test
    public void startsFromSplashToGameScreenAndInitsTheSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The asset index fills in the background; waitFor runs the main looper until the logo
        // path is listed.
        AppRun.waitFor("the asset index", () -> MainApplication.list.contains("img/logo.png"));
        assertTrue(MainApplication.list.contains("preload.png"));
        assertTrue(MainApplication.screenWidth > 0);
        assertNotNull("the Tomato application proxy set up AppLog", AppLog.getInitConfig());

        // Every clip reports a 1000 ms duration and no preparation delay, so the clip ends 1000 ms
        // into the splash.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package's launch intent must name the splash.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        AppRun.show("1-splash", splash.get());
        // Right after setup, the splash is still playing and has started nothing.
        assertFalse("the splash plays its clip first", splash.get().isFinishing());
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        // 1100 ms runs past the 1000 ms clip, after which the splash starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final List<String> sdkSaid = new ArrayList<>();
        // The listener is set before MainActivity is built, so init's callbacks are recorded.
        XhhdFuseSDK.getInstance().setSDKListener(new AppRun.Recorder(sdkSaid));
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Init reports both "init true" and "result 1".
        AppRun.waitFor("SDK init", () -> sdkSaid.contains("init true"));
        assertTrue(sdkSaid.toString(), sdkSaid.contains("result 1"));
        AppRun.show("2-game", game.get());
        System.out.println("[sdk] " + sdkSaid);
    }

    @Test
    public void aClipThatCannotBeSetUpStillLeadsToTheGame() {
        // With no media info, the clip cannot be prepared. The splash still starts MainActivity as
        // soon as setup is done, with no looper time passed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A crash is logged (under a name any storage takes) and the app is opened again in a task of its own. */
    @Test
    public void anUncaughtCrashIsLoggedThenTheAppOpensAgainAndEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the app's installed default handler, so the test exercises the app's own crash
        // path.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        // Gives the ActivityManager one running task with MainActivity on top, as the app would be
        // when it crashes.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The relaunch is started from the application context, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue("the process ends after the relaunch", ShadowProcess.wasKilled(Process.myPid()));
        // Exactly one log file is expected, with no ':' in its name and the exception message in
        // its text.
        File[] logs = new File(Environment.getExternalStorageDirectory(), "studio_/log").listFiles();
        assertEquals(1, logs.length);
        assertFalse(logs[0].getName(), logs[0].getName().contains(":"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("boom"));
    }

    @Test
    public void sdkInitWithoutAnActivityReportsFailure() {
        List<String> sdkSaid = new ArrayList<>();
        java.util.Map<String, String> values = new java.util.HashMap<>();
        for (String key : new String[]{"dalmetro_gameid", "dalmetro_cid", "dalmetro_channel", "dalmetro_clientkey"}) {
            values.put(key, "1");
        }
        // A null activity makes init report only result 2; no "init" line is written.
        XhhdFuseSDK.getInstance().init(null, values, new AppRun.Recorder(sdkSaid));
        assertEquals("[result 2]", sdkSaid.toString());
    }
}
