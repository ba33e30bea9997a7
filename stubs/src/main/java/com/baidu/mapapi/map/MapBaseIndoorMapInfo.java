package com.baidu.mapapi.map;

import java.util.ArrayList;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class MapBaseIndoorMapInfo {
    public enum SwitchFloorError { SWITCH_OK, FLOOR_INFO_ERROR, FLOOR_OVERLFLOW, FOCUSED_ID_ERROR, SWITCH_ERROR }

    String id;
    String curFloor;
    ArrayList<String> floors = new ArrayList<>();

    public String getID() {
        return id;
    }

    public String getCurFloor() {
        return curFloor;
    }

    public ArrayList<String> getFloors() {
        return floors;
    }
}
