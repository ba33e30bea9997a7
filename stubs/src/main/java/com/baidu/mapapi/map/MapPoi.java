package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class MapPoi {
    LatLng position;
    String name;

    public LatLng getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }
}
