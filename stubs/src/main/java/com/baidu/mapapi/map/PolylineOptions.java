package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public final class PolylineOptions extends OverlayOptions {
    public enum LineBloomType { NONE, BloomA, GradientA }

    private List<LatLng> points;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        return this;
    }

    public PolylineOptions dottedLineType(PolylineDottedLineType type) {
        return this;
    }

    public PolylineOptions customTexture(BitmapDescriptor texture) {
        return this;
    }

    public PolylineOptions lineBloomType(LineBloomType type) {
        return this;
    }

    public PolylineOptions bloomType(LineBloomType type) {
        return this;
    }

    public PolylineOptions bloomWidth(int width) {
        return this;
    }

    public PolylineOptions bloomAlpha(int alpha) {
        return this;
    }

    public PolylineOptions lineBloomDirection(LineBloomDirection direction) {
        return this;
    }

    public PolylineOptions setBloomBlurTimes(int times) {
        return this;
    }

    public PolylineOptions setBloomGradientASpeed(float speed) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        Polyline p = new Polyline();
        p.points = points;
        return p;
    }
}
