package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (the SDK is not served by Maven Central): latitude,
 * longitude and the address parts that the app reads. The stand-in client fills the coordinates
 * from the platform's last known location; it has no reverse geocoder, so the address stays null.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private float radius;
    private String floor;
    private String locationID;

    public BDLocation() {
    }

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** accuracy in metres: unknown (0) for a platform fix handed on */
    public float getRadius() {
        return radius;
    }

    /** indoor floor and location id: the stand-in has no indoor positioning */
    public String getFloor() {
        return floor;
    }

    public String getLocationID() {
        return locationID;
    }

    @Override
    public String toString() {
        return "BDLocation{latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
