package app.net.model;

/**
 * The connection a test runs on: its class (0 none, 2..5 the mobile generations, 9 Wi-Fi) and name, with the
 * SIM's operator code on a mobile network, or the Wi-Fi's SSID and BSSID.
 */
public class NetInfo {
    public final int netClass;
    public final String name;
    public final int operator;
    public final String ssid;
    public final String bssid;

    public NetInfo(int netClass, String name, int operator) {
        this.netClass = netClass;
        this.name = name;
        this.operator = operator;
        this.ssid = "";
        this.bssid = "";
    }

    public NetInfo(int netClass, String name, String ssid, String bssid) {
        this.netClass = netClass;
        this.name = name;
        this.operator = 0;
        this.ssid = ssid;
        this.bssid = bssid;
    }
}
