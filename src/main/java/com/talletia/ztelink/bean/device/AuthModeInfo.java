package com.talletia.ztelink.bean.device;

public class AuthModeInfo {
    private String name;
    private String value;

    public AuthModeInfo() {
    }

    /** A security mode as the Wi-Fi screens list it: its display name and its value (the auth mode's name). */
    public AuthModeInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
