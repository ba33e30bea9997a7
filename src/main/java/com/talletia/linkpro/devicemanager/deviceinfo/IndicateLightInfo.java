/*
 * Serializable holder of indicator light settings, all kept as strings and read or written through
 * getter and setter pairs.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import java.io.Serializable;

public class IndicateLightInfo implements Serializable {
    /**
     * The function and lamp fields start as "0" and the other three as empty strings, so no getter
     * returns null unless a setter stored null.
     */
    private String mFunctionIsOpened = "0";
    private String mStartTime = "";
    private String mEndTime = "";
    private String mLampOpened = "0";
    private String mNightMode="";

    public String getNightMode() {
        return mNightMode;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public String getmFunctionIsOpened() {
        return mFunctionIsOpened;
    }

    public String getmLampOpened() {
        return mLampOpened;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    /**
     * Setters store the value unchecked; any string, null included, is kept as given.
     */
    public void setNightMode(String mNightMode) {
        this.mNightMode = mNightMode;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setmFunctionIsOpened(String mFunctionIsOpened) {
        this.mFunctionIsOpened = mFunctionIsOpened;
    }

    public void setmLampOpened(String mLampOpened) {
        this.mLampOpened = mLampOpened;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }
}
