/*
 * Represents an unbound router. Its model comes from the router data, it keeps the registration
 * type, and it always reports state 4.
 */
package com.welvitor.homecare.entity.DevHost;

import lib.zte.homecare.entity.DevData.Router.Router;

//解绑了的router设备
public class UnbindRouterHost extends DevHost {

    private int routerType;//设备在向云管理平台注册的时候是普通路由设备还是agent

    @Override
    public String getModule() {
        Object user = getResideUserData();
        return user != null ? ((Router) user).getType() : null;
    }

    public int getRouterType() {
        return this.routerType;
    }

    public boolean isAgentRouter() {
        // Per the field's note, type 1 means the router registered as an agent; any other value is
        // treated as a normal router.
        return this.routerType == 1;
    }

    public void setRouterType(int routerType) {
        this.routerType = routerType;
    }

    /**
     * 不管用什么协议，状态固定为 4
     */
    @Override
    public int getDevState() {
        // Fixed for every access protocol, so none of the online or shade logic applies to this
        // device.
        return 4;
    }
}
