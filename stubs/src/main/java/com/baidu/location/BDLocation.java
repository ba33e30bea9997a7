package com.baidu.location;

/*
 * Stand-in for the Baidu location SDK's fix (the SDK is not served by Maven Central): the coordinates and address
 * parts that the app reads; LocationClient fills the coordinates, the address stays null (no geocoder here).
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private String country;
    private String province;
    private String city;
    private String floor;
    private String locationID;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getFloor() { return floor; }
    public String getLocationID() { return locationID; }

    @Override
    public String toString() {
        return "BDLocation{latitude=" + latitude + ", longitude=" + longitude + ", radius=" + radius + "}";
    }
}
