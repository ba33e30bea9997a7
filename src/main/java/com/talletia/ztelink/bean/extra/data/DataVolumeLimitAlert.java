/*
 * Enum with one constant, NotReached, whose ordinal is 0.
 */
package com.talletia.ztelink.bean.extra.data;

public enum DataVolumeLimitAlert {
    NotReached;
}
