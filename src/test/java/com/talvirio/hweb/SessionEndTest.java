/*
 * Tests how a session ends from a game logged in by PayTest.loggedIn: switching account, logging
 * out, the quit dialog from back or exit, the exit pop-up, and which role data reaches AppLog.
 * Confirming a quit calls System.exit. clickWithoutExiting therefore installs a temporary
 * SecurityManager that turns the exit into an ExitAttempt exception, and afterwards restores the
 * manager it replaced.
 */
package com.talvirio.hweb;

import static com.talvirio.hweb.AppRun.dialog;
import static com.talvirio.hweb.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.Button;

import com.bytedance.applog.GameReportHelper;
import com.talvirio.center.sdk.dialog.DalmetroDialog;
import com.talvirio.center.sdk.dialog.tomato.AccountLoginDialog;
import com.talvirio.center.sdk.utils.Ut;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.view.ExitDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sdkserver.SdkServer;

/** Switching account, logging out, quitting and role data, from a logged-in game. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SessionEndTest {

    private final List<String> said = new ArrayList<>();

    /** The app ends itself with System.exit; the run keeps its own JVM and sees the attempt. */
    static final class ExitAttempt extends SecurityException {
    }

    /**
     * Clicks and requires the app to try to exit. If the click and the idle finish without an
     * exit, the AssertionError fails the test. The finally block always restores the earlier
     * manager.
     */
    static void clickWithoutExiting(Button button) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so only exit is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here unwinds out of System.exit and back to the catch below.
                throw new ExitAttempt();
            }
        });
        try {
            button.performClick();
            // Idling runs work that the click posted to the main looper, where the exit may
            // happen.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            throw new AssertionError("the app did not end");
        } catch (ExitAttempt expected) {
            // the app asked to end, as written
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void switchAccountThenLogInAsAnother() throws Exception {
        SdkServer.get().addAccount("switcher1", "secret01");
        SdkServer.get().addAccount("switcher2", "secret02");
        MainActivity game = PayTest.loggedIn(said, "switcher1");
        AppRun.bridge(game).switchAccount();
        waitFor("the switch", () -> said.contains("switch"));
        assertTrue(shadowOf(AppRun.findWebView(game)).getLastLoadedUrl().contains("onSwitchAccount"));
        // The switch clears the saved automatic_login, so the next login shows the account dialog
        // instead of logging in by token.
        assertEquals("", Ut.getStringParam(game, "automatic_login", ""));
        AppRun.login(game);
        assertTrue(dialog() instanceof AccountLoginDialog);
        AppRun.type(dialog(), "et_account_name", "switcher2");
        AppRun.type(dialog(), "et_account_password", "secret02");
        AppRun.click(dialog(), "but_login_account");
        String second = SdkServer.get().account("switcher2").xyid;
        waitFor("the other user", () -> said.contains("verified " + second));
    }

    @Test
    public void logoutTellsTheGameAndHidesTheFloatBall() throws Exception {
        MainActivity game = PayTest.loggedIn(said, "leaver001");
        waitFor("the float ball", () -> LoginFlowsTest.floatBallShows(game));
        AppRun.bridge(game).logout();
        // Here the game hears "logout", and the web side gets an onLogout load.
        waitFor("the logout", () -> said.contains("logout"));
        assertTrue(shadowOf(AppRun.findWebView(game)).getLastLoadedUrl().contains("onLogout"));
        assertFalse(com.talvirio.center.sdk.DataCenter.getInstance().isLogined());
        waitFor("the float ball to hide", () -> !LoginFlowsTest.floatBallShows(game));
    }

    @Test
    public void backWithoutHistoryAsksToQuitCancelGoesOnConfirmEnds() throws Exception {
        MainActivity game = PayTest.loggedIn(said, "quitter01");
        // Back with no page history opens the quit dialog.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog quit = dialog();
        assertTrue(quit instanceof DalmetroDialog);
        AppRun.show("quit", quit);
        AppRun.click(quit, "xianyugame_id_button_cancel");
        // Cancel reports "quit cancelled" and leaves the activity running.
        assertTrue(said.contains("quit cancelled"));
        assertFalse(game.isFinishing());

        // exit through the bridge opens the same dialog. Confirming it reports "quit", finishes
        // the activity and then tries to end the process.
        AppRun.bridge(game).exit();
        clickWithoutExiting((Button) AppRun.view(dialog(), "xianyugame_id_button_confirm"));
        assertTrue(said.contains("quit"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitPopUpShowsItsPagesInsteadWhenTheInitDataSaysSo() throws Exception {
        SdkServer.get().popups.put("8", new JSONArray().put(new JSONObject().put("materialUrl", SdkServer.BASE_URL + "/pages/stay.html").put("type", "3")));
        MainActivity game = PayTest.loggedIn(said, "stayer001");
        // adlist is process-wide DataCenter state, and id 8 matches popups key "8". The finally
        // block empties it so later tests get the plain quit dialog.
        DataCenter.getInstance().setAdlist(Arrays.asList(8));
        try {
            AppRun.bridge(game).exit();
            waitFor("the exit pop-up", () -> dialog() instanceof ExitDialog);
            Dialog exit = dialog();
            AppRun.show("exit-pop-up", exit);
            AppRun.find(exit, Button.class, "继续游戏").performClick();
            assertTrue(said.contains("quit cancelled"));
        } finally {
            DataCenter.getInstance().setAdlist(Collections.<Integer>emptyList());
        }
    }

    @Test
    public void roleCreationAndLevelUpAreReportedOtherDataIsNot() throws Exception {
        MainActivity game = PayTest.loggedIn(said, "roleplay1");
        int before = GameReportHelper.getEvents().size();
        // dataType 2 reports create_gamerole with the role id. dataType 4 reports update_level
        // with the number in "Lv12", which is 12. dataType 3 reports nothing.
        AppRun.bridge(game).submitExtraData("{\"dataType\":2,\"roleID\":\"role-7\",\"roleLevel\":\"Lv1\"}");
        AppRun.bridge(game).submitExtraData("{\"dataType\":4,\"roleID\":\"role-7\",\"roleLevel\":\"Lv12\"}");
        AppRun.bridge(game).submitExtraData("{\"dataType\":3,\"roleID\":\"role-7\",\"roleLevel\":\"Lv12\"}");
        // Idling runs any reports the calls posted to the main looper before the events are
        // compared.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("create_gamerole:[role-7]", "update_level:[12]"),
                GameReportHelper.getEvents().subList(before, GameReportHelper.getEvents().size()));
    }
}
