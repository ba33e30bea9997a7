/*
 * Checks whether device location is switched on and performs a one-shot asynchronous lookup that
 * turns the current position into a displayable region string through the Baidu location SDK.
 * getCurrentLocationAsync checks the context, the fine-location permission and isLocationEnabled
 * in that order, then configures a LocationClient for a single fix with address data, and its
 * listener stops the client on the first result. Results from the listener reach LocationCallback
 * on the main thread through a weak reference, while failures found before the client starts are
 * reported at once on the calling thread.
 */
package com.talletia.smarthome.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.com.talletia.rn.R;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talletia.common.utils.ZLog;

import java.lang.ref.WeakReference;

/**
 * 位置工具类
 *
 */
public class LocationUtils {
    public static final String LOCATION_TAG = "LocationUtils";

    /**
     * 检查位置服务是否开启
     *
     * @param context 上下文
     * @return 是否开启位置服务
     */
    public static boolean isLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // LocationManager.isLocationEnabled exists only from API 28; older versions read the
        // LOCATION_MODE secure setting instead.
        if (Build.VERSION.SDK_INT >= 28) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager != null && locationManager.isLocationEnabled();
        } else {
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            } catch (Exception e) {
                ZLog.e(LOCATION_TAG, "isLocationEnabled: SettingNotFoundException");
                return false;
            }
            // Any mode other than OFF, such as sensors-only or battery-saving, counts as enabled.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    /**
     * Compared with the trimmed country name from the location result; any other non-empty country
     * counts as overseas.
     */
    public static final String COUNTRY_CHINA = "中国";

    /**
     * 获取当前位置信息（国内显示省份城市，海外显示海外提示文案）
     *
     * @param context  上下文
     * @param callback 位置获取回调接口
     */
    public static void getCurrentLocationAsync(Context context, LocationCallback callback) {
        if (context == null) {
            ZLog.d(LOCATION_TAG, "getCurrentLocationAsync: Context is null");
            if (callback != null) {
                callback.onLocationFailed();
            }
            return;
        }

        // Only fine location is checked, so an app holding coarse permission alone fails here.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ZLog.d(LOCATION_TAG, "getCurrentLocationAsync: Location permission not granted");
            if (callback != null) {
                callback.onLocationFailed();
            }
            return;
        }

        if (!isLocationEnabled(context)) {
            ZLog.d(LOCATION_TAG, "getCurrentLocationAsync: Location service is not enabled");
            if (callback != null) {
                callback.onLocationFailed();
            }
            return;
        }

        LocationClient locationClient;
        try {
            locationClient = new LocationClient(context);
        } catch (Exception e) {
            ZLog.e(LOCATION_TAG, "getCurrentLocationAsync: LocationClient init failed");
            if (callback != null) {
                callback.onLocationFailed();
            }
            return;
        }

        // Weakly held so a pending fix does not keep the callback's owner alive; if it has been
        // collected by the time a result arrives, no callback runs.
        final WeakReference<LocationCallback> callbackRef = new WeakReference<>(callback);

        LocationClientOption option = new LocationClientOption();
        // Address data is requested because the country, province and city read in the listener
        // depend on it.
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix rather than periodic updates.
        option.setScanSpan(0);
        option.setOpenGps(true);
        locationClient.setLocOption(option);

        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                try {
                    // Stopped before the result is processed, so the client is released even if
                    // processing below throws.
                    locationClient.stop();

                    if (bdLocation != null) {
                        double latitude = bdLocation.getLatitude();
                        double longitude = bdLocation.getLongitude();

                        // A fix at exactly (0,0) is treated as invalid; a point with only one zero
                        // coordinate is still accepted.
                        if (latitude != 0 || longitude != 0) {
                            // Used only in the log line below.
                            String locationStr = latitude + "," + longitude;

                            String city = "";
                            String country = bdLocation.getCountry();
                            boolean isOverseas = false;
                            // An empty country leaves isOverseas false, so the result is treated
                            // as domestic.
                            if (!TextUtils.isEmpty(country)) {
                                isOverseas = !COUNTRY_CHINA.equals(country.trim());
                                ZLog.d(LOCATION_TAG, "getCurrentLocationAsync: isOverseas=" + isOverseas);
                            }
                            // For a domestic fix with province "P" and city "C" the result is
                            // "PC", with only city "C" it is "C", and with neither it is "" yet
                            // still reported as success.
                            if (isOverseas) {
                                city = context.getResources().getString(R.string.baidu_location_abroad);
                            } else {
                                String province = bdLocation.getProvince();
                                String cityName = bdLocation.getCity();
                                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(cityName)) {
                                    city = province + cityName;
                                } else if (!TextUtils.isEmpty(cityName)) {
                                    city = cityName;
                                }
                            }

                            ZLog.d(LOCATION_TAG, "getCurrentLocationAsync: Success, location=" + locationStr + ",city=" + city);

                            final String finalCity = city;
                            // Posting to the main looper means the callback runs on the UI thread
                            // regardless of the thread the SDK delivers on.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    LocationCallback callback = callbackRef.get();
                                    if (callback != null) {
                                        callback.onLocationSuccess(finalCity);
                                    }
                                }
                            });
                        } else {
                            ZLog.d(LOCATION_TAG, "getCurrentLocationAsync: Invalid location coordinates");
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    LocationCallback callback = callbackRef.get();
                                    if (callback != null) {
                                        callback.onLocationFailed();
                                    }
                                }
                            });
                        }
                    } else {
                        ZLog.d(LOCATION_TAG, "getCurrentLocationAsync: BDLocation is null");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                LocationCallback callback = callbackRef.get();
                                if (callback != null) {
                                    callback.onLocationFailed();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure while reading the result is reported as a location failure,
                    // still delivered on the main thread.
                    ZLog.e(LOCATION_TAG, "getCurrentLocationAsync: Exception in onReceiveLocation");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LocationCallback callback = callbackRef.get();
                            if (callback != null) {
                                callback.onLocationFailed();
                            }
                        }
                    });
                }
            }
        });

        try {
            // A start failure is reported synchronously on the caller's thread, unlike the
            // listener paths.
            locationClient.start();
        } catch (Exception e) {
            ZLog.e(LOCATION_TAG, "getCurrentLocationAsync: Exception starting locationClient");
            LocationCallback callback2 = callbackRef.get();
            if (callback2 != null) {
                callback2.onLocationFailed();
            }
        }
    }

    /**
     * 位置获取回调接口
     */
    public interface LocationCallback {
        /**
         * 定位成功回调
         *
         * @param city 精确到城市的地址信息
         */
        void onLocationSuccess(String city);

        /**
         * 定位失败回调
         */
        void onLocationFailed();
    }
}
