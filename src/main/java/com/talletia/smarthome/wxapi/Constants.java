/*
 * Holds the app id that WXPayEntryActivity passes to the WeChat SDK factory.
 */
package com.talletia.smarthome.wxapi;

public class Constants {

    /**
     * 微信开放平台申请得到的 APPID
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
