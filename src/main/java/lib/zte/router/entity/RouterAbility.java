/*
 * Read-only record of a router's features, one int per feature on the 1/0 scale above. The class
 * has no constructor or setters, so each field starts at Java's default 0, which reads as not
 * supported until something outside these methods assigns it. Each getter returns its field
 * unchanged.
 */
package lib.zte.router.entity;

/** What a router offers, as its ability reply lists it: 1 supported, 0 not. */
public class RouterAbility {
    /**
     * Values are plain ints: nothing here limits them to 0 or 1, so any other number a field holds
     * is returned as it stands.
     */
    private int acceleration;
    private int acl;
    private int autoDetect;
    private int bridge;
    private int diagnosis;
    private int dualBandSync;
    private int fMCPCUser;
    private int filterAccessDev;
    private int guestWiFi;
    private int iPTV;
    private int lanInfo;
    private int ledTimingSwitch;
    private int mesh;
    private int noRF;
    private int oneKeyUpgrade;
    private int owdptsSpeed;
    private int pluginEnable;
    private int remotediag4Router;
    private int repeater;
    private int reset;
    private int smartReboot;
    private int speedTestByXty;
    private int supportActive;
    private int timerUpgrade;
    private int upgradeVersionList;
    private int v6Info;
    private int wanDual;
    private int wifiChannel;
    private int wifiPower;

    public int getAcceleration() {
        return acceleration;
    }

    public int getAcl() {
        return acl;
    }

    public int getAutoDetect() {
        return autoDetect;
    }

    public int getBridge() {
        return bridge;
    }

    public int getDiagnosis() {
        return diagnosis;
    }

    public int getDualBandSync() {
        return dualBandSync;
    }

    /**
     * The getter's name starts with a capital F while its field fMCPCUser starts lowercase; both
     * names stay as they are.
     */
    public int getFMCPCUser() {
        return fMCPCUser;
    }

    public int getFilterAccessDev() {
        return filterAccessDev;
    }

    public int getGuestWiFi() {
        return guestWiFi;
    }

    public int getIPTV() {
        return iPTV;
    }

    public int getLanInfo() {
        return lanInfo;
    }

    public int getLedTimingSwitch() {
        return ledTimingSwitch;
    }

    /**
     * Returns 1 only when the mesh flag was set; a field never assigned gives 0, the same as a
     * router that reports no support.
     */
    public int getMesh() {
        return mesh;
    }

    public int getNoRF() {
        return noRF;
    }

    public int getOneKeyUpgrade() {
        return oneKeyUpgrade;
    }

    public int getOwdptsSpeed() {
        return owdptsSpeed;
    }

    public int getPluginEnable() {
        return pluginEnable;
    }

    public int getRemotediag4Router() {
        return remotediag4Router;
    }

    public int getRepeater() {
        return repeater;
    }

    public int getReset() {
        return reset;
    }

    public int getSmartReboot() {
        return smartReboot;
    }

    public int getSpeedTestByXty() {
        return speedTestByXty;
    }

    public int getSupportActive() {
        return supportActive;
    }

    public int getTimerUpgrade() {
        return timerUpgrade;
    }

    public int getUpgradeVersionList() {
        return upgradeVersionList;
    }

    public int getV6Info() {
        return v6Info;
    }

    public int getWanDual() {
        return wanDual;
    }

    public int getWifiChannel() {
        return wifiChannel;
    }

    /**
     * Last of twenty-nine getters, one per field, in the same order as the declarations.
     */
    public int getWifiPower() {
        return wifiPower;
    }
}
