/*
 * Carries one lock state event as received, with a key code attribute and an optional person.
 * getLockCommonEvent flattens it into a LockCommonEvent whose params hold a LockEventType. The
 * conversion reads through the getters and copies the scalar fields directly. It turns the numeric
 * key and picture fields into strings and skips each nested part that is null.
 */
package lib.zte.homecare.entity.DevData.LockOCF;

import java.io.Serializable;

import lib.zte.homecare.entity.DevData.Lock.LockCommonEvent;
import lib.zte.homecare.entity.DevData.Lock.LockEventType;

public class LockStateEvent implements Serializable {
    private String uid;
    private String di;
    private LockStateEventCodeAttr codeAttribute;
    private String eventId;
    private long time;
    private long timeStamp;
    private int flag;
    private LockEventPerson person;//包含id nickname

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDi() {
        return di;
    }

    public void setDi(String di) {
        this.di = di;
    }

    public LockStateEventCodeAttr getCodeAttribute() {
        return codeAttribute;
    }

    public void setCodeAttribute(LockStateEventCodeAttr codeAttribute) {
        this.codeAttribute = codeAttribute;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public LockEventPerson getPerson() {
        return person;
    }

    public void setPerson(LockEventPerson person) {
        this.person = person;
    }

    /**
     * The two time fields cross over by name: timeStamp becomes ctime and time becomes ocfTime. A
     * new LockEventType is always attached, even when both nested parts are null, so callers get
     * params with unset fields rather than null params.
     */
    public LockCommonEvent getLockCommonEvent() {
        LockCommonEvent lockCommonEvent = new LockCommonEvent();
        lockCommonEvent.setEventId(getEventId());
        lockCommonEvent.setFlag(getFlag());
        lockCommonEvent.setCtime(getTimeStamp());
        lockCommonEvent.setOcfTime(getTime());
        LockEventType lockEventType = new LockEventType();
        if (getCodeAttribute() != null) {
            lockEventType.setFirstKeyId(String.valueOf(getCodeAttribute().getFirKeyIndex()));
            lockEventType.setFirstKeyType(String.valueOf(getCodeAttribute().getFirKeyType()));
            // A negative second key type, such as -1, leaves both second-key fields unset. The
            // first key is always copied whenever codeAttribute exists.
            if (getCodeAttribute().getSecKeyType() >= 0) {
                lockEventType.setSecondKeyId(String.valueOf(getCodeAttribute().getSecKeyIndex()));
                lockEventType.setSecondKeyType(String.valueOf(getCodeAttribute().getSecKeyType()));
            }
        }
        if (getPerson() != null) {
            lockEventType.setNickName(getPerson().getNickName());
            lockEventType.setUuid(getPerson().getPersonId());
            // pictureIndex goes through String.valueOf, so the params carry its text form.
            lockEventType.setPictureIndex(String.valueOf(getPerson().getPictureIndex()));
            lockEventType.setPictureUrl(getPerson().getPictureUrl());
        }
        lockCommonEvent.setParams(lockEventType);
        return lockCommonEvent;
    }
}
