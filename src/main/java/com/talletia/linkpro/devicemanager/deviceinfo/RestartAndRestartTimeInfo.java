/*
 * Holds a router's scheduled shutdown, power-on and restart settings as the raw strings it was
 * given, with one setter and one getter per field. The three enable flags default to "0" and are
 * turned into booleans on read, while the time and schedule fields default to "" and come back
 * exactly as stored. The nested RestartDate enum turns a weekday into a single-digit string code.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class RestartAndRestartTimeInfo {
    /**
     * Enable flags are kept as strings, and only the exact value "1" reads as enabled, so the
     * default "0" means off.
     */
    private String mCloseEnable = "0";
    private String mOpenEnable = "0";
    /**
     * Time and schedule fields start empty rather than null, so a caller reading an unset object
     * gets "" back.
     */
    private String mCloseTime = "";
    private String mOpenTime = "";
    private String mRebootEnable = "0";
    private String mRebootMode = "";
    private String mRebootDow = "";
    private String mRebootDod = "";
    private String mRebootHour1 = "";
    private String mRebootMin1 = "";
    private String mRebootHour2 = "";
    private String mRebootMin2 = "";
    private String mRebootTimeFrame1 = "";
    private String mRebootTimeFrame2 = "";

    /**
     * Returns true only for "1". A value of "0", "true", "" or a null passed to setCloseEnable all
     * give false, because the literal is the receiver of equals and so a null field never throws.
     */
    public boolean getCloseEnable() {
        return ("1").equals(this.mCloseEnable);
    }

    public String getCloseTime() {
        return this.mCloseTime;
    }

    public boolean getOpenEnable() {
        return ("1").equals(this.mOpenEnable);
    }

    public String getOpenTime() {
        return this.mOpenTime;
    }

    public String getRebootDod() {
        return this.mRebootDod;
    }

    public String getRebootDow() {
        return this.mRebootDow;
    }

    public boolean getRebootEnable() {
        return ("1").equals(this.mRebootEnable);
    }

    public String getRebootHour1() {
        return this.mRebootHour1;
    }

    public String getRebootHour2() {
        return this.mRebootHour2;
    }

    public String getRebootMin1() {
        return this.mRebootMin1;
    }

    public String getRebootMin2() {
        return this.mRebootMin2;
    }

    public String getRebootMode() {
        return this.mRebootMode;
    }

    public String getRebootTimeFrame1() {
        return this.mRebootTimeFrame1;
    }

    public String getRebootTimeFrame2() {
        return this.mRebootTimeFrame2;
    }

    /**
     * Stores the string unchecked; whether it counts as enabled is decided only when
     * getCloseEnable compares it to "1".
     */
    public void setCloseEnable(String closeEnable) {
        this.mCloseEnable = closeEnable;
    }

    public void setCloseTime(String closeTime) {
        this.mCloseTime = closeTime;
    }

    public void setOpenEnable(String openEnable) {
        this.mOpenEnable = openEnable;
    }

    public void setOpenTime(String openTime) {
        this.mOpenTime = openTime;
    }

    public void setRebootDod(String rebootDod) {
        this.mRebootDod = rebootDod;
    }

    /**
     * Stores any string as is; RestartDate.getValue produces single-digit day codes, from "0" for
     * Sunday to "6" for Saturday, that can be passed here.
     */
    public void setRebootDow(String rebootDow) {
        this.mRebootDow = rebootDow;
    }

    public void setRebootEnable(String rebootEnable) {
        this.mRebootEnable = rebootEnable;
    }

    public void setRebootHour1(String rebootHour1) {
        this.mRebootHour1 = rebootHour1;
    }

    public void setRebootHour2(String rebootHour2) {
        this.mRebootHour2 = rebootHour2;
    }

    public void setRebootMin1(String rebootMin1) {
        this.mRebootMin1 = rebootMin1;
    }

    public void setRebootMin2(String rebootMin2) {
        this.mRebootMin2 = rebootMin2;
    }

    public void setRebootMode(String rebootMode) {
        this.mRebootMode = rebootMode;
    }

    public void setRebootTimeFrame1(String rebootTimeFrame1) {
        this.mRebootTimeFrame1 = rebootTimeFrame1;
    }

    public void setRebootTimeFrame2(String rebootTimeFrame2) {
        this.mRebootTimeFrame2 = rebootTimeFrame2;
    }

    public enum RestartDate {
        Sunday,
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday;

        /**
         * Maps the constant to the router's code for that day (its reboot_dow, which the restart
         * screens read back): Sunday "0" through Saturday "6". The exception is thrown only if
         * a constant has no case below. All seven days are covered, so a new constant needs a case
         * in both switches.
         */
        public String getValue() throws Exception {
            String name = name();
            // 65535 is the largest char value and matches no case in the second switch, so a name
            // that no case recognises ends in the exception.
            char dayIndex = 65535;
            // Dispatches on the name's hash code and then confirms with equals, because different
            // strings can share a hash code; a hash match whose equals fails leaves dayIndex
            // unchanged.
            switch (name.hashCode()) {
                case -2049557543:
                    if (name.equals("Saturday")) {
                        dayIndex = 6;
                        break;
                    }
                    break;
                case -1984635600:
                    if (name.equals("Monday")) {
                        dayIndex = 1;
                        break;
                    }
                    break;
                case -1807319568:
                    if (name.equals("Sunday")) {
                        dayIndex = 0;
                        break;
                    }
                    break;
                case -897468618:
                    if (name.equals("Wednesday")) {
                        dayIndex = 3;
                        break;
                    }
                    break;
                case 687309357:
                    if (name.equals("Tuesday")) {
                        dayIndex = 2;
                        break;
                    }
                    break;
                case 1636699642:
                    if (name.equals("Thursday")) {
                        dayIndex = 4;
                        break;
                    }
                    break;
                case 2112549247:
                    if (name.equals("Friday")) {
                        dayIndex = 5;
                        break;
                    }
                    break;
            }
            // Turns the index into its string, so Wednesday sets dayIndex to 3 above and returns
            // "3" here.
            switch (dayIndex) {
                case 0:
                    return "0";
                case 1:
                    return "1";
                case 2:
                    return "2";
                case 3:
                    return "3";
                case 4:
                    return "4";
                case 5:
                    return "5";
                case 6:
                    return "6";
                default:
                    throw new Exception("Not implement");
            }
        }
    }
}
