/*
 * Defines what the app asks of the plugin update service. It covers starting update checks,
 * starting downloads, tracking a first click for each appId, checking whether the network allows
 * automatic downloads, and reading cached update details. Every per-plugin call is keyed by the
 * appId string. getCachedUpdate returns a PluginUpdateInfo, or null when nothing is cached.
 */
package com.talletia.common.plugin;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * 插件升级服务接口。
 */
public interface PluginUpdateService {

    /**
     * 启动插件升级检测。
     */
    void startCheckWithTask();

    /**
     * 查询某插件是否正在执行升级流程。
     */
    boolean isPluginInProgress(String appId);

    /**
     * 启动插件下载任务，versionName 可为空。
     */
    void startDownload(String appId, @androidx.annotation.Nullable String versionName);

    /**
     * 标记指定插件已发生首次点击。
     */
    void markFirstClick(String appId);

    /**
     * 是否已标记过首次点击。
     */
    boolean hasFirstClick(String appId);

    /**
     * 判断当前网络是否允许自动下载。
     */
    boolean isAutoDownloadAllowed(Context context);

    /**
     * 判断指定插件是否已有下载任务。
     */
    boolean isPluginDownloading(String appId);

    /**
     * 获取缓存的插件更新信息。
     * 若无可用缓存则返回 null。
     */
    @Nullable
    PluginUpdateInfo getCachedUpdate(String appId);

    /**
     * 插件更新信息。
     */
    final class PluginUpdateInfo {
        public final String appId;
        public final long sizeBytes;
        public final String versionName;
        public final String summary;
        public final String summaryEn;

        /**
         * Stores every argument unchanged, with no null or range checks. All fields are final, so
         * an instance never changes after it is built.
         */
        public PluginUpdateInfo(String appId, long sizeBytes, String versionName, String summary, String summaryEn) {
            this.appId = appId;
            this.sizeBytes = sizeBytes;
            this.versionName = versionName;
            this.summary = summary;
            this.summaryEn = summaryEn;
        }
    }

}
