/*
 * Names four fixed product kinds; the enum carries no data or behavior.
 */
package com.talletia.ztelink.bean.device.data;

public enum ProductType {
    DRIVER_UFI,
    NO_DRIVER_UFI,
    UFI,
    CPE;
}
