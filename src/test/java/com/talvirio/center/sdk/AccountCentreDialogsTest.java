package com.talvirio.center.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talvirio.center.sdk.bean.DalmetroType.UserCenterMode;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.dialog.DalmetroDialog;
import com.talvirio.center.sdk.dialog.LoadingDialog;
import com.talvirio.center.sdk.dialog.LoginingDialog;
import com.talvirio.center.sdk.dialog.MainDialog;
import com.talvirio.center.sdk.dialog.PluginDialog;
import com.talvirio.center.sdk.dialog.tomato.AccountLoginDialog;
import com.talvirio.center.sdk.dialog.tomato.AccountRegistDialog;
import com.talvirio.center.sdk.dialog.tomato.MainLoginDialog;
import com.talvirio.center.sdk.dialog.usercenter.BindMobileOrEmailDialog;
import com.talvirio.center.sdk.dialog.usercenter.ChangePwdDialog;
import com.talvirio.center.sdk.dialog.usercenter.CustomerCenterDialog;
import com.talvirio.center.sdk.dialog.usercenter.PhoneCodeVerifyDialog;
import com.talvirio.center.sdk.dialog.usercenter.PhoneListDialog;
import com.talvirio.center.sdk.dialog.usercenter.RecoveredPwdDialog;
import com.talvirio.center.sdk.dialog.usercenter.ReplaceMobileOrEmailDialog;
import com.talvirio.center.sdk.dialog.usercenter.VerifyIdentityDialog;
import com.talvirio.center.sdk.listener.PhoneVerifyListener;
import com.talvirio.center.sdk.http.HttpListener;
import com.google.gson.Gson;
import org.json.JSONArray;
import org.json.JSONObject;
import com.talvirio.center.sdk.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AccountCentreDialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static HashMap<String, String> tomatoConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "1001");
        params.put("appkey", "key-1001");
        params.put("cid", "7");
        params.put("channelSYID", "tomato");
        params.put("XHHD_AUTH_URL", sdkserver.SdkServer.BASE_URL);
        params.put("SHOW_CUSTOMER", "true");
        return params;
    }

    /** Lays the dialog out at a phone's size and draws it; returns the drawn picture. */
    static Bitmap draw(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getMeasuredWidth(), Math.max(1, decor.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void initTomatoThenDoLoginShowsThePhoneLoginScreen() {
        final int[] code = {-1};
        XoSDK.initTomato(activity, tomatoConfig(), c -> code[0] = c);
        assertEquals(0, code[0]);

        XoSDK.doLogin();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MainLoginDialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(ResourceUtils.getId(activity, "et_phone_number")));
        assertTrue(draw(dialog).getHeight() > 1);
    }

    private void showAndDraw(Dialog dialog) {
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertTrue(draw(dialog).getHeight() > 1);
        dialog.dismiss();
    }

    private void logIn() throws Exception {
        XoSDK.initTomato(activity, tomatoConfig(), c -> { });
        UserBean user = new Gson().fromJson(new JSONObject()
                .put("xyid", "42").put("token", "t").put("account", "player01").put("mobile", "13800000000")
                .put("bindMobile", "1").put("verified", "0").put("regSource", "1").toString(), UserBean.class);
        DataCenter.getInstance().setCurrUserBean(user);
        DataCenter.getInstance().setLogined(true);
    }

    @Test
    public void loginFamilyOpensAndDraws() throws Exception {
        logIn();
        showAndDraw(new MainLoginDialog(activity, "13800000000"));
        showAndDraw(new AccountLoginDialog(activity, "player01"));
        showAndDraw(new AccountRegistDialog(activity));
        showAndDraw(new MainDialog(activity));
        showAndDraw(new PhoneCodeVerifyDialog(activity, "13800000000", "http://127.0.0.1:1/x", new PhoneVerifyListener()));
        JSONArray accounts = new JSONArray().put(new JSONObject().put("xyid", "1").put("userName", "a1"))
                .put(new JSONObject().put("xyid", "2").put("userName", "a2"));
        showAndDraw(new PhoneListDialog(activity, accounts, "13800000000", "http://127.0.0.1:1/x", new JSONObject(), null, new HttpListener()));
        showAndDraw(new RecoveredPwdDialog(activity, "player01", UserCenterMode.PHONE_UCMODE, () -> { }));
    }

    @Test
    public void userCentreFamilyOpensAndDraws() throws Exception {
        logIn();
        showAndDraw(new CustomerCenterDialog(activity));
        showAndDraw(new VerifyIdentityDialog(activity, 1, () -> { }));
        showAndDraw(new BindMobileOrEmailDialog(activity, UserCenterMode.PHONE_UCMODE, "http://127.0.0.1:1/x", () -> { }));
        showAndDraw(new ReplaceMobileOrEmailDialog(activity, UserCenterMode.PHONE_UCMODE, () -> { }));
        showAndDraw(new ChangePwdDialog(activity, "13800000000", UserCenterMode.PHONE_UCMODE, () -> { }));
        showAndDraw(new PluginDialog(activity));
    }

    @Test
    public void messageAndWaitingDialogsOpenAndDraw() throws Exception {
        logIn();
        showAndDraw(new DalmetroDialog(activity, DalmetroDialog.DialogType.FAIL, "msg", "ok", null));
        showAndDraw(new LoadingDialog());
        showAndDraw(new LoginingDialog(activity, "player01"));
    }
}
