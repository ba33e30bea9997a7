/*
 * Holds one banner ad as plain strings: image links for each platform and for phone, tablet and
 * landscape tablet, a redirect target, a time window and a display period with its unit. Instances
 * are the items of AdvInfoResult's ads list. Nothing is parsed, checked or defaulted, so each
 * getter returns exactly what was last set, or null if nothing was. toString lists all fifteen
 * fields.
 */
package com.talletia.common.backend.entity;

import java.io.Serializable;

public class BannerAdvEntity implements Serializable {

    private String adName;//Banner名称
    /**
     * Stored as text; turning it into a count, and handling null or non-numeric values, is left to
     * whoever reads it.
     */
    private String displayFrequency;//展示次数
    private String androidPicUrl;//Android手机Banner图片链接地址
    private String androidPadPicUrl;//Android平板Banner图片链接地址
    private String iosPicUrl;//iOS手机Banner图片链接地址
    private String iosPadPicUrl;//iOS平板Banner图片链接地址
    /**
     * The landscape link is a separate field from iosPadPicUrl, so setting one never fills in the
     * other.
     */
    private String iosPadPicUrlHorizontal;//iOS平板Banner横屏图片链接地址
    private String androidPadPicUrlHorizontal;//Android平板Banner横屏图片链接地址
    /**
     * Stored next to redirectUrl and wechatAppletId; nothing here requires any of them to be
     * filled for a given type, so readers must handle nulls in all three.
     */
    private String redirectType;//跳转链接类型
    private String redirectUrl;//跳转链接地址
    private String wechatAppletId;//跳转小程序ID
    /**
     * Both times are raw strings with no enforced format, and this class never checks that
     * startTime comes before endTime.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * Read together with periodUnit; each has its own setter, and nothing keeps the two
     * consistent.
     */
    private String displayPeriod;//展示周期
    private String periodUnit;//周期配置单位

    public String getAdName() {
        return adName;
    }

    public String getAndroidPadPicUrl() {
        return androidPadPicUrl;
    }

    public String getAndroidPadPicUrlHorizontal() {
        return androidPadPicUrlHorizontal;
    }

    public String getAndroidPicUrl() {
        return androidPicUrl;
    }

    public String getDisplayFrequency() {
        return displayFrequency;
    }

    public String getDisplayPeriod() {
        return displayPeriod;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIosPadPicUrl() {
        return iosPadPicUrl;
    }

    public String getIosPadPicUrlHorizontal() {
        return iosPadPicUrlHorizontal;
    }

    public String getIosPicUrl() {
        return iosPicUrl;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWechatAppletId() {
        return wechatAppletId;
    }


    /**
     * Setters do no trimming or null checks, so an empty string and null stay distinct values.
     */
    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAndroidPadPicUrl(String androidPadPicUrl) {
        this.androidPadPicUrl = androidPadPicUrl;
    }

    public void setAndroidPadPicUrlHorizontal(String androidPadPicUrlHorizontal) {
        this.androidPadPicUrlHorizontal = androidPadPicUrlHorizontal;
    }

    public void setAndroidPicUrl(String androidPicUrl) {
        this.androidPicUrl = androidPicUrl;
    }

    public void setDisplayFrequency(String displayFrequency) {
        this.displayFrequency = displayFrequency;
    }

    public void setDisplayPeriod(String displayPeriod) {
        this.displayPeriod = displayPeriod;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIosPadPicUrl(String iosPadPicUrl) {
        this.iosPadPicUrl = iosPadPicUrl;
    }

    public void setIosPadPicUrlHorizontal(String iosPadPicUrlHorizontal) {
        this.iosPadPicUrlHorizontal = iosPadPicUrlHorizontal;
    }

    public void setIosPicUrl(String iosPicUrl) {
        this.iosPicUrl = iosPicUrl;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWechatAppletId(String wechatAppletId) {
        this.wechatAppletId = wechatAppletId;
    }


    /**
     * Every value is wrapped in single quotes, so a null field prints as 'null', which looks the
     * same as the text "null".
     */
    @Override
    public String toString() {
        return "BannerAdvEntity{" +
                "adName='" + adName + '\'' +
                ", displayFrequency='" + displayFrequency + '\'' +
                ", androidPicUrl='" + androidPicUrl + '\'' +
                ", androidPadPicUrl='" + androidPadPicUrl + '\'' +
                ", iosPicUrl='" + iosPicUrl + '\'' +
                ", iosPadPicUrl='" + iosPadPicUrl + '\'' +
                ", iosPadPicUrlHorizontal='" + iosPadPicUrlHorizontal + '\'' +
                ", androidPadPicUrlHorizontal='" + androidPadPicUrlHorizontal + '\'' +
                ", redirectType='" + redirectType + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", wechatAppletId='" + wechatAppletId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", displayPeriod='" + displayPeriod + '\'' +
                ", periodUnit='" + periodUnit + '\'' +
                '}';
    }
}
