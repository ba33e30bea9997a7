/*
 * Holds one recorded driving sample: a position as boxed latitude and longitude, which may be
 * null, plus speed, timestamp and distance kept as text. The position is fixed at construction,
 * while the three text fields have setters and can be changed later.
 */
package com.talletia.baidumap;

public class DrivingInfoData {
    private Double lat;
    private Double lon;
    private String speed;
    private String timestamp;
    private String distance;

    public DrivingInfoData(
            Double lat,
            Double lon,
            String speed,
            String timestamp,
            String distance) {
        this.lat = lat;
        this.lon = lon;
        this.speed = speed;
        this.timestamp = timestamp;
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
