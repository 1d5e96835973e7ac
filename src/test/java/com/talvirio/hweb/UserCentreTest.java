package com.talvirio.hweb;

import static com.talvirio.hweb.AppRun.click;
import static com.talvirio.hweb.AppRun.dialog;
import static com.talvirio.hweb.AppRun.type;
import static com.talvirio.hweb.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.dialog.usercenter.BindMobileOrEmailDialog;
import com.talvirio.center.sdk.dialog.usercenter.ChangePwdDialog;
import com.talvirio.center.sdk.dialog.usercenter.CustomerCenterDialog;
import com.talvirio.center.sdk.dialog.usercenter.RecoveredPwdDialog;
import com.talvirio.center.sdk.dialog.usercenter.ReplaceMobileOrEmailDialog;
import com.talvirio.center.sdk.widget.ConfigurableFloatView;
import com.talvirio.center.sdk.widget.H5WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** The float ball and the user centre of a logged-in player, and password recovery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreTest {

    /**
     * Given to startGame and then searched for "verified <xyid>" entries; it is cleared before a
     * second login so that an earlier entry cannot count.
     */
    private final List<String> said = new ArrayList<>();

    private MainActivity loggedIn(String name) throws Exception {
        SdkServer.get().addAccount(name, "secret01");
        MainActivity game = AppRun.startGame(said);
        AppRun.logInWithAccount(game, name, "secret01");
        String xyid = SdkServer.get().account(name).xyid;
        waitFor("the login", () -> said.contains("verified " + xyid));
        return game;
    }

    /** The float ball's menu, opened by a tap on the ball once the menu has come. */
    private static ViewGroup floatMenu(MainActivity game) {
        ConfigurableFloatView ball = AppRun.windowView(game, ConfigurableFloatView.class);
        ViewGroup menu = (ViewGroup) ball.findViewById(com.talvirio.center.sdk.utils.ResourceUtils.getId(game, "ll_menu"));
        waitFor("the menu", () -> menu.getChildCount() == 3);
        ((ViewGroup) ball).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        return menu;
    }

    private static void sendCode(Dialog dialog, String mobile) {
        // Dropping any earlier code first makes the wait below pass only on a newly sent one. The
        // bind and the replace steps both send to 13700000001; without this, the second wait would
        // pass at once and type the first, stale code.
        SdkServer.get().smsOutbox.remove(mobile);
        click(dialog, "xianyugame_login_get_captcha");
        waitFor("the code to " + mobile, () -> SdkServer.get().smsOutbox.containsKey(mobile));
        type(dialog, "xianyugame_login_captcha", SdkServer.get().smsOutbox.get(mobile));
    }

    @Test
    public void floatBallMovesWithADragAndItsMenuOpensItsPageAndTheUserCentre() throws Exception {
        MainActivity game = loggedIn("floatball1");
        ViewGroup menu = floatMenu(game);
        // Child 1 starts an H5 screen, but Robolectric only records the intent, so the activity is
        // built from it by hand to see what its WebView loads.
        menu.getChildAt(1).performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), page.getComponent().getClassName());
        H5WebViewActivity h5 = Robolectric.buildActivity(H5WebViewActivity.class, page).setup().get();
        assertEquals(SdkServer.BASE_URL + "/pages/activity.html?", shadowOf(AppRun.findWebView(h5)).getLastLoadedUrl());
        AppRun.show("menu-page", h5);

        floatMenu(game).getChildAt(0).performClick();
        assertTrue(dialog() instanceof CustomerCenterDialog);
        AppRun.show("user-centre", dialog());

        ConfigurableFloatView ball = AppRun.windowView(game, ConfigurableFloatView.class);
        // A press at (10,10) and a move to (110,10) make a drag of 100 along x and 0 along y, so
        // the ball's layout x is expected to be 100, which holds if it started at x 0.
        ball.onTouch(ball, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.onTouch(ball, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 10, 0));
        assertEquals("a straight drag moves the ball", 100, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
        // Opening the float twice loads the menu twice; with no event to wait on, the test lets
        // 1.5 seconds pass and then requires three items, not six.
        ball.openFloat();
        ball.openFloat();
        long end = System.currentTimeMillis() + 1500;
        waitFor("both menu answers", () -> System.currentTimeMillis() > end);
        assertEquals("a menu loaded twice holds its items once", 3, menu.getChildCount());
    }

    @Test
    public void bindAndChangePhoneThenChangePasswordAndLogInWithIt() throws Exception {
        MainActivity game = loggedIn("centre01");
        // Child 0 opens the user centre, which stays open and is reused for the three steps below.
        floatMenu(game).getChildAt(0).performClick();
        Dialog centre = dialog();

        click(centre, "xianyugame_id_normal_bind_mobile");
        Dialog bind = dialog();
        assertTrue(bind instanceof BindMobileOrEmailDialog);
        // The phone number goes into this field of the bind form.
        type(bind, "xianyugame_bind_email_address", "13700000001");
        sendCode(bind, "13700000001");
        click(bind, "xianyugame_id_button_bind");
        waitFor("the bound phone", () -> "13700000001".equals(SdkServer.get().account("centre01").mobile));
        // DataCenter keeps the number masked: the first three and last two digits stay, and the
        // six between become stars.
        waitFor("the masked phone", () -> "137******01".equals(DataCenter.getInstance().getMoblie()));

        click(centre, "xianyugame_id_tv_unbind_mobile");
        Dialog replace = dialog();
        assertTrue(replace instanceof ReplaceMobileOrEmailDialog);
        // Replacing starts with a code sent to the phone that is bound now, 13700000001.
        sendCode(replace, "13700000001");
        click(replace, "xianyugame_id_button_unbind");
        // The second check rules out the first bind form, so the wait passes only when a new form
        // for the new phone is on top.
        waitFor("the new phone's form", () -> dialog() instanceof BindMobileOrEmailDialog && dialog() != bind);
        Dialog newPhone = dialog();
        type(newPhone, "xianyugame_bind_email_address", "13700000002");
        sendCode(newPhone, "13700000002");
        click(newPhone, "xianyugame_id_button_bind");
        waitFor("the changed phone", () -> "13700000002".equals(SdkServer.get().account("centre01").mobile));

        click(centre, "xianyugame_id_normal_change_pwd");
        Dialog password = dialog();
        assertTrue(password instanceof ChangePwdDialog);
        // The password change is confirmed by a code sent to the phone bound last, 13700000002,
        // and it takes the new password twice.
        sendCode(password, "13700000002");
        type(password, "xianyugame_edit_find_pwd_repeat1", "newsecret1");
        type(password, "xianyugame_edit_find_pwd_repeat", "newsecret1");
        click(password, "xianyugame_find_pwd_change_confirm");
        waitFor("the changed password", () -> "newsecret1".equals(SdkServer.get().account("centre01").password));

        AppRun.bridge(game).logout();
        // The account is the same as before, so its earlier "verified" entry would otherwise end
        // the wait below at once.
        said.clear();
        AppRun.logInWithAccount(game, "centre01", "newsecret1");
        String xyid = SdkServer.get().account("centre01").xyid;
        waitFor("the login with the new password", () -> said.contains("verified " + xyid));
    }

    @Test
    public void recoverPasswordByTheBoundPhoneAndSeeWhyNotWithout() throws Exception {
        SdkServer server = SdkServer.get();
        server.addAccount("forgetful1", "secret01");
        server.bindPhone("forgetful1", "13600000001");
        server.addAccount("nophone01", "secret01");
        MainActivity game = AppRun.startGame(said);
        AppRun.login(game);
        // The account-login form opened from the first dialog is kept as login, since the forms
        // below open over it.
        click(dialog(), "ll_login_account");
        Dialog login = dialog();

        type(login, "et_account_name", "nophone01");
        click(login, "but_forget_pwd");
        Dialog noPhone = dialog();
        // Any phone number serves here, as nophone01 has none bound; the wait below expects the
        // app's not-bound message as a toast.
        type(noPhone, "xianyugame_edit_bind_account", "13600000009");
        click(noPhone, "xianyugame_login_get_captcha");
        waitFor("the reason", () -> game.getString(com.hlwgxst.tomato.R.string.xianyugame_main_recover_not_bind).equals(AppRun.toast()));
        // This form is closed before the second try, which opens a new one from the same login
        // form.
        noPhone.dismiss();

        type(login, "et_account_name", "forgetful1");
        click(login, "but_forget_pwd");
        Dialog recover = dialog();
        assertTrue(recover instanceof RecoveredPwdDialog);
        type(recover, "xianyugame_edit_bind_account", "13600000001");
        sendCode(recover, "13600000001");
        click(recover, "xianyugame_find_pwd_change_confirm");
        waitFor("the success message", () -> ((TextView) AppRun.view(dialog(), "xianyugame_id_tv_message")).getText().toString()
                .equals(game.getString(com.hlwgxst.tomato.R.string.xianyugame_recovered_suc_tip)));
        String newPassword = server.smsOutbox.get("13600000001");
        dialog().dismiss();

        type(login, "et_account_name", "forgetful1");
        type(login, "et_account_password", newPassword);
        click(login, "but_login_account");
        String xyid = server.account("forgetful1").xyid;
        waitFor("the login with the sent password", () -> said.contains("verified " + xyid));
    }

    @Test
    public void agreementPrivacyAndCustomerServicePagesOpen() throws Exception {
        MainActivity game = AppRun.startGame(said);
        AppRun.login(game);
        // The customer link sits on the first login dialog; the agreement and privacy links are
        // reached through the account form and then its register form.
        click(dialog(), "ll_customer");
        assertEquals(SdkServer.BASE_URL + "/pages/customer.html", opened(game));
        click(dialog(), "ll_login_account");
        click(dialog(), "tv_regist_account");
        click(dialog(), "tv_protocol");
        // Each opened call takes the next recorded intent, so these checks must follow the clicks
        // in the same order.
        assertEquals(SdkServer.BASE_URL + "/pages/agreement.html", opened(game));
        click(dialog(), "tv_privacy_agreement");
        assertEquals(SdkServer.BASE_URL + "/pages/privacy.html", opened(game));
    }

    /** The page the H5 screen started last loads. */
    private static String opened(MainActivity game) {
        // Takes the intent the click left and builds the H5 activity from it, since Robolectric
        // does not start it on its own.
        Intent page = shadowOf(game).getNextStartedActivity();
        H5WebViewActivity h5 = Robolectric.buildActivity(H5WebViewActivity.class, page).setup().get();
        return shadowOf(AppRun.findWebView(h5)).getLastLoadedUrl();
    }

    @Test
    public void cashCouponCountShowsWhenTheParamsEnableIt() throws Exception {
        MainActivity game = loggedIn("coupons01");
        SdkServer.get().coupons = 3;
        DataCenter.getInstance().setCashCoupon(true);
        try {
            floatMenu(game).getChildAt(0).performClick();
            Dialog centre = dialog();
            waitFor("the coupon count", () -> "3张可用".equals(((TextView) AppRun.view(centre, "tv_cash_coupon_number")).getText().toString()));
            click(centre, "ll_cash_coupon");
            // The coupons page shows the same label, and the second check makes sure it is a new
            // dialog rather than the centre.
            waitFor("the coupons page", () -> "3张可用".equals(((TextView) AppRun.view(dialog(), "tv_cash_coupon_number")).getText().toString())
                    && dialog() != centre);
        } finally {
            // Set back in finally, even when a wait fails, so the flag turned on above is not left
            // on.
            DataCenter.getInstance().setCashCoupon(false);
        }
    }
}
