package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class RouteLine<T> {
    private List<T> allStep = new ArrayList<>();
    private int distance;
    private int duration;

    public List<T> getAllStep() { return allStep; }
    public int getDistance() { return distance; }
    public int getDuration() { return duration; }
}
