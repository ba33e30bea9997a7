package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.UDAServiceType;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): the camera's ContentDirectory browse
 * classes with only the members the app calls. Devices found by lib.zte.base.upnp.UpnpScanner carry no services, so no
 * browse is sent; a plain stand-in that lets the code run. */
public class Service {
    private final Device device;
    private final UDAServiceType type;

    public Service(Device device, UDAServiceType type) {
        this.device = device;
        this.type = type;
    }

    public Device getDevice() {
        return device;
    }

    public UDAServiceType getServiceType() {
        return type;
    }

    /** The stand-in holds no action descriptions. */
    public Object getAction(String name) {
        return null;
    }
}
