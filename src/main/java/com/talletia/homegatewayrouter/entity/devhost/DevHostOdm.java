/*
 * Maps device-type code strings to four constants that each keep their code, which toString
 * returns and toInteger parses. fromString matches the four exact codes first, asks OdmTypes about
 * any other code, and falls back on camera for null or unmatched input.
 */
package com.talletia.homegatewayrouter.entity.devhost;

import com.welvitor.homecare.entity.DevHost.OdmTypes;

public enum DevHostOdm {
    /**
     * 摄像头
     */
    camera("1"),
    /**
     * 路由设备
     */
    router("5"),
    /**
     * 主机
     */
    host("6"),
    /**
     * 门锁
     */
    lock("21");

    private final String odm;

    DevHostOdm(String odm) {
        this.odm = odm;
    }

    public static DevHostOdm[] all() {
        return new DevHostOdm[]{camera, router, host, lock};
    }

    /**
     * 转换odm字符串为DevHostOdm
     *
     * @param odm odm字符串
     * @return DevHostOdm
     */
    public static DevHostOdm fromString(String odm) {
        if (odm == null) {
            return camera;
        }
        switch (odm) {
            case "1":
                return camera;
            case "5":
                return router;
            case "6":
                return host;
            case "21":
                return lock;
            default:
                // Only camera or router can come out of this branch; host and lock are reached
                // only through their exact codes "6" and "21".
                if (OdmTypes.isCameraDevice(odm)) {
                    return camera;
                } else if (OdmTypes.isRouterDevice(odm)) {
                    return router;
                }
                return camera;
        }
    }

    public Integer toInteger() {
        // Every stored code is numeric, so this parse succeeds; for example, lock gives 21.
        return Integer.valueOf(this.odm);
    }

    @Override
    public String toString() {
        return odm;
    }
}
