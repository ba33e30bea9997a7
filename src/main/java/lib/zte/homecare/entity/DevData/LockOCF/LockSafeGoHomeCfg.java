/*
 * Holds one safe-go-home setting for a lock as plain serializable fields. getOldSafeGoHome
 * rebuilds it into the LockSafeGoHomeSet form by pairing the stored personId with matching entries
 * from a family-member list. The setters fill the fields first, and the conversion only reads
 * them, so its result reflects whatever was set before the call.
 */
package lib.zte.homecare.entity.DevData.LockOCF;

import java.io.Serializable;
import java.util.ArrayList;

import lib.zte.homecare.entity.DevData.Lock.LockFamilyMember;
import lib.zte.homecare.entity.DevData.Lock.LockSafeGoHomeSet;

public class LockSafeGoHomeCfg implements Serializable {
    private String uid;
    private String di;
    /**
     * Stored as an int here but written as a string in the converted set; getOldSafeGoHome does
     * the mapping.
     */
    private int enable;
    private String personId;
    private String shortId;
    private String repeat;
    private String time;
    private String insname;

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

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getInsname() {
        return insname;
    }

    public void setInsname(String insname) {
        this.insname = insname;
    }

    /**
     * Matching calls equals on each member's uuid, so every member in the list needs a non-null
     * uuid, and a null personId matches no one. Every member sharing that uuid is added, so
     * duplicates in the list give duplicate persons. A null or empty list adds no one, but the
     * other fields are still copied.
     */
    public LockSafeGoHomeSet getOldSafeGoHome(ArrayList<LockFamilyMember> list) {
        LockSafeGoHomeSet lockSafeGoHomeSet = new LockSafeGoHomeSet();
        if (list != null && list.size() > 0) {
            for (LockFamilyMember member : list) {
                if (member.getUuid().equals(personId)) {
                    lockSafeGoHomeSet.getPersons().add(member);
                }
            }
        }
        lockSafeGoHomeSet.setShortId(shortId);
        lockSafeGoHomeSet.setInsname(insname);
        // Only 1 becomes "1"; 0, 2 or -1 all become "0".
        lockSafeGoHomeSet.setEnable(enable == 1 ? "1" : "0");
        lockSafeGoHomeSet.setRepeat(repeat);
        lockSafeGoHomeSet.setTime(time);
        return lockSafeGoHomeSet;
    }
}
