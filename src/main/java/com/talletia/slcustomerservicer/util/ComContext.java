/*
 * Builds device and app identity strings from Build and the package manager. initMobileData stores
 * them under fixed keys in the shared mobileData map. Action4Points reads the IMEI entry from that
 * map.
 */
package com.talletia.slcustomerservicer.util;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.talletia.common.ui.AppApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Project service side related constants
 */
public class ComContext {


    public static final String PHONE_OS = "ANDROID";
    public static final String PHONE_AGENT = "PHONEAGENT";
    public static final String PHONE_IMEI = "IMEI";
    public static final String PHONE_VERSION = "VERSION";
    public static final String PHONE_INNERVERSION = "INNERVERSION";
    public static final String PHONE_VERSION_WHOLE = "phoneversion";
    public static final String PHONE_USER_NAME = "usr";

    /**
     * A plain HashMap that stays empty until initMobileData runs; later calls overwrite each key.
     */
    public static Map<String, String> mobileData = new HashMap<String, String>();


    public static String getInnerVersion() {
        int innerVersion = 0;
        try {
            PackageInfo packageInfo = AppApplication.appContext.getPackageManager().getPackageInfo(AppApplication.appContext.getPackageName(), 0);
            innerVersion = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "0" when the package lookup fails.
        return innerVersion + "";
    }

    public static String getPhoneAgent() {

        // For MODEL "M1" and RELEASE "13" this gives "M1/ANDROID13/x"; the empty appends add
        // nothing.
        return new StringBuffer(50).append(Build.MODEL).append("/")
                .append(PHONE_OS)

                .append(Build.VERSION.RELEASE).append("/").append("").append("x").append("").toString();
    }


    public static String getPhoneVersion() {
        String version = "";

        try {
            PackageInfo packageInfo = AppApplication.appContext.getPackageManager().getPackageInfo(AppApplication.appContext.getPackageName(), 0);
            version = packageInfo.versionName;

        } catch (Exception e) {

            e.printStackTrace();
        }
        // Returns an empty string if the lookup fails. A null versionName becomes the text "null"
        // through the concatenation.
        return version + "";
    }

    public static void initMobileData() {
        String phoneAgent = ComContext.getPhoneAgent();
        mobileData.put(PHONE_AGENT, phoneAgent);
        String deviceIMEI = DeviceUtil.getDeviceIMEI();
        mobileData.put(PHONE_IMEI, deviceIMEI);
        String phoneVersion = ComContext.getPhoneVersion();
        mobileData.put(PHONE_VERSION, phoneVersion);

        String innerVersion = getInnerVersion();
        mobileData.put(PHONE_INNERVERSION, innerVersion);

        String phoneInnerVersion = DeviceUtil.getPhoneInnerVersion();
        mobileData.put(PHONE_VERSION_WHOLE, phoneInnerVersion);

    }

}
