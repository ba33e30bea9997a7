package com.talletia.homerouter.module.oneclickupgrade;

/**
 * Per-router upgrade state, which RouterUpdateAdapter switches on when binding a row.
 */
public enum ItemUpgradeStatus {
    /** 等待下载 */
    INIT,
    /** 下载中 */
    DOWNING,
    /** 擦除 */
    ERASING,
    /** 等待重启 */
    REBOOT,
    /** 成功 */
    SUCCESS,
    /** 失败 */
    FAIL,
    /**
     * Shows the download area with no hint text and no version info button.
     */
    CHECK
}
