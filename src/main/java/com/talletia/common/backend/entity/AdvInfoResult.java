/*
 * Holds the settings of one ad position as plain strings, along with the list of ads shown there
 * as BannerAdvEntity items. Setters store values as given and getters return them unchanged,
 * except getAds, which never returns null. toString prints every field, and the nested list prints
 * through each element's own toString.
 */
package com.talletia.common.backend.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdvInfoResult implements Serializable {

    private List<BannerAdvEntity> ads;//广告图片数据集合
    private String androidResolution; //终端广告图片尺寸
    private String adObject; //投放对象
    private String closeBtn; //弹窗右上角是否显示关闭按钮
    private String countdownTime; //广告显示时间
    private String showCountdown; //是否显示倒计时
    private String countdownColor;//倒计时背景色
    private String iosResolution;//终端广告图片尺寸
    /**
     * Kept apart from the display settings above; no rule here links the id to adPositionName.
     */
    private String adPositionId;
    private String adPositionName;

    public String getAdObject() {
        return adObject;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public String getAdPositionName() {
        return adPositionName;
    }

    /**
     * When no list has been set, each call returns a new empty ArrayList, so items added to that
     * result are not kept. Once setAds has stored a list, that same list object is returned, so
     * changes made through it show up in later calls.
     */
    public List<BannerAdvEntity> getAds() {
        if(ads==null){
            return new ArrayList<BannerAdvEntity>();
        }
        return ads;
    }

    public String getAndroidResolution() {
        return androidResolution;
    }

    public String getCloseBtn() {
        return closeBtn;
    }

    public String getCountdownColor() {
        return countdownColor;
    }

    public String getCountdownTime() {
        return countdownTime;
    }

    public String getIosResolution() {
        return iosResolution;
    }

    public String getShowCountdown() {
        return showCountdown;
    }


    public void setAdObject(String adObject) {
        this.adObject = adObject;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public void setAdPositionName(String adPositionName) {
        this.adPositionName = adPositionName;
    }

    /**
     * The reference is stored as given; passing null sends getAds back to returning a fresh empty
     * list.
     */
    public void setAds(List<BannerAdvEntity> ads) {
        this.ads = ads;
    }

    public void setAndroidResolution(String androidResolution) {
        this.androidResolution = androidResolution;
    }

    public void setCloseBtn(String closeBtn) {
        this.closeBtn = closeBtn;
    }

    public void setCountdownColor(String countdownColor) {
        this.countdownColor = countdownColor;
    }

    public void setCountdownTime(String countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setIosResolution(String iosResolution) {
        this.iosResolution = iosResolution;
    }

    public void setShowCountdown(String showCountdown) {
        this.showCountdown = showCountdown;
    }

    /**
     * Unlike getAds, this prints "ads=null" when no list was set, so a log can tell an unset list
     * from an empty one.
     */
    @Override
    public String toString() {
        return "AdvInfoResult{" +
                "ads=" + ads +
                ", androidResolution='" + androidResolution + '\'' +
                ", adObject='" + adObject + '\'' +
                ", closeBtn='" + closeBtn + '\'' +
                ", countdownTime='" + countdownTime + '\'' +
                ", showCountdown='" + showCountdown + '\'' +
                ", countdownColor='" + countdownColor + '\'' +
                ", iosResolution='" + iosResolution + '\'' +
                ", adPositionId='" + adPositionId + '\'' +
                ", adPositionName='" + adPositionName + '\'' +
                '}';
    }
}
