package com.talletia.smarthome.nas.launcher;

/**
 * Asks the React Native side to open a part of the app: mainStart names it ("homeGard",
 * "netManager", "homeStorage", "homeAssist") and subStart a page inside it, or null.
 */
public class StartEvent {
    private final String mainStart;
    private final String subStart;

    public StartEvent(String mainStart, String subStart) {
        this.mainStart = mainStart;
        this.subStart = subStart;
    }

    public String getMainStart() {
        return mainStart;
    }

    public String getSubStart() {
        return subStart;
    }

    @Override
    public String toString() {
        return "StartEvent{" + mainStart + ", " + subStart + "}";
    }
}
