/*
 * Stateless static checks for user-entered account fields. Each check returns false for null or
 * empty input and trims surrounding whitespace before testing. It then applies a length bound, a
 * regex, or both, using matches(), so the whole trimmed string must fit the pattern and not just
 * part of it.
 */
package com.talvirio.gamesdk.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ValidateUtils {
    // 验证用户名 即6~16位的数字、字母及 ,_@. 字符
    public static boolean checkUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        // The length is measured after trimming, so "  abc123  " counts as 6 characters and
        // passes.
        userName = userName.trim();
        if (userName.length() < 6 || userName.length() > 16) {
            return false;
        }
        // The pattern is compiled on every call. The character class allows only ASCII letters,
        // digits and , _ @ . so "abc 123" fails on the inner space.
        Pattern p = Pattern.compile("[A-Za-z0-9,_@\\.]+");
        Matcher m = p.matcher(userName);
        return m.matches();
    }

    // 验证密码 即6~30位的数字、字母及 ~!@#$%^*? 字符
    public static boolean checkPassword(String userPsw) {
        if (TextUtils.isEmpty(userPsw)) {
            return false;
        }
        userPsw = userPsw.trim();
        // The bound is 6 to 30 after trimming. A 31-character password fails before the pattern is
        // tried.
        if (userPsw.length() < 6 || userPsw.length() > 30) {
            return false;
        }
        Pattern p = Pattern.compile("[A-Za-z0-9~!@#$%^*?]+");
        Matcher m = p.matcher(userPsw);
        return m.matches();
    }

    // 验证手机号
    public static boolean checkMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        mobile = mobile.trim();
        if (mobile != null) {
            try {
                // Only 11-character input reaches the pattern. Any other length falls through to
                // the false below.
                if (mobile.length() == 11) {
                    // The input must be a 1 followed by ten digits. For example, "12345678901"
                    // passes and "22345678901" fails.
                    Pattern p = Pattern.compile("^[1][0-9]{10}$");
                    Matcher m = p.matcher(mobile);
                    return m.matches();
                }
            } catch (PatternSyntaxException e) {
                return false;
            }
            return false;
        }
        return false;
    }

    /* 验证验证码 */
    public static boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        code = code.trim();
        boolean flag = false;
        try {
            // The input must be exactly six ASCII digits after trimming. "123456" passes, while
            // "12345" and "12345a" fail.
            String check = "^[0-9]{6}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(code);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    // 验证邮箱
    public static boolean checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        email = email.trim();
        boolean flag = false;
        try {
            String check = "^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    // 验证是否是两位以上纯中文
    public static boolean checkChineseName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        name = name.trim();
        boolean flag = false;
        try {
            // The two ranges cover CJK unified ideographs and CJK compatibility ideographs, with
            // at least two of them and nothing else. A single character fails, as does any Latin
            // letter or space.
            String check = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]{2,}+$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(name);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }
}
