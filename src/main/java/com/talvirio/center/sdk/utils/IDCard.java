/*
 * Checks an identity number in three steps: its shape by regex, its birth date by strict parsing,
 * then its weighted check character. The first step that fails returns false.
 */
package com.talvirio.center.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The rule of the resident identity card number: 18 characters, a real birth date, check digit. */
public class IDCard {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValidate(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimming and upper-casing let input with surrounding blanks or a lower-case x pass.
        String id = idCard.trim().toUpperCase();
        if (!id.matches("^[1-9]\\d{16}[0-9X]$")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects a date such as 20230230 instead of rolling it into March.
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            // Future dates and birth years before 1900 both fail.
            if (birth.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The first 17 digits times their weights, summed mod 11, pick the expected last
        // character. A remainder of 0 needs '1', and a remainder of 2 needs 'X'.
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }
}
