package lib.zte.homecare.entity.DevData.Camera;

public class CameraCloudCalender {
    private java.util.ArrayList<Object> calendar;
    public java.util.ArrayList<Object> getCalendar() { return calendar; }
    public void setCalendar(java.util.ArrayList<Object> arg0) { this.calendar = arg0; }
}
