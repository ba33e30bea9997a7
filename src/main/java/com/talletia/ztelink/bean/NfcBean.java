package com.talletia.ztelink.bean;

/** A network the NFC tag can carry: its type (1 2.4G host, 2 5G host, 3 2.4G guest, 4 5G guest) and its name. */
public class NfcBean {
    public int id;
    public String name;

    public NfcBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
