/*
 * Two WPS modes, PBC and PIN, with ordinals 0 and 1.
 */
package com.talletia.ztelink.bean.hotspot.data;

public enum WpsModeCode {
    PBC,
    PIN;
}
