package org.teleal.cling.model.meta;

import java.net.URI;

/** Stand-in for Cling's device details (see Device): the fields of a device description that the app reads. */
public class DeviceDetails {
    private final String friendlyName;
    private final String serialNumber;
    private final URI presentationURI;

    public DeviceDetails(String friendlyName, String serialNumber, URI presentationURI) {
        this.friendlyName = friendlyName;
        this.serialNumber = serialNumber;
        this.presentationURI = presentationURI;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public URI getPresentationURI() {
        return presentationURI;
    }
}
