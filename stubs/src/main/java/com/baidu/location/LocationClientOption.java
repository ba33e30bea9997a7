package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options (the SDK is not served by Maven Central):
 * kept for the client; the stand-in client makes one request whatever they say.
 */
public class LocationClientOption {
    boolean needAddress;
    String coorType;
    int scanSpan;
    boolean openGps;
    boolean needDeviceDirect;
    FirstLocType firstLocType = FirstLocType.SPEED_IN_FIRST_LOC;

    public enum FirstLocType { SPEED_IN_FIRST_LOC, ACCURACY_IN_FIRST_LOC }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setFirstLocType(FirstLocType firstLocType) {
        this.firstLocType = firstLocType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
