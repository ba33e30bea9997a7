/*
 * Each key supplies its own fallback when putValue receives the placeholder. COUNTRY and OPERATOR
 * write "GENERIC" and DEVICE writes Build.PRODUCT, while APPNAME and VERSIONNAME write nothing, so
 * their key is absent.
 */
package com.talletia.smarthome.download.update;

import android.os.Build;

/**
 * Keys describing the application; a value equal to PLACEHOLDER_VALUE is replaced by the key's default.
 */
enum AppDescriptionKey {
    /*
    app name
     */
    APPNAME("appName") {

        @Override
        public void putDefaultValue(ZTEJSONObject object) {
        }
    },
    /*
    country
     */
    COUNTRY("country") {

        @Override
        public void putDefaultValue(ZTEJSONObject object) {
            object.putString(getKeyName(), "GENERIC");
        }
    },
    /*
    operator
     */
    OPERATOR("operator") {
        @Override
        public void putDefaultValue(ZTEJSONObject object) {
            object.putString(getKeyName(), "GENERIC");
        }
    },
    /*
    version name
     */
    VERSIONNAME("versionName") {

        @Override
        public void putDefaultValue(ZTEJSONObject object) {

        }
    },
    /*
    device name
     */
    DEVICE("device") {
        @Override
        public void putDefaultValue(ZTEJSONObject object) {
            object.putString(getKeyName(), Build.PRODUCT);
        }
    };

    public static final String PLACEHOLDER_VALUE = "***";

    private String key;

    AppDescriptionKey(String key) {
        this.key = key;
    }

    /**
     * Returns a fresh array in declaration order on each call, so callers may change it freely.
     */
    public static AppDescriptionKey[] getAllKeys() {
        return new AppDescriptionKey[]{
                APPNAME, COUNTRY, OPERATOR, VERSIONNAME, DEVICE
        };
    }

    public String getKeyName() {
        return key;
    }

    public abstract void putDefaultValue(ZTEJSONObject object);

    public void putValue(ZTEJSONObject object, String value) {
        // For example, "***" for COUNTRY stores country=GENERIC, while "***" for APPNAME leaves
        // the object unchanged.
        if (PLACEHOLDER_VALUE.equals(value)) {
            putDefaultValue(object);
        } else {
            object.putString(key, value);
        }
    }
}
