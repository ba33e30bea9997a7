/*
 * Holds an int result, which is 0 until it is set.
 */
package com.talletia.ztelink.bean.device;

public class LoginResult {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
