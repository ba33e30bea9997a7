/*
 * A mutable per-router record that the upgrade list binds: display flags and version strings,
 * fields parsed from the check-update response, and currentStatus, which starts at INIT and
 * chooses the row's panel. A new entry starts picked and marked as having a new version.
 */
package com.talletia.homerouter.module.oneclickupgrade;

public class UpdateRouterEntry {

    /** 主路由 */
    public boolean isMainRouter = false;

    /** 在界面是否被选中 */
    public boolean isPicked = true;

    /** 产品名称 */
    public String productName = "";

    /** 当前版本 */
    public String currentVersion = "";

    /** 最新版本 */
    public String newVersion = "";

    /** 是否有新版本 */
    public boolean isHaveNewVersion = true;

    /** 版本描述 */
    public String strDescription = "";

    /** 名称 */
    public String strModelName = "";

    /** OID */
    public String strOID = "";

    /** error 字段，解析检查更新接口 */
    public int error = -1;

    /** isUpgrade 字段，解析检查更新接口 */
    public int isUpgrade = -1;

    public String versionSearchState = "";

    public ItemUpgradeStatus currentStatus = ItemUpgradeStatus.INIT;
}
