package app.net.info;

public class SsidUtils {
    /** WifiInfo quotes a UTF-8 SSID ("\"home\""): the name without its quotes; null gives "". */
    public static String clean(String ssid) {
        if (ssid == null) return "";
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
