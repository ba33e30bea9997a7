package com.talletia.homegatewayrouter.utils.wifi;

/**
 * The result of setting up the router's Wi-Fi, as the gateway-router screens hand it on: the same
 * result as the home router's.
 */
public class WifiResult extends com.talletia.homerouter.base.wifi.WifiResult {
}
