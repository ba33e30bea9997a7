package lib.zte.homecare.entity.DevData.Camera;

/** The camera's "wiFistrength" setting: enable 1 when the Wi-Fi enhancement is on, 0 when off. */
public class WiFistrengthSetting implements java.io.Serializable {
    private int enable;
    public int getEnable() { return enable; }
}
