/*
 * An immutable village location: every field is final and set once by the constructor, with no
 * checks on the values passed in.
 */
package app.net.model;

/** The village location that AppPrefs reads from the cun_* settings. */
public class VillageInfo {
    public final String province;
    public final String city;
    public final String district;
    public final String town;
    public final String village;
    public final String address;
    public final String placeScene;
    public final String placeType;
    public final String placePosition;
    /**
     * Unlike the string coordinates of LocationSettings, these are floats, which hold only about
     * seven significant digits.
     */
    public final float longitude;
    public final float latitude;

    /**
     * Null strings are stored as given.
     */
    public VillageInfo(String province, String city, String district, String town, String village, String address,
                       String placeScene, String placeType, String placePosition, float longitude, float latitude) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.town = town;
        this.village = village;
        this.address = address;
        this.placeScene = placeScene;
        this.placeType = placeType;
        this.placePosition = placePosition;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
