package com.welvitor.homecare.utils;

import android.content.Context;

import com.talletia.common.utils.camera.Connectivity;

import lib.zte.homecare.Log.FrameworkUtils;
import lib.zte.homecare.entity.CameraFeatures;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;

/** Wi-Fi state of the phone and the network-configuration abilities of a camera model. */
public class WifiUtils {

    public static boolean isWifi(Context context) {
        return FrameworkUtils.isWifi(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return FrameworkUtils.isNetworkConnected(context);
    }

    public static boolean isConnectToWifi(Context context) {
        return Connectivity.isConnectedWifi(context);
    }

    public static boolean isWifiEnable(Context context) {
        return Connectivity.isWifiEnable(context);
    }

    public static String getCurrentSSID(Context context) {
        return Connectivity.getWifiSSID(context);
    }

    /** The camera joins Wi-Fi by smart config (the phone broadcasts the network's name and password). */
    public static boolean isSupportSmartConfig(CameraModel capability) {
        return features(capability) != null && features(capability).getSmartconfig() == 1;
    }

    /** The camera joins Wi-Fi by reading a QR code that the phone shows. */
    public static boolean isSupportOrCodeSmartConfig(CameraModel capability) {
        return features(capability) != null && features(capability).getQrcodeconfig() == 1;
    }

    /** The camera can be configured over a network cable first. */
    public static boolean isSupportEthAssist(CameraModel capability) {
        return features(capability) != null && features(capability).getEthassist() == 1;
    }

    /** The camera opens its own access point for the phone to join while it is configured. */
    public static boolean isSupportSoftAP(CameraModel capability) {
        return features(capability) != null && features(capability).getSoftap() == 1;
    }

    private static CameraFeatures features(CameraModel capability) {
        return capability == null ? null : capability.getFeatures();
    }
}
