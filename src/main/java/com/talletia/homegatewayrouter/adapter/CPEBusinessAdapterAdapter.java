/*
 * Static factories create a new manager object on every call and cache nothing. Most take
 * whichever device CPEManage reports as current at call time, so a manager fetched earlier keeps
 * the device it was given. getRouterManage takes its device from the caller, and getWanManage
 * takes no device at all.
 */
package com.talletia.homegatewayrouter.adapter;

import com.talletia.homegatewayrouter.business.CPEMeshManger;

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


    public static RouterManage getRouterManage(CPEDevice currentCPEDeivce) {
        return new RouterManage(currentCPEDeivce);
    }

    //获取无线设置
    public static CPEWLANManage getWlanManage() {
        // The current device is passed to the constructor without a null check.
        return new CPEWLANManage(CPEManage.getInstance().getCurrentCPEDeivce());
    }

    //获取宽带设置
    public static CPEWANManage getRouterWanManage() {
        return new CPEWANManage(CPEManage.getInstance().getCurrentCPEDeivce());
    }

    /**
     * Returns a MainActivityManger built without any device, unlike the other getters.
     */
    public static MainActivityManger getWanManage() {
        return new MainActivityManger();
    }

    //获取家长控制数据源
    public static CPEParentManage getParentManage() {
        return new CPEParentManage(CPEManage.getInstance().getCurrentCPEDeivce());
    }

    //获取安全设置数据源
    public static RouterSecurityManage getSecurityManage() {
        return new RouterSecurityManage(CPEManage.getInstance().getCurrentCPEDeivce());
    }

    //获取Mesh管理数据源
    public static CPEMeshManger getMeshManage() {
        return new CPEMeshManger(CPEManage.getInstance().getCurrentCPEDeivce());
    }

    //获取接入设备数据源
    public static CPEAccessDevice getCpeAccessDevice() {
        return new CPEAccessDevice(CPEManage.getInstance().getCurrentCPEDeivce());

    }


    /**
     * Only delegates to the SDK; managers already returned by the getters are not touched here.
     */
    public static void clear() {
        ZTERouterSDK.clearVertualRouterData();
    }


}
