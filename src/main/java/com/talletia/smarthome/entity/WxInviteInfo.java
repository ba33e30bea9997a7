/*
 * Holds the details of a WeChat share invitation taken from the query parameters of a URI. One
 * constructor parses the URI; the other leaves every field null or zero. Numeric parameters go
 * through helpers that turn a missing, empty or malformed value into 0. The class implements
 * Serializable, so all its fields are written when an instance is serialized.
 */
package com.talletia.smarthome.entity;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 *微信分享收到H5消息
 */
public class WxInviteInfo implements Serializable {

    private String nickName;
    private int msgType;
    private String inviteName;//分享者微信昵称
    private String imgSrc;//分享者微信头像
    private long timestamp;//分享时间戳
    private String homeId;
    private int deviceType;
    private String oid;

    public WxInviteInfo() {
    }

    /**
     * An empty or null uri leaves all fields at their defaults. A parameter missing from the URI
     * leaves its String field null.
     */
    public WxInviteInfo(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Uri mUri = Uri.parse(uri);
        // The query key is all lower-case, "nickname", unlike the field name.
        nickName = mUri.getQueryParameter("nickname");
        msgType = getIntValue(mUri.getQueryParameter("msgType"));
        inviteName = mUri.getQueryParameter("inviteName");
        imgSrc = mUri.getQueryParameter("imgSrc");
        timestamp = getLongValue(mUri.getQueryParameter("timestamp"));
        homeId = mUri.getQueryParameter("homeId");
        deviceType = getIntValue(mUri.getQueryParameter("deviceType"));
        oid = mUri.getQueryParameter("oid");
    }

    /**
     * Returns 0 for a missing, empty or non-numeric value, so "msgType=abc" and "msgType=0" both
     * give 0; overflow such as "99999999999" also gives 0.
     */
    private int getIntValue(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Integer.parseInt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Follows the same rule as getIntValue, with long range, so a missing or malformed timestamp
     * becomes 0.
     */
    private long getLongValue(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Long.parseLong(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getInviteName() {
        return inviteName;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOid() {
        return oid;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
