/*
 * Pins ValidateUtils' user-name and mobile rules with cases just inside and outside each bound.
 */
package com.talvirio.gamesdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidateUtilsTest {

    @Test
    public void userNameIsSixToSixteenAllowedCharactersAfterTrim() {
        // After trimming, "player_01" has 9 characters and passes.
        assertTrue(ValidateUtils.checkUserName(" player_01 "));
        assertFalse(ValidateUtils.checkUserName("abc12"));
        // 17 characters, one over the top bound.
        assertFalse(ValidateUtils.checkUserName("abcdefghijklmnopq"));
        // A space inside the name fails, even though the length is fine.
        assertFalse(ValidateUtils.checkUserName("player 01"));
        assertFalse(ValidateUtils.checkUserName(""));
    }

    @Test
    public void mobileIsElevenDigitsStartingWithOne() {
        assertTrue(ValidateUtils.checkMobile("13800000000"));
        assertFalse(ValidateUtils.checkMobile("23800000000"));
        // Ten digits, one short.
        assertFalse(ValidateUtils.checkMobile("1380000000"));
    }
}
