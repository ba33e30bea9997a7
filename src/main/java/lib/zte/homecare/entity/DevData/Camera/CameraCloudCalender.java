/*
 * Wraps a list of calendar strings; the getter and the setter pass the same ArrayList without
 * copying it.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class CameraCloudCalender {
    private java.util.ArrayList<String> calendar;
    public java.util.ArrayList<String> getCalendar() { return calendar; }
    public void setCalendar(java.util.ArrayList<String> calendar) { this.calendar = calendar; }
}
