/*
 * Stand-in for the speed-test SDK's engine interface (com.caict.speed, a native SDK with its own
 * speed-test service, not served by any registry): the calls the app makes.
 */
package com.caict.speed.api;

public interface ISpeedSystem {
    boolean init(String key, SpeedTaskListener listener);

    int do_task(String task, Object params);

    void setRouteInfo(String routeMac, String routeSn);

    void cancel_task();

    void uninit();
}
