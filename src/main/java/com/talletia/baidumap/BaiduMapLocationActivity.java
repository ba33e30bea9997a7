/*
 * Shows a target position as a car marker on a Baidu map, follows the device's own position and
 * heading, and opens either indoor route planning or outdoor navigation toward the target.
 * onCreate reads the target coordinates, floor and settings from the launching intent and builds
 * the map through initMap. It then starts location at once through initLocation, or later from the
 * permission result. Each fix received by MyLocationListener refreshes the start fields,
 * recomputes the distance to the target and the indoor flag, and calls updateMap to redraw the
 * floor selection and info window. The rotation-vector listener pushes heading into the same
 * location dot, and the find-car button hands the collected fields to the next screen, whose
 * successful result is passed back to this screen's caller.
 */
package com.talletia.baidumap;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnMapClickListener so that tapping the map hides the info window that updateMap
 * shows.
 */
public class BaiduMapLocationActivity extends BaseHomeActivity implements BaiduMap.OnMapClickListener {
    private final String TAG = "BaiduMapLocationActivity";

    // 地图控件
    private MapView mMapView;
    // 百度地图对象
    private BaiduMap mBaidumap;

    private Toolbar toolbar;
    private LinearLayout tvTips;
    private StripListView mStripListView;
    private BaseStripAdapter mFloorListAdapter;
    private LinearLayout btStartFindCar;
    private LinearLayout btnCrosshair;
    /**
     * After onCreate these hold the target converted by BaiduUtils.convertToBd09; the raw intent
     * strings, not these values, are forwarded when the next screen is opened.
     */
    private double endLat;
    private double endLng;
    /**
     * Overwritten by the floor extra in onCreate, so it can be null; updateMap treats null and
     * empty alike as no target floor.
     */
    private String endFloor = "";
    /**
     * Set from every location fix but only ever logged.
     */
    private String startFloor = "";
    private String lastTime = "";
    /**
     * Recomputed on every fix; it decides the zoom level, floor list visibility, info window text
     * and which screen the find-car button opens.
     */
    private boolean isIndoor = false;
    private double startLat;
    private double startLng;
    private double distance = 0;
    private float mCurrentAccracy;
    /**
     * Used both to start the next screen and to match its result in onActivityResult.
     */
    private static final int REQUEST_CODE = 1005;
    /**
     * Distance threshold below which an indoor-type target is treated as indoor; the default 500
     * is replaced by the targetIndoorDistance extra when present.
     */
    private int targetIndoorDistance = 500;
    private BitmapDescriptor endBmp;
    /**
     * Latest indoor map reported by the indoor listener; stays null until one arrives, and floor
     * switching is skipped while it is null.
     */
    private MapBaseIndoorMapInfo mMapBaseIndoorMapInfo = null;
    /**
     * Null until the first location fix; the find-car and crosshair buttons both check it before
     * acting.
     */
    private LatLng startLocation;
    private float mCurrentDirection = 0;
    /**
     * Previous azimuth in degrees, used to ignore heading changes of 0.1 degree or less.
     */
    private Double lastX = 0.0;
    private MyLocationData myLocationData;
    private ImageView imvFindCar;
    private LocationClient mLocClient;
    private MyLocationListener myListener = new MyLocationListener();
    private SensorManager mSensorManager;

