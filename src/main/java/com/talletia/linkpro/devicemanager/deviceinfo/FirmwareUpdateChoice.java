/*
 * Fixed set of five firmware update choices, NONE among them.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public enum FirmwareUpdateChoice {
    NONE,
    CONFIRM_UPDATE,
    CANCEL_UPDATE,
    CANCEL_UPDATE_IN_UPDATING,
    CHECK_FOR_UPDATE
}
