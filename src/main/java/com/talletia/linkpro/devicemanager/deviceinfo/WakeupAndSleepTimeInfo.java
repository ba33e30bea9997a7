package com.talletia.linkpro.devicemanager.deviceinfo;

/**
 * The router's sleep (close) and wake-up (open) times. The switches travel as "1"/"0", as the
 * router sends them; the getters read "1" as on.
 */
public class WakeupAndSleepTimeInfo {
    private String closeEnable = "0";
    private String closeTime = "";
    private String openEnable = "0";
    private String openTime = "";

    public boolean getCloseEnable() {
        return "1".equals(closeEnable);
    }

    public void setCloseEnable(String closeEnable) {
        this.closeEnable = closeEnable;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public boolean getOpenEnable() {
        return "1".equals(openEnable);
    }

    public void setOpenEnable(String openEnable) {
        this.openEnable = openEnable;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
