/*
 * Subclasses supply overlay options. addToMap turns them into overlays on the map and keeps the
 * handles it gets back, removeFromMap takes those overlays off again, and zoomToSpan fits the view
 * to the markers and lines among them. Only overlays added through addToMap are tracked, so
 * anything drawn on the map another way is never removed or zoomed to here.
 */
package com.talletia.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of overlays that is added to, removed from and fitted on the map together.
 */
public abstract class OverlayManager {

    protected final BaiduMap mBaiduMap;

    /**
     * Handles from the last addToMap. This list is the only record used to remove the group and to
     * zoom to it.
     */
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /** the overlays of this group */
    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Removing first means that calling addToMap twice replaces the group instead of drawing
        // it twice.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /** moves the map to the middle of the group's markers and lines */
    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        for (Overlay overlay : mOverlayList) {
            // Markers add their position and polylines add every point; other overlay kinds add
            // nothing to the bounds.
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                builder.include(((Marker) overlay).getPosition());
                any = true;
            } else if (overlay instanceof Polyline && ((Polyline) overlay).getPoints() != null) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                    any = true;
                }
            }
        }
        // If no marker or line point was found, the map status is left as it was.
        if (any) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
