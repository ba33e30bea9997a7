/*
 * Static factories that hand callers router-management objects from the router SDK. Most of them
 * read the current CPE device from the CPEManage singleton at call time and wrap it in a new
 * manager, so each call returns a fresh object bound to whichever device is current at that
 * moment. The exceptions are getWanManage, which takes no device, and getRouterManage, which uses
 * the device passed in. clear delegates directly to the SDK.
 */
package com.talletia.homerouter.base.adapter;

import com.talletia.homerouter.base.business.CPEMeshManger;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEParentManage;
import lib.zte.router.business.CPEWANManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.business.MainActivityManger;
import lib.zte.router.business.RouterManage;
import lib.zte.router.business.RouterSecurityManage;

public class CPEBusinessAdapterAdapter {

    public static void clear(){
        ZTERouterSDK.clearVertualRouterData();
    }
    /**
     * Returns a new instance on every call, so a caller holding an older instance stays bound to
     * the device that was current when it was made.
     */
    public static CPEWANManage getRouterWanManage(){
        return new CPEWANManage(CPEManage.getInstance().getCurrentCPEDeivce());
    }

    public static CPEParentManage getParentManage() {
        return new CPEParentManage(CPEManage.getInstance().getCurrentCPEDeivce());
    }


    public static CPEWLANManage getWlanManage() {
        return new CPEWLANManage(CPEManage.getInstance().getCurrentCPEDeivce());
    }


    public static RouterSecurityManage getSecurityManage() {
        return new RouterSecurityManage(CPEManage.getInstance().getCurrentCPEDeivce());
    }

    public static CPEAccessDevice getCpeAccessDevice() {
        return new CPEAccessDevice(CPEManage.getInstance().getCurrentCPEDeivce());
    }

    /**
     * The name says WAN, but it builds a MainActivityManger with no device argument, unlike the
     * other factories.
     */
    public static MainActivityManger getWanManage() {
        return new MainActivityManger();
    }

    public static RouterManage getRouterManage(CPEDevice cpe){
        return new RouterManage(cpe);
    }

    public static CPEMeshManger getMeshManage(){
        return new CPEMeshManger(CPEManage.getInstance().getCurrentCPEDeivce());
    }

}
