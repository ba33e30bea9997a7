/*
 * Holds the APN limits and capabilities read from the router: the longest allowed profile name,
 * the default and maximum number of APN entries, the IPv6 support type and whether automatic APN
 * is forbidden. It is a plain bean with no checks, so zero sizes and a null support type pass
 * through as they were set.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class ApnConfigExtraParameterInfo {
    private int mApnProfileNameMaxLength;
    private int mDefaultApnSize;
    private com.talletia.ztelink.bean.ppp.data.ApnSupportType mIpv6SupportStatus;
    private int mMaxApnSize;
    /**
     * The getter for this flag is spelt isMIsForbiddenAutoApn, but its setter is
     * setmIsForbiddenAutoApn, so the two names do not match.
     */
    private boolean mIsForbiddenAutoApn;


    public int getmApnProfileNameMaxLength() {
        return mApnProfileNameMaxLength;
    }

    public void setmApnProfileNameMaxLength(int mApnProfileNameMaxLength) {
        this.mApnProfileNameMaxLength = mApnProfileNameMaxLength;
    }

    public int getmDefaultApnSize() {
        return mDefaultApnSize;
    }

    public void setmDefaultApnSize(int mDefaultApnSize) {
        this.mDefaultApnSize = mDefaultApnSize;
    }

    public com.talletia.ztelink.bean.ppp.data.ApnSupportType getmIpv6SupportStatus() {
        return mIpv6SupportStatus;
    }

    public void setmIpv6SupportStatus(com.talletia.ztelink.bean.ppp.data.ApnSupportType mIpv6SupportStatus) {
        this.mIpv6SupportStatus = mIpv6SupportStatus;
    }

    public int getmMaxApnSize() {
        return mMaxApnSize;
    }

    public void setmMaxApnSize(int mMaxApnSize) {
        this.mMaxApnSize = mMaxApnSize;
    }

    public boolean isMIsForbiddenAutoApn() {
        return mIsForbiddenAutoApn;
    }

    public void setmIsForbiddenAutoApn(boolean mIsForbiddenAutoApn) {
        this.mIsForbiddenAutoApn = mIsForbiddenAutoApn;
    }
}
