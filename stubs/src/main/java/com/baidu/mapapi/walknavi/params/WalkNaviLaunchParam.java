package com.baidu.mapapi.walknavi.params;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class WalkNaviLaunchParam {
    WalkRouteNodeInfo start;
    WalkRouteNodeInfo end;
    int mode;

    public WalkNaviLaunchParam startNodeInfo(WalkRouteNodeInfo start) {
        this.start = start;
        return this;
    }

    public WalkNaviLaunchParam endNodeInfo(WalkRouteNodeInfo end) {
        this.end = end;
        return this;
    }

    public WalkNaviLaunchParam extraNaviMode(int mode) {
        this.mode = mode;
        return this;
    }
}
