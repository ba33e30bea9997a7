package com.baidu.mapapi.bikenavi.params;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class BikeNaviLaunchParam {
    BikeRouteNodeInfo start;
    BikeRouteNodeInfo end;
    int vehicle;

    public BikeNaviLaunchParam startNodeInfo(BikeRouteNodeInfo start) {
        this.start = start;
        return this;
    }

    public BikeNaviLaunchParam endNodeInfo(BikeRouteNodeInfo end) {
        this.end = end;
        return this;
    }

    public BikeNaviLaunchParam vehicle(int vehicle) {
        this.vehicle = vehicle;
        return this;
    }
}
