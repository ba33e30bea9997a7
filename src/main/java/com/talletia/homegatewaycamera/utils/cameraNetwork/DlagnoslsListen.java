/*
 * Callback through which DiagnoslsLogRecvTask reports the state of each stage.
 */
package com.talletia.homegatewaycamera.utils.cameraNetwork;

public interface DlagnoslsListen {
    public void dlagnoslsState(DlagnoslsStateEnum stateEnum);
}
