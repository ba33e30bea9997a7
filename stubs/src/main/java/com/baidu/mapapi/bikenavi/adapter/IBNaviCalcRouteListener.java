package com.baidu.mapapi.bikenavi.adapter;

import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public interface IBNaviCalcRouteListener {
    void onNaviCalcRouteSuccess();

    void onNaviCalcRouteFail(BikeRoutePlanError error);
}
