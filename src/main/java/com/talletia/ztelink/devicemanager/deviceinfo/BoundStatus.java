/*
 * An enum with no constants, so it has no values at all.
 */
package com.talletia.ztelink.devicemanager.deviceinfo;

public enum BoundStatus {
    ;
}
