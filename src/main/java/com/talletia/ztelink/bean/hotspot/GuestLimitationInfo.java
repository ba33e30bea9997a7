/*
 * Guest-network limitation settings: a block list of HostItem entries, an enabled flag and an
 * access expiry span that defaults to 1. equals and hashCode cover all three values. The setters
 * return this so calls can be chained. clear resets the object in place to its defaults, emptying
 * the current list rather than swapping in a new one.
 */
package com.talletia.ztelink.bean.hotspot;

import com.talletia.ztelink.bean.BeanBase;

import java.util.ArrayList;
import java.util.List;

public class GuestLimitationInfo extends BeanBase {
    private List<HostItem> guestBlockList = new ArrayList<>();
    private boolean guestLimitationEnabled = false;
    /**
     * Starts at 1, and clear() restores 1 rather than 0.
     */
    private int guestAccessExpireSpan = 1;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GuestLimitationInfo that = (GuestLimitationInfo) o;
        if (guestLimitationEnabled != that.guestLimitationEnabled) return false;
        if (guestAccessExpireSpan != that.guestAccessExpireSpan) return false;
        // List equality compares elements one by one in order, so the same hosts listed in a
        // different order are not equal.
        return !(guestBlockList != null ? !guestBlockList.equals(that.guestBlockList) : that.guestBlockList != null);
    }

    public int getGuestAccessExpireSpan() {
        return guestAccessExpireSpan;
    }

    public List<HostItem> getGuestBlockList() {
        return guestBlockList;
    }

    @Override
    public int hashCode() {
        // The null check on the list keeps hashing working if setGuestBlockList(null) was called;
        // that case contributes 0.
        int result = guestBlockList != null ? guestBlockList.hashCode() : 0;
        result = 31 * result + (guestLimitationEnabled ? 1 : 0);
        result = 31 * result + guestAccessExpireSpan;
        return result;
    }

    public boolean isGuestLimitationEnabled() {
        return guestLimitationEnabled;
    }

    public GuestLimitationInfo setGuestAccessExpireSpan(int guestAccessExpireSpan) {
        this.guestAccessExpireSpan = guestAccessExpireSpan;
        return this;
    }

    /**
     * Keeps the caller's list itself. A later clear() therefore empties that caller's list, and
     * passing null makes clear() throw NullPointerException.
     */
    public GuestLimitationInfo setGuestBlockList(List<HostItem> guestBlockList) {
        this.guestBlockList = guestBlockList;
        return this;
    }

    public GuestLimitationInfo setGuestLimitationEnabled(boolean guestLimitationEnabled) {
        this.guestLimitationEnabled = guestLimitationEnabled;
        return this;
    }

    @Override
    public String toString() {
        return "GuestLimitationInfo{" +
                "guestBlockList=" + guestBlockList +
                ", guestLimitationEnabled=" + guestLimitationEnabled +
                ", guestAccessExpireSpan=" + guestAccessExpireSpan +
                '}';
    }

    /**
     * Empties the existing list in place, so any list reference obtained earlier from
     * getGuestBlockList also becomes empty.
     */
    public void clear(){
        this.guestBlockList.clear();
        this.guestLimitationEnabled = false;
        this.guestAccessExpireSpan = 1;
    }
}
