/*
 * Models one row of a client device list: identity and address fields, traffic and time strings,
 * and a type code saying whether the row is a device, a section title or an empty placeholder.
 * equals and hashCode use the same six identity fields, so they agree with each other. The
 * traffic, time, limit and row-type fields never affect equality.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import java.util.Objects;

public class ClientDeviceInfo {

  /**
   * Row codes for the type field: the ONLINE, OFFLINE and BLACK groups each get a title, item and
   * empty code, numbered 0 to 8 in that order.
   */
  public static final int ONLINE_TITLE = 0;
  public static final int ONLINE_ITEM = 1;
  public static final int ONLINE_EMPTY = 2;
  public static final int OFFLINE_TITLE = 3;
  public static final int OFFLINE_ITEM = 4;
  public static final int OFFLINE_EMPTY = 5;
  public static final int BLACK_TITLE = 6;
  public static final int BLACK_ITEM = 7;
  public static final int BLACK_EMPTY = 8;

  public String mMAC;
  public String mHostName;
  public String mIP;
  public String interfaceType;
  public String mMacOfConnectedMeshDevice;
  public DeviceAccessType mDeviceAccessType = DeviceAccessType.WIRELESS_DEVICE;
  public DeviceAddressTypeEnum mAddressType = DeviceAddressTypeEnum.DYNAMIC_ACCESS;
  public String mIndex;
  public String mLanConnectTime;
  public String mConnectTime;
  public String mLastConnectTime;
  public String mOfflineTime;
  public String mSsidIndex;
  public String mRxTotal;
  public String mTxTotal;
  public String mRxSpeed;
  public String mTxSpeed;
  //信号
  public String mRssi;

  public boolean isLimitTime;

  /**
   * Defaults to 0, which is ONLINE_TITLE; the BLACK constants add codes 6 to 8 beyond the note's
   * list.
   */
  public int type = 0; // 0:在线标题,1:在线设备,2:在线设备为空显示,3:离线标题,4:离线设备, 5:离线设备为空显示

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Classes are compared exactly, so a subclass instance never equals a plain ClientDeviceInfo.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ClientDeviceInfo that = (ClientDeviceInfo) o;
    return !(!Objects.equals(mMAC, that.mMAC)
            || !Objects.equals(mHostName, that.mHostName)
            || !Objects.equals(mIP, that.mIP)
            || !Objects.equals(mMacOfConnectedMeshDevice, that.mMacOfConnectedMeshDevice)
            || mDeviceAccessType != that.mDeviceAccessType || mAddressType != that.mAddressType);
  }

  @Override public int hashCode() {
    return Objects.hash(mMAC, mHostName, mIP, mMacOfConnectedMeshDevice, mDeviceAccessType,
        mAddressType);
  }



  public enum DeviceAccessType {
    WIRELESS_DEVICE, WIRED_DEVICE
  }

  public enum DeviceAddressTypeEnum {
    STATIC_ACCESS, DYNAMIC_ACCESS, CUSTOM_ACCESS;

    /**
     * Maps "1", "2" and "3" to STATIC_ACCESS, DYNAMIC_ACCESS and CUSTOM_ACCESS, and any other
     * string, such as "0" or "", to DYNAMIC_ACCESS; a null value throws NullPointerException,
     * because Java's switch on a String rejects null.
     */
    public static DeviceAddressTypeEnum getDeviceAddressTypeEnum(String value) {
      switch (value) {
        case "1": {
          return STATIC_ACCESS;
        }
        case "2": {
          return DYNAMIC_ACCESS;
        }
        case "3": {
          return CUSTOM_ACCESS;
        }
        default: {
          return DYNAMIC_ACCESS;
        }
      }
    }
  }
}
