package com.baidu.mapapi.bikenavi.model;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class BikeNaviDisplayOption {
    public BikeNaviDisplayOption showSpeedLayout_2(boolean show) {
        return this;
    }

    public BikeNaviDisplayOption showTopGuideLayout_2(boolean show) {
        return this;
    }

    public BikeNaviDisplayOption showLocationImage_2(boolean show) {
        return this;
    }
}
