/*
 * Converts the SD card access setting between its text and enum forms; "readWrite" and "readOnly"
 * round-trip, and any other text parses as READ_ONLY, which is also the output switch's default
 * branch.
 */
package com.talletia.ztelink.bean.sdcard.data;

public enum SdCardReadWriteMode {
    READ_WRITE,
    READ_ONLY;
    public static SdCardReadWriteMode fromStringValue(String data) {
        switch (data) {
            case "readWrite":
                return READ_WRITE;
            case "readOnly":
                return READ_ONLY;
            default:
                return READ_ONLY;
        }
    }

    public String toStringValue() {
        switch (this) {
            case READ_WRITE:
                return "readWrite";
            case READ_ONLY:
            default:
                return "readOnly";
        }
    }
}
