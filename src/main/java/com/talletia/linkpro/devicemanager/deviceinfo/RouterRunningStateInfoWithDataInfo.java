/*
 * Pairs a data plan with a router running state so that one result can carry both. Each field
 * stays null until it is assigned.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class RouterRunningStateInfoWithDataInfo {
    public com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo dataPlanInfo;
    public com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo routerRunningStateInfo;
}
