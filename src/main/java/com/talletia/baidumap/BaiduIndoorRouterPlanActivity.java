/*
 * Shows an indoor map with a destination marker and a dotted line from the user's position to it,
 * and opens an indoor navigation screen from a button. onCreate reads the start point, end point
 * and floor from the launching intent as strings and converts the end point to BD09. It then
 * builds the map in initMap and starts the rotation-vector sensor and location client in
 * initLocation. Location fixes and sensor readings both write the shared start, heading and
 * accuracy fields and push a MyLocationData to the map. The straight-line distance, rounded to
 * whole meters, goes back to the caller as "distance" when the user leaves.
 */
package com.talletia.baidumap;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.baidu.mapapi.map.LineBloomDirection;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineDottedLineType;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduIndoorRouterPlanActivity extends BaseHomeActivity implements BaiduMap.OnMapClickListener {
    private final String TAG = "BaiduIndoorRouterPlanActivity";
    /**
     * Request code for the navigation screen; onActivityResult does not check it, so any returning
     * result restarts location.
     */
    private static final int REQUEST_CODE = 1007;
    private BaiduMap mBaidumap;
    private MapView mMapView;
    /**
     * Destination after conversion with the intent's lngLatType; all drawing, bounds and distance
     * use this rather than the raw endLat/endLng.
     */
    private LatLng endLatLngBaidu;
    private BitmapDescriptor endBmp;
    /**
     * Floor name from the "floor" extra; it is null when the extra is absent, which initMap checks
     * for along with empty.
     */
    private String endFloor = "";
    private LocationClient mLocClient;
    private MapBaseIndoorMapInfo mMapBaseIndoorMapInfo = null;
    private MyLocationData myLocationData;
    /**
     * Start point comes from the intent, is used without conversion, and is overwritten by every
     * location fix; the sensor handler reads it too.
     */
    private double startLat;
    private double  startLng;
    /**
     * Heading in whole degrees from 0 to 359, written by the sensor handler and reused in every
     * MyLocationData built here.
     */
    private float mCurrentDirection = 0;
    private float mCurrentAccracy;
    private SensorManager mSensorManager;
    /**
     * Set in onActivityResult and cleared by the next fix, so exactly one fix after returning
     * redraws the plan line.
     */
    private boolean isBack = false;
    /**
     * Previous sensor azimuth, compared against the next reading to skip changes of 0.1 degree or
     * less.
     */
    private Double lastX = 0.0;
    /**
     * Meters, rounded; stays 0 until setLocationAndDrawPlanline first runs from onMapLoaded.
     */
    private int totalDistance = 0;
    private StripListView mStripListView;
    private BaseStripAdapter mFloorListAdapter;
    /**
     * Kept so drawPlanline can remove the previous line before adding a new one.
     */
    private Overlay routeLineOverlay = null;
    private MyLocationListener myListener = new MyLocationListener();
    private double endLat;
    private double endLng;
    /**
     * Kept so the destination marker can be replaced instead of stacked on each redraw.
     */
    private Overlay endPositonOverlay = null;
    private Toolbar toolbar;
    private LinearLayout tvTips;
    private LinearLayout btStartNaiv;

    public BaiduIndoorRouterPlanActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indoor_router_plan_activity);
        toolbar = findViewById(R.id.toolbar);
        tvTips = findViewById(R.id.tv_tips);
        setSupportActionBar(toolbar);
        String title = getIntent().getStringExtra("title");
        initActionBar(getSupportActionBar(), toolbar, title);
        CommonUiUtils.setCardBackground(toolbar, this);
        // Double.parseDouble throws on a missing or non-numeric extra, so every coordinate extra
        // must be present for the screen to open.
        endLat = Double.parseDouble(getIntent().getStringExtra("endLat"));
        endLng = Double.parseDouble(getIntent().getStringExtra("endLng"));
        endFloor = getIntent().getStringExtra("floor");
        endBmp = BitmapDescriptorFactory.fromResource(R.drawable.icon_end_gray);
        startLat = Double.parseDouble(getIntent().getStringExtra("startLat"));
        startLng= Double.parseDouble(getIntent().getStringExtra("startLng"));
        ZLog.d(TAG, "getIntent().getLongExtra lat " + endLat);
        ZLog.d(TAG, "getIntent().getLongExtra lng " + endLng);
        ZLog.d(TAG, "getIntent() defaultMode " + getIntent().getStringExtra("defaultMode"));
        // Only the end point is converted; the start is assumed to already be in the map's
        // coordinates.
        endLatLngBaidu = BaiduUtils.convertToBd09(new LatLng(endLat, endLng), getIntent().getStringExtra("lngLatType"));
        btStartNaiv = findViewById(R.id.bt_start_navi);
        btStartNaiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location updates stop while navigating and are restarted in onActivityResult.
                mLocClient.stop();
                final Intent intent = new Intent(BaiduIndoorRouterPlanActivity.this, BaiduIndoorNaviActivity.class);
                intent.setPackage(AppApplication.appContext.getPackageName());
                // Forwards the original string extras and lngLatType, not the converted point.
                intent.putExtra("lat", getIntent().getStringExtra("endLat"));
                intent.putExtra("lng", getIntent().getStringExtra("endLng"));
                intent.putExtra("lngLatType", getIntent().getStringExtra("lngLatType"));
                intent.putExtra("floor", endFloor);
                intent.putExtra("title", title);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        // initMap must run before initLocation, which uses mBaidumap.
        initMap();
        findViewById(R.id.btn_crosshair).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zooms to 21 and pans to the start first; the final bounds animation then fits
                // both start and destination on screen.
                builder.zoom(21.0f);
                mBaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(startLat, startLng));
                mBaidumap.animateMapStatus(mapStatusUpdate);
                List<LatLng> latLngs = new ArrayList<>();
                latLngs.add(new LatLng(startLat, startLng));
                latLngs.add(endLatLngBaidu);
                LatLngBounds bounds =  calculateBounds(latLngs);
                adjustMapToBounds(bounds);
            }

        });
        initLocation();
    }
    //初始地图
    private void initMap(){
        mMapView = findViewById(R.id.map_view);
        mBaidumap = mMapView.getMap();
        mBaidumap.setIndoorEnable(true);
        // Centers on the destination, then applies zoom 21 as a separate update.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(endLatLngBaidu);
        mBaidumap.setMapStatus(mapStatusUpdate);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(21.0f);
        mBaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        MarkerOptions end = new MarkerOptions()
                .icon(endBmp)
                .position(endLatLngBaidu);
        endPositonOverlay = mBaidumap.addOverlay(end);

        mBaidumap.setMyLocationEnabled(true);
        mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        mBaidumap.setOnMapClickListener(this);
        //插旗
        if (endFloor != null && !endFloor.isEmpty()){
            Button button = new Button(getApplicationContext());
            button.setBackgroundResource(R.drawable.floor_bg);
            // The space padding widens the floor label.
            button.setText("      " + getResources().getString(R.string.baidu_floor) + endFloor + "      ");
            button.setTextColor(getResources().getColor(R.color.white));
            InfoWindow infoWindow = new InfoWindow(button, endLatLngBaidu, BaiduUtils.dip2px(this, 50f));
            mBaidumap.showInfoWindow(infoWindow);
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
        }
        mStripListView = new StripListView(this);
        ((RelativeLayout) findViewById(R.id.indoor_router_plan_activity)).addView(mStripListView);
        mFloorListAdapter = new BaseStripAdapter(this);

        // Runs when the map enters or leaves an indoor building: on success it fills the floor
        // strip, selects endFloor and switches the map to that floor.
        BaiduMap.OnBaseIndoorMapListener listener = (isSuccess, info) -> {
            if (isSuccess && info != null) {
                ZLog.e(TAG, "onBaseIndoorMapMode getFloors : " + info.getFloors().size());
                // Arrows appear only when the building reports at least one floor.
                if (info.getFloors().size() > 0) {
                    mStripListView.setShowArrows(true);
                } else {
                    mStripListView.setShowArrows(false);
                }
                mFloorListAdapter.setFloorList(info.getFloors());
                mStripListView.setVisibility(View.VISIBLE);
                mStripListView.setStripAdapter(mFloorListAdapter);
                // Stored so later floor clicks can switch floors within this building's ID.
                mMapBaseIndoorMapInfo = info;
                mFloorListAdapter.setSelectedPostion(mFloorListAdapter.getPositionByName(endFloor));
                mBaidumap.switchBaseIndoorMapFloor(endFloor, mMapBaseIndoorMapInfo.getID());
                mFloorListAdapter.notifyDataSetInvalidated();
            } else {
                ZLog.e(TAG, "onBaseIndoorMapMode NULL");
                mStripListView.setVisibility(View.INVISIBLE);
            }
        };
        mBaidumap.setOnBaseIndoorMapListener(listener);
        mStripListView.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores clicks before any building info has arrived.
            if (mMapBaseIndoorMapInfo == null) {
                return;
            }
            String floor = (String) mFloorListAdapter.getItem(position);
            mBaidumap.switchBaseIndoorMapFloor(floor, mMapBaseIndoorMapInfo.getID());
            mFloorListAdapter.setSelectedPostion(position);
            mFloorListAdapter.notifyDataSetInvalidated();
        });
        MyLocationConfiguration config = new MyLocationConfiguration.Builder(MyLocationConfiguration.LocationMode.NORMAL, true)
                .setArrowSize(0.5f)
                .setMarkerSize(0.5f)
                .setAnimation(true)//是否定位动画，实时效果
                .setMarkerRotation(false)//是否定位点旋转，实时效果
                .build();

        mBaidumap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            /**
             * 地图加载完成的回调方法
             */
            @Override
            public void onMapLoaded() {
                ZLog.e(TAG, "setOnMapLoadedCallback onMapLoaded");
                mBaidumap.setMyLocationEnabled(true);
                // NORMAL mode with direction shown and the default location icon.
                mBaidumap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
                // Radius 0 because no fix has arrived yet; the intent's start point is used.
                setLocationAndDrawPlanline(0);
            }
        });
    }
    //设定位置
    private void setLocationAndDrawPlanline(float radius) {
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(radius)
                .direction(mCurrentDirection).latitude(startLat).longitude(startLng).build();
        mBaidumap.setMyLocationData(locationData);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(startLat, startLng));
        mBaidumap.animateMapStatus(mapStatusUpdate);
        drawPlanline();
        // DistanceUtil returns meters, rounded here; for example 12.6 becomes 13.
        totalDistance = formatDistance(DistanceUtil.getDistance(new LatLng(startLat, startLng), endLatLngBaidu));
    }
    //画线到规划室内地图
    private void drawPlanline() {
        // Removing the old line first keeps one plan line on the map however often this runs.
        if (routeLineOverlay != null) {
            routeLineOverlay.remove();
        }
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(new LatLng(startLat, startLng));
        latLngs.add(endLatLngBaidu);
        // Gray dotted line of circles 18 px wide, with a gradient bloom twice as wide, blurred
        // twice and directed upward.
        PolylineOptions polyline =
                new PolylineOptions().
                        dottedLineType(PolylineDottedLineType.DOTTED_LINE_CIRCLE).
                        width(18).
                        color(0xFF979797).
                        points(latLngs).
                        bloomAlpha(120).
                        bloomType(PolylineOptions.LineBloomType.GradientA).
                        bloomWidth(36).
                        setBloomGradientASpeed(3).
                        lineBloomDirection(LineBloomDirection.BloomUp)
                        . setBloomBlurTimes(2).
                        dottedLine(true);
        routeLineOverlay = mBaidumap.addOverlay(polyline);

        // Removes and re-adds the destination marker so only one exists after each redraw.
        if (endPositonOverlay != null) {
            endPositonOverlay.remove();
        }
        MarkerOptions end = new MarkerOptions()
                .icon(endBmp)
                .position(endLatLngBaidu);
        endPositonOverlay = mBaidumap.addOverlay(end);
        // Fits the view to the start and destination.
        adjustMapToBounds(calculateBounds(latLngs));
    }

    /**
     * Requires a non-empty list, since the first element seeds the extremes; for (31.20, 121.40)
     * and (31.21, 121.39) it yields corners (31.20, 121.39) and (31.21, 121.40).
     */
    private LatLngBounds calculateBounds(List<LatLng> latLngs) {
        double minLat = latLngs.get(0).latitude;
        double minLng = latLngs.get(0).longitude;
        double maxLat = latLngs.get(0).latitude;
        double maxLng = latLngs.get(0).longitude;

        for (LatLng latLng : latLngs) {
            minLat = Math.min(latLng.latitude, minLat);
            minLng = Math.min(latLng.longitude, minLng);
            maxLat = Math.max(latLng.latitude, maxLat);
            maxLng = Math.max(latLng.longitude, maxLng);
        }
        return new LatLngBounds.Builder().include(new LatLng(minLat, minLng)).include(new LatLng(maxLat, maxLng)).build();
    }
    private void adjustMapToBounds(LatLngBounds bounds) {
        MapStatus.Builder mapStatusBuilde = new MapStatus.Builder(mBaidumap.getMapStatus());
        mapStatusBuilde.target(bounds.getCenter());
        // For example, density 1.5 gives 40 * 1.5 + 0.5 = 60.5, truncated to 60 px; the 0.5 rounds
        // to the nearest pixel.
        int padding = (int) (40 * getApplication().getResources().getDisplayMetrics().density + 0.5f); // 40 dp converted to pixels
        // Picks center and zoom so the bounds fit inside the view with the same padding on all
        // four sides.
        mBaidumap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds, padding, padding, padding, padding));
    }
    private int formatDistance(double bMeterDistance) {
        double roundedDistance;
        // Math.round rounds half up, so 42.5 becomes 43 and 42.49 becomes 42; the cast to int
        // keeps whole meters.
        roundedDistance = Math.round(bMeterDistance);
        int distance1 = (int) roundedDistance;
        ZLog.e(TAG, "distance : " + distance1);
        return distance1;
    }
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Builds a 3x3 rotation matrix from the rotation-vector values; getOrientation then
            // puts azimuth in A[0] as radians in -π to π.
            float[] R = new float[9];
            SensorManager.getRotationMatrixFromVector(R, sensorEvent.values);
            float[] A = new float[3];
            SensorManager.getOrientation(R, A);
            double x = Math.toDegrees(A[0]);
            // Maps -180..180 degrees onto 0..360, so -90 becomes 270.
            x = (x + 360) % 360;
            // lastX is updated on every event, so the threshold compares against the previous
            // reading rather than the last pushed heading.
            if (Math.abs(x - lastX) > 0.1) {
                // Truncated to whole degrees, so 123.9 becomes 123.
                mCurrentDirection = (int) x;
                myLocationData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        .direction(mCurrentDirection)
                        .latitude(startLat)
                        .longitude(startLng).build();
                mBaidumap.setMyLocationData(myLocationData);
            }
            lastX = x;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            ZLog.d(TAG, "onReceiveLocation");
            // mMapView is nulled in onDestroy, so fixes arriving after teardown are dropped here.
            if (location == null || mMapView == null) {
                ZLog.d(TAG, "onReceiveLocation return");
                return;
            }
            ZLog.e(TAG, "onReceiveLocation: " + location.getLocationID());
            startLat = location.getLatitude();
            startLng = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            ZLog.d(TAG, "onReceiveLocation location.getLatitude() " + startLat);
            ZLog.d(TAG, "onReceiveLocation location.getLongitude() " + startLng);

            // The first fix after returning from navigation redraws the line and recomputes the
            // distance; later fixes only move the location dot.
            if (isBack) {
                isBack = false;
                setLocationAndDrawPlanline(location.getRadius());
            } else {
                myLocationData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        .direction(mCurrentDirection)
                        .latitude(startLat)
                        .longitude(startLng).build();
                mBaidumap.setMyLocationData(myLocationData);
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns the last computed distance to the caller; every menu item is reported as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra("distance", totalDistance);
            ZLog.e(TAG, "onOptionsItemSelected result: " + totalDistance);
            setResult(RESULT_OK, intent);
            finish();
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // Sets the same distance result as the home button before finishing.
        Intent intent = new Intent();
        {
            intent.putExtra("distance", totalDistance);
            ZLog.e(TAG, "onOptionsItemSelected result: " + totalDistance);
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onBackPressed();
    }

    public void initLocation() {
        try {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // Also registered in onResume and unregistered in onPause and onDestroy.
            mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
            mBaidumap.setMyLocationEnabled(true);
            // Any exception from this setup, including constructing the client, is caught and
            // shown as a toast, which can leave mLocClient null.
            LocationClient.setAgreePrivacy(true);
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // Requests bd09ll so fixes can be placed on the map without conversion.
            option.setCoorType("bd09ll");
            option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
            // Asks for a fix every 1000 ms; each fix goes to MyLocationListener.
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);
            mLocClient.start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "定位初始化失败", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZLog.d(TAG, "onActivityResult");
        // Restarts location for any request and result code; isBack makes the next fix redraw the
        // plan line.
        if (mLocClient != null) {
            ZLog.d(TAG, " mLocClient.start()");
            isBack = true;
            mLocClient.start();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume");
        // Resumes heading updates that onPause stopped.
        if (mSensorManager != null) {
            mSensorManager.registerListener(mSensorEventListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
        }
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ZLog.d(TAG, "onPause");
        if (mSensorManager != null) {
            // Stops heading updates while the screen is not in the foreground.
            mSensorManager.unregisterListener(mSensorEventListener);
        }
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy");
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
        // The listener is unregistered before stopping so no further fixes reach this activity.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
            mLocClient = null;
        }
        mBaidumap.setMyLocationEnabled(false);
        mBaidumap.clear();
        mMapView.onDestroy();
        // Nulling the view makes late location callbacks return early.
        mMapView = null;
    }

    /**
     * No-op; the map click listener is registered in initMap, but clicks do nothing here.
     */
    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
    }
}
