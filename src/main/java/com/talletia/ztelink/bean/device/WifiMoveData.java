/*
 * Holds the SSID, password, auth mode and encryption type of a Wi-Fi network as plain strings and
 * carries them across Android Parcels. writeToParcel writes the four strings in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * must always change together. Any field may be null, since Parcel string writes and reads carry
 * nulls through.
 */
package com.talletia.ztelink.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.talletia.ztelink.bean.BeanBase;

public class WifiMoveData extends BeanBase implements Parcelable
{
    private String wifi_moving_ssid;
    private String wifi_moving_password;
    private String wifi_moving_auth_mode;
    private String wifi_moving_encryp_type;

    public WifiMoveData() {
    }

    public String getWifi_moving_auth_mode() {
        return wifi_moving_auth_mode;
    }

    public String getWifi_moving_encryp_type() {
        return wifi_moving_encryp_type;
    }

    public String getWifi_moving_password() {
        return wifi_moving_password;
    }

    public String getWifi_moving_ssid() {
        return wifi_moving_ssid;
    }

    public void setWifi_moving_auth_mode(String wifi_moving_auth_mode) {
        this.wifi_moving_auth_mode = wifi_moving_auth_mode;
    }

    public void setWifi_moving_encryp_type(String wifi_moving_encryp_type) {
        this.wifi_moving_encryp_type = wifi_moving_encryp_type;
    }

    public void setWifi_moving_password(String wifi_moving_password) {
        this.wifi_moving_password = wifi_moving_password;
    }

    public void setWifi_moving_ssid(String wifi_moving_ssid) {
        this.wifi_moving_ssid = wifi_moving_ssid;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wifi_moving_ssid);
        dest.writeString(wifi_moving_password);
        dest.writeString(wifi_moving_auth_mode);
        dest.writeString(wifi_moving_encryp_type);
    }

    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel delegates to the
     * Parcel constructor and newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<WifiMoveData> CREATOR = new Parcelable.Creator<WifiMoveData>()
    {

        @Override
        public WifiMoveData createFromParcel(Parcel source) {
            return new WifiMoveData(source);
        }

        @Override
        public WifiMoveData[] newArray(int size) {
            return new WifiMoveData[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes; swapping two reads would, for example, put
     * the password into the SSID field.
     */
    public WifiMoveData(Parcel in) {
        wifi_moving_ssid = in.readString();
        wifi_moving_password = in.readString();
        wifi_moving_auth_mode = in.readString();
        wifi_moving_encryp_type = in.readString();
    }
}
