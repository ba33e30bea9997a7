package com.talletia.linkpro.ui.tool.mesh.data;

import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;

import java.util.List;

/**
 * Static fields shared across the process; they stay null or false until assigned.
 */
public class MeshCommonBiz {
    public static boolean isRemoveLastOneMeshDevice;
    public static List<MeshDeviceData> removedMeshDevices;

    public static List<ClientDeviceInfo> removedConnectedDevices;

    public static List<ClientDeviceInfo> editedConnectedDevices;
}
