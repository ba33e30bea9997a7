package com.baidu.mapapi.walknavi;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.walknavi.adapter.*;
import com.baidu.mapapi.walknavi.model.*;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;
import com.baidu.platform.comapi.wnplatform.option.EngineOptions;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class WalkNavigateHelper {
    private static final WalkNavigateHelper INSTANCE = new WalkNavigateHelper();

    private MapView naviMap;

    public static WalkNavigateHelper getInstance() {
        return INSTANCE;
    }

    /** the stand-in has no navigation engine: initialisation always fails */
    public void initNaviEngine(Context context, IWEngineInitListener listener) {
        if (listener != null) {
            listener.engineInitFail();
        }
    }

    public void initNaviEngine(Context context, EngineOptions options, IWEngineInitListener listener) {
        initNaviEngine(context, listener);
    }

    public void unInitNaviEngine() {
    }

    public void routePlanWithRouteNode(WalkNaviLaunchParam param, IWRoutePlanListener listener) {
        if (listener != null) {
            listener.onRoutePlanFail(WalkRoutePlanError.SERVER_UNUSUAL);
        }
    }

    public void naviCalcRoute(int routeIndex, IWNaviCalcRouteListener listener) {
        if (listener != null) {
            listener.onNaviCalcRouteFail(WalkRoutePlanError.SERVER_UNUSUAL);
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

    public void setWalkNaviDisplayOption(WalkNaviDisplayOption option) {
    }

    public void setWalkNaviStatusListener(IWNaviStatusListener listener) {
    }

    public void setTTsPlayer(IWTTSPlayer player) {
    }

    public void setRouteGuidanceListener(Activity activity, IWRouteGuidanceListener listener) {
    }

    public boolean startWalkNavi(Activity activity) {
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

    public void switchWalkNaviMode(Activity activity, int mode, WalkNaviModeSwitchListener listener) {
        if (listener != null) {
            listener.onFailed();
        }
    }

    public void startCameraAndSetMapView(Activity activity) {
    }

    /** no route without the engine: nothing is drawn */
    public List<Polyline> displayRoutePlanResult(MapView mapView, int routeIndex, Object style) {
        return new ArrayList<>();
    }
}
