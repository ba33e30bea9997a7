package com.baidu.location;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class LocationClientOption {
    public enum FirstLocType { SPEED_IN_FIRST_LOC, ACCURACY_IN_FIRST_LOC }

    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    boolean needAddress;
    boolean needDeviceDirect;
    FirstLocType firstLocType = FirstLocType.SPEED_IN_FIRST_LOC;

    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setNeedDeviceDirect(boolean needDeviceDirect) { this.needDeviceDirect = needDeviceDirect; }
    public void setFirstLocType(FirstLocType type) { this.firstLocType = type; }
}
