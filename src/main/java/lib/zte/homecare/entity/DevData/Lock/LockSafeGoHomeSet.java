/*
 * Mutable rule object: string fields for a short id, an instance name, the switch, the repeat
 * pattern and the time, each with a getter and a setter, plus a list of members. The list has no
 * setter; callers fill it by adding to the list that getPersons returns.
 */
package lib.zte.homecare.entity.DevData.Lock;

import java.util.ArrayList;
import java.util.List;

/** A lock's "safe go home" rule in the old form: the members it watches, its switch and its time. */
public class LockSafeGoHomeSet {
    private String shortId;
    private String insname;
    private String enable;
    private String repeat;
    private String time;
    /**
     * Starts as an empty list, not null, so callers can add to it without a null check.
     */
    private List<LockFamilyMember> persons = new ArrayList<>();

    /**
     * Returns the live list, so anything added through it becomes part of this rule.
     */
    public List<LockFamilyMember> getPersons() {
        return persons;
    }

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getInsname() {
        return insname;
    }

    public void setInsname(String insname) {
        this.insname = insname;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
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
}
