/*
 * Holds one CableMode reference behind a plain getter and setter. It is null until setCableMode is
 * called, and nothing else is computed here.
 */
package com.talletia.ztelink.bean.ppp;

public class CpeConnectionMode {
    private com.talletia.ztelink.bean.ppp.data.CableMode cableMode;


    public com.talletia.ztelink.bean.ppp.data.CableMode getCableMode() {
        return cableMode;
    }

    public void setCableMode(com.talletia.ztelink.bean.ppp.data.CableMode cableMode) {
        this.cableMode = cableMode;
    }
}
