/*
 * Holds one LED state string. The getter is getMLedState and the setter is setmLedState.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class LedInfo {
    private String mLedState;


    public String getMLedState() {
        return mLedState;
    }

    public void setmLedState(String mLedState) {
        this.mLedState = mLedState;
    }
}
