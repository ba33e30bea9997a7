package com.talletia.utils;

/**
 * The account service's addresses. ZTEAuthConfig.setUrl gives the service's base addresses, and
 * setUrl derives each request's address from them. The request addresses end in "?" where the
 * caller appends the query.
 */
public class Const {
    public static String baseAccountUrl = "";
    public static String baseSmarthomeUrl = "";
    public static String UpdateUrl = "";
    public static String UPDATE_URL = "";

    public static String pwdloginUrl;
    public static String smsloginUrl;
    public static String smscodeUrl;
    public static String resetpwdUrl;
    public static String verifycodeUrl;
    public static String CheckTokenUrl;
    public static String AccountInfoUrl;
    public static String LogoutAccountUrl;
    public static String WechatLoginUrl;
    public static String WechatBindUrl;
    public static String WechatUnBindUrl;
    public static String zteAccountManagerUrl;
    public static String HtmlStartUrl;

    /**
     * The base addresses carry their own scheme.
     */
    public static void setUrl(String baseAccountUrl, String baseSmarthomeUrl, boolean useHttps) {
        String account = baseAccountUrl;
        String smarthome = baseSmarthomeUrl;
        pwdloginUrl = account + "/api/pwdlogin?";
        smsloginUrl = account + "/api/smslogin?";
        smscodeUrl = account + "/api/smscode?";
        resetpwdUrl = account + "/api/resetpwd?";
        verifycodeUrl = account + "/api/verifycode?";
        CheckTokenUrl = account + "/api/checktoken?";
        AccountInfoUrl = account + "/api/accountinfo?";
        LogoutAccountUrl = account + "/api/logout";
        WechatLoginUrl = account + "/api/wechatlogin?";
        WechatBindUrl = account + "/api/wechatbind?";
        WechatUnBindUrl = account + "/api/wechatunbind?";
        zteAccountManagerUrl = smarthome + "/account/manager.html";
        HtmlStartUrl = smarthome + "/account/login.html";
    }
}
