/*
 * Gathers a SIM snapshot of two int counters for PIN and PUK entry, a ModemStatusCode and two
 * boolean flags. Each field is set on its own: changing status does not touch the counters or
 * flags, and nothing keeps the counters non-negative.
 */
package com.talletia.ztelink.bean.device;

public class SimCardStatus {
    /**
     * Both counters start at 0 as int defaults, which cannot be told apart from an explicit zero.
     */
    private int leftInputPinTimes;
    private int leftInputPukTimes;
    /**
     * Null until set; ModemStatusCode.fromStringValue maps unknown text to modem_undetected, but
     * this field has no such default.
     */
    private com.talletia.ztelink.bean.device.data.ModemStatusCode status;
    /**
     * Both flags default to false until their setters run.
     */
    private boolean operateSuccess;
    private boolean pinProtectedEnabled;


    public int getLeftInputPinTimes() {
        return leftInputPinTimes;
    }

    public void setLeftInputPinTimes(int leftInputPinTimes) {
        this.leftInputPinTimes = leftInputPinTimes;
    }

    public int getLeftInputPukTimes() {
        return leftInputPukTimes;
    }

    public void setLeftInputPukTimes(int leftInputPukTimes) {
        this.leftInputPukTimes = leftInputPukTimes;
    }

    public com.talletia.ztelink.bean.device.data.ModemStatusCode getStatus() {
        return status;
    }

    public void setStatus(com.talletia.ztelink.bean.device.data.ModemStatusCode status) {
        this.status = status;
    }

    public boolean isOperateSuccess() {
        return operateSuccess;
    }

    public void setOperateSuccess(boolean operateSuccess) {
        this.operateSuccess = operateSuccess;
    }

    public boolean isPinProtectedEnabled() {
        return pinProtectedEnabled;
    }

    public void setPinProtectedEnabled(boolean pinProtectedEnabled) {
        this.pinProtectedEnabled = pinProtectedEnabled;
    }
}
