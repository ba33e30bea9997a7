/*
 * Dial settings: a nullable roaming-dial flag, a DialMode held in a field named AUTO_DIAL, and a
 * manual flag.
 */
package com.talletia.ztelink.bean.ppp;

public class ConnectionMode {
    /**
     * isEnableDialOnRoaming is a boxed Boolean, so it has a third state, null, which both
     * constructors leave in place.
     */
    private Boolean isEnableDialOnRoaming;
    private com.talletia.ztelink.bean.ppp.data.DialMode AUTO_DIAL;
    private boolean manual;


    public ConnectionMode() {
    }

    /**
     * Sets only the dial mode and the manual flag.
     */
    public ConnectionMode(com.talletia.ztelink.bean.ppp.data.DialMode AUTO_DIAL, boolean manual) {
        this.AUTO_DIAL = AUTO_DIAL;
        this.manual = manual;
    }

    public Boolean getIsEnableDialOnRoaming() {
        return isEnableDialOnRoaming;
    }

    public void setIsEnableDialOnRoaming(Boolean isEnableDialOnRoaming) {
        this.isEnableDialOnRoaming = isEnableDialOnRoaming;
    }

    public com.talletia.ztelink.bean.ppp.data.DialMode getAUTO_DIAL() {
        return AUTO_DIAL;
    }

    public void setAUTO_DIAL(com.talletia.ztelink.bean.ppp.data.DialMode AUTO_DIAL) {
        this.AUTO_DIAL = AUTO_DIAL;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }
}
