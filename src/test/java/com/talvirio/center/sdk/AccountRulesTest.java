package com.talvirio.center.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvirio.center.sdk.bean.BaseResBean;
import com.talvirio.center.sdk.utils.GsonUtil;
import com.talvirio.center.sdk.utils.IDCard;
import com.talvirio.center.sdk.utils.StringUtils;
import com.talvirio.center.sdk.utils.UtilTools;
import com.talvirio.center.sdk.utils.ValidateUtils;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void accountNamesAndPasswords() {
        assertTrue(ValidateUtils.checkUserName("player_01"));
        assertFalse(ValidateUtils.checkUserName("short"));
        assertFalse(ValidateUtils.checkUserName("has space1"));
        assertTrue(ValidateUtils.checkPassword("pass~word!"));
        assertFalse(ValidateUtils.checkPassword("12345"));
        assertFalse(ValidateUtils.checkPassword("pass&word"));
        assertTrue(ValidateUtils.checkMobile("13800000000"));
        assertFalse(ValidateUtils.checkMobile("03800000000"));
    }

    @Test
    public void idCardNeedsRealBirthDateAndCheckDigit() {
        assertTrue(IDCard.isValidate("11010519491231002X"));
        assertTrue(IDCard.isValidate("11010519491231002x"));
        assertFalse(IDCard.isValidate("110105194912310021"));
        assertFalse(IDCard.isValidate("11010519491331002X"));
        assertFalse(IDCard.isValidate("1101051949123100"));
        assertFalse(IDCard.isValidate(null));
    }

    @Test
    public void requestSignIsMd5OfSortedParamsAndAppKey() {
        DataCenter.getInstance().setAppkey("key-1001");
        Map<String, String> params = new HashMap<>();
        params.put("c", "3");
        params.put("a", "1");
        params.put("b", "2");
        assertEquals("a9f2391cdee997a9172cfdafa5294ea7", UtilTools.getParamsSign(params));
    }

    @Test
    public void answersWithCodeOneOrTwoSucceed() {
        assertTrue(GsonUtil.parseJsonWithGson("{\"code\":1}", BaseResBean.class).isSuc());
        assertTrue(GsonUtil.parseJsonWithGson("{\"code\":\"2\"}", BaseResBean.class).isSuc());
        assertFalse(GsonUtil.parseJsonWithGson("{\"code\":0,\"msg\":\"wrong\"}", BaseResBean.class).isSuc());
    }

    @Test
    public void savedAccountsAndPhonesKeepTheLatestFirstWithoutRepeats() {
        DataCenter.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        UtilTools.updateAccountList("player01");
        UtilTools.updateAccountList("player02");
        UtilTools.updateAccountList("player01");
        assertEquals(Arrays.asList("player01", "player02"), UtilTools.getAccountList());
        UtilTools.removeAccountFromAccountList("player02");
        UtilTools.removeAccountFromAccountList("player01");
        assertTrue(UtilTools.getAccountList().isEmpty());
        UtilTools.saveUserPhone("13800000001");
        UtilTools.saveUserPhone("not-a-phone");
        UtilTools.saveUserPhone("13800000002");
        assertEquals(Arrays.asList("13800000002", "13800000001"), UtilTools.getPhoneList());
        UtilTools.saveUserTokenAndXyid("player01", "t1", "42");
        assertEquals("t1", UtilTools.getTokenByAccount("player01"));
        UtilTools.removeUserTokenAndXyid("player01");
        assertTrue(StringUtils.isEmpty(UtilTools.getTokenByAccount("player01")));
    }
}