    /**
     * @descripton 调整地图视野到最佳位置
     **/
    private void adjustMapToBounds(LatLngBounds bounds) {
        // 地图状态及其构造器
        MapStatus mMapStatus = mBaidumap.getMapStatus();
        // 定义地图状态
        new MapStatus.Builder(mMapStatus).target(bounds.getCenter());
        // Padding of 40dp is converted to pixels and rounded by adding 0.5 before truncation; at
        // density 2.0 this gives 40 * 2.0 + 0.5 = 80.5, so 80 px.
        int paddingDp = 40;
        float density = getApplication().getResources().getDisplayMetrics().density;
        int paddingPx = (int) (paddingDp * density + 0.5f);
        // Fits the bounds into the view with the same pixel padding on all four sides, animating
        // the change.
        mBaidumap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds, paddingPx,
                paddingPx, paddingPx, paddingPx));
    }

    /**
     * @descripton 计算多个点的边界
     **/
    private LatLngBounds calculateBounds(List<LatLng> latLngs) {
        // Precondition: the list must hold at least one point, because the first element seeds all
        // four extremes and get(0) fails on an empty list.
        double minLat = latLngs.get(0).latitude;
        double minLng = latLngs.get(0).longitude;
        double maxLat = latLngs.get(0).latitude;
        double maxLng = latLngs.get(0).longitude;

        // The seed point is visited again harmlessly; e.g. points (30.1, 120.2) and (30.3, 120.0)
        // end with min (30.1, 120.0) and max (30.3, 120.2).
        for (LatLng loc : latLngs) {
            minLat = Math.min(loc.latitude, minLat);
            minLng = Math.min(loc.longitude, minLng);
            maxLat = Math.max(loc.latitude, maxLat);
            maxLng = Math.max(loc.longitude, maxLng);
        }

        // Two opposite corners are enough to define the rectangle that contains every input point.
        return new LatLngBounds.Builder()
                .include(new LatLng(minLat, minLng))
                .include(new LatLng(maxLat, maxLng))
                .build();
    }

    /**
     * @descripton 初始化地图，添加地图标记
     **/
    private void initMap(LatLng latlng) {
        mMapView = findViewById(R.id.map_view);
        mBaidumap = mMapView.getMap();
        // Indoor maps must be enabled for the indoor listener registered below to report buildings
        // and floors.
        mBaidumap.setIndoorEnable(true);

        //构造MapStatusUpdate对象，根据地理坐标更新地图
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latlng);
        //设置定位的中心点为地图中点
        mBaidumap.setMapStatus(mapStatusUpdate);
        MapStatus.Builder builder = new MapStatus.Builder();
        float zoomLevel = 18f;
        builder.zoom(zoomLevel);
        //设置地图的放大等级为18
        mBaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // 创建图标点
        OverlayOptions overlayOptions = new MarkerOptions()
                .icon(endBmp)
                .position(latlng);
        // The target marker is added once here; later calls to updateMap only replace the info
        // window above it.
        mBaidumap.addOverlay(overlayOptions);

        mBaidumap.setMyLocationEnabled(true);
        mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaidumap.setOnMapClickListener(this);

        RelativeLayout rlMapLayout = findViewById(R.id.map_location_activity);
        // The floor strip is created in code and stays hidden until updateMap handles an indoor
        // fix.
        mStripListView = new StripListView(this);
        rlMapLayout.addView(mStripListView);
        mStripListView.setVisibility(View.GONE);
        // 创建楼层显示条目适配器
        mFloorListAdapter = new BaseStripAdapter(this);
        //创建点击图层切换事件
        mStripListView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps on a floor before any indoor map has been reported are ignored, since switching
            // needs the building ID.
            if (mMapBaseIndoorMapInfo == null) {
                return;
            }

            // Adapter items are floor name strings, which are passed straight to the floor switch.
            String floor = (String) mFloorListAdapter.getItem(position);
            mBaidumap.switchBaseIndoorMapFloor(floor, mMapBaseIndoorMapInfo.getID());
            mFloorListAdapter.setSelectedPostion(position);
            // Invalidating the list redraws it so the new selected position is highlighted.
            mFloorListAdapter.notifyDataSetInvalidated();
        });

        //创建室内图检测监听事件
        BaiduMap.OnBaseIndoorMapListener listener = (boolean mIsBaseIndoorMapMode, MapBaseIndoorMapInfo mMapBaseIndoorInfo) -> {
            // Indoor mode with info: arrows show only when the building lists floors, and the info
            // is kept for later floor switches.
            if (mIsBaseIndoorMapMode && mMapBaseIndoorInfo != null) {
                ZLog.e(TAG, "onBaseIndoorMapMode getFloors : " + mMapBaseIndoorInfo.getFloors().size());
                if (mMapBaseIndoorInfo.getFloors().size() > 0) {
                    mStripListView.setShowArrows(true);
                } else {
                    mStripListView.setShowArrows(false);
                }

                mFloorListAdapter.setFloorList(mMapBaseIndoorInfo.getFloors());
                mStripListView.setStripAdapter(mFloorListAdapter);
                mMapBaseIndoorMapInfo = mMapBaseIndoorInfo;

            } else {
                // 室内地图不显示，隐藏楼层列表
                ZLog.e(TAG, "onBaseIndoorMapMode NULL");
                // Leaving indoor mode hides the strip; the next indoor fix in updateMap makes it
                // visible again.
                mStripListView.setVisibility(View.INVISIBLE);
            }
        };

        mBaidumap.setOnBaseIndoorMapListener(listener);

        mBaidumap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                ZLog.e(TAG, "setOnMapLoadedCallback onMapLoaded");
                mBaidumap.setMyLocationEnabled(true);
                // Runs once the map has loaded; the true flag enables direction display, so the
                // heading set by the sensor listener rotates the location dot.
                mBaidumap.setMyLocationConfiguration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL,
                        true,
                        null
                ));
            }
        });
    }

    /**
     * Called after every location fix, so the zoom, floor selection and info window are refreshed
     * about once per scan interval.
     */
    private void updateMap() {
        ZLog.d(TAG, "isIndoor: " + isIndoor);
        // Tips are hidden first and shown again only for an indoor target without a known floor.
        tvTips.setVisibility(View.GONE);
        String lastTimeInfo;
        if (isIndoor) {
            mStripListView.setVisibility(View.VISIBLE);

            MapStatus.Builder builder = new MapStatus.Builder();
            // Indoor fixes zoom to 21, closer than the initial 18, so floor plans are readable.
            builder.zoom(21f);
            mBaidumap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            if (endFloor == null || endFloor.isEmpty()) {
                tvTips.setVisibility(View.VISIBLE);
                // With no target floor the adapter highlights the F1 entry, but the map floor
                // itself is not switched.
                mFloorListAdapter.setSelectedPostion(mFloorListAdapter.getPositionByName("F1"));
                // Padding spaces on both sides widen the text inside the info window button.
                lastTimeInfo = "      " + getResources().getString(R.string.baidu_report_lasttime) + lastTime + "      ";
            } else {
                // With a known floor the text has two lines: the target floor, then the
                // last-reported time.
                lastTimeInfo = getResources().getString(R.string.baidu_floor) + endFloor + "\n"
                        + "      " + getResources().getString(R.string.baidu_report_lasttime) + lastTime + "      ";
                mFloorListAdapter.setSelectedPostion(mFloorListAdapter.getPositionByName(endFloor));
                if (mMapBaseIndoorMapInfo != null) {
                    // The map floor can only be switched once an indoor map has been reported.
                    mBaidumap.switchBaseIndoorMapFloor(endFloor, mMapBaseIndoorMapInfo.getID());
                }
                mFloorListAdapter.notifyDataSetInvalidated();
            }

            // The start floor only affects logging, not what is displayed.
            if (startFloor == null || startFloor.isEmpty()) {
                ZLog.d(TAG, "tvTips show  ");
            } else {
                ZLog.d(TAG, "起点 floor: " + startFloor);
            }
        } else {
            lastTimeInfo = "      " + getResources().getString(R.string.baidu_report_lasttime) + lastTime + "      ";
        }

        // A new button is built on each call, so the text always reflects the current floor and
        // time.
        Button bt = new Button(getApplicationContext());
        bt.setBackgroundResource(R.drawable.btn_default_bg_zte_mfvt);//按钮样式文件
        bt.setText(lastTimeInfo);//设置显示文字
        bt.setTextColor(getResources().getColor(R.color.white));//设置文字颜色
        LatLng markLocation = new LatLng(endLat, endLng);

        // The window is anchored at the target and offset by 40dp, converted to pixels, so it sits
        // clear of the marker.
        InfoWindow mInfoWindow = new InfoWindow(bt, markLocation, BaiduUtils.dip2px(this, 40));//设置屏幕边缘偏移量
        mBaidumap.showInfoWindow(mInfoWindow);

    }

    /**
     * Registered in initLocation; with a scan span of 1000 ms it receives a fix roughly every
     * second while the client runs.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        //传入回调的BDLocation这个对象，通过它来获得定位信息，比如经纬度、精度、地址等定位信息
        @Override
        public void onReceiveLocation(BDLocation location) {
            ZLog.d(TAG, "onReceiveLocation");
            // mMapView is nulled in onDestroy, so fixes delivered after destruction are dropped
            // here.
            if (location == null || mMapView == null) {
                ZLog.d(TAG, "onReceiveLocation return");
                return;
            }

            ZLog.e(TAG, "onReceiveLocation: " + location.toString());

            startLat = location.getLatitude();
            startLng = location.getLongitude();
            startFloor = location.getFloor();
            mCurrentAccracy = location.getRadius();
            startLocation = new LatLng(location.getLatitude(), location.getLongitude());
            // Distance from the current fix to the target, both in bd09 coordinates, compared
            // against targetIndoorDistance below.
            distance = DistanceUtil.getDistance(new LatLng(startLat, startLng), new LatLng(endLat, endLng));
            // Indoor only when positionType is "0" and the target is close; with the default 500,
            // a distance of 320 and type "0" gives indoor, while type "1" is always outdoor.
            if (getIntent().getStringExtra("positionType").equals("0") && (distance < targetIndoorDistance)) {
                isIndoor = true;
            } else {
                isIndoor = false;
            }

            // The fix's own bearing is not used; direction comes from the last heading set by the
            // sensor listener.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();

            mBaidumap.setMyLocationData(myLocationData);
            updateMap();
        }
    }

    /**
     * Runs from onCreate when every permission is already granted, or from
     * onRequestPermissionsResult after a grant. It registers the heading sensor and then starts
     * the location client. Any exception shows a toast, and the sensor may already be registered
     * by then.
     */
    public void initLocation() {
        try {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
            mBaidumap.setMyLocationEnabled(true);
            //定位初始化
            LocationClient.setAgreePrivacy(true);
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myListener);

            //通过LocationClientOption设置LocationClient相关参数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // bd09ll fixes share the coordinate system of the target converted in onCreate, so the
            // distance check compares like with like.
            option.setCoorType("bd09ll");                //设置坐标类型
            option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
            // A span of 1000 ms requests a fix every second instead of a single fix.
            option.setScanSpan(1000);

            //设置locationClientOption
            mLocClient.setLocOption(option);

            //开始定位
            mLocClient.start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "定位初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns rotation-vector events into a compass heading for the location dot, using the position
     * and accuracy from the last fix.
     */
    private SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 获取旋转矩阵
            float[] rotationMatrix = new float[9];
            // Rotation vector to a 3x3 matrix, then to azimuth, pitch and roll in radians; index 0
            // is azimuth.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);

            float[] values = new float[3];
            SensorManager.getOrientation(rotationMatrix, values);

            // 获取方位角（绕Z轴旋转的角度）
            double azimuth = Math.toDegrees(values[0]);
            // toDegrees yields -180..180; adding 360 and taking the remainder maps it to 0..360,
            // e.g. -90 becomes 270.
            azimuth = (azimuth + 360) % 360;
            // Only changes larger than 0.1 degree are pushed to the map, but lastX is updated on
            // every event.
            if (Math.abs(azimuth - lastX) > 0.1) {
                // The heading is truncated to whole degrees before being stored as a float.
                mCurrentDirection = (int) azimuth;
                // Before the first fix the start coordinates and accuracy are still their zero
                // defaults.
                myLocationData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy).direction(mCurrentDirection)
                        .latitude(startLat)
                        .longitude(startLng).build();

                mBaidumap.setMyLocationData(myLocationData);
            }
            lastX = azimuth;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };
    /**
     * A RESULT_OK from the opened screen is forwarded to this screen's caller and the screen
     * closes; any other result restarts location, which the find-car button stopped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            if (null != data) {
                // Distance defaults to 0 when the result carries no such extra, and is omitted
                // entirely when no data came back.
                intent.putExtra("distance", data.getIntExtra("distance", 0));
            }
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == REQUEST_CODE && mLocClient != null) {
            mLocClient.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_location_activity);
        toolbar = findViewById(R.id.toolbar);
        tvTips = findViewById(R.id.tv_tips);

        // 设置Toolbar为Activity的ActionBar
        setSupportActionBar(toolbar);

        final String title = getIntent().getStringExtra("title");
        initActionBar(getSupportActionBar(), toolbar, title);
        CommonUiUtils.setCardBackground(toolbar, this);

        // lat and lng are required string extras; parseDouble throws on a missing or malformed
        // value.
        endLat = Double.parseDouble(getIntent().getStringExtra("lat"));
        endLng = Double.parseDouble(getIntent().getStringExtra("lng"));
        endFloor = getIntent().getStringExtra("floor");
        lastTime = getIntent().getStringExtra("lastTime");
        endBmp = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_car);
        String targetDistanceStr = getIntent().getStringExtra("targetIndoorDistance");
        // A null or empty value keeps the default threshold of 500; a non-numeric value makes
        // parseInt throw.
        if (targetDistanceStr != null && (!targetDistanceStr.isEmpty())) {
            targetIndoorDistance = Integer.parseInt(targetDistanceStr);
        }

        ZLog.d(TAG, "getIntent().getLongExtra lat " + endLat);
        ZLog.d(TAG, "getIntent().getLongExtra lng " + endLng);
        ZLog.d(TAG, "getIntent().getLongExtra endFloor " + endFloor);
        ZLog.d(TAG, "getIntent().getLongExtra positionType " + getIntent().getStringExtra("positionType"));
        final String defaultMode = getIntent().getStringExtra("defaultMode");
        ZLog.d(TAG, "getIntent() defaultMode " + defaultMode);
        LatLng latLng = new LatLng(endLat, endLng);

        // The target is converted according to the lngLatType extra, and the fields are replaced
        // so the marker and distance use the converted point.
        LatLng endLatLng = BaiduUtils.convertToBd09(latLng, getIntent().getStringExtra("lngLatType"));
        endLat = endLatLng.latitude;
        endLng = endLatLng.longitude;

        btStartFindCar = findViewById(R.id.bt_start_find_car);
        btStartFindCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZLog.d(TAG, "btStartFindCar onClick isIndoor " + isIndoor);

                // With no fix yet, the user is told and the client is restarted to request a new
                // one.
                if (startLocation == null) {
                    Toast.makeText(BaiduMapLocationActivity.this,
                            getResources().getString(R.string.baidu_no_location_tips), Toast.LENGTH_SHORT).show();
                    if (mLocClient != null) {
                        mLocClient.stop();
                        mLocClient.start();
                    }
                    return;
                }
                // Location is stopped while the next screen runs; onActivityResult restarts it
                // unless that screen returns RESULT_OK.
                mLocClient.stop();
                Intent intent;
                if (isIndoor) {
                    intent = new Intent(BaiduMapLocationActivity.this, BaiduIndoorRouterPlanActivity.class);
                } else {
                    intent = new Intent(BaiduMapLocationActivity.this, BaiduMapNaviActivity.class);
                }
                intent.setPackage(AppApplication.appContext.getPackageName());
                // The raw target strings are passed along with lngLatType, while the start is
                // already in bd09 from the location client.
                intent.putExtra("endLat", getIntent().getStringExtra("lat"));
                intent.putExtra("endLng", getIntent().getStringExtra("lng"));
                intent.putExtra("startLat", String.valueOf(startLat));
                intent.putExtra("startLng", String.valueOf(startLng));
                intent.putExtra("lngLatType", getIntent().getStringExtra("lngLatType"));
                intent.putExtra("floor", endFloor);
                intent.putExtra("defaultMode", defaultMode);
                intent.putExtra("title", title);
                intent.putExtra("isIndoor", isIndoor);
                startActivityForResult(intent, REQUEST_CODE);

            }
        });
        // The map must exist before location starts, since initLocation and the location listener
        // both use mBaidumap.
        initMap(endLatLng);
        //初始化定位相关代码
        List<String> permissionList = new ArrayList<String>();
        // Missing permissions are collected and requested together with code 100, which
        // onRequestPermissionsResult matches.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CHANGE_WIFI_STATE);
        }

        if (permissionList.size() > 0) {
            requestPermissions(permissionList.toArray(new String[0]), 100);
        } else {
            ZLog.d(TAG, "initLocation ");
            initLocation();
        }

        btnCrosshair = findViewById(R.id.btn_crosshair);
        btnCrosshair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-centres on the last fix at the zoom that matches the current mode; does
                // nothing before the first fix.
                if (startLocation != null) {
                    float zoomLevel = 18f;
                    if (isIndoor) {
                        zoomLevel = 21f;
                    }
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.zoom(zoomLevel);
                    mBaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(startLocation);
                    mBaidumap.animateMapStatus(mapStatusUpdate);
                }
            }
        });
    }

    @Override

    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy");
        // 未授予定位权限时定位与传感器均未初始化
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
            mLocClient = null;

        }

        // Sensor and location callbacks are already stopped, so no further updates reach the map
        // while it is cleared.
        mBaidumap.setMyLocationEnabled(false);
        mBaidumap.clear();

        mMapView.onDestroy();
        // Nulling the view makes any late location callback return early.
        mMapView = null;
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // The window reappears on the next fix, because updateMap shows it again.
        mBaidumap.hideInfoWindow();
    }

    @Override
    public void onMapPoiClick(MapPoi poi) {

    }

    @Override
    public void onPause() {
        super.onPause();
        ZLog.d(TAG, "onPause");
        // Heading updates stop while paused; onResume registers them again only if initLocation
        // has created the sensor manager.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
        mMapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission shows a toast and leaves location off; an empty result array does
        // nothing.
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "请授予app定位权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                initLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume");
        if (mSensorManager != null) {
            mSensorManager.registerListener(mSensorEventListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
        }
        mMapView.onResume();
    }
}
