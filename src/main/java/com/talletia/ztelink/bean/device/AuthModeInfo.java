package com.talletia.ztelink.bean.device;

public class AuthModeInfo {
    private String name;
    private String value;
    private String i;
    private String i1;


    public AuthModeInfo() {
    }

    public AuthModeInfo(String i, String i1) {
        this.i = i;
        this.i1 = i1;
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

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getI1() {
        return i1;
    }

    public void setI1(String i1) {
        this.i1 = i1;
    }
}
