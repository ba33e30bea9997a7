/*
 * Base class for app-level business objects that receive backstage events. The constructor keeps
 * the application context, registers a lambda observer with BackstageEventManager, then calls
 * init(), which runs initData(). Wifi network state events are unpacked to an Intent and passed to
 * onWifiNetworkStateChanged, which subclasses override; other event types are dropped.
 */
package com.talletia.linkpro.compatible;

import android.content.Context;
import android.content.Intent;

import com.talletia.linkpro.backstage.BackstageEvent;
import com.talletia.linkpro.backstage.BackstageEventManager;

public abstract class BaseBiz {
    private Context mAppContext;

    public BaseBiz(Context context) {
        // Only the application context is stored, so the object never holds the caller's activity
        // or service context.
        mAppContext = context.getApplicationContext();
        mBackstageEventObserver = event -> handleBackstageEvent(event);
        BackstageEventManager.getInstance(mAppContext).addObserver(mBackstageEventObserver);
        // init() runs inside this constructor, before a subclass's own field initializers, so an
        // overriding initData sees those fields at their default values.
        init();
    }

    public Context getContext() {
        return mAppContext;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  init
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public void init() {
        initData();
    }

    public void initData() {
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  backstage
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private BackstageEventManager.Observer mBackstageEventObserver;

    private void handleBackstageEvent(BackstageEvent event) {
        switch (event.mType) {

            case BACKSTAGE_EVENT_WIFI_NETWORK_STATE_CHANGE:
                // For this event type the parameter must be an Intent; any other object makes this
                // cast throw ClassCastException.
                onWifiNetworkStateChanged((Intent) event.mParameter);
                break;

            default:
                break;
        }
    }
    public void onWifiNetworkStateChanged(Intent intent){}
}
