package com.talletia.smarthome.nas.event;

/**
 * Posted on the EventBus when a NAS transfer or the NAS state changes: type names what changed
 * ("NAS" + task type, or "nasStateMap") and message carries it as a JSON string.
 */
public class NasEvent {
    public final String type;
    public final String message;

    public NasEvent(String type, String message) {
        this.type = type;
        this.message = message;
    }

    @Override
    public String toString() {
        return "NasEvent{" + type + ", " + message + "}";
    }
}
