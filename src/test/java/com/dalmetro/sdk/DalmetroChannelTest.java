package com.dalmetro.sdk;

import static com.talvirio.hweb.AppRun.dialog;
import static com.talvirio.hweb.AppRun.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.talvirio.center.sdk.dialog.DalmetroDialog;
import com.talvirio.gamesdk.plugin.DalmetroUser;
import com.talvirio.hweb.AppRun;
import com.talvirio.hweb.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** The other channel (src/test/configs/dalmetro): init, login, logout and exit, without AppLog. */
@RunWith(RobolectricTestRunner.class)
public class DalmetroChannelTest {

    private final List<String> said = new ArrayList<>();

    @Test
    public void initLoginLogoutAndExitRunThroughTheDalmetroChannel() throws Exception {
        SdkServer.get().addAccount("dalmetro1", "secret01");
        MainActivity game = AppRun.startGame(said);
        assertTrue(DalmetroUser.getInstance().isSupport("login"));
        AppRun.logInWithAccount(game, "dalmetro1", "secret01");
        String xyid = SdkServer.get().account("dalmetro1").xyid;
        waitFor("the verified user", () -> said.contains("verified " + xyid));
        assertNull("this channel sets up no AppLog", AppLog.getInitConfig());
        assertTrue(GameReportHelper.getEvents().isEmpty());

        AppRun.bridge(game).logout();
        waitFor("the logout", () -> said.contains("logout"));

        AppRun.bridge(game).exit();
        assertTrue(dialog() instanceof DalmetroDialog);
        AppRun.click(dialog(), "xianyugame_id_button_cancel");
        assertTrue(said.contains("quit cancelled"));
    }
}
