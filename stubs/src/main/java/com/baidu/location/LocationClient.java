package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class LocationClient {
    private static boolean agreePrivacy;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new IllegalStateException("privacy not agreed");
        }
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) { this.option = option; }
    public LocationClientOption getLocOption() { return option; }
    public void registerLocationListener(BDAbstractLocationListener listener) { listeners.add(listener); }
    public void unRegisterLocationListener(BDAbstractLocationListener listener) { listeners.remove(listener); }

    /** the stand-in has no positioning source: no fix is ever reported */
    public void start() { started = true; }
    public void stop() { started = false; }
    public boolean isStarted() { return started; }
}
