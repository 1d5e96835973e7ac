package com.talvirio.hweb;

import static com.talvirio.hweb.AppRun.click;
import static com.talvirio.hweb.AppRun.dialog;
import static com.talvirio.hweb.AppRun.type;
import static com.talvirio.hweb.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.talvirio.center.sdk.dialog.tomato.AccountLoginDialog;
import com.talvirio.center.sdk.dialog.tomato.AccountRegistDialog;
import com.talvirio.center.sdk.dialog.tomato.MainLoginDialog;
import com.talvirio.center.sdk.widget.ConfigurableFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** Logging in from the game, each way a player can. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest {

    private final List<String> said = new ArrayList<>();

    private static boolean floatBallShows(MainActivity game) {
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(game.getWindowManager())).getViews()) {
            if (view instanceof ConfigurableFloatView && view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void registerThenLogOutAndLogInWithTheAccount() throws Exception {
        MainActivity game = AppRun.startGame(said);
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

        String xyid = SdkServer.get().account("player01").xyid;
        waitFor("the verified user", () -> said.contains("verified " + xyid));
        assertTrue(shadowOf(AppRun.findWebView(game)).getLastLoadedUrl().contains("onVerifyResult"));
        waitFor("the float ball", () -> floatBallShows(game));

        AppRun.bridge(game).logout();
        waitFor("logout", () -> said.contains("switch"));
        said.clear();
        AppRun.login(game);
        Dialog login = dialog();
        assertTrue(login instanceof AccountLoginDialog);
        assertEquals("player01", ((android.widget.TextView) AppRun.view(login, "et_account_name")).getText().toString());
        type(login, "et_account_password", "secret01");
        click(login, "but_login_account");
        waitFor("the verified user again", () -> said.contains("verified " + xyid));
    }
}
