/*
 * Maps the SD card mode code to an enum value and back; any code other than "0" or "1" falls back
 * to USB_MODE, and a null code throws NullPointerException from the string switch.
 */
package com.talletia.ztelink.bean.sdcard.data;

public enum SdCardMode {
    USB_MODE,
    HTTP_MODE;
    public static SdCardMode fromStringValue(String data) {
        switch (data) {
            case "0":
                return USB_MODE;
            case "1":
                return HTTP_MODE;
            default:
                return USB_MODE;
        }
    }

    /**
     * The returned names differ from the "0"/"1" codes that fromStringValue accepts, so this
     * output does not parse back through it.
     */
    public String toStringValue() {
        switch (this) {
            case USB_MODE:
            default:
                return "usb_mode";
            case HTTP_MODE:
                return "http_share_mode";
        }
    }
}
