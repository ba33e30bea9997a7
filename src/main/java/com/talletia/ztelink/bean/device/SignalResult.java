/*
 * Holds one Integer result that stays null until set, so an unset result can be told apart from
 * zero.
 */
package com.talletia.ztelink.bean.device;

public class SignalResult {
    private Integer result;


    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
