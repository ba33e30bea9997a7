package com.talletia.homerouter.base.wifi;

/**
 * The phone's Wi-Fi as the home-router screens use it: the same operator as the gateway router's.
 */
public class WifiOperator extends com.talletia.homegatewayrouter.utils.wifi.WifiOperator {

    private WifiOperator() {
    }
}
