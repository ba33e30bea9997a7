/*
 * Groups devices and configurations under one name. It keeps an all-devices list, separate online,
 * offline and blocked device lists, and a list of configuration entries. Each list starts empty,
 * and nothing here moves a device from one list to another.
 */
package com.talletia.homerouter.group.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    public String groupName;

    public List<DeviceInfo> deviceInfoList = new ArrayList<>();

    public List<ConfigureInfo> configureInfoList = new ArrayList<>();

    /**
     * The online and offline lists are filled apart from deviceInfoList, so adding a device to one
     * list does not add it to any other; callers must update each list themselves.
     */
    public List<DeviceInfo> deviceOnLineInfoList = new ArrayList<>();

    public List<DeviceInfo> deviceOffLineInfoList = new ArrayList<>();

    /**配置禁止上网的设备*/
    public List<DeviceInfo> deviceBlackInfoList = new ArrayList<>();

    public List<ConfigureInfo> getConfigureInfoList() {
        return configureInfoList;
    }

    public List<DeviceInfo> getDeviceBlackInfoList() {
        return deviceBlackInfoList;
    }

    public List<DeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public List<DeviceInfo> getDeviceOffLineInfoList() {
        return deviceOffLineInfoList;
    }

    public List<DeviceInfo> getDeviceOnLineInfoList() {
        return deviceOnLineInfoList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setConfigureInfoList(List<ConfigureInfo> configureInfoList) {
        this.configureInfoList = configureInfoList;
    }

    public void setDeviceBlackInfoList(List<DeviceInfo> deviceBlackInfoList) {
        this.deviceBlackInfoList = deviceBlackInfoList;
    }

    /**
     * Each setter stores the given list reference as is, so later changes the caller makes to that
     * list show through this group, and passing null makes the getter return null.
     */
    public void setDeviceInfoList(List<DeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public void setDeviceOffLineInfoList(List<DeviceInfo> deviceOffLineInfoList) {
        this.deviceOffLineInfoList = deviceOffLineInfoList;
    }

    public void setDeviceOnLineInfoList(List<DeviceInfo> deviceOnLineInfoList) {
        this.deviceOnLineInfoList = deviceOnLineInfoList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
