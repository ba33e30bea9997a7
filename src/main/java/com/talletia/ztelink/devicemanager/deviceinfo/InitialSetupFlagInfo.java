/*
 * Holds one initial-setup flag as a string with a getter and setter; it starts null, and the class
 * gives no meaning to its values and does not check them.
 */
package com.talletia.ztelink.devicemanager.deviceinfo;

public class InitialSetupFlagInfo {
    private String mWebWifiPasswordInitFlag;


    public String getmWebWifiPasswordInitFlag() {
        return mWebWifiPasswordInitFlag;
    }

    public void setmWebWifiPasswordInitFlag(String mWebWifiPasswordInitFlag) {
        this.mWebWifiPasswordInitFlag = mWebWifiPasswordInitFlag;
    }
}
