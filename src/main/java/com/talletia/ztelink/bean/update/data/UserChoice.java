/*
 * Translates update choices between text codes and enum values: "0", "1", "2" and "check" map to
 * specific choices, and anything else, including "none", maps to NONE.
 */
package com.talletia.ztelink.bean.update.data;

public enum UserChoice {
    NONE,
    CONFIRM_UPDATE,
    CANCEL_UPDATE,
    CANCEL_UPDATE_IN_UPDATING,
    CHECK_FOR_UPDATE;

    public static UserChoice fromStringValue(String data) {
        switch (data) {
            case "0":
                return CANCEL_UPDATE;
            case "1":
                return CONFIRM_UPDATE;
            case "2":
                return CANCEL_UPDATE_IN_UPDATING;
            case "check":
                return CHECK_FOR_UPDATE;
            case "none":
            default:
                return NONE;
        }
    }

    /**
     * NONE has no code of its own and falls through to "0", so after a round trip it comes back as
     * CANCEL_UPDATE.
     */
    public static String toStringValue(UserChoice data) {
        switch (data) {
            case CONFIRM_UPDATE:
                return "1";
            case CANCEL_UPDATE_IN_UPDATING:
                return "2";
            case CHECK_FOR_UPDATE:
                return "check";
            case CANCEL_UPDATE:
            default:
                return "0";
        }
    }
}
