/*
 * Route constants for the RN module: RN_SERVICE is MODULE_NAME with "/rnService" appended, so the
 * two must change together. RN_VERSION is exposed as a plain string.
 */
package cn.com.talletia.router.rn;

import org.jetbrains.annotations.NotNull;

public final class RNContainerInterfaceKt {
    /**
     * 模块名
     */
    @NotNull
    public static final String MODULE_NAME = "/cn_com_talletia_rn";
    /**
     * RN服务
     */
    @NotNull
    public static final String RN_SERVICE = "/cn_com_talletia_rn/rnService";
    /**
     * RN版本号
     */
    @NotNull
    public static final String RN_VERSION = "3.01";
}
