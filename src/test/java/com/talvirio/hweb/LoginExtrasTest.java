/*
 * Checks what the SdkServer's init data adds to an account login: an activation-code prompt when
 * login_stencil_id is 9, and the ad and login pop-ups after login. Each test calls logInAs, which
 * writes into the shared initData and popups before AppRun.startGame and then logs in with a name
 * and password. The tests then wait on dialogs, toasts and the said list. The second test also
 * calls the pop-up's JavaScript bridge from another thread, and opens the ad's WebViewActivity
 * directly to check which keys close it.
 */
package com.talvirio.hweb;

import static com.talvirio.hweb.AppRun.dialog;
import static com.talvirio.hweb.AppRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.talvirio.gamesdk.view.ADdowDialog;
import com.talvirio.gamesdk.view.ActivationCodeDialog;
import com.talvirio.gamesdk.view.AdsDialog;
import com.talvirio.gamesdk.view.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/**
 * What the init data adds to a login: the activation code (login template 9) and the pop-ups. The
 * init data is fetched once a process, so this class sets it before the first start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginExtrasTest {

    /**
     * Messages the running game reports, collected through AppRun.startGame. Tests wait for
     * entries such as "verified " followed by the account's xyid.
     */
    private final List<String> said = new ArrayList<>();

    /**
     * Writes into the singleton server's maps. The popupList entry 6 points at popups key "6", so
     * the two must change together. It has to run before startGame, because the init data is
     * fetched once a process.
     */
    private static void setUpInitData() throws Exception {
        SdkServer server = SdkServer.get();
        server.initData.put("login_stencil_id", 9)
                .put("adStatus", 1)
                .put("adDataBean", new JSONObject().put("ad_title", "新服开启").put("ad_type", "1")
                        .put("ad_url", SdkServer.BASE_URL + "/pages/ad.png").put("ad_jump_url", SdkServer.BASE_URL + "/pages/ad.html"))
                .put("popupList", new JSONArray().put(6));
        server.popups.put("6", new JSONArray().put(new JSONObject().put("materialUrl", SdkServer.BASE_URL + "/pages/event.html")
                .put("type", "3").put("title", "活动").put("materialContent", "")));
    }

    /**
     * The order matters: init data first, then the game start, then the account login.
     */
    private MainActivity logInAs(String name, String password) throws Exception {
        setUpInitData();
        MainActivity game = AppRun.startGame(said);
        AppRun.logInWithAccount(game, name, password);
        return game;
    }

    @Test
    public void accountNotActivatedIsAskedForACodeUnderTemplateNine() throws Exception {
        SdkServer server = SdkServer.get();
        // Registers the only code the server will accept, so the first attempt below, with a
        // different string, is refused.
        server.activationCodes.add("ACT00001");
        server.addAccount("newbie01", "secret01");
        logInAs("newbie01", "secret01");
        waitFor("the activation dialog", () -> dialog() instanceof ActivationCodeDialog);
        Dialog activation = dialog();
        AppRun.show("activation-code", activation);
        // While the activation dialog is open, no verified login has been reported to the game.
        assertFalse(said.stream().anyMatch(s -> s.startsWith("verified ")));

        // A wrong code keeps the dialog open and comes back as the server's refusal toast.
        AppRun.find(activation, EditText.class, null).setText("WRONG001");
        AppRun.find(activation, Button.class, "确认激活").performClick();
        waitFor("the refusal", () -> "无效激活码".equals(AppRun.toast()));
        assertTrue(activation.isShowing());

        AppRun.find(activation, EditText.class, null).setText("ACT00001");
        AppRun.find(activation, Button.class, "确认激活").performClick();
        // The xyid is read from the server's account record so that the game's "verified" message
        // can be matched exactly.
        String xyid = server.account("newbie01").xyid;
        // The accepted code completes the login, and the dialog closes.
        waitFor("the activated login", () -> said.contains("verified " + xyid));
        assertFalse(activation.isShowing());
    }

    @Test
    public void afterLoginTheAdAndTheLoginPopUpShow() throws Exception {
        SdkServer.get().addAccount("pageview1", "secret01");
        logInAs("pageview1", "secret01");
        // The pop-up appears asynchronously, so it is waited for. The ad dialog is expected to be
        // showing alongside it.
        waitFor("the login pop-up", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AdsDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ADdowDialog));
        AppRun.show("login-pop-up", dialog());

        AdsDialog popUp = (AdsDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AdsDialog).findFirst().get();
        WebView page = AppRun.findWebView(popUp.getWindow().getDecorView());
        // onDismiss is called on a separate thread, the way a page script's call arrives, and
        // joined. Idling the main looper then runs whatever that call posted back before the
        // asserts.
        Thread bridgeThread = new Thread(((AdsDialog.JavascriptInterface) shadowOf(page).getJavascriptInterface("androidAds"))::onDismiss);
        bridgeThread.start();
        bridgeThread.join();
        ShadowLooper.idleMainLooper();
        assertFalse(popUp.isShowing());
        assertTrue("the page's close from its own thread destroys the page", shadowOf(page).wasDestroyCalled());

        // The ad's picture opens its page as ADdowDialog does; only back closes it.
        Intent adPage = new Intent(popUp.getContext(), WebViewActivity.class).putExtra("urlMSDK", SdkServer.BASE_URL + "/pages/ad.html")
                .putExtra("title", "新服开启").putExtra("type", 10001);
        // setup() takes the activity through create, start and resume, so it can take key events.
        WebViewActivity shown = Robolectric.buildActivity(WebViewActivity.class, adPage).setup().get();
        // A volume key must leave the page open, and only back finishes it.
        shown.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(shown.isFinishing());
        shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown.isFinishing());
    }
}
