package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class CoordinateConverter {
    public enum CoordType { GPS, COMMON, BD09LL, BD09MC, BD }

    private CoordType from = CoordType.BD09LL;
    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.coord = latLng;
        return this;
    }

    /** the stand-in has no datum tables: the point comes back as given */
    public LatLng convert() {
        return coord;
    }
}
