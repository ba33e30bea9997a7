/*
 * Four lower-case coverage constants, and name() returns each exactly as spelled, such as
 * medium_mode.
 */
package com.talletia.ztelink.bean.hotspot.data;

public enum HotspotCoverageCode {
    long_mode,
    medium_mode,
    short_mode,
    auto_mode;
}
