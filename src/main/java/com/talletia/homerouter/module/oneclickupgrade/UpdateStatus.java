package com.talletia.homerouter.module.oneclickupgrade;

/**
 * Screen-level upgrade stages. The upgrade run and the retry run each have their own command,
 * result, failure and timeout constants.
 */
public enum UpdateStatus {
    /** 加载中 */
    LOADING,
    /** 加载完成设备信息 */
    LOADEDDEVINFO,
    /** 加载成功 */
    LOADED,
    /** 加载失败 */
    LOADEDFAIL,
    /** 加载中 */
    LOADUPTEING,
    // 升级
    /** 升级按钮 */
    UPDATEBUTTON,
    /** 设备升级中 */
    UPDATEDEVUPDATING,
    /** 发送升级请求 */
    UPDATECMD,
    /** 升级结果 */
    UPDATEGETRESULT,
    /** 升级失败 */
    UPDATEFAIL,
    /** 升级超时 */
    UPDATTIMEOUT,
    // 重试
    /** 重试按钮 */
    RETRYBUTTON,
    /** 重试设备升级中 */
    RETRYDEVUPDATING,
    /** 重试发送更新请求 */
    RETRYCMD,
    /** 重试获取结果 */
    RETRYGETRESULT,
    /** 重试升级失败 */
    RETRYFAIL,
    /** 重试升级超时 */
    RETRYTIMEOUT,
    /** 检查版本 */
    CHECKVERSION,
    CHECKVERFAILED,
    /** 不需要更新 */
    NEEDNOTUPDATE
}
