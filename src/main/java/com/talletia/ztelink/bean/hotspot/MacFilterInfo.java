/*
 * MAC address filter settings: a mode chosen from the FILTER_MODE_* constants plus a black list
 * and a white list of HostItem entries. setMacFilterList replaces both lists at once by reference.
 * clear empties both lists in place and sets the mode back to disabled. clone builds fresh lists,
 * each filled with a clone() of every entry, so adding or removing entries in the copy does not
 * change this object's lists.
 */
package com.talletia.ztelink.bean.hotspot;

import com.talletia.ztelink.bean.BeanBase;

import java.util.ArrayList;
import java.util.List;

public class MacFilterInfo extends BeanBase {
    public static final int FILTER_MODE_DISABLED = 0;
    public static final int FILTER_MODE_ALLOW = 1;
    public static final int FILTER_MODE_DENY = 2;
    private List<HostItem> blackList = new ArrayList<>();
    private List<HostItem> whiteList = new ArrayList<>();
    /**
     * Expected to hold one of the FILTER_MODE_* values, but setFilterMode does no range check. The
     * default of 0 equals FILTER_MODE_DISABLED.
     */
    private int filterMode;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MacFilterInfo that = (MacFilterInfo) o;
        if (filterMode != that.filterMode) return false;
        // Lists are compared element by element in order, and a null list matches only another
        // null list.
        if (blackList != null ? !blackList.equals(that.blackList) : that.blackList != null)
            return false;
        return !(whiteList != null ? !whiteList.equals(that.whiteList) : that.whiteList != null);
    }

    public List<HostItem> getBlackList() {
        return blackList;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public List<HostItem> getWhiteList() {
        return whiteList;
    }

    @Override
    public int hashCode() {
        int result = blackList != null ? blackList.hashCode() : 0;
        result = 31 * result + (whiteList != null ? whiteList.hashCode() : 0);
        result = 31 * result + filterMode;
        return result;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    /**
     * Both lists are stored as given, not copied, and may be null; clear() and clone() then throw
     * NullPointerException.
     */
    public void setMacFilterList(List<HostItem> blackList, List<HostItem> whiteList) {
        this.blackList = blackList;
        this.whiteList = whiteList;
    }

    @Override
    public String toString() {
        return "MacFilterInfo{" +
                "blackList=" + blackList +
                ", whiteList=" + whiteList +
                ", filterMode=" + filterMode +
                '}';
    }

    public void clear() {
        this.blackList.clear();
        this.whiteList.clear();
        // 0 is FILTER_MODE_DISABLED.
        this.filterMode = 0;
    }

    @Override
    public Object clone() {
        // Whatever the base clone returns, the lists are rebuilt here. For example, a black list
        // of two entries gives the copy a new two-entry list holding each entry's clone().
        MacFilterInfo cloneMacFilterInfo = (MacFilterInfo) super.clone();
        List<HostItem> cloneBlackList = new ArrayList<>();
        List<HostItem> cloneWhiteList = new ArrayList<>();
        // Walks by index and keeps the order, so the cloned lists still compare equal under equals
        // as long as HostItem clones equal their originals.
        for (int i = 0; i < this.blackList.size(); i++) {
            cloneBlackList.add((HostItem) this.blackList.get(i).clone());
        }
        for (int i = 0; i < this.whiteList.size(); i++) {
            cloneWhiteList.add((HostItem) this.whiteList.get(i).clone());
        }
        cloneMacFilterInfo.setMacFilterList(cloneBlackList, cloneWhiteList);
        return cloneMacFilterInfo;
    }
}
