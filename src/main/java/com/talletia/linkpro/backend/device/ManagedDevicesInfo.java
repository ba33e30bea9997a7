/*
 * Groups the managed devices: the remote list starts empty, while both local slots and the current
 * device start null.
 */
package com.talletia.linkpro.backend.device;

import java.util.ArrayList;
import java.util.List;

public class ManagedDevicesInfo {
    public List<ManagedRemoteDevice> mRemoteDeviceList = new ArrayList<>();
    public ManagedLocalDevice mLocalDevice;
    public ManagedLocalDevice mLocalOduDevice;
    public ManagedDevice mCurrentManagedDevice;
}
