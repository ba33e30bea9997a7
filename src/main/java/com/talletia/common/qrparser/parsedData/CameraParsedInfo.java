package com.talletia.common.qrparser.parsedData;

/**
 * A camera's code: oid#seq[#areaCode[#mac#model]].
 */
public class CameraParsedInfo {
    private String oid;
    private String seq;
    private String areaCode;
    private String mac;
    private String model;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
