package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class RouteStep {
    private List<LatLng> wayPoints = new ArrayList<>();

    public List<LatLng> getWayPoints() { return wayPoints; }
}
