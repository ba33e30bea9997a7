/*
 * Limits and flags for APN configuration: a profile-name length cap, default and maximum APN
 * counts, an IPv6 support enum and a forbidden-auto-APN flag, all stored without checks.
 */
package com.talletia.ztelink.bean.ppp;

public class ApnConfigExtraParameter {
    /**
     * The int limits default to 0. Nothing here requires defaultApnSize to stay at or below
     * maxApnSize, or the name limit to be positive.
     */
    private int apnProfileNameMaxLength;
    private int defaultApnSize;
    private com.talletia.ztelink.bean.ppp.data.ApnSupportType ipv6SupportStatus;
    private int maxApnSize;
    /**
     * forbiddenAutoApn defaults to false when never set.
     */
    private boolean forbiddenAutoApn;


    public int getApnProfileNameMaxLength() {
        return apnProfileNameMaxLength;
    }

    public void setApnProfileNameMaxLength(int apnProfileNameMaxLength) {
        this.apnProfileNameMaxLength = apnProfileNameMaxLength;
    }

    public int getDefaultApnSize() {
        return defaultApnSize;
    }

    public void setDefaultApnSize(int defaultApnSize) {
        this.defaultApnSize = defaultApnSize;
    }

    public com.talletia.ztelink.bean.ppp.data.ApnSupportType getIpv6SupportStatus() {
        return ipv6SupportStatus;
    }

    public void setIpv6SupportStatus(com.talletia.ztelink.bean.ppp.data.ApnSupportType ipv6SupportStatus) {
        this.ipv6SupportStatus = ipv6SupportStatus;
    }

    public int getMaxApnSize() {
        return maxApnSize;
    }

    public void setMaxApnSize(int maxApnSize) {
        this.maxApnSize = maxApnSize;
    }

    public boolean isForbiddenAutoApn() {
        return forbiddenAutoApn;
    }

    public void setForbiddenAutoApn(boolean forbiddenAutoApn) {
        this.forbiddenAutoApn = forbiddenAutoApn;
    }
}
