/*
 * Static checks for account form input: user name, password, mobile number, six-digit code, email
 * and Chinese name. Each returns false for input that StringUtils reports empty. Otherwise it
 * trims the input and tests it against a regular expression that must match the whole string.
 */
package com.talvirio.center.sdk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ValidateUtils {

	//验证用户名，6-16位字母，数字，“,”，“_”，‘@’，“.”
	public static boolean checkUserName(String userName) {
		if(StringUtils.isEmpty(userName)) return false;
		userName = userName.trim();
		// Length is checked after trimming, so surrounding spaces do not count; inner spaces fail
		// the character class.
		if(userName.length() < 6 || userName.length() > 16) return false;
        String domain = "[A-Za-z0-9,_@\\.]+";
		Pattern p = Pattern.compile(domain);
        Matcher m = p.matcher(userName);
        return m.matches();
    }

	// 验证密码 6-30位英文、数字、符号[~!@#$%^*?]
	public static boolean checkPassword(String password) {
		if (StringUtils.isEmpty(password)) {
			return false;
		}

		password = password.trim();
		if (password.length() < 6 || password.length() > 30) {
			return false;
		}

		// The only symbols allowed are ~!@#$%^*?; any other symbol, such as &, fails.
		String regx = "[A-Za-z0-9~!@#$%^*?]+";
		Pattern p = Pattern.compile(regx);
		Matcher m = p.matcher(password);
		return m.matches();
	}

	
	//验证手机号是否合理
	public static boolean checkMobile(String mobile) {
		if(StringUtils.isEmpty(mobile)) return false;
		mobile = mobile.trim();
		try {
			if (mobile == null || mobile.length() != 11) {
				return false;
			} else {
				// Exactly 11 digits starting with 1; the length check above already rejects every
				// other length.
				String regEx = "^[1][0-9]{10}$";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(mobile);
				return m.matches();
			}
		} catch (PatternSyntaxException e) {
			return false;
		}
	}	
	
	//验证手机验证码是否合理
	public static boolean checkCode(String code) {
		if(StringUtils.isEmpty(code)) return false;
		code = code.trim();
		
        boolean bool = false;
        try {
            // Exactly six ASCII digits after trimming.
            String regx = "^[0-9]{6}$";
            Pattern p = Pattern.compile(regx);
            Matcher m = p.matcher(code);
            bool = m.matches();
        } catch (Exception e) {
            bool = false;
        }
        return bool;
    }
	
	//验证邮箱账号是否合理
	public static boolean checkEmail(String email) {
		if(StringUtils.isEmpty(email)) return false;
		email = email.trim();
		
        boolean bool = false;
        try {
            // The final label must be 2 to 4 letters or digits, so a longer top-level part such as
            // .museum fails.
            String regx = "^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}$";
            Pattern p = Pattern.compile(regx);
            Matcher m = p.matcher(email);
            bool = m.matches();
        } catch (Exception e) {
            bool = false;
        }
        return bool;
    }
	
    /**
     * 判断是否为合法的中文名(包括少数名族汉字姓名)
     * @param punctuation
     * @return
     */
    public static boolean checkChineseName(String punctuation) {
    	if(StringUtils.isEmpty(punctuation)) return false;
		punctuation = punctuation.trim();
		
        boolean bool = false;
        try {
            // Two or more characters from the CJK range 4E00-9FA5 or the compatibility range
            // F900-FA2D; the possessive {2,}+ does not change what matches here.
            String regx = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]{2,}+$";
            Pattern p = Pattern.compile(regx);
            Matcher m = p.matcher(punctuation);
            bool = m.matches();
        } catch (Exception e) {
            bool = false;
        }
        return bool;
    }
}
