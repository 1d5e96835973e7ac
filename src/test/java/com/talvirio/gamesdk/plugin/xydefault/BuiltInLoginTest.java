/*
 * Runs the game against the local SdkServer with no channel user plugin, through the SDK's own
 * screens. It covers an account login after a failed phone try, real-name entry reached from the
 * float ball's user centre, and a token login on the next start. It also covers guest login and
 * then registration after a switch of account, the customer-service page's keys, and a saved login
 * with an empty uid and token. Tests run in name order and share the process-wide SdkServer and
 * AppRun's login spacing. Fields and buttons are found by the text or hint they show in the latest
 * dialog.
 */
package com.talvirio.gamesdk.plugin.xydefault;

import static com.talvirio.hweb.AppRun.dialog;
import static com.talvirio.hweb.AppRun.find;
import static com.talvirio.hweb.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.view.FloatingView;
import com.talvirio.gamesdk.view.WebViewDialog;
import com.talvirio.hweb.AppRun;
import com.talvirio.hweb.MainActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** Login with no channel user plugin (src/test/configs/builtin): the SDK's own screens. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuiltInLoginTest {

    /**
     * Holds what the SDK told the game started in this test. It is cleared before a second start,
     * so later checks see only that run.
     */
    private final List<String> said = new ArrayList<>();

    /**
     * Sets the visible EditText whose text or hint equals the given one. If no such field is
     * shown, find returns null and setText throws NullPointerException.
     */
    private static void fill(Dialog dialog, String hint, String text) {
        find(dialog, EditText.class, hint).setText(text);
    }

    private static void press(Dialog dialog, String text) {
        find(dialog, Button.class, text).performClick();
    }

    /**
     * Starts the game and calls login; the latest dialog must be the built-in MainView. The
     * assertion message prints which dialog was shown instead.
     */
    private MainActivity mainView() throws Exception {
        MainActivity game = AppRun.startGame(said);
        AppRun.login(game);
        assertTrue(String.valueOf(dialog()), dialog() instanceof MainView);
        return game;
    }

    /**
     * Looks up the account's xyid on the server and waits, up to waitFor's 15 s, for the
     * Recorder's "verified <xyid>" line.
     */
    private void verified(String name) {
        String xyid = SdkServer.get().account(name).xyid;
        waitFor(name + "'s verified login", () -> said.contains("verified " + xyid));
    }

    @Test
    public void accountLoginThenRealNameFromTheUserCentreThenTokenLoginNextTime() throws Exception {
        SdkServer.get().addAccount("builtin01", "secret01");
        MainActivity game = mainView();
        Dialog main = dialog();
        AppRun.show("built-in-login", main);
        // A phone number with no code entered is refused with the toast checked below.
        fill(main, "请输入您的手机号码！", "13800000000");
        press(main, "点击登录");
        assertEquals("请输入正确的验证码！", AppRun.toast());
        // Switches the main view to its account tab before the account fields are filled.
        press(main, "账号登录");
        fill(main, "请输入您的账号！", "builtin01");
        fill(main, "请输入您的密码！", "secret01");
        press(main, "点击登录");
        verified("builtin01");
        assertEquals("a failed phone try leaves the account as the last login", "account&builtin01",
                XHHDSharedPreferencess.getSharedPreferences(game, "login_account_curve", ""));

        // The float ball is a window-manager view, not part of a dialog, so the test waits until
        // it exists and is visible.
        waitFor("the float ball", () -> AppRun.windowView(game, FloatingView.class) != null && AppRun.windowView(game, FloatingView.class).getVisibility() == View.VISIBLE);
        find(AppRun.windowView(game, FloatingView.class), TextView.class, "用户中心").performClick();
        Dialog centre = dialog();
        assertTrue(centre instanceof UserCenterView);
        ((View) find(centre, TextView.class, "实名认证").getParent()).performClick();
        Dialog real = dialog();
        assertTrue(real instanceof RealVerifyView);
        fill(real, "请输入您的姓名！", "张三");
        fill(real, "请输入您的身份证号！", "11010519491231002X");
        press(real, "点击实名");
        // Done once the server marks the account as verified.
        waitFor("the real name", () -> SdkServer.get().account("builtin01").verified);

        said.clear();
        MainActivity next = AppRun.startGame(said);
        // The second start logs in with no input; only the login saved by the first run can lead
        // to the verified line. AppRun.login first waits out 2.1 s since the last login.
        AppRun.login(next);
        verified("builtin01");
    }

    @Test
    public void guestAfterConfirmingAndRegister() throws Exception {
        mainView();
        press(dialog(), "游客");
        // Confirms the guest prompt with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the guest's login", () -> said.stream().anyMatch(s -> s.startsWith("verified ")));

        said.clear();
        MainActivity game = AppRun.startGame(said);
        // The account switch is what makes the next login show the screen that has the register
        // button.
        AppRun.bridge(game).switchAccount();
        AppRun.login(game);
        press(dialog(), "注册");
        Dialog register = dialog();
        assertTrue(register instanceof RegisterView);
        fill(register, "请输入您的账号！", "builtin02");
        fill(register, "请输入您的密码！", "secret02");
        fill(register, "请再次确认您的密码！", "secret02");
        press(register, "点击注册");
        waitFor("the new account", () -> SdkServer.get().account("builtin02") != null);
        verified("builtin02");
        // The server's call log must hold the register path with its method parameter.
        assertTrue(SdkServer.get().calls.toString(), SdkServer.get().calls.stream()
                .anyMatch(call -> call.startsWith("/ucenter/reg/general ") && call.contains("method=.ucenter.reg.general")));
    }

    @Test
    public void customerServicePageClosesOnBackOnly() throws Exception {
        mainView();
        press(dialog(), "客服");
        Dialog page = dialog();
        assertTrue(page instanceof WebViewDialog);
        WebView web = AppRun.findWebView(page.getWindow().getDecorView());
        // The page's client claims the help link, returning true.
        assertTrue("a link is loaded once, by the page", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SdkServer.BASE_URL + "/pages/help.html"));
        // A volume key leaves the page showing; only back closes it.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(page.isShowing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isShowing());
    }

    @Test
    public void savedLoginWithoutATokenShowsTheLoginView() throws Exception {
        MainActivity game = AppRun.startGame(said);
        // A saved login with an empty uid and token is written before login is called.
        XHHDSharedPreferencess.saveSharedPreferences(game, "automatic_login_UserJson", "{\"uid\":\"\",\"token\":\"\"}");
        AppRun.login(game);
        assertTrue(String.valueOf(dialog()), dialog() instanceof MainView && dialog().isShowing());
    }
}
