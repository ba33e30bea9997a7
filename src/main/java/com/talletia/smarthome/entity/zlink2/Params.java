/*
 * Holds the parameter block of one service entry, read and written through Gson field mapping.
 * @SerializedName supplies the JSON key where it cannot or does not match the field name; the
 * other fields use Gson's default name matching. The fields cover MAC addresses, on/off flags,
 * mode and brightness settings, and stream settings, so one class serves every service entry. Any
 * key a reply lacks keeps its Java default: false, 0 or null.
 */
package com.talletia.smarthome.entity.zlink2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Params implements Serializable {
    private String ethMac; //以太网mac
    private String wlanMac; //无线网mac
    private boolean privacyMode; //隐私模式
    private boolean shade;
    private boolean shade1;
    /**
     * Typed Object so any JSON value is kept in the form Gson builds for an untyped field: a
     * String, Double, Boolean, map or list. Callers must check the runtime type before casting.
     */
    private Object state;
    private  boolean enable;
    /**
     * switch is a Java keyword, so the JSON key "switch" is bound to switchStatus instead.
     */
    @SerializedName("switch")
    private boolean switchStatus;
    private int brightness;
    /**
     * The key holds a hyphen and a dot, which a Java name cannot contain, so the annotation binds
     * it to modeSetting as a plain string.
     */
    @SerializedName("mode-setting.string")
    private String modeSetting;
    private String mode;
    @SerializedName("current-mode")
    private String currentMode;
    @SerializedName("light-style")
    private String lightStyle;

    private String streamParam;
    /**
     * Also untyped, so a nested JSON object arrives as Gson's generic map or list form rather than
     * a dedicated class.
     */
    private Object rtspCapability;
    private String streamServiceType;

    private String streamAbility;

    public int getBrightness() {
        return brightness;
    }

    public String getCurrentMode() {
        return currentMode;
    }

    public String getEthMac() {
        return ethMac;
    }

    public String getLightStyle() {
        return lightStyle;
    }

    public String getMode() {
        return mode;
    }

    public String getModeSetting() {
        return modeSetting;
    }


    public Object getRtspCapability() {
        return rtspCapability;
    }

    public Object getState() {
        return state;
    }


    public String getStreamAbility() {
        return streamAbility;
    }

    public String getStreamParam() {
        return streamParam;
    }

    public String getStreamServiceType() {
        return streamServiceType;
    }

    public String getWlanMac() {
        return wlanMac;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isPrivacyMode() {
        return privacyMode;
    }

    public boolean isShade() {
        return shade;
    }

    public boolean isShade1() {
        return shade1;
    }


    public boolean isSwitchStatus() {
        return switchStatus;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }


    public void setCurrentMode(String currentMode) {
        this.currentMode = currentMode;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEthMac(String ethMac) {
        this.ethMac = ethMac;
    }

    public void setLightStyle(String lightStyle) {
        this.lightStyle = lightStyle;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModeSetting(String modeSetting) {
        this.modeSetting = modeSetting;
    }

    public void setPrivacyMode(boolean privacyMode) {
        this.privacyMode = privacyMode;
    }

    public void setRtspCapability(Object rtspCapability) {
        this.rtspCapability = rtspCapability;
    }

    public void setShade(boolean shade) {
        this.shade = shade;
    }

    public void setShade1(boolean shade1) {
        this.shade1 = shade1;
    }


    public void setState(Object state) {
        this.state = state;
    }


    public void setStreamAbility(String streamAbility) {
        this.streamAbility = streamAbility;
    }

    public void setStreamParam(String streamParam) {
        this.streamParam = streamParam;
    }

    public void setStreamServiceType(String streamServiceType) {
        this.streamServiceType = streamServiceType;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }

    public void setWlanMac(String wlanMac) {
        this.wlanMac = wlanMac;
    }

    /**
     * Only enable, brightness, mode, switchStatus, modeSetting and currentMode are printed. The
     * MAC addresses, privacy, shade, state and stream fields never appear in log output built from
     * this.
     */
    @Override
    public String toString() {
        return "Params{" +
                "enable=" + enable +
                ", brightness=" + brightness +
                ", mode='" + mode + '\'' +
                ", switchStatus=" + switchStatus +
                ", modeSetting=" + modeSetting +
                ", currentMode=" + currentMode +
                '}';
    }
}
