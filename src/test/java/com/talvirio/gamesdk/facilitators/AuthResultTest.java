/*
 * Inits the SDK with a recording listener, then feeds the fuse object's onAuthResult hand-built
 * tokens and checks which of three outcomes follows. An empty token cancels the login. With login
 * template 9, a token whose extension says not activated opens the activation-code dialog. An
 * activated token reaches the game's verify callback. The said list is shared by the game listener
 * (Recorder) and the verify listener, so each test reads both from one place.
 */
package com.talvirio.gamesdk.facilitators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.InitalizeBean;
import com.talvirio.gamesdk.inter.IDalmeTroFuseListener;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.verify.UserToken;
import com.talvirio.gamesdk.view.ActivationCodeDialog;
import com.talvirio.hweb.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The branches of a login's auth result: no token, not activated, verified. */
@RunWith(RobolectricTestRunner.class)
public class AuthResultTest {

    /**
     * Filled by AppRun.Recorder with lines such as "result 1" or "verified 42", and by the verify
     * adapter below with "auth cancelled".
     */
    private final List<String> said = new ArrayList<>();
    private IDalmeTroFuseListener fuse;

    @Before
    public void initSdk() {
        Map<String, String> values = new HashMap<>();
        // All four config keys get the value "1", the same map AppStartTest passes when it inits
        // with no activity.
        for (String key : new String[]{"dalmetro_gameid", "dalmetro_cid", "dalmetro_channel", "dalmetro_clientkey"}) {
            values.put(key, "1");
        }
        // Init reports through the Recorder, which writes "result 1". That is why the first test
        // strips that entry before comparing.
        XhhdFuseSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), values, new AppRun.Recorder(said));
        XhhdFuseSDK.getInstance().setIDalmetroVerifyListener(new DalmetroVerifyAdapter() {
            @Override
            public void onVerifyAthCancel() {
                said.add("auth cancelled");
            }
        });
        // The fuse object comes from the DataCenter singleton, so the bean set next is the one
        // onAuthResult reads.
        fuse = DataCenter.getInstance().getDalmeTroFuse();
        InitalizeBean bean = new InitalizeBean();
        // Template id 9 is the template the activation-code branch is tested under.
        bean.setLogin_stencil_id(9);
        fuse.setInitalizeBean(bean);
    }

    /**
     * Builds a successful token for user 42. Only the token text and the JSON extension vary, and
     * the extension's isActivation flag chooses the branch.
     */
    private static UserToken token(String token, String extension) {
        UserToken userToken = new UserToken();
        userToken.setSuc(true);
        userToken.setSuid("42");
        userToken.setToken(token);
        userToken.setExtension(extension);
        return userToken;
    }

    @Test
    public void emptyTokenCancelsTheLogin() {
        fuse.onAuthResult(token("", "{}"));
        // For example, said reads "[result 1, auth cancelled]", and removing "result 1, " leaves
        // "[auth cancelled]".
        assertEquals("[auth cancelled]", said.toString().replace("result 1, ", ""));
    }

    @Test
    public void templateNineWithoutActivationAsksForACode() {
        fuse.onAuthResult(token("t", "{\"isActivation\":false}"));
        // The dialog is shown through posted main-thread work, so the looper is run before the
        // latest dialog is read.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActivationCodeDialog);
        // The login stops at the dialog: no "verified" line is written.
        assertTrue(said.stream().noneMatch(s -> s.startsWith("verified")));
    }

    @Test
    public void activatedLoginReachesTheGame() {
        fuse.onAuthResult(token("t", "{\"isActivation\":true}"));
        // Recorder writes "verified " plus the user id, which is the suid 42 set by token().
        assertTrue(said.toString(), said.contains("verified 42"));
    }
}
