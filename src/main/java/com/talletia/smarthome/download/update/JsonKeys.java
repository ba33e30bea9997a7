/*
 * Holds the string constants that name fields in update JSON, along with fallback values for the
 * version name and version code and a GENERIC marker. The class has only constants: no state and
 * no methods.
 */
package com.talletia.smarthome.download.update;

/**
 * json的key值
 */
public final class JsonKeys
{
    /**
     * apk的键
     */
    public static final String JSON_KEY_ID = "id";
    
    public static final String JSON_KEY_ALIVE_UPDATE_CHANNEL = "aliveUpdateChannel";
    
    public static final String JSON_KEY_OPERATOR = "operator";
    
    public static final String JSON_KEY_COUNTRY = "country";
    
    public static final String JSON_KEY_DEVICE = "device";
    
    public static final String JSON_KEY_VERSION = "version";
    
    public static final String JSON_KEY_VERSION_CODE = "versionCode";
    
    public static final String JSON_KEY_APP_NAME = "appName";
    /**
     * The keys from here to the end of the key list describe one downloadable app: its address,
     * size, notes, package, install flags, icon, checksum, short description and extras.
     */
    public static final String JSON_KEY_DOWN_LOAD_URL = "downloadURL";
    public static final String JSON_KEY_APK_SIZE = "apkSize";
    public static final String JSON_KEY_RELEASE_NOTES = "releaseNotes";
    public static final String JSON_KEY_PKG_NAME = "pkgName";
    public static final String JSON_KEY_IS_NEW_INSTALL = "isNewInstall";
    public static final String JSON_KEY_IS_NOTIFICATION_INSTALL = "isNotificationInstall";
    public static final String JSON_KEY_ICON_URL = "iconURL";
    public static final String JSON_KEY_APK_MD5 = "apkMD5";
    public static final String JSON_KEY_ONE_WORDS_APP_DESC = "oneWordsAppDesc";
    public static final String JSON_KEY_EXTRA_ATTRIBUTES = "extraAttributes";
    
    /**
     * These are values rather than keys: defaults for version name and code, and the GENERIC
     * marker.
     */
    public static final String DEFAULT_VERSIONANME = "V0.0.0";
    public static final String GENERIC = "GENERIC";
    
    public static final int DEFAULT_VERSIONCODE = 0;
}
