/*
 * Checks user input strings against fixed format rules for host names, e-mail addresses, phone
 * numbers and passwords. Each method returns true only when the whole string fits its rule, and
 * none of them accepts null.
 */
package com.talletia.linkpro.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputTextUtils {
    //输入规则 1-20位字符，不能包含+ \ ; "

    /**
     * 验证参数是否合法
     *
     * @return true合法 false不合法
     *
     */
    public static boolean isHostNameValid(String str) {
        String regex = "^[^+\\\\;\"]{1,20}$";
        return str.matches(regex);
    }

    /**
     * 验证邮箱
     *
     * @param email
     * @return true合法 false不合法
     */
    public static Boolean isEmail(String email) {
        Boolean isValid = false;
        // Only needs one @ with at least one character on each side; the greedy groups let a@b@c
        // pass as well.
        String expression = "^(.+)@(.+)$";
        if (email.matches(expression)) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 验证手机
     *
     * @param phone true合法 false不合法
     *
     */
    public static Boolean isPhone(String phone) {
        Boolean isValid = false;
        // At least seven characters, all of them digits; a separator such as - or a space makes
        // the check fail.
        if (phone.length() > 6 && phone.matches("^\\d+$")) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 验证密码
     *
     * @param password true合法 false不合法
     *
     */
    public static Boolean isPassword(String password) {
        Boolean isValid = false;
        // Letters and digits only, at least one character, with no upper length limit.
        String expression = "^([a-zA-Z0-9]+)$";
        if (password.matches(expression)) {
            isValid = true;
        }

        return isValid;
    }




    /**
     * 验证电话号码，支持11位（3-3-5或3-4-4）或7位以上纯数字
     *
     * @param phoneNumber true合法 false不合法
     * @return
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;

        // Example: (138) 1234-5678 fails the 3-3-5 pattern and passes the 3-4-4 one. Each bracket
        // is optional on its own, and 13812345678 passes both the first pattern and the
        // digits-only branch.
        Pattern pattern = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$");
        Pattern pattern2 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$");

        if (pattern.matcher(phoneNumber).matches()
                || pattern2.matcher(phoneNumber).matches()
                || (phoneNumber.length() > 6
                && phoneNumber.matches("^\\d+$"))) {
            isValid = true;
        }

        return isValid;
    }
}
