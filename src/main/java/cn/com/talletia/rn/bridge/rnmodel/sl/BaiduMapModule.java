/*
 * Bridges Baidu location, geocoding and map screens to React Native. getLocationCity checks
 * permission and location services, runs a one-shot Baidu location request and resolves a city
 * name from its callback. reverseGeocode converts input coordinates to bd09, then resolves either
 * a list of addresses from an asynchronous geocoder or one address from a synchronous lookup.
 * startNavigation launches an activity for result and keeps its promise in mPromise, which the
 * listener registered in the constructor settles; playHistoryTrack hands points to a shared holder
 * and starts a screen without a result.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import cn.com.talletia.rn.R;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.talletia.baidumap.BaiduGeoCodingUtil;
import com.talletia.baidumap.BaiduHistoryPointsDataHolder;
import com.talletia.baidumap.BaiduReverseGeocoding;
import com.talletia.baidumap.BaiduUtils;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BaiduMapModule extends ReactContextBaseJavaModule {
    private static final String TAG = "BaiduMapModule";
    /**
     * Set only by the context constructor; it stays null with the no-argument constructor, which
     * getLocationCity checks before doing anything.
     */
    private ReactContext rnContext;
    /**
     * Promise of the pending startNavigation call; only one is tracked, so a second call before a
     * result replaces it, and the earlier one is not settled here.
     */
    private Promise mPromise;
    /**
     * Ties onActivityResult back to the activity started by startNavigation.
     */
    private static final int REQUEST_CODE = 1005;

    public BaiduMapModule(ReactApplicationContext reactContext) {
        super(reactContext);
        rnContext = reactContext;
        reactContext.addActivityEventListener(mActivityEventListener);
        ZLog.d(TAG,"BaiduMapModule oncreate");
    }

    /**
     * rnContext stays null, so getLocationCity rejects, and no activity event listener is
     * registered for navigation results.
     */
    public BaiduMapModule() {}

    /**
     * From API 28, LocationManager reports the master switch directly; older versions read the
     * secure LOCATION_MODE setting and treat a missing value as off.
     */
    private boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isLocationEnabled();
        } else {
            int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            return mode != Settings.Secure.LOCATION_MODE_OFF;
        }
    }


    @ReactMethod
    public void getLocationCity(Promise promise) {
        if (rnContext == null) {
            promise.reject("error","can not find city");
            ZLog.e(TAG, "getLocationCity: rnContext is null, so return");
            return;
        }

        Context contextRef = rnContext.getApplicationContext();
        // Only fine location permission is checked, so an app holding only coarse permission is
        // rejected.
        int permissionState = ContextCompat.checkSelfPermission(contextRef, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            ZLog.e(TAG, "getLocationCity: location permission not granted");
            promise.reject("cant not find city");
            return;
        }
        if(!isLocationEnabled(contextRef)) {
            promise.reject("error","can not find city");
            ZLog.e(TAG, "getLocationCity: location not enabled, so return");
            return;
        }

        LocationClient locationClient = null;
        try {
            locationClient = new LocationClient(rnContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("error","can not find city");
            ZLog.e(TAG, "getLocationCity: locationClient init failed, so return");
            return;
        }

        // Address info is requested so that country and city are filled in, coordinates come back
        // as bd09ll, and a scan span of 0 asks for a single fix rather than periodic updates.
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setIsNeedAddress(true);
        locationOption.setCoorType("bd09ll");
        locationOption.setScanSpan(0);
        locationOption.setOpenGps(true);
        locationClient.setLocOption(locationOption);

        LocationClient finalLocationClient = locationClient;
        BDAbstractLocationListener bDAbstractLocationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client is stopped on the first callback, so each request settles its promise
                // once.
                finalLocationClient.stop();
                String country = "";
                // With a null location, city stays a single space, which TextUtils.isEmpty does
                // not count as empty, so the promise resolves with " " rather than rejecting.
                String city = " ";
                if (location != null) {
                    country = location.getCountry();
                    // A nonempty country that differs from the localized China string yields the
                    // abroad label; an empty country falls through to the city, where a trailing 市
                    // is trimmed, so "X市" becomes "X".
                    if (!TextUtils.isEmpty(country)
                            && !rnContext.getApplicationContext().getResources().getString(R.string.baidu_location_china).equalsIgnoreCase(country)) {
                        city = rnContext.getApplicationContext().getResources().getString(R.string.baidu_location_abroad);
                    } else {
                        city = location.getCity();
                        if (!TextUtils.isEmpty(city) && city.endsWith("市")) {
                            city = city.substring(0, city.length() - 1);
                        }
                    }
                }
                ZLog.d(TAG, "getLocationCity: city = " + city);
                // A null or empty city from the SDK rejects the promise.
                if (!TextUtils.isEmpty(city)) {
                    promise.resolve(city);
                } else {
                    promise.reject("error", "can not find city");
                }
            }
        };
        locationClient.registerLocationListener(bDAbstractLocationListener);
        locationClient.start();
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * 从百度定位数据中获取目标位置并在反向地理编码后进行处理
     */
    @ReactMethod
    public void reverseGeocode(ReadableMap data, Promise promise) {
        ZLog.d(TAG, "reverseGeocode");
        ZLog.d(TAG, "reverseGeocode" + data);
        // A null map returns without settling the promise.
        if (data == null) {
            return;
        }
        try {
            // A coordinates array takes precedence over single latitude and longitude keys; each
            // entry needs latitude and longitude as numeric strings plus lngLatType, and a parse
            // failure reaches the outer catch, which rejects.
            if (data.hasKey("coordinates")) {
                ReadableArray coordinates = data.getArray("coordinates");
                WritableArray coordinateArray = Arguments.createArray();
                List<LatLng> latLngList = new ArrayList<>();
                for (int i = 0; i < coordinates.size(); i++) {

                    ZLog.d(TAG, "i: " + i);
                    ReadableMap coordinatesSoure = coordinates.getMap(i);
                    String latitudeSoure = coordinatesSoure.getString("latitude");
                    String longitudeSoure = coordinatesSoure.getString("longitude");
                    double latitude = Double.parseDouble(latitudeSoure);
                    double longitude = Double.parseDouble(longitudeSoure);
                    String lngLatType = coordinatesSoure.getString("lngLatType");
                    ZLog.d(TAG, "latitude: " + latitude);
                    ZLog.d(TAG, "longitude: " + longitude);
                    ZLog.d(TAG, "lngLatType: " + lngLatType);

                    LatLng oldLatLng = new LatLng(latitude, longitude);
                    // Each point is converted from its own lngLatType to bd09 before geocoding.
                    LatLng newLatLng2 = BaiduUtils.convertToBd09(oldLatLng, lngLatType);
                    latLngList.add(newLatLng2);
                }

                BaiduReverseGeocoding baiduReverseGeocoding = new BaiduReverseGeocoding(getCurrentActivity());
                baiduReverseGeocoding.setCallback(new BaiduReverseGeocoding.GeocodingCallback() {
                    @Override
                    public void onGeocodingComplete(List<String> addresses) {
                        if (addresses != null) {
                            ZLog.d(TAG, "addresses List: " + addresses);
                            // 遍历 addresses 和 coordinates，构建 coordinateArray
                            for (int i = 0; i < coordinates.size(); i++) {
                                ReadableMap readmap  = coordinates.getMap(i);
                                // Addresses are paired with the input coordinates by index, so the
                                // geocoder is expected to return one entry per coordinate, in
                                // input order.
                                String address = addresses.get(i);
                                WritableMap coordinate1 = Arguments.createMap();
                                coordinate1.putString("address", address);
                                // The original input map, not the converted bd09 point, is
                                // returned beside each address.
                                coordinate1.putMap("coordinate", readmap);
                                coordinateArray.pushMap(coordinate1);
                            }

                            promise.resolve(coordinateArray);

                        } else {
                            promise.reject("GEOCODING_ERROR", "no addresses");
                        }
                        // The geocoder is destroyed after both success and error.
                        baiduReverseGeocoding.destroy();
                    }

                    @Override
                    public void onGeocodingError(String error) {
                        promise.reject("GEOCODING_ERROR", error);
                        baiduReverseGeocoding.destroy();
                    }
                });
                baiduReverseGeocoding.reverseGeocode(latLngList);
            } else if (data.hasKey("latitude") && data.hasKey("longitude") && data.hasKey("lngLatType")) {
                double latitude = Double.parseDouble(data.getString("latitude"));
                double longitude = Double.parseDouble(data.getString("longitude"));
                String lngLatType = data.getString("lngLatType");
                LatLng oldLatLng = new LatLng(latitude, longitude);
                LatLng newLatLng = BaiduUtils.convertToBd09(oldLatLng, lngLatType);
                try {
                    // Blocks the calling thread on the synchronous lookup; the result is a map
                    // with a single address key.
                    String address = reverseGeocodeSingle(newLatLng);
                    WritableMap result = Arguments.createMap();
                    result.putString("address", address);
                    ZLog.d(TAG, "reverseGeocode 11 result: " + result);
                    promise.resolve(result);
                } catch (Exception e) {
                    promise.reject("error", "Invalid input format");
                    e.printStackTrace();
                }
            } else {
                // Reached when neither a coordinates array nor all three single-point keys are
                // present.
                promise.reject("error", "Invalid input format");
                throw new IllegalArgumentException("Invalid input format");
            }
        } catch (Exception e) {
            promise.reject("error", "Invalid input format");
            e.printStackTrace();
        }
    }

    /**
     * Returns the address for one bd09 point using a geocoder built on the current activity.
     */
    private String reverseGeocodeSingle(LatLng latLng) {
        BaiduGeoCodingUtil geocodingUtil = new BaiduGeoCodingUtil(getCurrentActivity());
        return geocodingUtil.reverseGeocodeSync(latLng);
    }


    @ReactMethod
    public void startNavigation(ReadableMap data, Promise promise) {
        ZLog.d(TAG, "startNavigation called");
        // Stored before the activity check and cleared again if no activity exists, so no stale
        // promise is left waiting for a result.
        mPromise = promise;
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            mPromise = null;
            promise.reject("error", "Activity doesn't exist");
            return;
        }
        // Every destination field is read as a string, so JavaScript must send coordinates, floor
        // and times as strings.
        ReadableMap destination = data.getMap("destination");
        String lat = destination.getString("lat");
        String lng = destination.getString("lng");
        String lngLatType = destination.getString("lngLatType");
        String floor = destination.getString("floor");
        String lastTime  = destination.getString("lastTime");
        String positionType  = destination.getString("positionType");
        String defaultMode = data.getString("defaultMode");
        String title = data.getString("title");
        String targetIndoorDistance = data.getString("targetIndoorDistance");
        ReadableArray modes = data.getArray("modes");
        List<String> naviModes = new ArrayList<>();
        for (int i = 0; i < modes.size(); i++) {
            naviModes.add(modes.getString(i));
        }
        ZLog.d(TAG, "Destination: lat="+lat+", lng="+lng+", lngLatType="+lngLatType);
        ZLog.d(TAG, "Default Mode: "+defaultMode);
        ZLog.d(TAG, "Title: "+title);


        Intent intent = new Intent("com.talletia.smarthome.action.baidumapnavigation");
        // setPackage limits the implicit action to activities inside this app.
        intent.setPackage(AppApplication.appContext.getPackageName());
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("lngLatType", lngLatType);
        intent.putExtra("floor", floor);
        // Modes travel as one string from List.toString; for example, entries a and b become "[a,
        // b]".
        intent.putExtra("naviModes", String.valueOf(naviModes));
        intent.putExtra("defaultMode", defaultMode);
        intent.putExtra("title", title);
        intent.putExtra("lastTime", lastTime);
        intent.putExtra("positionType", positionType);
        intent.putExtra("targetIndoorDistance", targetIndoorDistance);

        // The result returns through mActivityEventListener under REQUEST_CODE.
        currentActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    @ReactMethod
    /**
     * {
     *   "historyTrack": {
     *     "title": ...,
     *     "points": [ ... ]
     *   }
     * }
     */
    public void playHistoryTrack(ReadableMap data) {
        ZLog.d(TAG, "playHistoryTrack called");
        if (data == null) {
            return;
        }

        ReadableMap destination = data.getMap("historyTrack");
        ZLog.d(TAG, "playHistoryTrack destination: " + destination.toString());

        ReadableArray points = destination.getArray("points");
        ZLog.d(TAG, "playHistoryTrack points: " + points.toString());
        String title = destination.getString("title");
        ZLog.d(TAG, "playHistoryTrack title: " + title);

        JSONArray jsonArray = null;
        try {
            // If the conversion fails, jsonArray stays null and null is still handed to the
            // holder.
            jsonArray = RnPluginUtils.ReadableArrayToJsonArray(points);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Points go through the shared holder rather than the intent, and clearing first drops any
        // track left over from an earlier call; only the title travels in the bundle.
        BaiduHistoryPointsDataHolder.getInstance().clearData();
        BaiduHistoryPointsDataHolder.getInstance().setLargeList(jsonArray);
        Intent intent = new Intent("com.talletia.smarthome.action.baidumaptrackplay");
        intent.setPackage(AppApplication.appContext.getPackageName());
        Bundle b = new Bundle();
        b.putString("title", title);
        intent.putExtras(b);

        Activity currentActivity = getCurrentActivity();
        currentActivity.startActivity(intent);
    }

    /**
     * Acts only on REQUEST_CODE with a pending promise: RESULT_OK resolves a map with the integer
     * distance extra, which defaults to 0, and any other result rejects as cancelled. mPromise is
     * cleared either way, so a later result cannot settle it twice.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE && mPromise != null) {
                if (resultCode == Activity.RESULT_OK) {
                    int result = data.getIntExtra("distance", 0);
                    ZLog.e(TAG, "onActivityResult result: " + result);
                    WritableMap resultMap = Arguments.createMap();
                    resultMap.putInt("distance", result);
                    mPromise.resolve(resultMap);
                } else {
                    mPromise.reject("ACTIVITY_CANCELLED", "Activity was cancelled");
                }
                mPromise = null; // 重置 mPromise
            }
        }
    };

    /**
     * Batch reverse geocoding that reports through LiveData: postValue delivers the address list
     * on success or null on error from the callback thread, and the geocoder is destroyed only on
     * the success path.
     */
    private MutableLiveData<List<String>> reverseGeocode(List<LatLng> latLngList) {
        MutableLiveData<List<String>> liveData = new MutableLiveData<>();

        BaiduReverseGeocoding baiduReverseGeocoding = new BaiduReverseGeocoding(getCurrentActivity());

        baiduReverseGeocoding.setCallback(new BaiduReverseGeocoding.GeocodingCallback() {
            @Override
            public void onGeocodingComplete(List<String> addresses) {
                for (int i = 0; i < addresses.size(); i++) {
                    ZLog.d(TAG, "end reverseGeocode ");
                    ZLog.d(TAG, "Coordinate " + i + ": " + addresses.get(i));
                }
                liveData.postValue(addresses);
                baiduReverseGeocoding.destroy();

            }

            @Override
            public void onGeocodingError(String error) {
                ZLog.e("AddressError", error);
                liveData.postValue(null);
            }
        });
        baiduReverseGeocoding.reverseGeocode(latLngList);
        return liveData;
    }
}
