package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.UDAServiceType;

import java.net.URI;
import java.util.Set;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): a service of a device, as
 * lib.zte.base.upnp.UpnpScanner reads it from the device's description (its type, its control URL and the actions
 * that its SCPD names). */
public class Service {
    private final Device device;
    private final UDAServiceType type;
    private final URI controlURI;
    private final Set<String> actions;

    public Service(Device device, UDAServiceType type, URI controlURI, Set<String> actions) {
        this.device = device;
        this.type = type;
        this.controlURI = controlURI;
        this.actions = actions;
    }

    public Device getDevice() {
        return device;
    }

    public UDAServiceType getServiceType() {
        return type;
    }

    /** Where the service's SOAP actions are posted. */
    public URI getControlURI() {
        return controlURI;
    }

    /** The action's name when the service's description offers it, else null. */
    public Object getAction(String name) {
        return actions.contains(name) ? name : null;
    }
}
