package com.talletia.smarthome.nas.settings;

import cn.com.talletia.android.util.MmkvUtils;

/**
 * The NAS backup settings of a user, a NAS device and a NAS account, read from the MMKV file
 * "nas_settings". Each key is the user, device and account joined by '_', then the setting's
 * name; the device list of a user is kept under the user and "nasDeviceInfo" (a JSON array).
 */
public final class NASSettings {
    private static final String FILE = "nas_settings";
    private static volatile NASSettings instance;

    public static NASSettings getInstance() {
        if (instance == null) {
            synchronized (NASSettings.class) {
                if (instance == null) {
                    instance = new NASSettings();
                }
            }
        }
        return instance;
    }

    private static String key(String userId, String deviceId, String nasAccountId, String name) {
        return userId + "_" + deviceId + "_" + nasAccountId + "_" + name;
    }

    public boolean getAutoGalleryBackup(String userId, String deviceId, String nasAccountId) {
        return MmkvUtils.INSTANCE.getBoolean(key(userId, deviceId, nasAccountId, "autoGalleryBackup"), false, FILE, null);
    }

    /**
     * True when every album is backed up; else getOtherGalleryBackupTypes names the albums.
     */
    public boolean getAllGalleryBackupTypes(String userId, String deviceId, String nasAccountId) {
        return MmkvUtils.INSTANCE.getBoolean(key(userId, deviceId, nasAccountId, "allGalleryBackupTypes"), true, FILE, null);
    }

    /**
     * The album ids that are backed up, joined by '|'.
     */
    public String getOtherGalleryBackupTypes(String userId, String deviceId, String nasAccountId) {
        return MmkvUtils.INSTANCE.getString(key(userId, deviceId, nasAccountId, "otherGalleryBackupTypes"), "", FILE, null);
    }

    public boolean getAutoFileBackup(String userId, String deviceId, String nasAccountId) {
        return MmkvUtils.INSTANCE.getBoolean(key(userId, deviceId, nasAccountId, "autoFileBackup"), false, FILE, null);
    }

    public String getNasDeviceInfo(String userId) {
        return MmkvUtils.INSTANCE.getString(userId + "_nasDeviceInfo", "[]", FILE, null);
    }
}
