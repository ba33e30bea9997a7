/*
 * Write-only lock event: creation time, event id, flag, ocfTime and the event params, each set
 * through a setter with no getter in this class.
 */
package lib.zte.homecare.entity.DevData.Lock;

public class LockCommonEvent {
    private long ctime;
    private String eventId;
    private int flag;
    private long ocfTime;
    /**
     * Keeps the caller's LockEventType object itself, not a copy.
     */
    private lib.zte.homecare.entity.DevData.Lock.LockEventType params;
    public void setCtime(long ctime) { this.ctime = ctime; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public void setFlag(int flag) { this.flag = flag; }
    public void setOcfTime(long ocfTime) { this.ocfTime = ocfTime; }
    public void setParams(lib.zte.homecare.entity.DevData.Lock.LockEventType params) { this.params = params; }
}
