package com.talletia.common.qrparser.parsedData;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A router's code: its Wi-Fi ssid and pwd, its serial (oid) and its web login name and password.
 * Handed between the add-device screens as a Parcelable.
 */
public class RouterParsedInfo implements Parcelable {
    private String ssid;
    private String pwd;
    private String oid;
    private String webName;
    private String webPs;

    public RouterParsedInfo() {
    }

    protected RouterParsedInfo(Parcel in) {
        ssid = in.readString();
        pwd = in.readString();
        oid = in.readString();
        webName = in.readString();
        webPs = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(pwd);
        dest.writeString(oid);
        dest.writeString(webName);
        dest.writeString(webPs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RouterParsedInfo> CREATOR = new Creator<RouterParsedInfo>() {
        @Override
        public RouterParsedInfo createFromParcel(Parcel in) {
            return new RouterParsedInfo(in);
        }

        @Override
        public RouterParsedInfo[] newArray(int size) {
            return new RouterParsedInfo[size];
        }
    };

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

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getWebName() {
        return webName;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public String getWebPs() {
        return webPs;
    }

    public void setWebPs(String webPs) {
        this.webPs = webPs;
    }
}
