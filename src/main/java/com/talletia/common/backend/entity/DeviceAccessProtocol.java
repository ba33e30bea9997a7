/*
 * Integer codes for device access protocols, as plain constants.
 */
package com.talletia.common.backend.entity;

public class DeviceAccessProtocol {

    public static final int FM_ZLINK1 = 10;
    public static final int MBB_ZLINK1 = 11;
    public static final int ZLink2 = 1;

}
