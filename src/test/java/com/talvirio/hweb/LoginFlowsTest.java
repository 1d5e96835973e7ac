/*
 * Drives each login route from a started game through the SDK's dialogs, by view id: register then
 * log back in, guest, phone code with two accounts on one number, token login on restart with its
 * fallback, and rejected input. Each test seeds accounts, bound phones or tokens in
 * SdkServer.get(), starts the game with AppRun.startGame and opens the login with AppRun.login. It
 * then types and clicks in whatever dialog() returns. It waits for the result in said, in the
 * server's state or in DataCenter.
 */
package com.talvirio.hweb;

import static com.talvirio.hweb.AppRun.click;
import static com.talvirio.hweb.AppRun.dialog;
import static com.talvirio.hweb.AppRun.type;
import static com.talvirio.hweb.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.center.sdk.dialog.DalmetroDialog;
import com.talvirio.center.sdk.dialog.tomato.AccountLoginDialog;
import com.talvirio.center.sdk.dialog.tomato.AccountRegistDialog;
import com.talvirio.center.sdk.dialog.tomato.MainLoginDialog;
import com.talvirio.center.sdk.dialog.usercenter.PhoneCodeVerifyDialog;
import com.talvirio.center.sdk.dialog.usercenter.PhoneListDialog;
import com.talvirio.center.sdk.widget.ConfigurableFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** Logging in from the game, each way a player can. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginFlowsTest {

    /**
     * Messages the game reports during the run, such as "verified " plus an xyid, or "switch".
     */
    private final List<String> said = new ArrayList<>();

    /**
     * Also used by SessionEndTest. It is false both when no float view is in the game's window and
     * when one exists but is not VISIBLE.
     */
    static boolean floatBallShows(MainActivity game) {
        ConfigurableFloatView ball = AppRun.windowView(game, ConfigurableFloatView.class);
        return ball != null && ball.getVisibility() == View.VISIBLE;
    }

    @Test
    public void registerThenLogOutAndLogInWithTheAccount() throws Exception {
        MainActivity game = AppRun.startGame(said);
        // A fresh start first shows the main login dialog, and its account entry leads on to
        // registration.
        AppRun.login(game);
        assertTrue(dialog() instanceof MainLoginDialog);
        click(dialog(), "ll_login_account");
        click(dialog(), "tv_regist_account");
        Dialog register = dialog();
        assertTrue(register instanceof AccountRegistDialog);
        type(register, "et_regist_name", "player01");
        type(register, "et_regist_password", "secret01");
        type(register, "et_regist_confirm_password", "secret01");
        ((CheckBox) AppRun.view(register, "cb_main_regist_agreement")).setChecked(true);
        click(register, "but_regist_login_account");

        // The xyid can only be read after registering, once the server holds the account.
        String xyid = SdkServer.get().account("player01").xyid;
        waitFor("the verified user", () -> said.contains("verified " + xyid));
        // The game's WebView last loaded a URL that carries onVerifyResult, the web side's notice
        // of the login.
        assertTrue(shadowOf(AppRun.findWebView(game)).getLastLoadedUrl().contains("onVerifyResult"));
        waitFor("the float ball", () -> floatBallShows(game));

        // Logout is heard as "switch". said is cleared so the later wait only sees the second
        // login's "verified".
        AppRun.bridge(game).logout();
        waitFor("logout", () -> said.contains("switch"));
        said.clear();
        AppRun.login(game);
        Dialog login = dialog();
        // After the logout, the login dialog is the account one, with the previous name already
        // filled in.
        assertTrue(login instanceof AccountLoginDialog);
        assertEquals("player01", ((android.widget.TextView) AppRun.view(login, "et_account_name")).getText().toString());
        type(login, "et_account_password", "secret01");
        click(login, "but_login_account");
        waitFor("the verified user again", () -> said.contains("verified " + xyid));
    }

    @Test
    public void guestLoginShowsTheGuestsAccountToScreenshot() throws Exception {
        MainActivity game = AppRun.startGame(said);
        AppRun.login(game);
        click(dialog(), "ll_login_guest");
        click(dialog(), "xianyugame_id_button_confirm");
        waitFor("the guest's verified login", () -> said.stream().anyMatch(s -> s.startsWith("verified ")));
        // The guest's account name is read from DataCenter once the login is reported. It starts
        // with "guest".
        String guest = com.talvirio.center.sdk.DataCenter.getInstance().getAccount();
        assertTrue(guest.startsWith("guest"));
        String prompt = ((TextView) AppRun.view(dialog(), "xianyugame_id_tv_message")).getText().toString();
        // The prompt must hold both the guest name and the password the server keeps for it, so a
        // screenshot keeps the account.
        assertTrue(prompt, prompt.contains(guest) && prompt.contains(SdkServer.get().account(guest).password));
        AppRun.show("guest-screenshot-prompt", dialog());
    }

    @Test
    public void phoneCodeLoginLetsThePlayerChooseBetweenTwoAccounts() throws Exception {
        SdkServer server = SdkServer.get();
        // Both accounts are bound to the same number, so the server offers a choice after the
        // code.
        server.bindPhone(server.addAccount("phoneacc1", "secret01").account, "13900000001");
        server.bindPhone(server.addAccount("phoneacc2", "secret02").account, "13900000001");
        MainActivity game = AppRun.startGame(said);
        AppRun.login(game);
        type(dialog(), "et_phone_number", "13900000001");
        click(dialog(), "but_next_step");
        Dialog code = dialog();
        assertTrue(code instanceof PhoneCodeVerifyDialog);
        // The code is sent asynchronously. The test reads it from smsOutbox, which is keyed by
        // phone number.
        waitFor("the SMS", () -> server.smsOutbox.containsKey("13900000001"));
        type(code, "xianyugame_login_captcha", server.smsOutbox.get("13900000001"));
        click(code, "xianyugame_id_button_verify");
        waitFor("the account list", () -> dialog() instanceof PhoneListDialog);
        Dialog choice = dialog();
        ListView accounts = (ListView) AppRun.view(choice, "xianyugame_id_phone_list");
        // The list holds one row for each bound account, here two.
        assertEquals(2, accounts.getAdapter().getCount());
        AppRun.show("phone-account-choice", choice);
        // Row 1 is the second account. Its xyid is taken from the adapter's JSONObject before the
        // click so that its login can be matched.
        String second = ((org.json.JSONObject) accounts.getAdapter().getItem(1)).optString("xyid");
        shadowOf(accounts).performItemClick(1);
        click(choice, "xianyugame_id_button_submit");
        waitFor("the chosen account's login", () -> said.contains("verified " + second));
    }

    @Test
    public void savedLoginLogsInByTokenOnTheNextStartAndFallsBackWhenRefused() throws Exception {
        SdkServer server = SdkServer.get();
        server.addAccount("returning1", "secret01");
        MainActivity game = AppRun.startGame(said);
        AppRun.logInWithAccount(game, "returning1", "secret01");
        String xyid = server.account("returning1").xyid;
        waitFor("the first login", () -> said.contains("verified " + xyid));

        said.clear();
        // The second start needs no input: the login saved by the first start logs in by token.
        game = AppRun.startGame(said);
        AppRun.login(game);
        waitFor("the login by token", () -> said.contains("verified " + xyid));

        // Setting the server-side token to "refused" makes the server reject the saved login. The
        // third start then falls back to the account login dialog with nobody verified.
        server.account("returning1").token = "refused";
        said.clear();
        game = AppRun.startGame(said);
        AppRun.login(game);
        waitFor("the login screen", () -> dialog() instanceof AccountLoginDialog && dialog().isShowing());
        assertFalse(said.contains("verified " + xyid));
    }

    @Test
    public void wrongPasswordAndBadNameShowTheirMessageAndLogNobodyIn() throws Exception {
        SdkServer.get().addAccount("careful1", "secret01");
        MainActivity game = AppRun.startGame(said);
        AppRun.login(game);
        Dialog phone = dialog();
        // A seven-digit number fails before any code is sent. It shows a message dialog whose
        // cancel button is hidden.
        type(phone, "et_phone_number", "1390000");
        click(phone, "but_next_step");
        assertTrue(dialog() instanceof DalmetroDialog);
        assertEquals("a failure offers no cancel", View.GONE, AppRun.view(dialog(), "xianyugame_id_button_cancel").getVisibility());
        click(dialog(), "xianyugame_id_button_confirm");
        // Back on the phone dialog, the account entry opens the account login dialog.
        click(phone, "ll_login_account");
        Dialog login = dialog();
        // The expand arrow toggles the history list: the first tap shows it and the second hides
        // it.
        click(login, "iv_account_expand");
        ListPopupWindow history = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(history.isShowing());
        click(login, "iv_account_expand");
        assertFalse("the second tap closes the list", history.isShowing());
        type(login, "et_account_name", "careful1");
        type(login, "et_account_password", "wrong0001");
        click(login, "but_login_account");
        // A wrong password comes back as the server's message in a toast.
        waitFor("the server's message", () -> "账号或密码错误".equals(AppRun.toast()));
        // A name with a space fails a local check. Its toast is the app's own string resource and
        // is checked at once, without waiting.
        type(login, "et_account_name", "bad name");
        click(login, "but_login_account");
        assertEquals(game.getString(com.hlwgxst.tomato.R.string.xianyugame_verify_username_format_tip), AppRun.toast());
        // Neither failure leaves a logged-in user or reports a login to the game.
        assertFalse(com.talvirio.center.sdk.DataCenter.getInstance().isLogined());
        assertFalse(said.stream().anyMatch(s -> s.startsWith("verified ")));
    }
}
