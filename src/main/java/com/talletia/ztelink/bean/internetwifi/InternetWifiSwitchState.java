/*
 * Wraps one boolean switch state, which is false until setSwitchState(true) is called.
 */
package com.talletia.ztelink.bean.internetwifi;

public class InternetWifiSwitchState {
    private boolean switchState;


    public boolean isSwitchState() {
        return switchState;
    }

    public void setSwitchState(boolean switchState) {
        this.switchState = switchState;
    }
}
