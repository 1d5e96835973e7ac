/*
 * Starts the game under Robolectric and checks the refusal it raises at launch. The last alert
 * dialog must carry the fixed title and must not be cancelable. It is captured with AppRun.show,
 * and pressing its positive button must leave the activity finishing.
 */
package com.talvirio.hweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** With open_sign_check=true (src/test/configs: the signcheck run), an app without the right signature is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignCheckTest {

    @Test
    public void wrongSignatureShowsTheRefusalAndEndsTheApp() throws Exception {
        // Nothing in this test reads the list handed to startGame.
        MainActivity game = AppRun.startGame(new ArrayList<String>());
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = Shadow.extract(refusal);
        assertEquals("* 签名不正确 *", shadow.getTitle().toString());
        // A cancelable dialog could be closed with Back while the game keeps running.
        assertFalse(shadow.isCancelable());
        AppRun.show("signature-refused", refusal);
        SessionEndTest.clickWithoutExiting(refusal.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(game.isFinishing());
    }
}
