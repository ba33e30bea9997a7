/*
 * Holds one boolean roaming-switch flag, read through isDataRoamSwitchOn. It is false until the
 * setter is called.
 */
package com.talletia.ztelink.bean.ppp;

public class DataRoamSwitchStatus {
    private boolean dataRoamSwitchOn;


    public boolean isDataRoamSwitchOn() {
        return dataRoamSwitchOn;
    }

    public void setDataRoamSwitchOn(boolean dataRoamSwitchOn) {
        this.dataRoamSwitchOn = dataRoamSwitchOn;
    }
}
