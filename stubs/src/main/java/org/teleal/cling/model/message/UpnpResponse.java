package org.teleal.cling.model.message;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): the camera's ContentDirectory browse
 * classes with only the members the app calls. Devices found by lib.zte.base.upnp.UpnpScanner carry no services, so no
 * browse is sent; a plain stand-in that lets the code run. */
public class UpnpResponse {
}
