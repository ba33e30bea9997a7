package org.teleal.cling.controlpoint;

import org.teleal.cling.support.contentdirectory.callback.Browse;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): runs each action callback on a thread
 * of its own, as Cling's control point runs them off the caller's thread. */
public class ControlPoint {
    public void execute(Browse callback) {
        Thread thread = new Thread(callback, "upnp-browse");
        thread.setDaemon(true);
        thread.start();
    }
}
