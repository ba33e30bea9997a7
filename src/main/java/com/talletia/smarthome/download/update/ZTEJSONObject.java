/*
 * Builds the JSON object that describes one installed app inside the update request. The
 * constructor fills it at once from the package manager and build properties. The put helpers log
 * JSON errors instead of throwing, so one failed key never stops the rest from being added.
 */
package com.talletia.smarthome.download.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZTEJSONObject extends JSONObject {

    /**
     * A null or empty pkgName means the running app. If the package is not installed, appName,
     * version and versionCode are left out, but every other key is still written.
     */
    public ZTEJSONObject(Context context, String pkgName) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        putString("extraAttributes","");
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = context.getPackageName();
        }
        putString("pkgName", pkgName);
        putString("device", Build.PRODUCT);
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            // getApplicationLabel returns a CharSequence; the cast assumes it is a String.
            putString("appName", (String) context.getPackageManager().getApplicationLabel(info.applicationInfo));
            putString("version", info.versionName);
            putInt("versionCode", info.versionCode);
        }
        putString("aliveUpdateChannel","default");
        String carrierValue = "";
        if (TextUtils.isEmpty(carrierValue)) {
            // Both branches write "operator", so the key is present in every request.
            putString("operator", "");
        } else {
            putString("operator", carrierValue);
        }
        String locationValue = "";
        if (TextUtils.isEmpty(locationValue)) {
            putString("country", "");
        } else {
            putString("country", locationValue);
        }

    }

    /**
     * Unlike putString this method is not final, so a subclass may override it.
     */
    public void putInt(String key, int value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void putString(String key, String value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
