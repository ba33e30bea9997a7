/*
 * Stand-in for the speed-test SDK's factory (com.caict.speed: a native engine and its own service
 * with a licence key, not served and not rebuilt). The engine it hands out cannot start here:
 * init refuses (false), so no task runs and no report is made.
 */
package com.caict.speed.api;

import android.content.Context;

public final class SpeedFactory {
    private SpeedFactory() {
    }

    public static ISpeedSystem createSystem(Context context) {
        return new ISpeedSystem() {
            @Override
            public boolean init(String key, SpeedTaskListener listener) {
                return false;
            }

            @Override
            public int do_task(String task, Object params) {
                return -1;
            }

            @Override
            public void setRouteInfo(String routeMac, String routeSn) {
            }

            @Override
            public void cancel_task() {
            }

            @Override
            public void uninit() {
            }
        };
    }
}
