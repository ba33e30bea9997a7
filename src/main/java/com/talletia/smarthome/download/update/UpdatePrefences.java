/*
 * Wraps the private SharedPreferences file update_preference with typed getters and setters for
 * the last auto-update date, Wi-Fi-only download, force update, a pending install path and a
 * server version size. getPreferences hands out one shared instance, created under a class lock.
 * Each setter writes a single key with apply, which updates memory at once and saves to disk
 * asynchronously. Getters fall back to false, null or a default the caller passes in.
 */
package com.talletia.smarthome.download.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 升级的一些设置选项
 */
public final class UpdatePrefences
{
    
    public static final String LAST_AUTO_UPDATE_DATE_KEY = "auto_update_date_last_time";
    
    public static final String WIFI_DOWNLOAD_KEY = "wifi_download";
    
    public static final String FORCE_UPDATE_KEY = "force_update";
    
    public static final String PENDING_FILE_KEY = "pending_file";
    
    public static final String SERVICE_VERSION_SIZE_KEY = "VERSION_SIZE";
    
    public static final String PREFERENCES_NAME = "update_preference";
    
    /**
     * Created lazily by getPreferences; the context passed on the first call is the one whose
     * preferences back every later caller.
     */
    public static UpdatePrefences instance;
    
    public final SharedPreferences preferences;
    
    public static UpdatePrefences getPreferences(Context context)
    {
        synchronized (UpdatePrefences.class)
        {
            if (instance == null)
            {
                instance = new UpdatePrefences(context);
            }
            return instance;
        }
    }
    
    /**
     * Public, so callers can also build separate instances over the same preferences file.
     */
    public UpdatePrefences(Context context)
    {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
    
    public void setLastTimeAutoUpdateDate(String autoUpdateDate)
    {
        preferences.edit().putString(LAST_AUTO_UPDATE_DATE_KEY, autoUpdateDate).apply();
    }
    
    public void setWiFiDownload(boolean wiFiDownload)
    {
        preferences.edit().putBoolean(WIFI_DOWNLOAD_KEY, wiFiDownload).apply();
    }
    
    public void setForceUpdate(boolean forceUpdate)
    {
        preferences.edit().putBoolean(FORCE_UPDATE_KEY, forceUpdate).apply();
    }
    
    public void setPendingInstallPath(String pendingInstallPath)
    {
        preferences.edit().putString(PENDING_FILE_KEY, pendingInstallPath).apply();
    }
    
    public void setServiceVersionSize(String versionSize)
    {
        preferences.edit().putString(SERVICE_VERSION_SIZE_KEY, versionSize).apply();
    }
    
    /**
     * Returns date when no value has been stored yet.
     */
    public String getLastTimeAutoUpdateDate(String date)
    {
        return preferences.getString(LAST_AUTO_UPDATE_DATE_KEY, date);
    }
    
    /**
     * Boxes a primitive read; the result is false when the key is unset.
     */
    public Boolean getWiFiDownload()
    {
        return preferences.getBoolean(WIFI_DOWNLOAD_KEY, false);
    }
    
    public Boolean getForceUpdate()
    {
        return preferences.getBoolean(FORCE_UPDATE_KEY, false);
    }
    
    public String getPendingInstallPath()
    {
        return preferences.getString(PENDING_FILE_KEY, null);
    }
    
    public String getServiceVersionSize()
    {
        return preferences.getString(SERVICE_VERSION_SIZE_KEY, null);
    }
}
