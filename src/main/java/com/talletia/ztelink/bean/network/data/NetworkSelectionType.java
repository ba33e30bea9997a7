/*
 * Translates a network selection preference between enum constants and their mixed-case string
 * forms, with UNKNOWN_TYPE standing for anything not recognised.
 */
package com.talletia.ztelink.bean.network.data;

/**
 * 网络选择方式
 */
public enum NetworkSelectionType {
    WCDMA_PREFERRED,
    ONLY_GSM,
    ONLY_WCDMA,
    GSM_PREFERRED,
    WCDMA_AND_GSM,
    WCDMA_AND_LTE,
    ONLY_LTE,
    NETWORK_AUTO,
    UNKNOWN_TYPE,;

    /**
     * Needs the exact spelling, e.g. "Only_LTE" gives ONLY_LTE but "ONLY_LTE" or "only_lte" gives
     * UNKNOWN_TYPE; a null argument throws NullPointerException.
     */
    public static NetworkSelectionType fromStringValue(String value) {
        switch (value) {
            case "WCDMA_preferred":
                return WCDMA_PREFERRED;
            case "Only_GSM":
                return ONLY_GSM;
            case "Only_WCDMA":
                return ONLY_WCDMA;
            case "GSM_preferred":
                return GSM_PREFERRED;
            case "WCDMA_AND_GSM":
                return WCDMA_AND_GSM;
            case "WCDMA_AND_LTE":
                return WCDMA_AND_LTE;
            case "Only_LTE":
                return ONLY_LTE;
            case "NETWORK_auto":
                return NETWORK_AUTO;
            default:
                return UNKNOWN_TYPE;
        }
    }

    /**
     * Each known constant returns the very string fromStringValue accepts, so values round-trip;
     * UNKNOWN_TYPE becomes "Unknown_type", which is not a listed case yet still parses back to
     * UNKNOWN_TYPE through the default.
     */
    public String toStringValue() {
        switch (this) {
            case ONLY_GSM:
                return "Only_GSM";
            case ONLY_LTE:
                return "Only_LTE";
            case ONLY_WCDMA:
                return "Only_WCDMA";
            case GSM_PREFERRED:
                return "GSM_preferred";
            case WCDMA_PREFERRED:
                return "WCDMA_preferred";
            case WCDMA_AND_GSM:
                return "WCDMA_AND_GSM";
            case WCDMA_AND_LTE:
                return "WCDMA_AND_LTE";
            case NETWORK_AUTO:
                return "NETWORK_auto";
            case UNKNOWN_TYPE:
            default:
                return "Unknown_type";
        }
    }
}
