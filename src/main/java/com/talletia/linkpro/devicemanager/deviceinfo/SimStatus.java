/*
 * Holds the SIM state: the PIN and PUK tries left, whether PIN protection is on, the modem status
 * and whether the last operation succeeded. Only the status is private.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class SimStatus {
    public boolean mIsOperateSuccess;
    public int mLeftInputPinTimes;
    public int mLeftInputPukTimes;
    public boolean mPinProtectedEnabled;
    private com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.ModemStatus status;


    public SimStatus() {
    }

    /**
     * The arguments come in a different order from the fields: the status is fourth and the
     * success flag is last.
     */
    public SimStatus(int mLeftInputPinTimes, int mLeftInputPukTimes, boolean mPinProtectedEnabled, com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.ModemStatus status, boolean mIsOperateSuccess) {
        this.mLeftInputPinTimes = mLeftInputPinTimes;
        this.mLeftInputPukTimes = mLeftInputPukTimes;
        this.mPinProtectedEnabled = mPinProtectedEnabled;
        this.status = status;
        this.mIsOperateSuccess = mIsOperateSuccess;
    }

    public com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.ModemStatus getStatus() {
        return status;
    }

    public void setStatus(com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.ModemStatus status) {
        this.status = status;
    }
}
