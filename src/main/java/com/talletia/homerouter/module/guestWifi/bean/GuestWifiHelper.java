/*
 * Tracks five editable settings (name, password, up rate, down rate and open time) with three
 * public fields each: a modifying flag, a changed flag and a string value. The fields can be read
 * and written directly or through the matching getters and setters, and both routes touch the same
 * state. The isUpdate methods combine a setting's two flags, so a caller can tell whether that
 * setting is free to be overwritten with a fresh value.
 */
package com.talletia.homerouter.module.guestWifi.bean;

import androidx.annotation.NonNull;

public class GuestWifiHelper {

    /**
     * 是否修改中
     */
    public boolean isWifiNameModifying;
    /**
     * The four flags below follow the same pattern, one per setting; every flag starts false, so a
     * fresh instance reports every setting as updatable.
     */
    public boolean isWifiPassModifying;
    public boolean isUpRateModifying;
    public boolean isDownRateModifying;
    public boolean isOpenTimeModifying;

    /**
     * 是否修改完成
     */
    public boolean isWifiNameChanged;
    /**
     * Changed flags are separate from the modifying flags: no method here clears one when the
     * other is set, so callers must reset both themselves.
     */
    public boolean isWifiPassChanged;
    public boolean isUpRateChanged;
    public boolean isDownRateChanged;
    public boolean isOpenTimeChanged;

    /**
     * 内容
     */
    public String strWifiName;
    /**
     * Values start null and are stored exactly as given, with no trimming, parsing or validation.
     */
    public String strWifiPass;
    public String strUpRate;
    public String strDownRate;
    public String strOpenTime;

    public String getStrDownRate() {
        return strDownRate;
    }

    public String getStrOpenTime() {
        return strOpenTime;
    }

    public String getStrUpRate() {
        return strUpRate;
    }

    public String getStrWifiName() {
        return strWifiName;
    }

    public String getStrWifiPass() {
        return strWifiPass;
    }

    public boolean isDownRateChanged() {
        return isDownRateChanged;
    }

    public boolean isDownRateModifying() {
        return isDownRateModifying;
    }

    public boolean isOpenTimeChanged() {
        return isOpenTimeChanged;
    }

    public boolean isOpenTimeModifying() {
        return isOpenTimeModifying;
    }

    public boolean isUpRateChanged() {
        return isUpRateChanged;
    }

    public boolean isUpRateModifying() {
        return isUpRateModifying;
    }

    /**
     * True only when the setting is neither changed nor being modified: with modifying false and
     * changed true it returns false, and with both false it returns true. The four isUpdate
     * methods below apply the same rule to their own pair of flags.
     */
    public boolean isUpdateDownRate() {
        return (!isDownRateChanged() && !isDownRateModifying());
    }

    public boolean isUpdateOpenTime() {
        return (!isOpenTimeChanged() && !isOpenTimeModifying());
    }

    public boolean isUpdateUpRate() {
        return (!isUpRateChanged() && !isUpRateModifying());
    }

    public boolean isUpdateWifiName() {
        return (!isWifiNameChanged() && !isWifiNameModifying());
    }

    public boolean isUpdateWifiPass() {
        return (!isWifiPassChanged() && !isWifiPassModifying());
    }

    public boolean isWifiNameChanged() {
        return isWifiNameChanged;
    }

    public boolean isWifiNameModifying() {
        return isWifiNameModifying;
    }

    public boolean isWifiPassChanged() {
        return isWifiPassChanged;
    }

    public boolean isWifiPassModifying() {
        return isWifiPassModifying;
    }

    /**
     * Each setter only assigns its field, which has the same effect as writing the public field
     * directly; no setter touches any other flag.
     */
    public void setDownRateChanged(boolean downRateChanged) {
        isDownRateChanged = downRateChanged;
    }

    public void setDownRateModifying(boolean downRateModifying) {
        isDownRateModifying = downRateModifying;
    }

    public void setOpenTimeChanged(boolean openTimeChanged) {
        isOpenTimeChanged = openTimeChanged;
    }

    public void setOpenTimeModifying(boolean openTimeModifying) {
        isOpenTimeModifying = openTimeModifying;
    }

    public void setStrDownRate(String strDownRate) {
        this.strDownRate = strDownRate;
    }

    public void setStrOpenTime(String strOpenTime) {
        this.strOpenTime = strOpenTime;
    }

    public void setStrUpRate(String strUpRate) {
        this.strUpRate = strUpRate;
    }

    public void setStrWifiName(String strWifiName) {
        this.strWifiName = strWifiName;
    }

    public void setStrWifiPass(String strWifiPass) {
        this.strWifiPass = strWifiPass;
    }

    public void setUpRateChanged(boolean upRateChanged) {
        isUpRateChanged = upRateChanged;
    }

    public void setUpRateModifying(boolean upRateModifying) {
        isUpRateModifying = upRateModifying;
    }

    public void setWifiNameChanged(boolean wifiNameChanged) {
        isWifiNameChanged = wifiNameChanged;
    }

    public void setWifiNameModifying(boolean wifiNameModifying) {
        isWifiNameModifying = wifiNameModifying;
    }

    public void setWifiPassChanged(boolean wifiPassChanged) {
        isWifiPassChanged = wifiPassChanged;
    }

    public void setWifiPassModifying(boolean wifiPassModifying) {
        isWifiPassModifying = wifiPassModifying;
    }


    /**
     * Renders all fifteen fields, flags first and then the values in single quotes; a null value
     * prints as 'null' inside the quotes.
     */
    @NonNull
    @Override
    public String toString() {
        return "GuestWifiHelper{" +
                "isWifiNameModifying=" + isWifiNameModifying +
                ", isWifiPassModifying=" + isWifiPassModifying +
                ", isUpRateModifying=" + isUpRateModifying +
                ", isDownRateModifying=" + isDownRateModifying +
                ", isOpenTimeModifying=" + isOpenTimeModifying +
                ", isWifiNameChanged=" + isWifiNameChanged +
                ", isWifiPassChanged=" + isWifiPassChanged +
                ", isUpRateChanged=" + isUpRateChanged +
                ", isDownRateChanged=" + isDownRateChanged +
                ", isOpenTimeChanged=" + isOpenTimeChanged +
                ", strWifiName='" + strWifiName + '\'' +
                ", strWifiPass='" + strWifiPass + '\'' +
                ", strUpRate='" + strUpRate + '\'' +
                ", strDownRate='" + strDownRate + '\'' +
                ", strOpenTime='" + strOpenTime + '\'' +
                '}';
    }
}
