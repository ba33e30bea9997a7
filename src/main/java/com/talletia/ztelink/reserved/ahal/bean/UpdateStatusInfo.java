package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.update.data.UpdateStatusCode;

/**
 * The router's firmware update state, read from its four status strings: the result of the
 * last update, the state of the one under way, what the last check found, and whether a
 * downloaded package is waiting.
 */
public class UpdateStatusInfo {
    private final String upgradeResult;
    private final String currentUpgradeState;
    private final String newVersionState;
    private final String packageFileExist;

    public UpdateStatusInfo(String upgradeResult, String currentUpgradeState, String newVersionState,
            String packageFileExist) {
        this.upgradeResult = upgradeResult == null ? "" : upgradeResult;
        this.currentUpgradeState = currentUpgradeState == null ? "" : currentUpgradeState;
        this.newVersionState = newVersionState == null ? "" : newVersionState;
        this.packageFileExist = packageFileExist == null ? "" : packageFileExist;
    }

    /**
     * An update under way wins over a finished one, which wins over what the last check found.
     * Anything unknown (e.g. the starting values fota_idle, version_idle, error) is UPDATE_IDLE.
     */
    public UpdateStatusCode getStatusCode() {
        switch (currentUpgradeState) {
            case "fota_checking":
                return UpdateStatusCode.UPDATE_CHECK_CHECKING;
            case "fota_downloading":
                return UpdateStatusCode.UPDATE_DOWNLOAD_DOWNLOADING;
            case "fota_download_failed":
                return UpdateStatusCode.UPDATE_DOWNLOAD_FAILED;
            case "fota_verify_failed":
                return UpdateStatusCode.UPDATE_DOWNLOAD_VERIFY_FAILED;
            case "fota_installing":
            case "fota_upgrading":
                return UpdateStatusCode.UPDATE_INSTALLING;
            case "fota_low_battery":
                return UpdateStatusCode.UPDATE_LOW_BATTERY;
            case "fota_network_unavailable":
                return UpdateStatusCode.UPDATE_NETWORK_UNAVAILABLE;
            default:
                break;
        }
        if ("success".equals(upgradeResult)) {
            return UpdateStatusCode.UPDATE_RESULT_SUCCESS;
        }
        if ("fail".equals(upgradeResult)) {
            return UpdateStatusCode.UPDATE_RESULT_FAIL;
        }
        if ("1".equals(packageFileExist)) {
            return UpdateStatusCode.UPDATE_PACKAGE_DOWNLOADED;
        }
        switch (newVersionState) {
            case "version_checking":
                return UpdateStatusCode.UPDATE_CHECK_CHECKING;
            case "version_has_critical":
                return UpdateStatusCode.UPDATE_CHECK_CRITICAL_PACKAGE;
            case "version_has_optional":
                return UpdateStatusCode.UPDATE_CHECK_OPTIONAL_PACKAGE;
            case "version_no_new":
                return UpdateStatusCode.UPDATE_CHECK_NO_NEW_PACKAGE;
            case "version_check_failed":
                return UpdateStatusCode.UPDATE_CHECK_FAILED;
            default:
                return UpdateStatusCode.UPDATE_IDLE;
        }
    }
}
