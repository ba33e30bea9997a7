/*
 * Enum with one constant, BAND_2_4_GHZ, so values() has length one.
 */
package com.talletia.ztelink.bean.hotspot.data;

public enum HotSpotBandCode {
    BAND_2_4_GHZ;
}
