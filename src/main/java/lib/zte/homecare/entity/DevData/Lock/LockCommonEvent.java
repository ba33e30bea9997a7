package lib.zte.homecare.entity.DevData.Lock;

public class LockCommonEvent {
    private long ctime;
    private String eventId;
    private int flag;
    private long ocfTime;
    private lib.zte.homecare.entity.DevData.Lock.LockEventType params;
    public void setCtime(long arg0) { this.ctime = arg0; }
    public void setEventId(String arg0) { this.eventId = arg0; }
    public void setFlag(int arg0) { this.flag = arg0; }
    public void setOcfTime(long arg0) { this.ocfTime = arg0; }
    public void setParams(lib.zte.homecare.entity.DevData.Lock.LockEventType arg0) { this.params = arg0; }
}
