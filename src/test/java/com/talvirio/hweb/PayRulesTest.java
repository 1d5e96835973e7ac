/*
 * Checks the rules a pay rests on, each from a game set up with PayTest.loggedIn. It covers how
 * order status values reach the game's pay-state listener, that MUST_VERIFY asks the server's
 * amount limit before any order, and how FORCE_PAY_VERIFY and PAY_VERIFY differ when the real-name
 * dialog is left. Tests change the verified status on the process-wide init bean, and noCheckAgain
 * sets it back to NO_VERIFY after each test.
 */
package com.talvirio.hweb;

import static com.talvirio.hweb.AppRun.dialog;
import static com.talvirio.hweb.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvirio.center.sdk.bean.DalmetroType.VerifyStatus;
import com.talvirio.center.sdk.dialog.usercenter.VerifyIdentityDialog;
import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.pay.PayOrderTast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** The rules a pay rests on: the order states, the limit query, the real-name check at pay. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    private final List<String> said = new ArrayList<>();

    /** The init data is the process's; a test that changes its verified status puts it back. */
    @After
    public void noCheckAgain() {
        // The bean is null when no game has been initialised in this process, so there is nothing
        // to reset.
        if (XhhdFuseSDK.getInstance().getInitalizeBean() != null) {
            XhhdFuseSDK.getInstance().getInitalizeBean().setVerifiedStatus(VerifyStatus.NO_VERIFY.getValue());
        }
    }

    @Test
    public void orderStatesOneIsUnpaidAndTwoToFourArePaid() throws Exception {
        MainActivity game = PayTest.loggedIn(said, "rules0001");
        AppRun.bridge(game).pay(PayTest.ORDER);
        waitFor("the pay page", () -> PayTest.payPage(game) != null);
        String order = SdkServer.get().lastOrder();
        // For each status, the server's order is set and getIPayStateCallback queries it. "1" must
        // arrive as "unpaid " plus the order id, and "2", "3" and "4" as "paid ", each as the
        // first message after the clear.
        for (String status : new String[]{"1", "2", "3", "4"}) {
            said.clear();
            SdkServer.get().setOrderStatus(order, status);
            PayOrderTast.getInstance().getIPayStateCallback();
            waitFor("state " + status, () -> !said.isEmpty());
            assertEquals(status, (status.equals("1") ? "unpaid " : "paid ") + order, said.get(0));
        }
    }

    @Test
    public void mustVerifyAsksTheLimitFirstAndARefusalStopsThePay() throws Exception {
        MainActivity game = PayTest.loggedIn(said, "rules0002");
        XhhdFuseSDK.getInstance().getInitalizeBean().setVerifiedStatus(VerifyStatus.MUST_VERIFY.getValue());
        // A non-null amountRefusal makes the server refuse the limit query with this text, and the
        // same text is expected as a toast.
        SdkServer.get().amountRefusal = "未成年人单笔充值超出限额";
        String before = SdkServer.get().lastOrder();
        AppRun.bridge(game).pay(PayTest.ORDER);
        waitFor("the refusal", () -> "未成年人单笔充值超出限额".equals(AppRun.toast()));
        // An unchanged lastOrder shows that the refused pay created no order.
        assertEquals(before, SdkServer.get().lastOrder());
        assertNull(PayTest.payPage(game));

        // Clearing the refusal lets the same pay reach the pay page.
        SdkServer.get().amountRefusal = null;
        AppRun.bridge(game).pay(PayTest.ORDER);
        waitFor("the pay page within the limit", () -> PayTest.payPage(game) != null);
    }

    @Test
    public void payVerifyAsksForTheRealNameBeforeTheOrderAndCancellingStopsOnlyAForcedOne() throws Exception {
        MainActivity game = PayTest.loggedIn(said, "rules0003");
        XhhdFuseSDK.getInstance().getInitalizeBean().setVerifiedStatus(VerifyStatus.FORCE_PAY_VERIFY.getValue());
        String before = SdkServer.get().lastOrder();
        AppRun.bridge(game).pay(PayTest.ORDER);
        assertTrue(dialog() instanceof VerifyIdentityDialog);
        AppRun.click(dialog(), "xianyugame_id_back");
        // An absence can't be waited for, so the test waits a fixed 1.5 seconds and then checks
        // that no order and no pay page appeared.
        long end = System.currentTimeMillis() + 1500;
        waitFor("a while", () -> System.currentTimeMillis() > end);
        assertEquals("a cancelled forced check makes no order", before, SdkServer.get().lastOrder());
        assertNull(PayTest.payPage(game));

        // Under PAY_VERIFY the dialog still comes before the order, but closing it lets the pay go
        // on.
        XhhdFuseSDK.getInstance().getInitalizeBean().setVerifiedStatus(VerifyStatus.PAY_VERIFY.getValue());
        AppRun.bridge(game).pay(PayTest.ORDER);
        assertTrue(dialog() instanceof VerifyIdentityDialog);
        assertEquals(before, SdkServer.get().lastOrder());
        AppRun.click(dialog(), "xianyugame_id_close");
        waitFor("the pay page after the check", () -> PayTest.payPage(game) != null);
    }
}
