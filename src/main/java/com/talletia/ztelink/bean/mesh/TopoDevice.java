/*
 * Holds one mesh topology node as a mutable, serializable bean: numeric role, model, MAC, location
 * and connected device strings, each reached through plain getters and setters.
 */
package com.talletia.ztelink.bean.mesh;

import android.util.Log;

import com.talletia.ztelink.reserved.ahal.bean.BeanBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopoDevice extends BeanBase implements Serializable {
    public static final int NODE_TYPE_CAP = 0; //主路由
    public static final int NODE_TYPE_RE = 1;

    /**
     * Defaults to NODE_TYPE_RE, so a node counts as 1 until it is set to NODE_TYPE_CAP; being an
     * Integer it may also be set to null.
     */
    private Integer nodeType = NODE_TYPE_RE;//节点类型0:cap, 1:re
    private String modelName;//　型号
    private String macAddr;//　MAC地址
    private String location;//　设备名称
    private List<String> connectedDevices = new ArrayList<>();

    public List<String> getConnectedDevicesList() {
        return connectedDevices;
    }

    public String getLocation() {
        return location;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getModelName() {
        return modelName;
    }

    public Integer getNodeType() {
        return nodeType;
    }

    /**
     * Logs the list, then keeps that same reference rather than a copy, so a null argument makes
     * the getter return null.
     */
    public void setConnectedDevicesList(List<String> connected_devices) {
        Log.d("TAG", "setConnectedDevicesList: " + connected_devices);
        this.connectedDevices = connected_devices;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setNodeType(Integer nodeType) {
        this.nodeType = nodeType;
    }
}
