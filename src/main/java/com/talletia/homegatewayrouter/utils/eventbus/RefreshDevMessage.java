/*
 * Event-bus message with one refresh flag.
 */
package com.talletia.homegatewayrouter.utils.eventbus;

public class RefreshDevMessage {
    public boolean reflashDevInfo;
    /**
     * Leaves the flag false, the default for boolean fields.
     */
    public RefreshDevMessage(){

    }
    /**
     * Sets the flag through the setter rather than assigning the field.
     */
    public RefreshDevMessage(boolean reflashDevInfo){
        setReflashDevInfo(reflashDevInfo);
    }

    public boolean isReflashDevInfo() {
        return reflashDevInfo;
    }

    public void setReflashDevInfo(boolean reflashDevInfo) {
        this.reflashDevInfo = reflashDevInfo;
    }
}
