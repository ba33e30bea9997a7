/*
 * Wraps one private SharedPreferences file as a process-wide singleton so any component can read
 * and write typed key/value settings. getInstance builds the instance on the first call and
 * returns that same instance on every later call. Each getter returns the stored value, or the
 * caller's default when the key is absent. Each setter writes one key through its own editor with
 * apply(), which updates the in-memory map at once and writes to disk in the background.
 */
package com.talletia.linkpro.backend;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLocalStorage {
    private static final String TAG = "AppLocalStorage";

    private static final String PREF_FILE_NAME = "linkpro_preferences";

    private static AppLocalStorage sInstance;

    private SharedPreferences mPreferences;
    private Context mAppContext;

    private AppLocalStorage(Context context) {
        // Keeping the application context rather than the caller's stops the static instance from
        // holding an Activity alive.
        mAppContext = context.getApplicationContext();
        mPreferences = mAppContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static AppLocalStorage getInstance(Context context) {
        if (sInstance == null) {
            // Later calls ignore their context argument, because the first caller fixes the
            // instance.
            sInstance = new AppLocalStorage(context);
        }

        return sInstance;
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException from
     * SharedPreferences.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        // A getter called right after this already sees the new value, even though the disk write
        // is still pending and reports no failure.
        editor.apply();
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
