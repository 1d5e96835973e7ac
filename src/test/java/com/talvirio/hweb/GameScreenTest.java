/*
 * Checks that the game page's asset client serves a path listed in MainApplication.list from
 * assets with its MIME type, and returns null for unlisted paths. Also checks that the back key
 * calls goBack when the WebView has history.
 */
package com.talvirio.hweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import sdkserver.SdkServer;

/** The game screen: its files from assets, its back key. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Test
    public void gamePageGetsListedAssetsAndBackGoesThroughHistory() throws Exception {
        // The logo is served only once it is in the asset index, so the test waits for the index
        // first.
        AppRun.waitFor("the asset index", () -> MainApplication.list.contains("img/logo.png"));
        MainActivity game = AppRun.startGame(new ArrayList<String>());
        WebResourceResponse logo = game.assetClient.shouldInterceptRequest(null, SdkServer.BASE_URL + "/game/img/logo.png");
        assertNotNull(logo);
        assertEquals("image/png", logo.getMimeType());
        assertTrue(logo.getData().read() >= 0);
        // A path that is not listed gives null, so the request is left to the WebView.
        assertNull(game.assetClient.shouldInterceptRequest(null, SdkServer.BASE_URL + "/game/other.png"));

        android.webkit.WebView webView = AppRun.findWebView(game);
        ShadowWebView shadow = shadowOf(webView);
        // Marks the WebView as having history, so back should go back a page rather than close the
        // screen.
        shadow.setCanGoBack(true);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
    }

}
