/*
 * Tests the pay path. The logged-in game calls pay through the bridge, and the SDK makes an order
 * on the SdkServer and shows a WebPageDialog fragment that loads that order's page. Closing the
 * page asks for the order's status and reports it to the listener built by payState. The helpers
 * ORDER, loggedIn, payPage and closePayPage are shared with PayRulesTest and SessionEndTest.
 * payPopUpIsOn adds pop-up 7 to the init data so the after-pay pop-up can be checked.
 */
package com.talvirio.hweb;

import static com.talvirio.hweb.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.webkit.WebView;
import android.widget.Button;

import com.bytedance.applog.GameReportHelper;
import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.verify.interfaces.IPayStateByGone;
import com.talvirio.gamesdk.view.AdsDialog;
import com.talvirio.gamesdk.view.WebPageDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** Pay from the game: the order, its pay page, and the state the game hears when the page closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {

    /**
     * The pay request the game passes as JSON: 6.00 for product gem60. The AppLog purchase event
     * later lists productDesc, productName and productId in that order.
     */
    static final String ORDER = "{\"money\":\"6.00\",\"productId\":\"gem60\",\"productName\":\"60钻石\","
            + "\"productDesc\":\"钻石\",\"cpOrderId\":\"cp-1\",\"roleId\":\"r1\",\"serverId\":\"s1\"}";

    private final List<String> said = new ArrayList<>();

    @BeforeClass
    public static void payPopUpIsOn() throws Exception {
        SdkServer server = SdkServer.get();
        // The popupList entry 7 points at popups key "7".
        server.initData.put("popupList", new JSONArray().put(7));
        server.popups.put("7", new JSONArray().put(new JSONObject().put("materialUrl", SdkServer.BASE_URL + "/pages/thanks.html").put("type", "3")));
    }

    /** What the game's pay-state listener hears. */
    static IPayStateByGone payState(List<String> said) {
        // Each callback becomes one said entry: "paid " or "unpaid " plus the order id, or "pay
        // error". The failed callback casts its argument to XHHDPayParams.
        return new IPayStateByGone() {
            @Override
            public void getPayResultBySuc(XHHDPayParams params) {
                said.add("paid " + params.getOrderID());
            }

            @Override
            public void getPayResultByFailed(Object params) {
                said.add("unpaid " + ((XHHDPayParams) params).getOrderID());
            }

            @Override
            public void getPayResultByErrCatch(Exception exception) {
                said.add("pay error");
            }
        };
    }

    /**
     * The listener is set after the start but before the login. The method returns only once the
     * game has heard the login.
     */
    static MainActivity loggedIn(List<String> said, String name) throws Exception {
        SdkServer.get().addAccount(name, "secret01");
        MainActivity game = AppRun.startGame(said);
        XhhdFuseSDK.getInstance().setPayState(payState(said));
        AppRun.logInWithAccount(game, name, "secret01");
        String xyid = SdkServer.get().account(name).xyid;
        waitFor("the login", () -> said.contains("verified " + xyid));
        return game;
    }

    /**
     * Returns null until the pay page is shown. The fragment's tag is WebPageDialog's simple class
     * name.
     */
    static Fragment payPage(MainActivity game) {
        return game.getFragmentManager().findFragmentByTag(WebPageDialog.class.getSimpleName());
    }

    /** The player leaves the pay page with its "back to game" button. */
    static void closePayPage(MainActivity game) {
        // The button is matched by its exact label, tab characters included.
        AppRun.find(((WebPageDialog) payPage(game)).getDialog(), Button.class, "\t返回游戏\t").performClick();
    }

    @Test
    public void payOpensThePayPageWhichReportsItsStateAndClosingItReportsTheOrderUnpaid() throws Exception {
        MainActivity game = loggedIn(said, "payer0001");
        AppRun.bridge(game).pay(ORDER);
        waitFor("the pay page", () -> payPage(game) != null);
        String order = SdkServer.get().lastOrder();
        WebView page = AppRun.findWebView(((WebPageDialog) payPage(game)).getDialog().getWindow().getDecorView());
        // The page loaded is BASE_URL/pay/ followed by the order id and ".html".
        assertEquals(SdkServer.BASE_URL + "/pay/" + order + ".html", shadowOf(page).getLastLoadedUrl());
        AppRun.show("pay-page", ((WebPageDialog) payPage(game)).getDialog());
        // onPageStarted is called by hand, as a WebView would on load, before the page's bridge is
        // used.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        ((WebPageDialog.JavascriptInterface) shadowOf(page).getJavascriptInterface("Javascript")).payState("1");
        assertTrue("the pay page reports its own state", said.contains("paid " + order));
        // A true result means the client takes the link itself instead of letting the WebView load
        // it.
        assertTrue("a link is loaded once, by the page", shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, SdkServer.BASE_URL + "/pages/help.html"));
        closePayPage(game);
        // On the server the order is still unpaid, so closing reports it unpaid. A "result 31"
        // entry and an onPayResult load are expected too.
        waitFor("the order's state", () -> said.contains("unpaid " + order));
        assertTrue(said.contains("result 31"));
        assertTrue(shadowOf(AppRun.findWebView(game)).getLastLoadedUrl().contains("onPayResult"));
    }

    @Test
    public void anOrderTheTestSetsPaidIsReportedPaidToTheGameAndAppLog() throws Exception {
        MainActivity game = loggedIn(said, "payer0002");
        AppRun.bridge(game).pay(ORDER);
        waitFor("the pay page", () -> payPage(game) != null);
        String order = SdkServer.get().lastOrder();
        // Status "2" counts as paid, so the close reports the order paid.
        SdkServer.get().setOrderStatus(order, "2");
        closePayPage(game);
        waitFor("the paid order", () -> said.contains("paid " + order));
        assertTrue(GameReportHelper.getEvents().toString(), GameReportHelper.getEvents().stream().anyMatch(e -> e.startsWith("purchase:[钻石, 60钻石, gem60")));
        waitFor("the after-pay pop-up", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AdsDialog));
    }

    @Test
    public void payWithoutALoginMakesNoOrder() throws Exception {
        MainActivity game = AppRun.startGame(said);
        // Logs out first, so the pay runs with no user logged in.
        AppRun.bridge(game).logout();
        waitFor("no one logged in", () -> said.contains("switch"));
        // Counts the server calls before the pay, so only the calls made afterwards are searched
        // for an order request.
        int calls = SdkServer.get().calls.size();
        AppRun.bridge(game).pay(ORDER);
        long end = System.currentTimeMillis() + 1500;
        waitFor("a while", () -> System.currentTimeMillis() > end);
        assertTrue(SdkServer.get().calls.subList(calls, SdkServer.get().calls.size()).stream().noneMatch(c -> c.startsWith("/merge/order")));
        assertNull(payPage(game));
    }
}
