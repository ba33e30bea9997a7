/*
 * Maps the three connection states to int constants and converts between constants and names; both
 * converters throw IllegalArgumentException for any other input.
 */
package com.talletia.common.backend.scpLConnect;

public class ConnectState {
    public static final int NOT_CONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;

    public static String getStateString(int state) {
        switch (state) {
            case NOT_CONNECTED:
                return "NOT_CONNECTED";
            case CONNECTING:
                return "CONNECTING";
            case CONNECTED:
                return "CONNECTED";
            default:
                throw new IllegalArgumentException("Invalid ConnectState");
        }
    }

    public static int getStateFromString(String state) {
        // Matching ignores case, so "connected" returns CONNECTED; null matches no branch and
        // throws.
        if ("NOT_CONNECTED".equalsIgnoreCase(state)) {
            return NOT_CONNECTED;
        } else if ("CONNECTING".equalsIgnoreCase(state)) {
            return CONNECTING;
        } else if ("CONNECTED".equalsIgnoreCase(state)) {
            return CONNECTED;
        } else {
            throw new IllegalArgumentException("Invalid ConnectState string");
        }
    }
}
