/*
 * Watches app-level lifecycle events. On each return to the foreground, it re-reads the bus
 * address, and if it differs from the one the bus started with, clears known devices and restarts
 * the bus through CoapMgr. Going to the background is only logged.
 */
package com.talletia.distbus.coap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talletia.distbus.coap.util.LogUtil;

import org.eclipse.californium.elements.util.NetworkInterfacesUtil;

public class LifecyclerChecker implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        LogUtil.d("LifecyclerChecker", "onAppBackground.");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        // Resets the library's interface state before the current address is read, so the
        // comparison below uses fresh interface data.
        NetworkInterfacesUtil.clear();
        String lastIp = InfoManager.getInstance().getTempIp();
        String multicastIp = CoapUtils.getMulticastIp(CoapMgr.getInstance().getContext());
        LogUtil.d("LifecyclerChecker", "onAppForeground: tempIp = " + lastIp + ", currentIp = " + multicastIp);
        // For example, if the bus was started with an empty address while Wi-Fi was off and an
        // address is now available, the bus is restarted on the new one.
        if (!lastIp.equals(multicastIp)) {
            LogUtil.d("LifecyclerChecker", "wifi changed, handleWifiDisconnected, initCoapBus");
            CoapBusServer.getInstance().clearDevices();
            CoapMgr.getInstance().initWithMulticastIp();
        }
    }
}
