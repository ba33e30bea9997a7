/*
 * Reads device identity and build information, mostly from Android system properties through
 * reflection, and answers device-class questions. getProperty is the shared helper: it calls
 * SystemProperties.get reflectively and returns the supplied default on any failure, and most
 * other methods layer fallbacks on top of it. Two static flags are computed once at class load.
 * needAssistant comes from the product name checked against a fixed model list, and isPad comes
 * from the app's own manifest metadata. AppApplication.appContext must therefore be set before
 * this class is first used.
 */
package com.talletia.slcustomerservicer.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talletia.common.ui.AppApplication;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtil {

    /**
     * Cached at class initialization by running isAssistantModel on the product name; read through
     * isNeedAssistant.
     */
    public static boolean needAssistant;
    /**
     * Cached at class initialization from isTablet; read through bPad.
     */
    public static boolean isPad;

    static {
        needAssistant = isAssistantModel(getPhoneNameInner());
    }

    static {
        // Runs when the class is first used, so AppApplication.appContext must already be
        // assigned; a null context makes class initialization fail.
        isPad = isTablet(AppApplication.appContext);
    }

    /**
     * 根据设备型号，判断是否是需要助手能力的手机.
     *
     * @param deviceName 设备型号
     * @return true or false
     */
    public static boolean isAssistantModel(String deviceName) {
        if (deviceName == null) {
            return false;
        }
        // The first two names must match exactly, ignoring case. Every other entry matches
        // anywhere inside the name, so a product name that contains a listed code plus a suffix
        // still counts.
        return (("P996A26".equalsIgnoreCase(deviceName)) || ("P996A26_O".equalsIgnoreCase(deviceName))
                || (deviceName.contains("P845A02")) || (deviceName.contains("P855A02")) || (deviceName
                .contains("P855A21")) || (deviceName.contains("P865A02")) || (deviceName.contains("P725A12"))
                || (deviceName.contains("P725A02")) || (deviceName.contains("P875A02")) || (deviceName
                .contains("P875A12")) || (deviceName.contains("P768A02")) || (deviceName.contains("P870A01"))
                || (deviceName.contains("P870A15")) || (deviceName.contains("P875Y01")) || (deviceName
                .contains("P898A11")) || (deviceName.contains("P898A15")) || (deviceName.contains("P898A01"))
                || (deviceName.contains("P870A21")) || (deviceName.contains("P870A22")) || (deviceName
                .contains("P898A21")) || (deviceName.contains("PQ82A01")) || (deviceName.contains("PQ82A02"))
                || (deviceName.contains("PQ82A11")) || (deviceName.contains("PQ71A01")) || (deviceName
                .contains("P898P01")) || (deviceName.contains("CN_PA01")) || (deviceName.contains("LumePadGen2"))
                || (deviceName.contains("AxonPad")) ||
                /* Add phone model */(deviceName.contains("PQ83A01")));
    }

    /**
     * Applies the same substring test as isAssistantModel to a shorter list, using the current
     * product name.
     */
    public static boolean b845() {
        String deviceName = getPhoneNameInner();
        if (deviceName == null) {
            return false;
        }
        return (deviceName.contains("P845A01") || deviceName.contains("P845A02") || deviceName.contains("P636A10"));
    }

    public static boolean bM() {
        String deviceName = getPhoneNameInner();
        if (deviceName == null) {
            return false;

        } else {
            return deviceName.contains("P996A26");
        }
    }

    /**
     * Returns true only for a 5.x or 6.x value. The "0.0" default, which is returned when the
     * property is absent or unreadable, gives false.
     */
    public static boolean bMFV56(Context context) {
        boolean bResult = false;
        String strMiFavor_version = DeviceUtil.getProperty("ro.build.MiFavor_version", "0.0");
        if (strMiFavor_version != null && strMiFavor_version.equals("0.0")) {
            return false;
        }
        if (strMiFavor_version != null && (strMiFavor_version.startsWith("6.") || strMiFavor_version.startsWith("5.")))
            bResult = true;
        return bResult;
    }

    /**
     * Narrower than bMFV56: only a 6.x value returns true.
     */
    public static boolean bMFV6(Context context) {
        boolean bResult = false;
        String strMiFavor_version = DeviceUtil.getProperty("ro.build.MiFavor_version", "0.0");
        if (strMiFavor_version != null && (strMiFavor_version.startsWith("6.")))
            bResult = true;
        return bResult;
    }

    public static boolean bMandScreenExpand(Context context) {
        boolean bResult = false;
        DeviceUtil.bM();
        return bResult;
    }

    public static boolean bPad() {
        return DeviceUtil.isPad;
    }

    /**
     * 检测用户指南app是否安装.
     *
     * @param context 上下文
     * @return true or false
     */
    public static boolean bUserGuideAppInstalled(Context context) {
        // The lookup is used only for its exception: NameNotFoundException means the package is
        // absent and gives false.
        try {
            context.getPackageManager().getPackageInfo("com.talletia.help", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 校验IMEI.
     *
     * @param imei imei
     * @return true or false
     */
    public static boolean checkIMEI(String imei) {
        // Accepts only 14 or 15 characters made up solely of digits and uppercase A to F. For
        // example, fifteen '1' characters pass, while the same string with one lowercase 'a', or
        // sixteen characters, fails.
        if (TextUtils.isEmpty(imei)) {
            return false;
        }
        if (imei.length() != 14 && imei.length() != 15) {
            return false;
        }
        Pattern pattern = Pattern.compile("^[0-9A-F]+$");
        Matcher isNum = pattern.matcher(imei);
        return isNum.matches();
    }

    /**
     * Asks the window manager service, through framework methods reached by reflection, for the
     * initial density of display 0. It returns -1 if any step fails, including when those methods
     * are absent.
     */
    public static int getDefaultDisplayDensity() {
        try {
            Class displayClass = Class.forName("android.view.WindowManagerGlobal");
            Method m = displayClass.getMethod("getWindowManagerService");
            m.setAccessible(true);
            Object wms = m.invoke(displayClass);
            Method getInitialDisplayDensity = wms.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            Integer result = (Integer) getInitialDisplayDensity.invoke(wms, 0);
            return result.intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Get device IMEI.
     *
     * @return IMEI number
     */
    public static String getDeviceIMEI() {
        // Reads the identifier with getImei on Android Q and later and with getDeviceId before
        // that. Every failure, including a SecurityException from a missing permission, ends in an
        // empty string rather than null.
        TelephonyManager tm = (TelephonyManager) AppApplication.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                // On Q and later it first tries, reflectively and ignoring any error, to set an
                // app-ops mode to MODE_ALLOWED for this app's uid before reading the identifier.
                Class<?> manager = Class.forName("android.app.AppOpsManager");
                Method method = null;
                Object service = AppApplication.appContext.getSystemService(Context.APP_OPS_SERVICE);
                try {
                    method = manager.getMethod("setMode", int.class, int.class, String.class, int.class);
                } catch (Exception e) {
                }
                if (method != null && service != null) {
                    try {
                        method.invoke(service, 89, android.os.Process.myUid(),
                                AppApplication.appContext.getPackageName(), AppOpsManager.MODE_ALLOWED);
                    } catch (Exception e) {
                    }
                }
                imei = tm.getImei();
            } else {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    /**
     * Walks four build properties in a fixed order and returns the first value that is not
     * "UNKNOWN" after trimming; if none has a value, it returns "UNKNOWN".
     */
    public static String getInnerVersion() {
        String innerVersion = DeviceUtil.getProperty("ro.build.sw_internal_version", "UNKNOWN");
        if (innerVersion.trim().equals("UNKNOWN")) {
            innerVersion = DeviceUtil.getProperty("ro.build.inner.version", "UNKNOWN");
        }
        if (innerVersion.trim().equals("UNKNOWN")) {
            innerVersion = DeviceUtil.getProperty("ro.build.version.incremental", "UNKNOWN");
        }
        if (innerVersion.trim().equals("UNKNOWN")) {
            innerVersion = DeviceUtil.getProperty("ro.build.internalversion", "UNKNOWN");
        }
        if (innerVersion.trim().equals("UNKNOWN")) {
            return "UNKNOWN";
        } else {
            return innerVersion;
        }
    }

    /**
     * Falls back to Build.DISPLAY when the release property is null, empty, or UNKNOWN in any
     * letter case.
     */
    public static String getOuterVersion() {
        String outerVersion = DeviceUtil.getProperty("apps.setting.product.release", "UNKNOWN");
        if (null == outerVersion || outerVersion.length() < 1 || "UNKNOWN".equalsIgnoreCase(outerVersion)) {
            outerVersion = android.os.Build.DISPLAY;
        }
        return outerVersion;
    }

    /**
     * Uses the same four-property chain as getInnerVersion, then keeps only the text before the
     * first 'V', so "ABC123V1.0" yields "ABC123". A value made only of 'V' characters splits to an
     * empty array and gives UNKNOWN.
     */
    public static String getPhoneInnerVersion() {
        String innerVersion = DeviceUtil.getProperty("ro.build.sw_internal_version", "UNKNOWN");
        if (innerVersion.trim().equals("UNKNOWN")) {
            innerVersion = DeviceUtil.getProperty("ro.build.inner.version", "UNKNOWN");
        }
        if (innerVersion.trim().equals("UNKNOWN")) {
            innerVersion = DeviceUtil.getProperty("ro.build.version.incremental", "UNKNOWN");
        }
        if (innerVersion.trim().equals("UNKNOWN")) {
            innerVersion = DeviceUtil.getProperty("ro.build.internalversion", "UNKNOWN");
        }
        if (innerVersion.trim().equals("UNKNOWN")) {
            return "UNKNOWN";
        } else {
            String[] versions = innerVersion.split("V");
            if (versions.length > 0) {
                return versions[0];
            } else {
                return "UNKNOWN";
            }
        }
    }

    /**
     * Prefers the ro.product.ztename property, compared to UNKNOWN without regard to case, and
     * falls back to Build.MODEL.
     */
    public static String getPhoneName() {

        String deviceName = DeviceUtil.getProperty("ro.product.ztename", "UNKNOWN");
        if (deviceName.trim().equalsIgnoreCase("UNKNOWN")) {
            deviceName = android.os.Build.MODEL;
        }

        return deviceName;
    }

    /**
     * Like getPhoneName, but reads ro.product.name and compares it to UNKNOWN case-sensitively;
     * the model checks in this class use this name.
     */
    public static String getPhoneNameInner() {

        String deviceName = getProperty("ro.product.name", "UNKNOWN");
        if (deviceName.trim().equals("UNKNOWN")) {
            deviceName = android.os.Build.MODEL;
        }

        return deviceName;
    }

    /**
     * getProperty.
     *
     * @param key key
     * @param defaultValue value
     * @return value
     */
    public static String getProperty(String key, String defaultValue) {
        // Starting from defaultValue means a reflection failure, such as a missing class or method
        // or denied access, still returns the default.
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isNeedAssistant() {
        return DeviceUtil.needAssistant;
    }

    /**
     * isTablet.
     *
     * @param context context
     * @return true or false
     */
    public static boolean isTablet(Context context) {
        // Decides tablet status from the app_channel entry in this app's manifest metadata, not
        // from screen size. Either of the two tablet channel values, in any case, gives true; a
        // missing entry or a missing package gives false.
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException nameNotFound) {
            nameNotFound.printStackTrace();
            return false;
        }
        if ((applicationInfo != null) && (applicationInfo.metaData != null)
                && applicationInfo.metaData.containsKey("app_channel")) {
            String appChannel = applicationInfo.metaData.getString("app_channel");
            return "tablet".equalsIgnoreCase(appChannel) || "tablet_nubia".equalsIgnoreCase(appChannel);
        }
        return false;
    }

    /**
     * Returns the same version property that bMFV56 reads, or "0.0" when it is absent.
     */
    public static String myosVersion(Context context) {
        return DeviceUtil.getProperty("ro.build.MiFavor_version", "0.0");
    }
}
