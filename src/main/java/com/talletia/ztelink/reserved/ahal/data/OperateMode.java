package com.talletia.ztelink.reserved.ahal.data;

/**
 * apn_mode of the router's APN settings: "manual" or "auto", named as ApnModeType's strings.
 */
public enum OperateMode {
    manual,
    auto;

    /** Unknown or missing strings give manual, the mode ApnSetting starts from. */
    public static OperateMode fromStringValue(String value) {
        return "auto".equals(value) ? auto : manual;
    }
}
