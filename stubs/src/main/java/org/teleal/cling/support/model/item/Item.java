package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): the camera's ContentDirectory browse
 * classes with only the members the app calls (Browse posts the SOAP action to the service's control URL and
 * reads the DIDL-Lite that it answers). */
public class Item extends DIDLObject {
}
