/*
 * Outcomes that a permission flow reports to its RxListener.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.permission;

public enum PERMISSION_STATE {
    PERMISSION_OK,
    PERMISSION_NEED_CHECK,
    PERMISSION_CHECKING,
    PERMISSION_ERROR;

    /**
     * Returns a new array in declaration order on each call, so a caller may change it without
     * affecting others.
     */
    public static PERMISSION_STATE[] allStates() {
        return new PERMISSION_STATE[] {
                PERMISSION_OK,
                PERMISSION_NEED_CHECK,
                PERMISSION_CHECKING,
                PERMISSION_ERROR
        };
    }
}
