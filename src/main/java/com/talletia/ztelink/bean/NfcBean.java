package com.talletia.ztelink.bean;

public class NfcBean {
    public int id;
    public String name;
    private int type;


    public NfcBean() {
    }

    public NfcBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
