package com.baidu.mapapi.map;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public static class Builder {
        private final LocationMode mode;
        private final boolean enableDirection;
        private BitmapDescriptor marker;

        public Builder(LocationMode mode, boolean enableDirection) {
            this.mode = mode;
            this.enableDirection = enableDirection;
        }

        public Builder setCustomMarker(BitmapDescriptor marker) {
            this.marker = marker;
            return this;
        }

        public Builder setMarkerRotation(boolean rotation) {
            return this;
        }

        public Builder setMarkerSize(float size) {
            return this;
        }

        public Builder setArrowSize(float size) {
            return this;
        }

        public Builder setAnimation(boolean animation) {
            return this;
        }

        public MyLocationConfiguration build() {
            return new MyLocationConfiguration(mode, enableDirection, marker);
        }
    }
}
