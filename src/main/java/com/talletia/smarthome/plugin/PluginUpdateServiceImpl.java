/*
 * Adapts the plugin-update service interface onto the PluginUpdateBackend singleton. Each method
 * fetches the singleton, or its static helper, and either forwards the call or reads its public
 * progressMap, backendDownloadSet and firstClickSet directly. getCachedUpdate converts a cached
 * BoBean into a PluginUpdateInfo, and null inputs become false or empty strings before they reach
 * callers or the backend.
 */
package com.talletia.smarthome.plugin;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.com.talletia.appupdate.data.AppVersionBatchResponse;

import com.talletia.common.plugin.PluginUpdateService;

import java.util.HashMap;

/**
 * App 模块对 {@link PluginUpdateService} 的实现，委托给 {@link PluginUpdateBackend}。
 */
public class PluginUpdateServiceImpl implements PluginUpdateService {

    @Override
    public void startCheckWithTask() {
        PluginUpdateBackend.getInstance().startPluginCheckWithTask();
    }

    @Nullable
    @Override
    public PluginUpdateInfo getCachedUpdate(String appId) {
        AppVersionBatchResponse.BoBean bo =
                PluginUpdateBackend.getInstance().checkCacheResult(appId);
        // With no cached result for appId the caller gets null rather than an empty record.
        if (bo == null) {
            return null;
        }
        String summary = bo.getSummary();
        String summaryEn = bo.getSummaryEn();
        // Null summaries become "", so the info object never carries null summary text in either
        // language.
        return new PluginUpdateInfo(
                bo.getAppId(),
                bo.getSize(),
                bo.getVersionName(),
                summary != null ? summary : "",
                summaryEn != null ? summaryEn : ""
        );
    }

    @Override
    public boolean isPluginInProgress(String appId) {
        if (appId == null) return false;
        HashMap<String, Integer> progressMap = PluginUpdateBackend.getInstance().progressMap;
        // progressMap may be null, and then no plugin counts as in progress.
        return progressMap != null && progressMap.containsKey(appId);
    }

    @Override
    public boolean isPluginDownloading(String appId) {
        if (appId == null) return false;
        PluginUpdateBackend backend = PluginUpdateBackend.getInstance();
        HashMap<String, Integer> progressMap = backend.progressMap;
        // An id counts as downloading if it is in backendDownloadSet, even without a progressMap
        // entry, so this returns true wherever isPluginInProgress does.
        return backend.backendDownloadSet.contains(appId)
                || (progressMap != null && progressMap.containsKey(appId));
    }

    @Override
    public void markFirstClick(String appId) {
        // firstClickSet lives on the backend singleton, so a mark made here is what hasFirstClick
        // reads later.
        PluginUpdateBackend.getInstance().firstClickSet.add(appId);
    }

    @Override
    public boolean hasFirstClick(String appId) {
        return PluginUpdateBackend.getInstance().firstClickSet.contains(appId);
    }

    @Override
    public boolean isAutoDownloadAllowed(Context context) {
        return PluginUpdateBackend.pluginAutoDownload(context);
    }

    @Override
    public void startDownload(String appId, @Nullable String versionName) {
        // A null versionName is forwarded as "", so the backend always receives a non-null
        // version.
        PluginUpdateBackend.getInstance().startPluginDownload(
                appId, versionName != null ? versionName : ""
        );
    }
}
