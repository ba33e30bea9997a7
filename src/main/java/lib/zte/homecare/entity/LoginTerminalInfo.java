/*
 * Describes one terminal logged in to the account: phone id, name, position, login time, and
 * whether it is the local one. Gson fills it from JSON through the annotated keys. It also crosses
 * Android component boundaries as a Parcelable, where writeToParcel and the Parcel constructor
 * must handle the five fields in the same order. equals and hashCode both use all five fields, so
 * instances can serve as set or map keys while they stay unchanged.
 */
package lib.zte.homecare.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class LoginTerminalInfo implements Serializable, Parcelable {

    /**
     * Android uses this to rebuild instances and arrays when it reads a parcel; createFromParcel
     * hands the work to the Parcel constructor.
     */
    public static final Creator<LoginTerminalInfo> CREATOR = new Creator<LoginTerminalInfo>() {
        @Override
        public LoginTerminalInfo createFromParcel(Parcel in) {
            return new LoginTerminalInfo(in);
        }

        @Override
        public LoginTerminalInfo[] newArray(int size) {
            return new LoginTerminalInfo[size];
        }
    };

    @SerializedName("isLocal")
    private boolean isLocal;
    @SerializedName("loginTime")
    private String loginTime;
    @SerializedName("phone_id")
    private String phoneId;
    @SerializedName("terminalName")
    private String terminalName;
    @SerializedName("terminalPosition")
    private String terminalPosition;

    public LoginTerminalInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: four strings, then one byte
     * where any non-zero value means local. Reordering either side shifts every later field.
     */
    public LoginTerminalInfo(Parcel in) {
        phoneId = in.readString();
        terminalName = in.readString();
        terminalPosition = in.readString();
        loginTime = in.readString();
        isLocal = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing getClass, rather than using instanceof, means an instance of a subclass never
        // equals a plain LoginTerminalInfo.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        LoginTerminalInfo that = (LoginTerminalInfo) obj;
        // Objects.equals treats two null strings as equal, so two entries that lack the same
        // fields still match.
        return isLocal == that.isLocal &&
                Objects.equals(phoneId, that.phoneId) &&
                Objects.equals(terminalName, that.terminalName) &&
                Objects.equals(terminalPosition, that.terminalPosition) &&
                Objects.equals(loginTime, that.loginTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getTerminalPosition() {
        return terminalPosition;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal objects get equal hash codes.
        // Changing a field while an instance sits in a HashSet leaves it stored under its old
        // hash.
        return Objects.hash(phoneId, terminalName, terminalPosition, loginTime, isLocal);
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public void setTerminalPosition(String terminalPosition) {
        this.terminalPosition = terminalPosition;
    }

    @Override
    @NonNull
    public String toString() {
        return "LoginTerminalInfo{" +
                "phoneId='" + phoneId + '\'' +
                ", terminalName='" + terminalName + '\'' +
                ", terminalPosition='" + terminalPosition + '\'' +
                ", loginTime='" + loginTime + '\'' +
                ", isLocal=" + isLocal +
                '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(phoneId);
        dest.writeString(terminalName);
        dest.writeString(terminalPosition);
        dest.writeString(loginTime);
        // Stores the boolean as byte 1 or 0.
        dest.writeByte((byte) (isLocal ? 1 : 0));
    }

}
