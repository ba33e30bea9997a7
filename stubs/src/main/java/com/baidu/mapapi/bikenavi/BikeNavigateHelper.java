package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mapapi.bikenavi.adapter.*;
import com.baidu.mapapi.bikenavi.model.*;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.wnplatform.option.EngineOptions;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class BikeNavigateHelper {
    private static final BikeNavigateHelper INSTANCE = new BikeNavigateHelper();

    private MapView naviMap;

    public static BikeNavigateHelper getInstance() {
        return INSTANCE;
    }

    /** the stand-in has no navigation engine: initialisation always fails */
    public void initNaviEngine(Context context, IBEngineInitListener listener) {
        if (listener != null) {
            listener.engineInitFail();
        }
    }

    public void initNaviEngine(Context context, EngineOptions options, IBEngineInitListener listener) {
        initNaviEngine(context, listener);
    }

    public void unInitNaviEngine() {
    }

    public void routePlanWithRouteNode(BikeNaviLaunchParam param, IBRoutePlanListener listener) {
        if (listener != null) {
            listener.onRoutePlanFail(BikeRoutePlanError.SERVER_UNUSUAL);
        }
    }

    public void naviCalcRoute(int routeIndex, IBNaviCalcRouteListener listener) {
        if (listener != null) {
            listener.onNaviCalcRouteFail(BikeRoutePlanError.SERVER_UNUSUAL);
        }
    }

    public MapView getNaviMap() {
        if (naviMap == null) {
            naviMap = new MapView(null);
        }
        return naviMap;
    }

    /** no navigation view without the engine */
    public View onCreate(Activity activity) {
        return null;
    }

    public void setBikeNaviDisplayOption(BikeNaviDisplayOption option) {
    }

    public void setBikeNaviStatusListener(IBNaviStatusListener listener) {
    }

    public void setTTsPlayer(IBTTSPlayer player) {
    }

    public void setRouteGuidanceListener(Activity activity, IBRouteGuidanceListener listener) {
    }

    public boolean startBikeNavi(Activity activity) {
        return false;
    }

    public void setBrowseStatus(boolean browse) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }
}
