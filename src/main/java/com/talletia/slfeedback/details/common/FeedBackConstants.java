/*
 * Request parameter key names and the app identity values used by the feedback module. The app UID
 * and secret are fetched from the native library singleton when the class is first loaded. They
 * stay fixed for the rest of the process.
 */
package com.talletia.slfeedback.details.common;

import lib.zte.homecare.znative.ZTELib;

public class FeedBackConstants {
    /**
     * Evaluated once, during static initialization. If the native call throws, class loading fails
     * and every later access to this class fails too.
     */
    public static final String VALUE_APPUID = ZTELib.getInstence().getFeedbackAppUid();

    public static final String VALUE_SECRET_START = "<SECRET_START>";
    public static final String VALUE_SECRET_MEDIUM = "<SECRET_MEDIUM>";
    /**
     * Read at class load, just like VALUE_APPUID.
     */
    public static final String VALUE_SECRET = ZTELib.getInstence().getFeedbackSecret();

    /**
     * The KEY_ constants below are parameter names used as request keys.
     */
    public static final String KEY_APPVERNAME= "appVerName";
    public static final String KEY_APPUID="appUid"; //用户APP_UID
    public static final String KEY_APPVERCODE= "appVerCode";

    public static final String KEY_MYOSVER= "myosVer";
    public static final String KEY_SWVER= "swVer";

    public static final String KEY_OSVER= "osVer";
    public static final String KEY_OUTSWVER= "outswVer";
    public static final String KEY_TS = "ts"; //时间戳
    public static final String KEY_SIGN = "sign";
    public static final String KEY_ACCOUNT = "account"; //用户的手机号码

    public static final String KEY_MODULE = "module";
    public static final String KEY_MODULE_TITLE = "moduleTitle"; //Feedback页面标题"产品反馈"
    public static final String KEY_MODULE_TYPE = "moduleType"; //Module页面标题,例如"路由器"

    public static final String KEY_PHONE = "phone";
    public static final String KEY_MODEL = "model"; //手机型号
    public static final String KEY_LOG = "log";
    public static final String KEY_TEXT = "text";
    public static final String KEY_CATEGORY = "category"; //问题类型
    public static final String KEY_IMG = "img";
    public static final String KEY_FREQ = "freq";
    public static final String KEY_TIMESTAMP = "timestamp";
}
