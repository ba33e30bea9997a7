/*
 * Holder for one device and its rules; the logo comes in as text and is read back as an int.
 */
package lib.zte.router.util;

import java.util.List;

/** A device under parental control with its rules, as the parental-control screens group them. */
public class ParentControlDeviceData {

    private String deviceName;
    private String deviceMac;
    private String deviceLogo;
    private List<ParentControlRuleData> data;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getDeviceLogo() {
        // Null gives 0 and "7" gives 7, but text that is not a whole number, such as "a7", makes
        // parseInt throw NumberFormatException.
        return deviceLogo == null ? 0 : Integer.parseInt(deviceLogo);
    }

    public void setDeviceLogo(String deviceLogo) {
        this.deviceLogo = deviceLogo;
    }

    public List<ParentControlRuleData> getData() {
        return data;
    }

    public void setData(List<ParentControlRuleData> data) {
        // The list is stored by reference, so later changes the caller makes to it show here.
        this.data = data;
    }
}
