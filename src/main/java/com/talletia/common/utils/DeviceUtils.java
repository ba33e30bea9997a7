/*
 * Answers device questions from build fields, hidden system properties, sensors, package features,
 * display metrics and file checks. Property reads go through getSystemProperty or
 * getSystemPropertyOrDefault. Both call the platform's hidden SystemProperties.get by reflection,
 * and isBasebandUnknown, isPadBySystemProperty and getSystem build on them. Composite checks
 * combine single probes: isEmulatorEnvironment needs three signals together, and isTablet needs
 * two of three. Every member is static and no state is kept between calls.
 */
package com.talletia.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceUtils {
    /**
     * getSystem returns SYS_MIUI, SYS_OPPO or an empty string when neither set of properties is
     * found.
     */
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_OPPO = "sys_oppo";

    public static final String TAG = "DeviceUtils";
    public final static String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";
    public final static String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
    public final static String MIUI_STORAGE_KEY = "ro.miui.internal.storage";

    public final static String HW_EMUI_API_LEVEL_KEY = "ro.build.hw_emui_api_level";
    public final static String EMUI_VERSION_KEY = "ro.build.version.emui";
    public final static String HW_SYSTEM_VERSION_KEY = "ro.confg.hw_systemversion";
    public final static String OPPO_ROM_VERSION_KEY = "ro.build.version.opporom";


    // 判断基带是否为未知设备，未知设备有虚拟基带通常是模拟器
    public static boolean isBasebandUnknown() {
        String baseband = getSystemProperty("gsm.version.baseband");
        if (TextUtils.isEmpty(baseband)) {
            return true;
        }
        if (baseband.contains("1.0.0.0")) {
            return true;
        }
        return false;
    }

    // 根据key获取系统系统信息
    public static String getSystemProperty(String key) {
        String value = "";
        Method method = null;
        try {
            // SystemProperties is hidden from the public SDK, so it is found by name and its
            // static get(String, String) is invoked with a null receiver. Any reflection failure
            // is printed and leaves value as the empty string. A key that is not set yields the
            // fallback string default passed here.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            method = clz.getMethod("get", new Class[]{String.class, String.class});
            value = (String) method.invoke(null, new Object[]{key, "default"});
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException exception) {
            exception.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        ZLog.d(TAG, "getSystemProperty:" + value + "--key:" + key);
        return value;
    }

    // 根据key获取系统系统信息，key不存在为defaultValue
    public static String getSystemPropertyOrDefault(String key, String defaultValue) {
        // Unlike getSystemProperty, any exception returns the caller's defaultValue, and a missing
        // key also yields defaultValue because it is passed as the fallback. getSystem passes null
        // here and tests the result with TextUtils.isEmpty.
        String value = defaultValue;
        Class<?> clz = null;
        try {
            clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", new Class[]{String.class, String.class});
            value = (String) method.invoke(clz, new Object[]{key, defaultValue});
            ZLog.d(TAG, "getSystemProperty key:" + key + "--value:" + value);
        } catch (Exception e) {
            return defaultValue;
        }
        return value;
    }

    // 是否具有光传感器来区分虚拟机
    public static boolean hasLightSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing default light sensor is one of the three signals that isEmulatorEnvironment
        // requires together.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            return false;
        }
        return true;
    }

    // 是否大屏幕布局
    public static boolean isLargeScreenLayout(Resources resources) {
        // The mask keeps only the size bits of screenLayout, so SIZE_LARGE and SIZE_XLARGE pass
        // the >= test while SMALL, NORMAL and UNDEFINED fail it.
        int screenLayout = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isLargeScreen = screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return isLargeScreen;
    }

    // 是否屏幕高于7英寸
    public static boolean isScreenLargerThan7Inches(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by physical dots per inch give inches per side, and Pythagoras gives the
        // diagonal. For example, 1200 x 1920 pixels at 240 dpi gives 5 by 8 inches, a diagonal of
        // about 9.43, so the result is true.
        double width = dm.widthPixels / dm.xdpi;
        double height = dm.heightPixels / dm.ydpi;
        double screenInches = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        boolean result = (screenInches >= 7.0);
        ZLog.d(TAG, "screenInches:" + screenInches);
        return result;
    }

    public static boolean isPadBySystemProperty() {
        //判断是否可以等于"tablet",等于平板
        String mDeviceType = getSystemPropertyOrDefault("ro.build.characteristics", "default");
        // Only the value tablet, in any letter case, counts; the fallback default gives false.
        boolean result = (mDeviceType != null && mDeviceType.equalsIgnoreCase("tablet"));
        ZLog.d(TAG, "isPadBySystemProperty: mDeviceType = " + mDeviceType);
        return result;
    }

    public static String getManufacture() {
        String manufacturer = Build.MANUFACTURER;
        ZLog.d(TAG, "getManufacture:" + manufacturer);
        return manufacturer;
    }


    public static String getSystem() {
        // The first match wins. If MIUI_VERSION_NAME_KEY or MIUI_STORAGE_KEY is non-empty, the
        // result is SYS_MIUI and the OPPO key is never read.
        String SYS_CODE = "";
        try {
            String SYS_MIUI_VER_NAME = getSystemPropertyOrDefault(MIUI_VERSION_NAME_KEY, null);
            String SYS_MIUI_VER_STORE = getSystemPropertyOrDefault(MIUI_STORAGE_KEY, null);
            if (!TextUtils.isEmpty(SYS_MIUI_VER_NAME) || !TextUtils.isEmpty(SYS_MIUI_VER_STORE)) {
                SYS_CODE = SYS_MIUI;
            } else {
                String SYS_OPPO_ROM_VERSION = getSystemPropertyOrDefault(OPPO_ROM_VERSION_KEY, null);
                if (!TextUtils.isEmpty(SYS_OPPO_ROM_VERSION)) {
                    SYS_CODE = SYS_OPPO;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SYS_CODE;
    }

    // 是否支持蓝牙功能
    public static boolean hasBluetoothFeature(Context context) {
        boolean hasFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
        return hasFeature;
    }

    // 判断模拟器环境
    public static boolean isEmulatorEnvironment(Context context) {
        boolean isEmulatorEnvironment = false;
        // All three signals must hold: unknown baseband, no Bluetooth feature and no light sensor.
        // The && short-circuits, so a known baseband skips the other two probes.
        isEmulatorEnvironment = isBasebandUnknown() && !hasBluetoothFeature(context) && !hasLightSensor(context);
        ZLog.d(TAG, "isEmulatorEnvironment:" + isEmulatorEnvironment);
        return isEmulatorEnvironment;
    }

    public static boolean isOppoDevice() {
        String strManufacture = getManufacture();
        // equalsIgnoreCase on the constant gives false for a null manufacturer.
        return "OPPO".equalsIgnoreCase(strManufacture);
    }

    public static boolean isXiaomiDevice() {
        String strManufacture = getManufacture();
        return "Xiaomi".equalsIgnoreCase(strManufacture);
    }

    public static boolean isRootDevice() {
        // Looks for an su file in each of five directories and returns at the first one that
        // exists. An exception is printed and treated as not found.
        String[] paths = new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String path : paths) {
                File f = new File(path + "su");
                if (f.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isTablet(@NonNull Context context) {
        if (context == null) {
            return false;
        }
        // Each of the three tests adds one vote and two votes are needed. For example, a tablet
        // characteristics property plus a large layout is enough even with a diagonal under 7
        // inches.
        int count = 0;
        if (isPadBySystemProperty()) {
            count++;
            ZLog.d(TAG, "isPadBySystemProperty: true");
        }

        if (isScreenLargerThan7Inches(context)) {
            count++;
            ZLog.d(TAG, "isTabletByScreenSize: true");
        }

        if (isLargeScreenLayout(context.getResources())) {
            Log.d(TAG, "isTabletByConfiguration: true");
            count++;
        }
        return count >= 2;
    }
}
