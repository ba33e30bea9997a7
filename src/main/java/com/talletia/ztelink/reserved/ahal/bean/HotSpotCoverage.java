/*
 * Carries one hotSpotCoverage string, returned exactly as last set and null before any set.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class HotSpotCoverage {
    private String hotSpotCoverage;


    public String getHotSpotCoverage() {
        return hotSpotCoverage;
    }

    public void setHotSpotCoverage(String hotSpotCoverage) {
        this.hotSpotCoverage = hotSpotCoverage;
    }
}
