/*
 * Event carried through the backstage queue: a type plus an untyped parameter whose meaning
 * depends on the type, such as the used-data string for a data warning show.
 */
package com.talletia.linkpro.backstage;

public class BackstageEvent {
    public enum EventType {
        BACKSTAGE_EVENT_NEW_CLIENT_DEVICE,
        BACKSTAGE_EVENT_WIFI_NETWORK_STATE_CHANGE,
        BACKSTAGE_EVENT_DATA_WARNING_REMOVE,

        BACKSTAGE_EVENT_DATA_WARNING_SHOW,

        BACKSTAGE_EVENT_LOCAL_DEVICE_LOGOUT,

        BACKSTAGE_EVENT_MANAGED_DEVICE_CHANGED,

        BACKSTAGE_EVENT_FIRMWARE_NEW_VERSION_FOUND
    }

    public EventType mType;
    public Object mParameter;

    public BackstageEvent(EventType event, Object parameter) {
        mType = event;
        mParameter = parameter;
    }
}
