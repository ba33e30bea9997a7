package com.talletia.smarthome.entity.zlink2;

import java.io.Serializable;

/**
 * The "status" object of a reply: its error code, 0 on success.
 */
public class ZResultStatus implements Serializable {
    private int errCode;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
