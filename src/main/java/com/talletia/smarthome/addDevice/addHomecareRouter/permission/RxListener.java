/*
 * Callback through which the permission dialogs report a PERMISSION_STATE.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.permission;

public interface RxListener {
    void onResult(PERMISSION_STATE state);
}
