/*
 * One client's link as public fields: its MAC, its chip and access point indexes, and its
 * connection time.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class ClientDeviceConnectionInfo {
    public int mAccessPointIndex;
    public int mChipIndex;
    public long mConnectionTime;
    public String mMAC;
}
