/*
 * Holds one alarm record as four strings, with a getter and a setter for each and no other logic.
 * Nothing here parses or checks the times, and every field stays null until it is set.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity;

/** One alarm found in a camera's index: type, trigger and start/stop times, sent to RN as JSON. */
public class ESQueryAlarm {
    private String alarmType;
    /**
     * Unlike alarmType, this name is all lower case, so its accessors are getTriggertype and
     * setTriggertype, and anything matching by field name sees "triggertype".
     */
    private String triggertype;
    private String startTime;
    private String stopTime;

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getTriggertype() {
        return triggertype;
    }

    public void setTriggertype(String triggertype) {
        this.triggertype = triggertype;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }
}
