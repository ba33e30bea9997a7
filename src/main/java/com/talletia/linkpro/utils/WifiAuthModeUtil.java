/*
 * Maps Wi-Fi authentication modes between the backend enum, mode index strings and the list of
 * modes offered in the settings spinner. isSupportWpa3Mode builds that list from the device's
 * AUTH_MODES web config JSON, and getSpinnerIndex finds where a stored mode value sits in such a
 * list. Calling isSupportWpa3Mode also replaces the static entries array with the localized
 * security type names, which later calls then share.
 */
package com.talletia.linkpro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.linkpro.R;
import com.talletia.linkpro.devicemanager.LocalDeviceManager;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.ztelink.bean.device.AuthModeInfo;

import java.util.ArrayList;
import java.util.List;

public class WifiAuthModeUtil {
    private static final String TAG = "WifiAuthModeUtil";
    public static final String SECURITY_NONE_INDEX = "OPEN";
    public static final String SECURITY_WPA2PSK_INDEX = "WPA2PSK";
    private static final String WPA3 = "WPA3";
    private static final String WPA2_PSK_WPA3_PSK = "WPA2-PSK/WPA3-PSK";
    private static String[] entries = {"Open",
            "WPA2(AES)-PSK",
            "WPA-PSK/WPA2-PSK"};
    public static final String SECURITY_WPAPSKWPA2PSK_INDEX = "WPAPSKWPA2PSK";
    public static final String SECURITY_WPAP2SKWPA3PSK_INDEX = "WPA2PSKWPA3PSK";
    public static final String SECURITY_WPA3PSK_INDEX = "WPA3PSK";
    private static final String WPA2_PSK_WPA3_PSK_VALUE = "WPA2PSKWPA3PSK";

    /**
     * Any enum value other than the four listed maps to "OPEN".
     */
    public static String getSecurityModeIndex(BackendAccessPointInfo.AuthMode authMode) {
        switch (authMode) {
            case WPA2PSK:
                return SECURITY_WPA2PSK_INDEX;
            case WPAPSKWPA2PSK:
                return SECURITY_WPAPSKWPA2PSK_INDEX;
            case WPA3PSK:
                return SECURITY_WPA3PSK_INDEX;
            case WPA2PSKWPA3PSK:
                return SECURITY_WPAP2SKWPA3PSK_INDEX;
            default:
                return SECURITY_NONE_INDEX;

        }
    }


    /**
     * Matches on each entry's value, skipping entries whose value is empty. Returns 0, the first
     * position, when authMode is empty or nothing matches; for values [OPEN, WPA2PSK,
     * WPA2PSKWPA3PSK] and "WPA2PSK" the result is 1.
     */
    public static int getSpinnerIndex(List<AuthModeInfo> list, String authMode) {
        for (AuthModeInfo authModeInfo : list) {
            if (TextUtils.isEmpty(authMode) || TextUtils.isEmpty(authModeInfo.getValue())) {
                continue;
            }

            if (authModeInfo.getValue().equals(authMode)) {
                return list.indexOf(authModeInfo);
            }
        }

        return 0;
    }

    /**
     * Returns null when AUTH_MODES is empty or parses to a null or empty list, so callers must
     * handle null.
     */
    public static List<AuthModeInfo> isSupportWpa3Mode(Context context) {
        entries = context.getResources().getStringArray(R.array.wifi_settings_security_types);
        String gsonString = LocalDeviceManager.getInstance(context).getWebConfigValue("AUTH_MODES");
        List<AuthModeInfo> authModeInfoList = null;
        if (!TextUtils.isEmpty(gsonString)) {
            authModeInfoList =
                    new Gson().fromJson(gsonString, new TypeToken<List<AuthModeInfo>>() {
                    }.getType());
        }
        if (authModeInfoList != null && !authModeInfoList.isEmpty()) {
            List<String> nameList = new ArrayList<>();
            for (AuthModeInfo authModeInfo : authModeInfoList) {
                nameList.add(authModeInfo.getName());
            }
            // The combined WPA2-PSK/WPA3-PSK entry is appended when no entry has that exact name,
            // so a non-null result always offers it; the check is by name, not by value.
            if (!nameList.contains(WPA2_PSK_WPA3_PSK)) {
                nameList.add(WPA2_PSK_WPA3_PSK);
                authModeInfoList.add(new AuthModeInfo(WPA2_PSK_WPA3_PSK, WPA2_PSK_WPA3_PSK_VALUE));
            }
            // The first entry's display name is replaced with the first localized security type
            // name, whatever mode that entry's value holds.
            authModeInfoList.get(0).setName(entries[0]);
            return authModeInfoList;
        }

        return null;
    }
}
