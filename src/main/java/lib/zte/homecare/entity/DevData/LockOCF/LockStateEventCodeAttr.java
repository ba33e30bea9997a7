package lib.zte.homecare.entity.DevData.LockOCF;

import java.io.Serializable;

/** The keys that opened the lock in a state event: the first key's index and type, and the second's (type -1 for none). */
public class LockStateEventCodeAttr implements Serializable {
    private int firKeyIndex;
    private int firKeyType;
    private int secKeyIndex;
    private int secKeyType = -1;

    public int getFirKeyIndex() {
        return firKeyIndex;
    }

    public int getFirKeyType() {
        return firKeyType;
    }

    public int getSecKeyIndex() {
        return secKeyIndex;
    }

    public int getSecKeyType() {
        return secKeyType;
    }
}
