/*
 * Event-bus message with one mutable flag for whether searching is in progress.
 */
package com.talletia.homegatewayrouter.utils.eventbus;

public class UdpSearchDeviceList {
    public boolean searching;

    public UdpSearchDeviceList(boolean searching) {
        this.searching = searching;
    }
}
