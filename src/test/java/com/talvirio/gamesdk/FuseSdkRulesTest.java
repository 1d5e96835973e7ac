package com.talvirio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dorrilix.XhhdTomatoPay;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.inter.IXHHDActivitySDKListener;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.DalmetroHttpUtils;
import com.talvirio.gamesdk.utils.EncryptUtils;
import com.talvirio.gamesdk.utils.PluginFactory;
import com.talvirio.gamesdk.verify.XYHttpsnc;
import com.talvirio.gamesdk.view.GameExitDialog;
import com.talvirio.hweb.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FuseSdkRulesTest {

    @Test
    public void popUpPositionsSetTheirFlags() {
        DataCenter data = DataCenter.getInstance();
        data.setAdlist(Arrays.asList(6, 8, 3));
        assertTrue(data.isLoginPopUp && data.isDestroyPopUp);
        assertFalse(data.isInitPopUp || data.isPayPopUp);
        data.setAdlist(Collections.<Integer>emptyList());
        assertFalse(data.isLoginPopUp || data.isDestroyPopUp);
    }

    @Test
    public void initDataKeepsTheGivenValuesOnly() {
        DataCenter data = DataCenter.getInstance();
        Map<String, String> values = new HashMap<>();
        values.put("dalmetro_gameid", "42");
        values.put("dalmetro_clientkey", "k");
        data.initData(values);
        assertEquals("42", data.dalmetro_gameid);
        assertEquals("k", data.dalmetro_clientkey);
        assertTrue(data.isDataInited());
    }

    @Test
    public void paramsReadMissingAndEmptyValuesAsDefaults() {
        Map<String, String> values = new HashMap<>();
        values.put("n", "");
        values.put("flag", "TRUE");
        XhhdParams params = new XhhdParams(values);
        assertEquals("", params.getString("missing"));
        assertEquals(0, params.getInt("n"));
        assertTrue(params.getBoolean("flag"));
        assertNull(params.getBoolean("missing"));
    }

    @Test
    public void pluginConfigNamesTheChannelClassOfEachType() {
        PluginFactory.getInstance().loadPluginInfo(RuntimeEnvironment.getApplication());
        assertTrue(PluginFactory.getInstance().initPlugin(2) instanceof XhhdTomatoPay);
        assertNull(PluginFactory.getInstance().initPlugin(9));
    }

    @Test
    public void requestSignIsMd5OfSortedParamsAndKey() {
        Map<String, String> params = new HashMap<>();
        params.put("c", "3");
        params.put("b", "2");
        params.put("a", "1");
        assertEquals("a9f2391cdee997a9172cfdafa5294ea7", EncryptUtils.getParamsSign(params, "key-1001"));
    }

    private static void initOnAScreen() {
        Map<String, String> values = new HashMap<>();
        for (String key : new String[]{"dalmetro_gameid", "dalmetro_cid", "dalmetro_channel", "dalmetro_clientkey"}) {
            values.put(key, "1");
        }
        XhhdFuseSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), values);
    }

    @Test
    public void channelLoginIsThrottledAndPayNeedsLogin() {
        initOnAScreen();
        CountingChannel channel = new CountingChannel();
        channel.login();
        assertEquals("a login before init waits", 0, channel.logins);
        channel.state = XhhdBaseChannelSDK.SDKState.StateInited;
        channel.login();
        channel.login();
        assertEquals("a second login within 2 s is dropped", 1, channel.logins);
        channel.pay(new XHHDPayParams());
        assertEquals(0, channel.pays);
        channel.state = XhhdBaseChannelSDK.SDKState.StateLogined;
        channel.pay(new XHHDPayParams());
        assertEquals(1, channel.pays);
    }

    @Test
    public void exitWithoutAChannelDialogShowsTheSdksOwn() {
        initOnAScreen();
        new CountingChannel().exitSDK();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(shown), shown instanceof GameExitDialog && shown.isShowing());
    }

    @Test
    public void initResultPassesOverListenersWithoutOnInitBack() {
        List<String> said = new ArrayList<>();
        XhhdFuseSDK.getInstance().setSDKListener((IXHHDActivitySDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IXHHDActivitySDKListener.class}, (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : null));
        XhhdFuseSDK.getInstance().setSDKListener(new AppRun.Recorder(said));
        XhhdFuseSDK.getInstance().onInitResult(true);
        assertEquals("[init true]", said.toString());
    }

    @Test
    public void postsWithoutParamsAreSentAndAFailedJsonPostIsNotOk() throws Exception {
        SdkServer server = SdkServer.get();
        int calls = server.calls.size();
        String url = SdkServer.BASE_URL + "/init/sdk/init";
        assertNull(new DalmetroHttpUtils().httpPost(url, null).excep);
        assertNull(new DalmetroHttpUtils().httpPost(url, new HashMap<String, String>()).excep);
        assertNotNull(new XYHttpsnc().httpPost(url, null));
        assertEquals(3, server.calls.size() - calls);
        new DalmetroHttpUtils().onPostJson(url, "{}", null);
        assertTrue(DalmetroHttpUtils.ok());
        new DalmetroHttpUtils().onPostJson("http://127.0.0.1:1/", "{}", null);
        assertFalse(DalmetroHttpUtils.ok());
    }

    /** Counts what the base class lets through to a channel. */
    static class CountingChannel extends XhhdBaseChannelSDK {
        int logins;
        int pays;

        @Override
        protected void doLoginSDK(Activity activity) {
            logins++;
        }

        @Override
        protected void doPaySDK(Activity activity, XHHDPayParams params) {
            pays++;
        }

        @Override
        protected void doRequestPermission(Activity activity) {
        }

        @Override
        protected void doParseChannelParams(XhhdParams params) {
        }

        @Override
        protected void doInitSDK(Activity activity) {
        }

        @Override
        protected boolean doSwitchLogin(Activity activity) {
            return false;
        }

        @Override
        protected boolean doExitSDK(Activity activity) {
            return false;
        }

        @Override
        protected boolean doLogoutSDK(Activity activity) {
            return false;
        }

        @Override
        protected void doSubmitExtraData(Activity activity, UserExtraData extraData) {
        }
    }
}
