package com.talletia.smarthome.event;

/**
 * Posted on the EventBus when a share or invite message was answered: its action, the device oid
 * and the home id (either may be "").
 */
public class EvtShareResult {
    private final int action;
    private final String oid;
    private final String homeId;

    public EvtShareResult(int action, String oid, String homeId) {
        this.action = action;
        this.oid = oid;
        this.homeId = homeId;
    }

    public int getAction() {
        return action;
    }

    public String getOid() {
        return oid;
    }

    public String getHomeId() {
        return homeId;
    }
}
