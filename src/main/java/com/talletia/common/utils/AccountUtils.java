/*
 * Static helpers that validate account input and mask account names for display. Username,
 * password and email checks each run a precompiled regular expression. Some first return false on
 * empty input; others hand the input straight to the matcher. Email and phone checks also use the
 * platform Patterns. getSecurityName picks a masking rule by prefix and length, and getZteName
 * reads a system property by reflection on two brands, falling back to the device model.
 */
package com.talletia.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class AccountUtils {

    public static final String TAG = "AccountUtils";

    /**
     * Any 4 to 50 characters except line terminators, so spaces and symbols pass as long as the
     * length fits.
     */
    public static final String FORMAT_USERNAME_LEN = "^.{4,50}$";

    //邮箱格式
    public static final String FORMAT_EMAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

    //用户名规则
    public static final String USER_NAME = "^[a-zA-Z]{1}([a-zA-Z0-9._]){3,49}$";

    /**
     * Package name whose installation isZDevice checks.
     */
    public static final String ZACCOUNT_PKG = "org.zx.AuthComp";
    //密码规则：不能全为数字、全为字母或全为其他字符，长度8-16位
    public static final Pattern patternPassword = Pattern.compile("^" +
            "(?![\\d]+$)" +
            "(?![a-zA-Z]+$)" +
            "(?![^\\da-zA-Z]+$)" +
            ".{8,16}" +
            "$");
    //邮箱规则
    public static final Pattern patternEmail = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    //用户名以字母开头
    public static final String START_WITH_LETTER = "^[a-zA-Z].*";
    /**
     * Because matches() needs the whole input to fit, the trailing .* must consume everything, so
     * a line break after the first letter makes it fail; only an ASCII letter counts as first
     * character.
     */
    public static final Pattern patternUserNameStartWithLetter = Pattern.compile(START_WITH_LETTER);

    //ro.vendor.product.ztename
    public static final String ZTE_NAME_PROPERTY = "ro.vendor.product.ztename";

    /**
     * One ASCII letter, then 3 to 49 letters, digits, dots or underscores, for 4 to 50 in total:
     * "a_b.1" passes, while "1abc" and "abc" fail.
     */
    public static final Pattern patternUserName = Pattern.compile(USER_NAME);
    public static final Pattern patternUserNameLen = Pattern.compile(FORMAT_USERNAME_LEN);

    //UAC密码规则：8-20位，不含全角字符和空白，只允许字母、数字和-()!~*，且至少包含大写字母、小写字母、数字、特殊字符中的两种
    public static final Pattern patternPasswordUac = Pattern.compile("" +
            "^" +
            "(?!.*[\\u3000-\\u9FFF\\s])" +
            "(?:" +
            "(?=.*[A-Z])(?=.*[a-z])" +
            "|" +
            "(?=.*[A-Z])(?=.*[0-9])" +
            "|" +
            "(?=.*[A-Z])(?=.*[-()!~*])" +
            "|" +
            "(?=.*[a-z])(?=.*[0-9])" +
            "|" +
            "(?=.*[a-z])(?=.*[-()!~*])" +
            "|" +
            "(?=.*[0-9])(?=.*[-()!~*])" +
            ")" +
            "[-()!~*a-zA-Z0-9]{8,20}" +
            "$");

    /**
     * The result comes from Utils.isPkgInstalled for ZACCOUNT_PKG.
     */
    public static boolean isZDevice(Context context){
        return Utils.isPkgInstalled(context, ZACCOUNT_PKG);
    }

    public static boolean isValidEmail(CharSequence email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        // Uses the platform email pattern rather than patternEmail, so this method and matchEmail
        // apply different rules.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }



    /**
     * 验证手机号
     * @param mobile 手机号
     * @return true:符合要求
     */
    public static boolean isValidPhoneNumber(String mobile) {
        //含有号码段，且必须以"1",位数11位
        return !TextUtils.isEmpty(mobile) && mobile.length() == 11 && mobile.startsWith("1")
                && Patterns.PHONE.matcher(mobile).matches();
    }

    /**
     * There is no empty check, and a null password makes Pattern.matcher throw
     * NullPointerException. "abcd1234" passes; "abcdefgh" fails the all-letters lookahead,
     * "12345678" fails the all-digits lookahead, and a 17-character mix fails on length.
     */
    public static boolean matchPassword(String password) {
        return patternPassword.matcher(password).matches();
    }

    /**
     * "Abcdefgh" passes through the upper-plus-lower branch. "abcdefgh" fails because no branch
     * finds two classes, "abcd_123" fails because underscore is outside the allowed set, and "Ab
     * 12345" fails the whitespace lookahead.
     */
    public static boolean matchPasswordUac(String password) {
        return patternPasswordUac.matcher(password).matches();
    }


    public static boolean matchEmail(String password) {
        return patternEmail.matcher(password).matches();
    }

    public static boolean isStartWithLetter(CharSequence userName) {
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        return patternUserNameStartWithLetter.matcher(userName).matches();
    }

    /**
     * An empty string just fails the 4-character minimum, but null throws instead of returning
     * false.
     */
    public static boolean isUserNameLen(String userName) {
        return patternUserNameLen.matcher(userName).matches();
    }

    public static boolean isUserNameValid(CharSequence userName) {
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        return patternUserName.matcher(userName).matches();
    }

    /**
     * One rule is chosen in order: a "0086" prefix, length 0 to 1, length 2 to 5, exactly 11,
     * otherwise. Null comes back as null, and if a replacement throws, the catch leaves the
     * original string as the result.
     */
    public static String getSecurityName(String oldName) {
        String securityStr = oldName;
        try {
            if (oldName != null) {
                if(oldName.startsWith("0086")){
                    // Three digits are kept and the next five are masked: "008613812345678"
                    // becomes "008*****2345678". The 4 leftover characters are too few for a
                    // second match.
                    securityStr = oldName.replaceAll("(\\d{3})\\d{5}(\\w{3})", "$1*****$2");
                }else if (oldName.length() <= 1) {
                    // Empty and one-character names both become "*".
                    securityStr = "*" + oldName.substring(oldName.length());
                } else if (oldName.length() <= 5) {
                    // Everything from the third word character on is kept: "abcd" becomes "**cd",
                    // while a two-character name leaves \w+ nothing to match and stays unchanged.
                    securityStr = oldName.replaceAll("\\w{2}(\\w+)", "**$1") + oldName.substring(oldName.length());
                } else if(oldName.length() == 11) {
                    //手机号中间6位掩盖
                    securityStr = oldName.replaceAll("(\\d{3})\\d{6}(\\w{2})", "$1******$2");
                }else{
                    //用户名标识登录，保留前三个字符
                    securityStr = oldName.replaceAll("(\\w{3})\\w+", "$1******") + oldName.substring(oldName.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In the last two branches, "13812345678" becomes "138******78". "abcd.efghi" becomes
        // "abc******.efg******" because each run of word characters is masked on its own. An
        // 11-character value without digits where the pattern needs them stays unchanged.
        return securityStr;
    }
    /**
     * 通过 反射 得到 getZte_name_property  key  的值
     *
     * @return 反射出来的属性ro.vendor.product.ztename的值
     */
    public static String getZteName() {
        // On any other brand this empty value is what gets logged and returned.
        String zteName = "";

        if (Build.BRAND.equalsIgnoreCase("ZTE") || Build.BRAND.equalsIgnoreCase("nubia")) {
            try {
                // SystemProperties.get(key, default) is reached by reflection. "default" comes
                // back when the property is unset.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method getMethod = c.getMethod("get", new Class[]{String.class, String.class});
                zteName = (String) getMethod.invoke(null, new Object[]{ZTE_NAME_PROPERTY,
                        "default"});
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Falls back to the model name when reflection failed and left the value empty, or
            // when the property was unset.
            if (null == zteName || "default".equals(zteName) || TextUtils.isEmpty(zteName)) {
                zteName = Build.MODEL;
            }
        }
        Log.d("getZteName:", zteName);
        return zteName;
    }

}
