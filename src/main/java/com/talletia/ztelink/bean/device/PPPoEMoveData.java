/*
 * Holds a PPPoE username and password as strings and can write them to a Parcel and rebuild them
 * from one. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * password first and then username.
 */
package com.talletia.ztelink.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

/** The PPPoE account read from the old router; handed between screens as a Parcelable. */
public class PPPoEMoveData implements Parcelable {
    private String pppoe_obtain_password;
    private String pppoe_obtain_username;


    public String getPppoe_obtain_password() {
        return pppoe_obtain_password;
    }

    public void setPppoe_obtain_password(String pppoe_obtain_password) {
        this.pppoe_obtain_password = pppoe_obtain_password;
    }

    public String getPppoe_obtain_username() {
        return pppoe_obtain_username;
    }

    public void setPppoe_obtain_username(String pppoe_obtain_username) {
        this.pppoe_obtain_username = pppoe_obtain_username;
    }

    public PPPoEMoveData() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them, because both are strings and
     * swapping these two lines would silently exchange username and password.
     */
    protected PPPoEMoveData(Parcel in) {
        pppoe_obtain_password = in.readString();
        pppoe_obtain_username = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pppoe_obtain_password);
        dest.writeString(pppoe_obtain_username);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when unmarshalling, so renaming it stops
     * the object from being read back.
     */
    public static final Creator<PPPoEMoveData> CREATOR = new Creator<PPPoEMoveData>() {
        @Override
        public PPPoEMoveData createFromParcel(Parcel in) {
            return new PPPoEMoveData(in);
        }

        @Override
        public PPPoEMoveData[] newArray(int size) {
            return new PPPoEMoveData[size];
        }
    };
}
