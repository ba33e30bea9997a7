/*
 * Holds one success flag, which stays false until setSuccess(true) is called.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class CommonResult {
    private boolean success;


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
