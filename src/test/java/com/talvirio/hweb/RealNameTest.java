/*
 * Tests the real-name dialog. With the init verifiedStatus set to LOGIN_VERIFY before any test, an
 * account login stops at VerifyIdentityDialog until a name and an accepted ID number are given.
 * The second test builds the dialog directly to compare which controls MUST_VERIFY and
 * LOGIN_VERIFY show.
 */
package com.talvirio.hweb;

import static com.talvirio.hweb.AppRun.click;
import static com.talvirio.hweb.AppRun.dialog;
import static com.talvirio.hweb.AppRun.type;
import static com.talvirio.hweb.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.hlwgxst.tomato.R;
import com.talvirio.center.sdk.bean.DalmetroType.VerifyStatus;
import com.talvirio.center.sdk.dialog.usercenter.VerifyIdentityDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** The real-name check that the init data asks for at login (verifiedStatus 1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealNameTest {

    private final List<String> said = new ArrayList<>();

    @BeforeClass
    public static void initDataAsksAtLogin() throws Exception {
        // Runs once before the class's tests, so every game started here reads the LOGIN_VERIFY
        // status.
        SdkServer.get().initData.put("verifiedStatus", VerifyStatus.LOGIN_VERIFY.getValue());
    }

    @Test
    public void loginAsksForTheRealNameAndRefusesABadIdCard() throws Exception {
        SdkServer server = SdkServer.get();
        server.addAccount("realname1", "secret01");
        MainActivity game = AppRun.startGame(said);
        AppRun.logInWithAccount(game, "realname1", "secret01");
        waitFor("the real-name check", () -> dialog() instanceof VerifyIdentityDialog);
        Dialog verify = dialog();
        // While the check is open, the game has heard no verified login.
        assertFalse(said.stream().anyMatch(s -> s.startsWith("verified ")));
        AppRun.show("real-name", verify);

        type(verify, "xianyugame_verify_name", "张三");
        // This number is refused locally. The message dialog's text is the app's string resource,
        // and dismissing it returns to the form.
        type(verify, "xianyugame_verify_id_number", "110105194912310021");
        click(verify, "xianyugame_verify_confirm");
        assertEquals(game.getString(R.string.xianyugame_login_realname_authenticate_id_empty),
                ((TextView) AppRun.view(dialog(), "xianyugame_id_tv_message")).getText().toString());
        dialog().dismiss();

        // The accepted number differs from the refused one only in its last character. Only the
        // number is retyped, because the name stays in the form.
        type(verify, "xianyugame_verify_id_number", "11010519491231002X");
        click(verify, "xianyugame_verify_confirm");
        String xyid = server.account("realname1").xyid;
        waitFor("the verified login", () -> said.contains("verified " + xyid));
        // The server marks the account verified as well as reporting the login.
        assertTrue(server.account("realname1").verified);
    }

    @Test
    public void mustVerifyHidesCloseAndOffersSwitchAccount() throws Exception {
        MainActivity game = AppRun.startGame(said);
        // The dialog is built directly, with null as its third argument, so no login is involved.
        Dialog must = new VerifyIdentityDialog(game, VerifyStatus.MUST_VERIFY.getValue(), null);
        // MUST_VERIFY hides close and offers switch account, and LOGIN_VERIFY does the reverse.
        assertEquals(View.GONE, AppRun.view(must, "xianyugame_id_close").getVisibility());
        assertEquals(View.VISIBLE, AppRun.view(must, "xianyugame_ll_switch_account").getVisibility());
        Dialog atLogin = new VerifyIdentityDialog(game, VerifyStatus.LOGIN_VERIFY.getValue(), null);
        assertEquals(View.VISIBLE, AppRun.view(atLogin, "xianyugame_id_close").getVisibility());
        assertEquals(View.GONE, AppRun.view(atLogin, "xianyugame_ll_switch_account").getVisibility());
    }
}
