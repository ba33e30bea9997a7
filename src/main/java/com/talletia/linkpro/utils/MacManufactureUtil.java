/*
 * Picks a drawable resource for a network client from its manufacturer name, or from its MAC
 * prefix when no name is given. The constructor builds a fixed map from vendor keywords to icons.
 * A lookup upper-cases the name, finds a keyword the name contains, and returns that keyword's
 * icon, or the generic other_devices drawable when none matches.
 */
package com.talletia.linkpro.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.linkpro.R;

import java.util.Hashtable;
import java.util.Map;

public class MacManufactureUtil {
    private static final String TAG = "MacManufactureUtil";

    /**
     * Keyed by the first six upper-case hex digits of a MAC, in the form getManufactureByMac
     * builds them.
     */
    private Hashtable<String, String> macTable = new Hashtable<>();
    private Map<String, Integer> manufactureMap = new Hashtable<String, Integer>();

    public MacManufactureUtil(Context context) {

        initSupportedManufactureMap();

    }

    private String getSimplifiedVendorName(String vendor) {
        // Returns the first keyword found in the vendor text. Hashtable key order is unspecified,
        // so when several keywords match, such as HUAWEI and NOVA in one name, either one may win;
        // here both give the same icon.
        for (String iter : manufactureMap.keySet()) {
            if (vendor.contains(iter)) {
                return iter;
            }
        }
        return "";
    }

    /**
     * 初始化支持的厂商
     */
    private void initSupportedManufactureMap() {
        // Keys must be upper case, because lookups upper-case the vendor text before matching;
        // several keywords share one icon.
        manufactureMap.put("APPLE", R.drawable.apple);
        manufactureMap.put("HONOR", R.drawable.honor);
        manufactureMap.put("HUAWEI", R.drawable.huawei);
        manufactureMap.put("XIAOMI", R.drawable.xiaomi);
        manufactureMap.put("SAMSUNG", R.drawable.samsung);
        manufactureMap.put("LENOVO", R.drawable.lenovo);
        manufactureMap.put("NUBIA", R.drawable.nubia);
        manufactureMap.put("ONEPLUS", R.drawable.oneplus);
        manufactureMap.put("REALME", R.drawable.realme);
        manufactureMap.put("OPPO", R.drawable.oppo);
        manufactureMap.put("VIVO", R.drawable.vivo);
        manufactureMap.put("BBK", R.drawable.vivo);//步步高属于Vivo
        manufactureMap.put("MEIZU", R.drawable.meizu);
        manufactureMap.put("HTC", R.drawable.ic_htc);
        manufactureMap.put("ZTE", R.drawable.zte);
        manufactureMap.put("ZHONGXING", R.drawable.zte);
        manufactureMap.put("COOLPAD", R.drawable.coolpad);
        manufactureMap.put("MOTOROLA", R.drawable.ic_moto);
        manufactureMap.put("BLACKBERRY", R.drawable.ic_heimei);
        manufactureMap.put("LG", R.drawable.lg);
        manufactureMap.put("IPHONE", R.drawable.apple);
        manufactureMap.put("IPAD", R.drawable.apple);
        manufactureMap.put("NOVA", R.drawable.huawei); //nova是华为的子品牌
    }

    public int getDeviceImageByMac(String mac) {
        return getDeviceImageByManufactureOrMac(null, mac);
    }

    public int getDeviceImageByManufactureOrMac(String manufacturer, String mac) {
        Log.d(TAG, "getDeviceImageByManufactureOrMac manufacture = " + manufacturer);
        String vendor = "";

        // A non-empty manufacturer is used first; the MAC is used only when the manufacturer is
        // null or empty.
        if (!TextUtils.isEmpty(manufacturer)) {
            vendor = manufacturer.toUpperCase();
        } else {
            vendor = getManufactureByMac(mac).toUpperCase();
        }

        vendor = getSimplifiedVendorName(vendor);
        // Example: Xiaomi Inc becomes XIAOMI INC, simplifies to XIAOMI and returns that icon. A
        // name with no keyword simplifies to the empty string and gets other_devices.
        Integer image = manufactureMap.get(vendor);//返回厂商图标
        if (image == null) {
            return R.drawable.other_devices;
        }
        return image;
    }

    public String getManufactureByMac(String mac) {

        Log.d(TAG, "getManufactureByMac mac  " + mac);
        if (mac == null) {
            return "";
        }

        // A colon-separated MAC such as aa:bb:cc:dd:ee:ff has 17 characters; any shorter text
        // returns an empty name.
        if (mac.length() < 17) {
            return "";
        }

        mac = mac.toUpperCase();
        mac = mac.replace(":", "");
        // After the colons are removed, aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF, and its first six
        // characters, AABBCC, are the table key.
        mac = mac.substring(0, 6);
        String manufacture = macTable.get(mac);

        return manufacture != null ? manufacture : "";
    }

}
