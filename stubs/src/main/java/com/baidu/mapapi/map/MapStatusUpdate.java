package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public final class MapStatusUpdate {
    final LatLng target;
    final Float zoom;
    final MapStatus status;

    MapStatusUpdate(LatLng target, Float zoom, MapStatus status) {
        this.target = target;
        this.zoom = zoom;
        this.status = status;
    }

    MapStatus applyTo(MapStatus old) {
        if (status != null) {
            return status;
        }
        MapStatus.Builder b = new MapStatus.Builder(old);
        if (target != null) {
            b.target(target);
        }
        if (zoom != null) {
            b.zoom(zoom);
        }
        return b.build();
    }
}
