package com.welvitor.homecare.smartrouter;

import java.util.ArrayList;
import java.util.List;

/** State the router screens share for the app's lifetime: the topology's signal-strength error messages. */
public class RouterApplication {

    private static final RouterApplication INSTANCE = new RouterApplication();

    public final List<String> topoRssiErrorMessage = new ArrayList<>();

    public static RouterApplication getInstance() {
        return INSTANCE;
    }
}
