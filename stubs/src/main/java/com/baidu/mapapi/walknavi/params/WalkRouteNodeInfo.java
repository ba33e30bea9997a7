package com.baidu.mapapi.walknavi.params;

import com.baidu.mapapi.model.LatLng;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class WalkRouteNodeInfo {
    private LatLng location;
    private String buildingID;
    private String floorID;

    public LatLng getLocation() { return location; }
    public void setLocation(LatLng location) { this.location = location; }
    public void setBuildingID(String buildingID) { this.buildingID = buildingID; }
    public void setFloorID(String floorID) { this.floorID = floorID; }
}
