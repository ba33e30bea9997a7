/*
 * Carries what is known about one device as plain public fields with matching getters and setters
 * and no logic of its own, so any caller can read or change any value directly.
 */
package com.talletia.homerouter.group.bean;

public class DeviceInfo {
    public String groupName;
    public String ipAddress;
    public String macAddress;
    public String deviceName;
    /**
     * connectTime, accessDuration and usedFlow are kept as Strings exactly as set; nothing here
     * parses or checks their format.
     */
    public String connectTime;
    public String accessDuration;
    public String usedFlow;
    /**
     * Both rates are plain ints that default to 0, with no unit or range check in this class.
     */
    public int downloadRate;
    public int uploadRate;
    public String whichWifi;
    /**
     * connectStatus and connect are two separate flags; each setter changes only its own field, so
     * nothing keeps the two in step.
     */
    public boolean connectStatus;
    /**
     * Defaults to null, so callers must check it before use; a device can hold its own web control
     * apart from any ConfigureInfo.
     */
    public WebAddressControl webAddressControl;
    public boolean connect;
    /**
     * black and checked both default to false and carry no behaviour here; their meaning comes
     * only from the code that sets and reads them.
     */
    public boolean black;
    public boolean checked;

    public String getAccessDuration() {
        return accessDuration;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDownloadRate() {
        return downloadRate;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getUploadRate() {
        return uploadRate;
    }

    public String getUsedFlow() {
        return usedFlow;
    }

    public WebAddressControl getWebAddressControl() {
        return webAddressControl;
    }

    public String getWhichWifi() {
        return whichWifi;
    }

    public boolean isBlack() {
        return black;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isConnect() {
        return connect;
    }

    public boolean isConnectStatus() {
        return connectStatus;
    }

    public void setAccessDuration(String accessDuration) {
        this.accessDuration = accessDuration;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public void setConnectStatus(boolean connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDownloadRate(int downloadRate) {
        this.downloadRate = downloadRate;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setUploadRate(int uploadRate) {
        this.uploadRate = uploadRate;
    }

    public void setUsedFlow(String usedFlow) {
        this.usedFlow = usedFlow;
    }

    public void setWebAddressControl(WebAddressControl webAddressControl) {
        this.webAddressControl = webAddressControl;
    }

    public void setWhichWifi(String whichWifi) {
        this.whichWifi = whichWifi;
    }
}
