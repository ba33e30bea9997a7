package com.talletia.common.qrparser.parsedData;

/**
 * A plain Wi-Fi code: WIFI:S:ssid;T:type;P:pwd;;
 */
public class WiFiParsedInfo {
    private String ssid;
    private String pwd;
    private String type;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
