/*
 * WifiModel keeps the 2.4G and 5G wireless settings, mostly as string fields that are public and
 * also reachable through accessors. A few booleans cover dual-band support, password visibility
 * and the wifi5 compatibility option. Channel lists are stored as comma-separated text and turned
 * into arrays on demand, and the two isSupportChannel methods combine that parsing with the
 * current channel to decide whether channel selection applies. Because the list getters rewrite
 * their own fields, reading them changes the model's state.
 */
package com.talletia.homerouter.base.entity;

import android.text.TextUtils;

public class WifiModel {
    public boolean supportDualBand = false;
    public String enableSync;
    /**
     * Comma-separated channel text such as "36,40,44"; getWifi5GChannelList may prepend "0," to
     * this field in place.
     */
    public String wifi5GChannelList;
    public String wifi5GChannel;
    public String wifi2GChannelList;
    public String wifi2GChannel;
    public boolean wifi2GPwdVisible = false;//初始化时将密码隐藏
    public boolean wifi5GPwdVisible = false;
    public String wifi2GInstName;
    public String wifi2GSsid;
    public String wifi2GHide;
    public String wifi2GPwd;
    public String wifi2GPowerUpEnable;
    public String wifi2GTxPower;
    public String wifi2GEnable;

    public String wifi5GInstName;
    public String wifi5GSsid;
    public String wifi5GHide;
    public String wifi5GPwd;
    public String wifi5GPowerUpEnable;
    public String wifi5GTxPower;
    public String wifi5GEnable;
    /**
     * The compatibility option is split across two fields. This flag is read by isWifi5Compatible
     * and set by setSupportWifi5Compatible, while wifi5CompatibleName is read by
     * getWifi5Compatible and set by setWifi5Compatible.
     */
    public boolean wifi5CompatibleEnabled = false;
    public String wifi5CompatibleName;

    public String getEnableSync() {
        return enableSync;
    }

    public String getWifi2GChannel() {
        return wifi2GChannel;
    }

    /**
     * Returns null when the stored list is null or empty. Otherwise it makes sure the text starts
     * with "0" by writing "0," in front of the field itself, then splits on commas. Example:
     * "1,6,11" becomes "0,1,6,11" and yields ["0","1","6","11"]. A second call finds the leading
     * "0" and leaves the field alone, so the entry is added only once.
     */
    public String[] getWifi2GChannelList() {
        String[] list = null;
        if (!TextUtils.isEmpty(wifi2GChannelList)) {
            if (!wifi2GChannelList.startsWith("0")) {
                wifi2GChannelList = "0," + wifi2GChannelList;
            }
            list = wifi2GChannelList.split(",");
        }
        return list;
    }


    public String getWifi2GEnable() {
        return wifi2GEnable;
    }

    public String getWifi2GHide() {
        return wifi2GHide;
    }

    public String getWifi2GInstName() {
        return wifi2GInstName;
    }

    public String getWifi2GPowerUpEnable() {
        return wifi2GPowerUpEnable;
    }

    public String getWifi2GPwd() {
        return wifi2GPwd;
    }

    public String getWifi2GSSid() {
        return wifi2GSsid;
    }

    public String getWifi2GTxPower() {
        return wifi2GTxPower;
    }

    public String getWifi5Compatible() {
        return wifi5CompatibleName;
    }

    public String getWifi5GChannel() {
        return wifi5GChannel;
    }

    /**
     * Runs the same steps as getWifi2GChannelList on the 5G field, so the leading "0" entry and
     * the in-place rewrite behave the same way.
     */
    public String[] getWifi5GChannelList() {
        String[] list = null;
        if (!TextUtils.isEmpty(wifi5GChannelList)) {
            if (!wifi5GChannelList.startsWith("0")) {
                wifi5GChannelList = "0," + wifi5GChannelList;
            }
            list = wifi5GChannelList.split(",");
        }
        return list;
    }

    public String getWifi5GEnable() {
        return wifi5GEnable;
    }

    public String getWifi5GHide() {
        return wifi5GHide;
    }

    public String getWifi5GInstName() {
        return wifi5GInstName;
    }

    public String getWifi5GPowerUpEnable() {
        return wifi5GPowerUpEnable;
    }

    public String getWifi5GPwd() {
        return wifi5GPwd;
    }

    public String getWifi5GSSid() {
        return wifi5GSsid;
    }

    public String getWifi5GTxPower() {
        return wifi5GTxPower;
    }

