package com.baidu.mapapi.search.route;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** the stand-in has no route service: the request is not sent */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        return false;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
