package com.talletia.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * One route line on the map: its way points as a line, with a start and a terminal marker where
 * the subclass gives their icons.
 */
public abstract class RouteOverlay<L extends RouteLine<? extends RouteStep>> extends OverlayManager {

    private static final int LINE_WIDTH = 10;

    private static final int LINE_COLOR = 0xFF1AAD19;

    private L mRouteLine;

    public RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(L line) {
        mRouteLine = line;
    }

    /** the start icon, or null for no start marker */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** the terminal icon, or null for no terminal marker */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (mRouteLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<>();
        for (RouteStep step : mRouteLine.getAllStep()) {
            if (step.getWayPoints() != null) {
                points.addAll(step.getWayPoints());
            }
        }
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(LINE_WIDTH).color(LINE_COLOR));
        }
        if (!points.isEmpty()) {
            if (getStartMarker() != null) {
                options.add(new MarkerOptions().position(points.get(0)).icon(getStartMarker()));
            }
            if (getTerminalMarker() != null) {
                options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()));
            }
        }
        return options;
    }
}