    /**
     * True only when the 2.4G list parses to a non-null array and the current 2.4G channel is
     * non-empty. Calling it also runs the list getter, so it can rewrite wifi2GChannelList.
     */
    public boolean isSupportChannel2() {
        return !(getWifi2GChannelList() == null || TextUtils.isEmpty(getWifi2GChannel()));
    }

    /**
     * Applies the same test to the 5G list and channel, with the same side effect on
     * wifi5GChannelList.
     */
    public boolean isSupportChannel5() {
        return !(getWifi5GChannelList() == null || TextUtils.isEmpty(getWifi5GChannel()));
    }

    public boolean isSupportDualBand() {
        return supportDualBand;
    }

    public boolean isWifi2GPwdVisible() {
        return wifi2GPwdVisible;
    }

    public boolean isWifi5Compatible() {
        return wifi5CompatibleEnabled;
    }

    public boolean isWifi5GPwdVisible() {
        return wifi5GPwdVisible;
    }

    public void setEnableSync(final String enableSync) {
        this.enableSync = enableSync;
    }

    public void setSupportDualBand(final boolean isSupportDualBand) {
        supportDualBand = isSupportDualBand;
    }

    public void setSupportWifi5Compatible(final boolean supportWifi5Compatible) {
        wifi5CompatibleEnabled = supportWifi5Compatible;
    }

    public void setWifi2GChannel(final String wifi2GChannel) {
        this.wifi2GChannel = wifi2GChannel;
    }

    /**
     * A new value replaces any earlier "0,"-prefixed text; the next list read adds the prefix
     * again if it is missing.
     */
    public void setWifi2GChannelList(final String wifi2GChannelList) {
        this.wifi2GChannelList = wifi2GChannelList;
    }

    public void setWifi2GEnable(final String wifi2GEnable) {
        this.wifi2GEnable = wifi2GEnable;
    }

    public void setWifi2GHide(final String wifi2GHide) {
        this.wifi2GHide = wifi2GHide;
    }

    public void setWifi2GInstName(final String wifi2GInstName) {
        this.wifi2GInstName = wifi2GInstName;
    }

    public void setWifi2GPowerUpEnable(final String wifi2GPowerUpEnable) {
        this.wifi2GPowerUpEnable = wifi2GPowerUpEnable;
    }

    public void setWifi2GPwd(final String wifi2GPwd) {
        this.wifi2GPwd = wifi2GPwd;
    }

    /**
     * Stores the argument unchanged in wifi2GPwdVisible, which isWifi2GPwdVisible returns as is.
     */
    public void setWifi2GPwdVisible(final boolean wifi2GPwdInvisible) {
        wifi2GPwdVisible = wifi2GPwdInvisible;
    }

    public void setWifi2GSSid(final String wifi2GSSid) {
        wifi2GSsid = wifi2GSSid;
    }

    public void setWifi2GTxPower(final String wifi2GTxPower) {
        this.wifi2GTxPower = wifi2GTxPower;
    }

    public void setWifi5Compatible(final String wifi5Compatible) {
        wifi5CompatibleName = wifi5Compatible;
    }

    public void setWifi5GChannel(final String wifi5GChannel) {
        this.wifi5GChannel = wifi5GChannel;
    }

    public void setWifi5GChannelList(final String wifi5GChannelList) {
        this.wifi5GChannelList = wifi5GChannelList;
    }

    public void setWifi5GEnable(final String wifi5GEnable) {
        this.wifi5GEnable = wifi5GEnable;
    }

    public void setWifi5GHide(final String wifi5GHide) {
        this.wifi5GHide = wifi5GHide;
    }

    public void setWifi5GInstName(final String wifi5GInstName) {
        this.wifi5GInstName = wifi5GInstName;
    }

    public void setWifi5GPowerUpEnable(final String wifi5GPowerUpEnable) {
        this.wifi5GPowerUpEnable = wifi5GPowerUpEnable;
    }

    public void setWifi5GPwd(final String wifi5GPwd) {
        this.wifi5GPwd = wifi5GPwd;
    }

    public void setWifi5GPwdVisible(final boolean wifi5GPwdInvisible) {
        wifi5GPwdVisible = wifi5GPwdInvisible;
    }

    public void setWifi5GSSid(final String wifi5GSSid) {
        wifi5GSsid = wifi5GSSid;
    }

    public void setWifi5GTxPower(final String wifi5GTxPower) {
        this.wifi5GTxPower = wifi5GTxPower;
    }

}
