/*
 * Lists thirteen modem and SIM states and converts them to and from strings. Unknown or null text
 * is read back as modem_undetected.
 */
package com.talletia.ztelink.bean.device.data;

public enum ModemStatusCode {
    modem_init_complete,
    modem_sim_destroy,
    modem_sim_undetected,
    modem_undetected,
    modem_waitpin,
    modem_waitpuk,
    modem_detected,
    modem_handover,
    modem_imsi_lock,
    modem_imsi_waitnck,
    modem_offline,
    modem_online,
    modem_ready;

    /** The router's string for this value: the constant's name in lower case. */
    public static ModemStatusCode fromStringValue(String value) {
        for (ModemStatusCode item : values()) {
            // Case is ignored, so "MODEM_READY" parses as modem_ready; a null value matches
            // nothing and falls through.
            if (item.name().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return modem_undetected;
    }

    /**
     * Undoes fromStringValue for every constant, so the two round-trip. Null becomes "", which
     * fromStringValue reads back as modem_undetected.
     */
    public static String toStringValue(ModemStatusCode item) {
        return item == null ? "" : item.name().toLowerCase(java.util.Locale.ROOT);
    }
}
