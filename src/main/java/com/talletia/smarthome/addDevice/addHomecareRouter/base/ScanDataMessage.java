/*
 * Wraps the router parameters parsed from a scan in a single holder object with a public,
 * replaceable field.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.base;

import com.talletia.common.qrparser.parsedData.RouterParsedInfo;

/**
 * @class: ScanDataMessage
 * @description: 扫描解析得到的路由器参数
 */
public class ScanDataMessage {
    public RouterParsedInfo routerParsedInfo;

    public ScanDataMessage(RouterParsedInfo routerParsedInfo) {
        this.routerParsedInfo = routerParsedInfo;
    }
}
