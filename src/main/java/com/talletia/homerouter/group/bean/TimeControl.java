/*
 * Describes one time rule as an on/off flag plus a day, a start time and an end time. All three
 * are held as unparsed Strings, with no check that the values are well formed or that the end
 * follows the start.
 */
package com.talletia.homerouter.group.bean;

public class TimeControl {
    public boolean openControl;

    public String whichDay;

    public String startTime;

    public String endTime;

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWhichDay() {
        return whichDay;
    }

    public boolean isOpenControl() {
        return openControl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOpenControl(boolean openControl) {
        this.openControl = openControl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWhichDay(String whichDay) {
        this.whichDay = whichDay;
    }
}
