/*
 * Event-bus payload holding one mutable reflashDevInfo flag, readable and settable after
 * construction.
 */
package com.talletia.homegatewaycamera.utils.eventbus;

public class RefreshDevMessage {

    public boolean isReflashDevInfo() {
        return reflashDevInfo;
    }

    public void setReflashDevInfo(boolean reflashDevInfo) {
        this.reflashDevInfo = reflashDevInfo;
    }

    private boolean reflashDevInfo;

    /**
     * The no-arg form leaves the flag false, the default for boolean fields.
     */
    public RefreshDevMessage(){}

    public RefreshDevMessage(boolean reflashDevInfo) {
        setReflashDevInfo(reflashDevInfo);
    }
}
