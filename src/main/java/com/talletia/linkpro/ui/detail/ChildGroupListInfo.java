/*
 * Holds a list of ChildInfo entries. It starts as an empty list, but setDevices can replace it
 * with any list, including null.
 */
package com.talletia.linkpro.ui.detail;

import java.util.ArrayList;
import java.util.List;

public class ChildGroupListInfo {
    private List<ChildInfo> devices = new ArrayList<>();

    public List<ChildInfo> getDevices() {
        return devices;
    }

    public void setDevices(List<ChildInfo> devices) {
        this.devices = devices;
    }
}
