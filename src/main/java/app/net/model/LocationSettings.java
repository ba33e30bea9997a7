/*
 * A mutable holder for a location kept as text: coordinates, place names from province down to
 * town, a street address, a radius and an int source. Each field has a plain getter and setter. No
 * value is checked or converted, so a field left unset reads as null, or 0 for source.
 */
package app.net.model;

/** The phone's location as AppPrefs keeps it (pref_location_* settings). */
public class LocationSettings {
    /**
     * Longitude and latitude are strings, so a caller that needs numbers must parse them and
     * handle null or malformed text itself.
     */
    private String longitude;
    private String latitude;
    private String province;
    private String city;
    private String district;
    private String address;
    private String town;
    /**
     * This is the only numeric field. It starts at 0 and is stored without interpretation.
     */
    private int source;
    /**
     * Radius is also kept as text, so a reader must parse it before comparing or computing with
     * it.
     */
    private String radius;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }
}
