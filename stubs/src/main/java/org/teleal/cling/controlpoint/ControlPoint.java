package org.teleal.cling.controlpoint;

import org.teleal.cling.support.contentdirectory.callback.Browse;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): the camera's ContentDirectory browse
 * classes with only the members the app calls. Devices found by lib.zte.base.upnp.UpnpScanner carry no services, so no
 * browse is sent; a plain stand-in that lets the code run. */
public class ControlPoint {
    /** Sends nothing: the stand-in has no SOAP client (see the top comment). */
    public void execute(Browse callback) {
    }
}
