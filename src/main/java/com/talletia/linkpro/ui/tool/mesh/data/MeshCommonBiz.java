/*
 * Static holders pass mesh and client device lists between screens; they start null and stay set
 * until overwritten, so each caller sees whatever the last writer stored.
 */
package com.talletia.linkpro.ui.tool.mesh.data;

import android.text.TextUtils;

import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;

import java.util.List;

public class MeshCommonBiz {
    public static boolean isRemoveLastOneMeshDevice;
    public static List<MeshDeviceData> removedMeshDevices;

    public static List<ClientDeviceInfo> removedConnectedDevices;

    public static List<ClientDeviceInfo> editedConnectedDevices;

    /** Whether a removed mesh device with a non-empty MAC has this MAC, ignoring case. */
    public static boolean isRemovedMeshDevice(String mac) {
        // removedMeshDevices and mac must both be non-null before this is called.
        for (MeshDeviceData removed : removedMeshDevices) {
            if (!TextUtils.isEmpty(removed.getMacAddr()) && removed.getMacAddr().toUpperCase().equals(mac.toUpperCase())) {
                return true;
            }
        }
        return false;
    }
}
