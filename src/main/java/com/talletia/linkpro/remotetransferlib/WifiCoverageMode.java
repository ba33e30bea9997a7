package com.talletia.linkpro.remotetransferlib;

/**
 * WIFI覆盖模式。包含就近模式、标准模式、穿透模式、自动模式
 */

public enum WifiCoverageMode {
    /**
     * 就近模式
     */
    MODE_NEAR,
    /**
     * 标准模式
     */
    MODE_STANDARD,
    /**
     * 穿透模式
     */
    MODE_PENETRATE,

    /**
     * 自动模式
     */
    MODE_AUTO
}
