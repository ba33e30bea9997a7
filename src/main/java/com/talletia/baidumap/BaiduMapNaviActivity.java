/*
 * Shows a Baidu map with a walking or cycling route from a start point to a destination given in
 * the launching intent, and hands off to guided navigation. onCreate reads the coordinates and a
 * default mode into Model, styles the tabs, sets up the map and both route searches, starts
 * location updates when both location permissions are held, and runs a first route search. Search
 * results come back through listener callbacks. These draw the route polyline, its markers and a
 * dashed connector from the current fix, fill the time and distance labels, and record
 * totalDistance. Pressing start builds walk or bike launch parameters from startNode and endNode,
 * initialises the matching navigation engine, plans the route and opens a guide activity for
 * result; on return, location restarts and the next fix re-plans from the device's position.
 */
package com.talletia.baidumap;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBNaviCalcRouteListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LineBloomDirection;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapLanguage;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineDottedLineType;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteLine;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWNaviCalcRouteListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.mapapi.walknavi.params.WalkRouteNodeInfo;
import com.baidu.platform.comapi.wnplatform.option.EngineOptions;
import com.talletia.common.backend.BackendUtils;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the map-click listener, the route-plan listener for mSearch and the
 * geocoder listener. Normal-bike results go to the separate nomalBikeRoutePlanlistener, so the two
 * riding types can be searched at the same time and land in different labels.
 */
public class BaiduMapNaviActivity extends BaseHomeActivity implements BaiduMap.OnMapClickListener,
        OnGetRoutePlanResultListener, OnGetGeoCoderResultListener {
    private final String TAG = "BaiduMapNaviActivity";
    private MapView mMapView;
    private LinearLayout ll_title_walk;
    private LinearLayout ll_title_bike;
    private LinearLayout bt_start_navigation;
    private ImageView imv_title_walk;
    private ImageView imv_title_bike;
    private ImageView imv_nomal_navigation;
    private ImageView imv_electric_navigation;
    private ImageView imv_navigation;
    private TextView tv_title_walk;
    private RelativeLayout rl_nomal_navigation;
    private RelativeLayout rl_electric_navigation;
    private TextView tv_title_bike;
    private TextView tv_electric;
    private TextView tv_nomal;

    /**
     * Labels for the normal-bike and electric-bike cards, filled by showNavigationDetail or
     * showBikeNomalNavigationDetail depending on Model and on which search answered.
     */
    private TextView tv_nomal_navigation_time;
    private TextView tv_nomal_navigation_distance;
    private TextView tv_electric_navigation_time;
    private TextView tv_electric_navigation_distance;
    /**
     * Start coordinates come from the intent first and every location fix overwrites them.
     * drawDashedLine and the heading updates therefore use the latest known position, while
     * startNode changes only on the first fix after returning from guidance.
     */
    private double startLat;
    private double startLng;
    private String startFloor = "";
    private String endFloor = "";
    /**
     * Building and floor IDs of the first and last indoor route step, taken in
     * onGetIndoorRouteResult and passed into the walk launch parameters when Model is 3.
     */
    private String endBuildingId;
    private String endFloorId;

    private double endLat;
    private double endLng;
    private Toolbar toolbar;
    private LocationClient mLocClient;

    /**
     * Which navigation engine was last initialised: NONE until start is pressed, then read by the
     * polyline click handler to choose walk or bike route calculation.
     */
    private naviType mNaviType = naviType.NONE;
    /**
     * Launch parameters are built by the start button just before the engine is initialised, and
     * the engine-ready callback reads them. They must be assigned before startWalkNavi or
     * startBikeNavi runs.
     */
    private WalkNaviLaunchParam mWalkParam;
    private BikeNaviLaunchParam mBikeParam;

    /**
     * 百度地图
     */
    private BaiduMap mBaidumap;
    /**
     * Route search endpoints. The end node is fixed in onCreate; the start node begins at the
     * intent's start point and is replaced by the device position after guidance returns. Every
     * search and launch path returns early when either node is null.
     */
    private PlanNode startNode = null;
    private PlanNode endNode = null;


    /**
     * Several branches also accept 3 and treat it like walking; launching with 3 additionally
     * attaches the indoor building and floor IDs.
     */
    private int Model = 0;//0步行、1骑行、2电动车导航

    /**
     * mSearch reports to this activity (walking, riding with ridingType 1, indoor); mNomalSearch
     * reports to nomalBikeRoutePlanlistener for ridingType 0. Both are created in initMap and
     * destroyed in onDestroy.
     */
    private RoutePlanSearch mSearch; // 搜索模块，也可去掉地图模块独立使用
    private RoutePlanSearch mNomalSearch; // 搜索模块，也可去掉地图模块独立使用
    private MyLocationData myLocationData;
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Set by onActivityResult and cleared by the next location fix. That fix then recentres the
     * map and searches again from the device's position.
     */
    private boolean isBack = false;
    /**
     * Route line currently drawn or selected. It is reset to null before each new search and
     * replaced by whichever callback answers. The draw methods cast it to the walking or biking
     * subtype, so it must hold the type that the matching search produced.
     */
    private RouteLine mRouteLine = null;
    private MapBaseIndoorMapInfo mMapBaseIndoorMapInfo = null;
    private OverlayManager mRouteOverlay = null;
    private WalkingRouteResult mWalkingRouteResult = null;
    private BikingRouteResult mBikingRouteResult = null;
    /**
     * Polylines returned by the walk helper's displayRoutePlanResult. They are removed by
     * tryClearPolylines, or before another route index is displayed.
     */
    private List<Polyline> mPolylines;
    /**
     * True while a route-selection dialog is open. A multi-route result that arrives meanwhile is
     * stored but does not open a second dialog. The dialog's dismiss listener resets the flag.
     */
    private boolean hasShowDialog;
    /**
     * Compass heading in whole degrees, 0 to 359, written by the rotation sensor and put into
     * every MyLocationData. mCurrentAccracy keeps the last fix radius, so sensor updates can
     * rebuild the same location data.
     */
    private float mCurrentDirection = 0;
    private float mCurrentAccracy;
    /**
     * Marker icons for route start and end. They are created in onCreate before any search, so the
     * draw methods can rely on them.
     */
    private BitmapDescriptor startBmp;
    private BitmapDescriptor endBmp;
    private IndoorRouteLine mIndoorRouteline;
    private GeoCoder mGeoCoder;
    private LatLng mStartPoint;
    private Marker mEndMarker;
    private LatLng mEndPoint;
    private Marker mStartMarker;
    private String startBuildingId;
    private String startFloorId;
    private LinearLayout ll_detail_navigation;
    private LinearLayout ll_bike_navigation;
    private TextView walk_tv_detail;
    /**
     * Rounded route length in metres of the route last shown for the active mode, 0 until a route
     * arrives. It is returned as the distance extra when the screen closes.
     */
    private int totalDistance;

    /**
     * 导航页面返回后重新开始定位
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Runs when a guide activity launched for result finishes, whatever the request code.
        // Location is stopped when planning succeeds, so it is restarted here with isBack set; the
        // next fix then moves the map and re-plans from the real position. If location was never
        // started, nothing happens.
        super.onActivityResult(requestCode, resultCode, data);
        ZLog.d(TAG, "onActivityResult");
        if (mLocClient != null) {
            ZLog.d(TAG, " mLocClient.start()");
             isBack = true;
            mLocClient.start();
        }
    }

    /**
     * 关闭事件，系统调用
     */
    @Override
    public void onBackPressed() {
        // Returns totalDistance under the distance extra with RESULT_OK, the same result the
        // toolbar home button sets, so either way out reports the last route length. finish is
        // called before the superclass handler.
        Intent intent = new Intent();
        intent.putExtra("distance", totalDistance);
        ZLog.e(TAG, "onOptionsItemSelected result: " + totalDistance);
        setResult(RESULT_OK, intent);
        finish();


        super.onBackPressed();
    }

    /**
     * Activity 创建
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps depend on their order. Extras come first, then Model, because initView styles
        // the tabs from it; the bitmaps are made before any draw; initMap creates mBaidumap and
        // the search objects that initLocation and serachRouter need.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_test_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String navTitle = getIntent().getStringExtra("title");
        initActionBar(getSupportActionBar(), toolbar, navTitle);
        // 背景色
        CommonUiUtils.setCardBackground(toolbar, this);
        // Coordinates arrive as strings. A missing extra makes parseDouble throw
        // NullPointerException and a malformed one NumberFormatException, either of which ends
        // creation.
        endLat = Double.parseDouble(getIntent().getStringExtra("endLat"));
        endLng = Double.parseDouble(getIntent().getStringExtra("endLng"));
        startLat = Double.parseDouble(getIntent().getStringExtra("startLat"));
        startLng = Double.parseDouble(getIntent().getStringExtra("startLng"));
        endFloor = getIntent().getStringExtra("floor");


        // Only the destination passes through BaiduUtils.convertToBd09 with the lngLatType extra.
        // The start point is used as given, and later fixes are requested in bd09ll.
        endNode = PlanNode.withLocation(BaiduUtils.convertToBd09(new LatLng(endLat, endLng), getIntent().getStringExtra("lngLatType")));
        startNode = PlanNode.withLocation(new LatLng(startLat, startLng));
        ZLog.d(TAG, "getIntent().getLongExtra lat " + endLat);
        ZLog.d(TAG, "getIntent().getLongExtra lng " + endLng);

        String defaultMode = getIntent().getStringExtra("defaultMode");
        ZLog.d(TAG, "getIntent() defaultMode " + defaultMode);

        // Mode mapping: walking and indoor both give 0 and normalCycling gives 1. Any other value,
        // including a missing extra, gives 2, the electric bike.
        if ("walking".equals(defaultMode)) {//步行导航
            Model = 0;
        } else if ("indoor".equals(defaultMode)) {//室内
            Model = 0;
        } else if ("normalCycling".equals(defaultMode)) {//骑行导航
            Model = 1;
        } else {//电动车
            Model = 2;
        }

        startBmp = BaiduUtils.getBitmapFromVectorDrawable(this, R.drawable.ic_point_green);
        endBmp = BitmapDescriptorFactory.fromResource(R.drawable.icon_end);

        initView();
        /**
         * 地图初始化
         */

        initMap(endLat, endLng);
        // Location and the compass start only when both coarse and fine permissions are already
        // granted; otherwise onRequestPermissionsResult starts them for request code 100. The
        // route search below runs either way, from the intent's start point.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initLocation();
        }
        serachRouter();

    }


    /**
     * Kept so onPause, onResume and onDestroy can unregister and re-register the rotation
     * listener; null until initLocation runs. lastX holds the previous heading in degrees for the
     * 0.1-degree change filter.
     */
    private SensorManager mSensorManager;
    private Double lastX = 0.0;

    /**
     * Starts the rotation-vector sensor at UI rate and enables the my-location layer. It then
     * starts the Baidu location client with a fix about every 1000 ms in bd09ll, the map's own
     * coordinate system, so fixes go straight into MyLocationData and PlanNode. Called from
     * onCreate or after permissions are granted.
     */
    public void initLocation() {
        // 获取SensorManager对象
        // 实例化一个SensorManager对象
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(mSensorEventListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                SensorManager.SENSOR_DELAY_UI);
        mBaidumap.setMyLocationEnabled(true);

        // The privacy agreement flag is set before the client is built. The constructor declares a
        // checked exception, which is rethrown unchecked so a failure stops creation instead of
        // leaving mLocClient null.
        LocationClient.setAgreePrivacy(true);
        try {
            mLocClient = new LocationClient(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mLocClient.registerLocationListener(myListener);
        /**
         * 设置定位参数
         */
        LocationClientOption option = new LocationClientOption();
        //开启GPS
        option.setOpenGps(true);
        //设置坐标类型 BD09LL为百度地图坐标系
        option.setCoorType("bd09ll");
        // Accuracy-first mode favours a more precise first fix over a faster one; device direction
        // is also requested with each fix.
        option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
        option.setScanSpan(1000);
        option.setNeedDeviceDirect(true);
        /**
         * 设置定位参数
         */
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    /**
     * 百度地图初始化
     */
    private void initMap(double lat, double lng) {
        // Binds the map view, turns on indoor maps, centres on the given point (the destination)
        // at zoom 18, and wires both route searches to their listeners. The location display mode
        // is set only once the map reports that it has loaded.
        mMapView = findViewById(R.id.map_view);
        mBaidumap = mMapView.getMap();
        mBaidumap.setIndoorEnable(true);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
        mBaidumap.setMapStatus(u);
        MapStatus.Builder mapStatusBuilder = new MapStatus.Builder();
        mapStatusBuilder.zoom(18.0f);
        mBaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()));

        mBaidumap.setMyLocationEnabled(true);


        // 地图类型
        mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaidumap.setOnMapClickListener(this);
        // Two search instances are needed because each takes one result listener. This lets an
        // electric and a normal riding search run together and reach different handlers.
        mSearch = RoutePlanSearch.newInstance();
        mNomalSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        mNomalSearch.setOnGetRoutePlanResultListener(nomalBikeRoutePlanlistener);
        mBaidumap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                ZLog.e(TAG, "setOnMapLoadedCallback onMapLoaded");
                mBaidumap.setMyLocationEnabled(true);
                // NORMAL mode shows the location dot without following or rotating the map. true
                // turns on the direction arrow, fed from mCurrentDirection; null keeps the default
                // icon.
                mBaidumap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

            }
        });
    }


    /**
     * 获取定位的结果
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Runs for each fix, about once a second. It records position, floor and accuracy for the
         * sensor listener and the dashed connector, and pushes the fix with the current heading to
         * the map. On the first fix after guidance returns, it also pans there, replaces startNode
         * and searches again.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            ZLog.d(TAG, "onReceiveLocation");
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                ZLog.d(TAG, "onReceiveLocation return");
                return;
            }
            ZLog.e(TAG, "onReceiveLocation: " + location.toString());
            startLat = location.getLatitude();

            startLng = location.getLongitude();
            startFloor = location.getFloor();
            mCurrentAccracy = location.getRadius();

            ZLog.d(TAG, "onReceiveLocation location.getLatitude() " + startLat);
            ZLog.d(TAG, "onReceiveLocation location.getLongitude() " + startLng);
            ZLog.d(TAG, "onReceiveLocation location.getFloor() " + startFloor);
            //构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360 指南针方向
                    .direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            //设置定位数据
            mBaidumap.setMyLocationData(locData);
            // isBack is cleared before searching, so later fixes do not trigger repeated searches.
            // Only this path moves startNode away from the intent's start point.
            if (isBack) {
                isBack = false;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                mBaidumap.animateMapStatus(mapStatusUpdate);
                startNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                serachRouter();
            }
        }
    }


    /**
     * Draws the first indoor route with IndoorRouteOverlay and fills the walk label. An error
     * shows a toast, but routes are still read if present. The first and last steps supply the
     * building and floor IDs used when launching with Model 3, so at least one step is assumed.
     */
    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        if (indoorRouteResult == null) {
            return;
        }
        if (indoorRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, getResources().getString(R.string.baidu_no_result), Toast.LENGTH_SHORT).show();
        }

        if (indoorRouteResult.getRouteLines() != null && indoorRouteResult.getRouteLines().size() > 0) {
            mRouteLine = indoorRouteResult.getRouteLines().get(0);
            ZLog.e(TAG, "onGetIndoorRouteResult");
            IndoorRouteOverlay overlay = new IndoorRouteOverlay(mBaidumap);
            mIndoorRouteline = indoorRouteResult.getRouteLines().get(0);
            overlay.setData(indoorRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            int distance = mRouteLine.getDistance();
            int duration = mRouteLine.getDuration();
            ZLog.d(TAG, " walk " + "单线路distance : " + distance + " duration: " + duration);
            String distanceText = formatDistance(distance);
            // totalDistance keeps metres rounded to an int, while the label uses formatDistance:
            // 1234 shows as 1.2 km on screen but is returned as 1234.
            totalDistance = formatRetunDistance(distance);
            ll_detail_navigation.setVisibility(View.VISIBLE);
            showNavigationDetail(distanceText, duration);


            List<IndoorRouteLine.IndoorRouteStep> allStep = mRouteLine.getAllStep();

            startBuildingId = allStep.get(0).getBuildingId();
            startFloorId = allStep.get(0).getFloorId();
            endBuildingId = allStep.get(allStep.size() - 1).getBuildingId();
            endFloorId = allStep.get(allStep.size() - 1).getFloorId();
        } else {
            ZLog.d(TAG, "结果数<0");
            return;
        }
    }


    /**
     * Request code for the guide activities. onActivityResult does not compare it and restarts
     * location for every result.
     */
    private static final int REQUEST_CODE = 1006;

    /**
     * 多实例导航授权结果提示
     */
    private void authTip(int status) {
        // Maps an authorisation status to a toast and a log line. Codes 1 and 100 to 102 share one
        // message, 2 and 3 another, and 4 to 6 another. 200 only logs, and any unlisted code gets
        // the generic failure message.
        switch (status) {
            case 0:
                Toast.makeText(this, "授权成功！多实例同步显示导航信息", Toast.LENGTH_SHORT).show();
                ZLog.d(TAG, "授权成功！多实例同步显示导航信息");
                break;
            case 1:
            case 100:
            case 101:
            case 102:
                Toast.makeText(this, "网络和服务内部相关错误将不影响本次多实例同步显示导航信息", Toast.LENGTH_SHORT).show();
                ZLog.d(TAG, "网络和服务内部相关错误将不影响本次多实例同步显示导航信息");
                break;
            case 2:
            case 3:
                Toast.makeText(this, "授权失败！参数异常，多实例同步显示导航信息自动断开", Toast.LENGTH_SHORT).show();
                ZLog.d(TAG, "授权失败！参数异常，多实例同步显示导航信息自动断开");
                break;
            case 4:
            case 5:
            case 6:
                Toast.makeText(this, "授权失败！设备lincese配额异常，多实例同步显示导航信息自动断开", Toast.LENGTH_SHORT).show();
                ZLog.d(TAG, "授权失败！设备lincese配额异常，多实例同步显示导航信息自动断开");
                break;
            case 200:
                ZLog.d(TAG, "授权失败！无相关高级权限,请联系商务或PM开通，多实例同步显示导航信息自动断开");
                break;
            case 201:
                Toast.makeText(this, "授权失败！lincese验签失败，多实例同步显示导航信息自动断开", Toast.LENGTH_SHORT).show();
                ZLog.d(TAG, "授权失败！lincese验签失败，多实例同步显示导航信息自动断开");
                break;
            default:
                Toast.makeText(this, "未知异常，多实例同步显示导航信息自动断开", Toast.LENGTH_SHORT).show();
                ZLog.d(TAG, "未知异常，多实例同步显示导航信息自动断开");
                break;
        }
    }


    /**
     * 开始导航，启动导航页面
     */
    private void naviCalcRoute(int routeIndex) {
        // Asks the walk engine to calculate the plan at routeIndex. On success it opens
        // WNaviGuideActivity for result, so onActivityResult restarts location when that closes;
        // failure is only logged. Needs a walk engine that has already planned routes.
        WalkNavigateHelper.getInstance().naviCalcRoute(routeIndex, new IWNaviCalcRouteListener() {
            @Override
            public void onNaviCalcRouteSuccess() {
                //算路成功
                //跳转至诱导页面
                Intent intent = new Intent();
                intent.setClass(BaiduMapNaviActivity.this, WNaviGuideActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onNaviCalcRouteFail(WalkRoutePlanError error) {
                //算路失败
                Log.d(TAG, "WalkNavi naviCalcRoute fail");
            }
        });
    }


    /**
     * Sets logging map-click and polygon handlers and a polyline click handler on the map. It is
     * called on every start-button press, and each call sets the handlers again.
     */
    private void registerListener() {
        mMapView.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                ZLog.d(TAG, "onMapClick -> " + latLng);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                Log.e(TAG, "onMapPoiClick -> " + mapPoi);
            }
        });

        mMapView.getMap().setOnPolygonClickListener(new BaiduMap.OnPolygonClickListener() {
            @Override
            public boolean onPolygonClick(Polygon polygon) {
                ZLog.d(TAG, "onPolygonClick -> " + polygon);
                return false;
            }
        });

        mMapView.getMap().setOnPolylineClickListener(new BaiduMap.OnPolylineClickListener() {

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                ZLog.d(TAG, "onPolylineClick -> " + polyline);
                // 路线信息
                Bundle bundle = polyline.getExtraInfo();
                // The route index comes from the polyline's extra bundle and defaults to 0 when
                // the bundle or the key is absent.
                int routeIndex = bundle == null ? 0 : bundle.getInt("routeIndex", 0);

                // mNaviType decides which engine recalculates the tapped route. The walk branch
                // opens the guide with startActivity rather than for result, so onActivityResult
                // does not run when it closes. It then removes the polylines displayed before and
                // keeps the new ones so they can be cleared later.
                if (mNaviType == naviType.WALKNAVI) {
                    WalkNavigateHelper.getInstance().naviCalcRoute(routeIndex, new IWNaviCalcRouteListener() {
                        @Override
                        public void onNaviCalcRouteSuccess() {
                            //算路成功
                            startActivity(new Intent(BaiduMapNaviActivity.this, WNaviGuideActivity.class));
                        }

                        @Override
                        public void onNaviCalcRouteFail(WalkRoutePlanError error) {
                            //算路失败
                        }
                    });

                    if (mPolylines != null) {
                        for (Overlay line : mPolylines) {
                            line.remove();
                        }
                    }
                    mPolylines = WalkNavigateHelper.getInstance().displayRoutePlanResult(mMapView, routeIndex, null);
                } else if (mNaviType == naviType.BIKENAVI) {
                    BikeNavigateHelper.getInstance().naviCalcRoute(routeIndex, new IBNaviCalcRouteListener() {
                        @Override
                        public void onNaviCalcRouteSuccess() {
                            //算路成功
                            BNaviGuideActivity.showActivity(BaiduMapNaviActivity.this);
                        }

                        @Override
                        public void onNaviCalcRouteFail(BikeRoutePlanError error) {
                            //算路失败
                        }
                    });
                }

                return false;
            }
        });

    }

    /**
     * 以WalkNaviLaunchParam方式发起导航
     */
    private void routePlanWithWalkParam() {

        // Plans with mWalkParam on the walk engine that was just initialised. On success the
        // location client stops and WNaviGuideActivity opens for result with the raw endLat and
        // endLng strings from the launching intent; failure shows the no-result toast.
        WalkNavigateHelper.getInstance().routePlanWithRouteNode(mWalkParam, new IWRoutePlanListener() {
            @Override
            public void onRoutePlanStart() {
                ZLog.d(TAG, "WalkNavi onRoutePlanStart");
            }

            @Override
            public void onRoutePlanSuccess() {
                ZLog.d(TAG, "WalkNavi onRoutePlanSuccess");
                //开始真实导航
                if (mLocClient != null) {
                    mLocClient.stop();
                }
                Intent intent = new Intent();
                intent.putExtra("endLat", getIntent().getStringExtra("endLat"));
                intent.putExtra("endLng", getIntent().getStringExtra("endLng"));
                intent.setClass(BaiduMapNaviActivity.this, WNaviGuideActivity.class);

                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onRoutePlanFail(WalkRoutePlanError walkRoutePlanError) {
                ZLog.d(TAG, "WalkNavi onRoutePlanFail : " + walkRoutePlanError);
                Toast.makeText(BaiduMapNaviActivity.this, R.string.baidu_no_result, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 开始骑行导航
     */
    private void startBikeNavi() {
        // Both engines are uninitialised first so only one runs at a time. mNaviType is set before
        // the asynchronous init, so the polyline handler already sees BIKENAVI. Planning starts
        // only from engineInitSuccess, which reads mBikeParam; a failed init is undone. The engine
        // is set to English.
        ZLog.e(TAG, "startBikeNavi");
        try {
            BikeNavigateHelper.getInstance().unInitNaviEngine();
            WalkNavigateHelper.getInstance().unInitNaviEngine();
            mNaviType = naviType.BIKENAVI;
            BikeNavigateHelper.getInstance().initNaviEngine(this, new EngineOptions.Builder().setLanguageType(MapLanguage.ENGLISH).build(), new IBEngineInitListener() {
                @Override
                public void engineInitSuccess() {
                    ZLog.d(TAG, "BikeNavi engineInitSuccess");
                    routePlanWithBikeParam();
                }

                @Override
                public void engineInitFail() {
                    ZLog.d(TAG, "BikeNavi engineInitFail");
                    BikeNavigateHelper.getInstance().unInitNaviEngine();
                }
            });
        } catch (Exception e) {
            ZLog.d(TAG, "startBikeNavi Exception");
            e.printStackTrace();
        }
    }

    /**
     * 室内导航
     */
    private void startIndoorWalkNavi() {
        // Same sequence as startWalkNavi, but it passes the activity as context with no engine
        // options and leaves the engine as it is when init fails.
        ZLog.e(TAG, "startIndoorWalkNavi");
        try {
            BikeNavigateHelper.getInstance().unInitNaviEngine();
            WalkNavigateHelper.getInstance().unInitNaviEngine();
            mNaviType = naviType.WALKNAVI;
            WalkNavigateHelper.getInstance().initNaviEngine(this, new IWEngineInitListener() {
                @Override
                public void engineInitSuccess() {
                    ZLog.d(TAG, "IndoorWalkNavi engineInitSuccess");
                    routePlanWithWalkParam();
                }

                @Override
                public void engineInitFail() {
                    ZLog.d(TAG, "IndoorWalkNavi engineInitFail");
                }
            });
        } catch (Exception e) {
            ZLog.d(TAG, "IndoorWalkNavi Exception ");
            e.printStackTrace();
        }
    }

    /**
     * 开始步行导航
     */
    private void startWalkNavi() {
        // Initialises the walk engine with the application context and English options. Success
        // hands over to routePlanWithWalkParam; failure uninitialises the engine.
        ZLog.e(TAG, "startWalkNavi");
        try {
            BikeNavigateHelper.getInstance().unInitNaviEngine();
            WalkNavigateHelper.getInstance().unInitNaviEngine();
            mNaviType = naviType.WALKNAVI;
            WalkNavigateHelper.getInstance().initNaviEngine(getApplicationContext(), new EngineOptions.Builder().setLanguageType(MapLanguage.ENGLISH).build(), new IWEngineInitListener() {
                @Override
                public void engineInitSuccess() {
                    ZLog.d(TAG, "WalkNavi engineInitSuccess");
                    routePlanWithWalkParam();
                }

                @Override
                public void engineInitFail() {
                    ZLog.d(TAG, "WalkNavi engineInitFail");
                    WalkNavigateHelper.getInstance().unInitNaviEngine();
                }
            });
        } catch (Exception e) {
            ZLog.d(TAG, "startBikeNavi Exception");
            e.printStackTrace();
        }
    }

    /**
     * 以BikeNaviLaunchParam方式发起导航
     */
    private void routePlanWithBikeParam() {

        // Bike counterpart of routePlanWithWalkParam. It plans with mBikeParam, whose vehicle
        // value selects normal or electric riding, stops location on success, and opens
        // BNaviGuideActivity for result with the destination strings.
        BikeNavigateHelper.getInstance().routePlanWithRouteNode(mBikeParam, new IBRoutePlanListener() {
            @Override
            public void onRoutePlanStart() {
                ZLog.d(TAG, "BikeNavi onRoutePlanStart");
            }

            @Override
            public void onRoutePlanSuccess() {
                ZLog.d(TAG, "BikeNavi onRoutePlanSuccess");
                //开始真实导航
                if (mLocClient != null) {
                    mLocClient.stop();
                }
                Intent intent = new Intent();
                intent.putExtra("endLat", getIntent().getStringExtra("endLat"));
                intent.putExtra("endLng", getIntent().getStringExtra("endLng"));
                intent.setClass(BaiduMapNaviActivity.this, BNaviGuideActivity.class);

                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onRoutePlanFail(BikeRoutePlanError bikeRoutePlanError) {
                ZLog.d(TAG, "BikeNavi onRoutePlanFail error: " + bikeRoutePlanError);
                Toast.makeText(BaiduMapNaviActivity.this, R.string.baidu_no_result, Toast.LENGTH_SHORT).show();
            }
        });
    }


    // 定制RouteOverly
    public class DefaultIconBikeRouteOverlay extends BikingRouteOverlay {


        /**
         * Route overlay whose start and terminal markers come from icon_st and icon_en only while
         * mUseDefaultIcon is true. The field starts false, and then both getters return null.
         */
        public DefaultIconBikeRouteOverlay(BaiduMap map) {
            super(map);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (mUseDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (mUseDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    // 定制RouteOverly
    public class DefaultIconWalkRouteOverlay extends WalkingRouteOverlay {


        /**
         * Walking version of the same icon rule as DefaultIconBikeRouteOverlay: the icons are used
         * only while mUseDefaultIcon is true, otherwise null.
         */
        public DefaultIconWalkRouteOverlay(BaiduMap map) {
            super(map);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (mUseDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (mUseDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    private boolean mUseDefaultIcon = false;

    /**
     * Starts a riding search from startNode to endNode after dropping the current route and
     * clearing every overlay. ridingType 1 goes through mSearch to onGetBikingRouteResult
     * (electric labels); any other value goes through mNomalSearch to nomalBikeRoutePlanlistener
     * (normal labels). Results arrive later, so two calls in a row both clear the map before
     * either result is drawn.
     */
    public void searchBikeStart(int ridingType) {
        if (startNode == null || endNode == null) {
            ZLog.d(TAG, "no start node");
            return;
        }
        if (endNode == null) {
            ZLog.d(TAG, "no end node");
            return;
        }
        mRouteLine = null;
        mBaidumap.clear();
        BikingRoutePlanOption option = new BikingRoutePlanOption()
                .from(startNode).to(endNode);
        option.ridingType(ridingType);
        if (ridingType == 1) {
            mSearch.bikingSearch(option);
        } else {
            mNomalSearch.bikingSearch(option);
        }
    }

    /**
     * Clears the map and the current route, forces Model to 0, and runs a walking search whose
     * result reaches onGetWalkingRouteResult. Returns without searching if either node is null.
     */
    public void searchWalkStart() {
        if (startNode == null || endNode == null) {
            ZLog.d(TAG, "no start node");
            return;
        }
        if (endNode == null) {
            ZLog.d(TAG, "no end node");
            return;
        }
        mRouteLine = null;
        mBaidumap.clear();
        ZLog.e(TAG, "searchWalkStart");
        Model = 0;
        mSearch.walkingSearch(new WalkingRoutePlanOption()
                .from(startNode).to(endNode));
    }


    /**
     * An ambiguous address shows a dismiss-only dialog and stops; any other error shows a toast.
     * With one route, it is drawn and its distance and time shown at once. With several, the
     * result is kept in mWalkingRouteResult and a dialog lets the user pick; the chosen route is
     * then drawn and shown the same way.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        if (walkingRouteResult == null) {
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }

        if (walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, getResources().getString(R.string.baidu_no_result), Toast.LENGTH_SHORT).show();
        } else {
            if (walkingRouteResult.getRouteLines().size() > 1) {
                mWalkingRouteResult = walkingRouteResult;
                if (!hasShowDialog) {
                    SelectRouteDialog dialog = new SelectRouteDialog(this, walkingRouteResult.getRouteLines(), RouteLineAdapter.Type.WALKING_ROUTE);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            hasShowDialog = false;
                        }
                    });
                    dialog.setOnItemInDlgClickLinster(new SelectRouteDialog.OnItemInDlgClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            mRouteLine = mWalkingRouteResult.getRouteLines().get(position);
                            drawWalkRouteLine();
                            int distance = mRouteLine.getDistance();
                            int duration = mRouteLine.getDuration();
                            ZLog.d(TAG, " walk " + "多线路distance : " + distance + " duration: " + duration);
                            String distanceText = formatDistance(distance);
                            totalDistance = formatRetunDistance(distance);
                            showNavigationDetail(distanceText, duration);
                        }
                    });
                    dialog.show();
                    hasShowDialog = true;
                }
            } else if (walkingRouteResult.getRouteLines().size() == 1) {
                mRouteLine = walkingRouteResult.getRouteLines().get(0);

                drawWalkRouteLine();
                int distance = mRouteLine.getDistance();
                int duration = mRouteLine.getDuration();
                ZLog.d(TAG, " walk " + "单线路distance : " + distance + " duration: " + duration);
                String distanceText = formatDistance(distance);
                totalDistance = formatRetunDistance(distance);
                ll_detail_navigation.setVisibility(View.VISIBLE);
                showNavigationDetail(distanceText, duration);

            } else {
                ZLog.d(TAG, "结果数<0");
                return;
            }
        }
    }

    /**
     * Handles electric riding results from mSearch. Unlike the walking handler, the error toast
     * comes first and the ambiguity dialog may follow it. Routes are drawn with drawBikeRouteLine,
     * which clears the map first, and shown through showNavigationDetail, which fills the electric
     * card while Model is 2.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        if (bikingRouteResult == null) {
            return;
        }
        if (bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, getResources().getString(R.string.baidu_no_result), Toast.LENGTH_SHORT).show();
        }
        if (bikingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }

        if (bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (bikingRouteResult.getRouteLines().size() > 1) {
                mBikingRouteResult = bikingRouteResult;
                if (!hasShowDialog) {
                    // The selection dialog lists the riding routes using the adapter's
                    // driving-route type.
                    SelectRouteDialog dialog = new SelectRouteDialog(this, bikingRouteResult.getRouteLines(), RouteLineAdapter.Type.DRIVING_ROUTE);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            hasShowDialog = false;
                        }
                    });
                    dialog.setOnItemInDlgClickLinster(new SelectRouteDialog.OnItemInDlgClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            mRouteLine = bikingRouteResult.getRouteLines().get(position);
                            drawBikeRouteLine();
                            int distance = mRouteLine.getDistance();
                            int duration = mRouteLine.getDuration();
                            ZLog.d(TAG, " BIKE " + "多线路distance : " + distance + " duration: " + duration);
                            String distanceText = formatDistance(distance);
                            totalDistance = formatRetunDistance(distance);
                            ll_detail_navigation.setVisibility(View.VISIBLE);
                            showNavigationDetail(distanceText, duration);
                        }
                    });
                    dialog.show();
                    hasShowDialog = true;
                }
            } else if (bikingRouteResult.getRouteLines().size() == 1) {
                mRouteLine = bikingRouteResult.getRouteLines().get(0);
                drawBikeRouteLine();
                int distance = mRouteLine.getDistance();
                int duration = mRouteLine.getDuration();
                ZLog.d(TAG, " BIKE " + "单线路distance : " + distance + " duration: " + duration);
                String distanceText = formatDistance(distance);
                totalDistance = formatRetunDistance(distance);
                ll_detail_navigation.setVisibility(View.VISIBLE);
                showNavigationDetail(distanceText, duration);
            } else {
                ZLog.d(TAG, "结果数<0");
            }
        }
    }

    /**
     * Listener for mNomalSearch, in which only the riding callback does anything. It mirrors
     * onGetBikingRouteResult but always writes to the normal-bike card, and draws the route and
     * updates totalDistance only when Model is 1. A normal search run alongside the electric one
     * from the bike tab therefore fills its labels without replacing the electric route on the
     * map.
     */
    OnGetRoutePlanResultListener nomalBikeRoutePlanlistener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {


        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            if (bikingRouteResult == null) {
                return;
            }
            if (bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(BaiduMapNaviActivity.this, getResources().getString(R.string.baidu_no_result), Toast.LENGTH_SHORT).show();
            }
            if (bikingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                AlertDialog.Builder builder = new AlertDialog.Builder(BaiduMapNaviActivity.this);
                builder.setTitle("提示");
                builder.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                return;
            }

            if (bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (bikingRouteResult.getRouteLines().size() > 1) {
                    mBikingRouteResult = bikingRouteResult;
                    if (!hasShowDialog) {
                        SelectRouteDialog dialog = new SelectRouteDialog(BaiduMapNaviActivity.this, bikingRouteResult.getRouteLines(), RouteLineAdapter.Type.DRIVING_ROUTE);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                hasShowDialog = false;
                            }
                        });
                        dialog.setOnItemInDlgClickLinster(new SelectRouteDialog.OnItemInDlgClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                mRouteLine = bikingRouteResult.getRouteLines().get(position);
                                // Drawing is limited to Model 1, because in Model 2 the map keeps
                                // showing the electric route.
                                if (Model == 1) {
                                    drawBikeRouteLine();
                                }

                                int distance = mRouteLine.getDistance();
                                int duration = mRouteLine.getDuration();
                                if (Model == 1) {
                                    totalDistance = formatRetunDistance(distance);
                                }
                                ZLog.d(TAG, " BIKE " + "多线路distance : " + distance + " duration: " + duration);
                                ll_detail_navigation.setVisibility(View.VISIBLE);
                                String distanceText = formatDistance(distance);
                                showBikeNomalNavigationDetail(distanceText, duration);
                            }
                        });
                        dialog.show();
                        hasShowDialog = true;
                    }
                } else if (bikingRouteResult.getRouteLines().size() == 1) {
                    mRouteLine = bikingRouteResult.getRouteLines().get(0);
                    if (Model == 1) {
                        drawBikeRouteLine();
                    }
                    int distance = mRouteLine.getDistance();
                    int duration = mRouteLine.getDuration();
                    if (Model == 1) {
                        totalDistance = formatRetunDistance(distance);
                    }
                    ZLog.d(TAG, " BIKE " + "单线路distance : " + distance + " duration: " + duration);
                    ll_detail_navigation.setVisibility(View.VISIBLE);
                    String distanceText = formatDistance(distance);
                    showBikeNomalNavigationDetail(distanceText, duration);
                } else {
                    ZLog.d(TAG, "结果数<0");
                    return;
                }
            }

        }

        @Override
        public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

        }
    };


    /**
     * Flattens the way points of every step into one list and draws them as a textured dotted
     * polyline. It puts start and end markers on the first and last points, connects the current
     * fix to the route start, then fits the camera to all points. Expects mRouteLine to be a
     * WalkingRouteLine with at least one point; it does not clear the map, since searchWalkStart
     * already did.
     */
    private void drawWalkRouteLine() {
        List<LatLng> linePoints = new ArrayList<>();
        List<WalkingRouteLine.WalkingStep> allStep = ((WalkingRouteLine) mRouteLine).getAllStep();
        for (WalkingRouteLine.WalkingStep item : allStep) {
            for (LatLng point : item.getWayPoints()) {
                linePoints.add(point);
            }
        }
        PolylineOptions ooPolyline = new PolylineOptions()
                .points(linePoints)
                .width(20)
                .customTexture(BitmapDescriptorFactory.fromAsset("baidu_map_traffic_texture.png"))
                .dottedLine(true);
        //在地图上绘制折线
        mBaidumap.addOverlay(ooPolyline);
        ZLog.e(TAG, "drawPolyline 22 ");
        MarkerOptions ooA = new MarkerOptions().icon(startBmp)
                .position(linePoints.get(0));

        mBaidumap.addOverlay(ooA);

        MarkerOptions ooD = new MarkerOptions().icon(endBmp)
                .position(linePoints.get(linePoints.size() - 1));

        mBaidumap.addOverlay(ooD);

        // 当前位置起点虚线
        drawDashedLine(linePoints.get(0));


        LatLngBounds bounds = calculateBounds(linePoints);
        adjustMapToBounds(bounds);
    }

    /**
     * Fits the camera to the bounds with equal padding on every side. The padding is 40 dp
     * converted to pixels with rounding: at density 2.75 that is 40 × 2.75 + 0.5 = 110.5, cast to
     * 110 px.
     */
    private void adjustMapToBounds(LatLngBounds bounds) {
        MapStatus oldMapStatus = mBaidumap.getMapStatus();
        MapStatus.Builder builder = new MapStatus.Builder(oldMapStatus);
        builder.target(bounds.getCenter());
        int padding = 40;
        // 动态获取分辨率
        DisplayMetrics displayMetrics = this.getApplication().getResources().getDisplayMetrics();
        padding = (int) (padding * displayMetrics.density + 0.5f);  // dp to px

        mBaidumap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds, padding, padding, padding, padding));
    }

    /**
     * Finds the smallest box holding every point by tracking the minimum and maximum latitude and
     * longitude, seeded from the first point. For (30.1, 120.2) and (30.3, 120.0) the corners are
     * (30.1, 120.0) and (30.3, 120.2). An empty list throws on get(0).
     */
    private LatLngBounds calculateBounds(List<LatLng> linePoints) {
        // 初始化边界
        double minLat = linePoints.get(0).latitude;
        double maxLat = linePoints.get(0).latitude;
        double minLng = linePoints.get(0).longitude;
        double maxLng = linePoints.get(0).longitude;

        // 遍历所有点,更新边界
        for (LatLng point : linePoints) {
            minLat = Math.min(point.latitude, minLat);
            maxLat = Math.max(point.latitude, maxLat);
            minLng = Math.min(point.longitude, minLng);
            maxLng = Math.max(point.longitude, maxLng);
        }
        return new LatLngBounds.Builder()
                .include(new LatLng(minLat, minLng))
                .include(new LatLng(maxLat, maxLng))
                .build();
    }

    /**
     * Draws a glowing, circle-dotted blue line from the last known position (startLat, startLng)
     * to the given route start. It is skipped when DistanceUtil reports less than 5 between them,
     * so no stub appears when the route already begins at the user.
     */
    private void drawDashedLine(LatLng latLng) {
        LatLng startPoint = new LatLng(startLat, startLng);
        // 计算距离
        double distance = DistanceUtil.getDistance(startPoint, latLng);

        // 如果距离小于阈值,不绘制线并返回
        if (distance < 5) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(startLat, startLng));
        points.add(latLng);
        PolylineOptions ooPolyline = new PolylineOptions()
                .dottedLineType(PolylineDottedLineType.DOTTED_LINE_CIRCLE) // 使用圆点虚线
                .width(18)
                .color(Color.parseColor("#008AFC"))
                .points(points)
                .bloomAlpha(120)
                .bloomType(PolylineOptions.LineBloomType.GradientA) // 如果添加渐变色使用这个
                .bloomWidth(36)
                .setBloomGradientASpeed(3.0f)
                .lineBloomDirection(LineBloomDirection.BloomUp)
                .setBloomBlurTimes(2)
                .dottedLine(true);
        //在地图上绘制折线
        mBaidumap.addOverlay(ooPolyline);
    }

    /**
     * Same drawing as drawWalkRouteLine, but for a BikingRouteLine, and the map is cleared first.
     * Picking another route from the dialog therefore replaces the earlier drawing instead of
     * adding to it.
     */
    private void drawBikeRouteLine() {
        mBaidumap.clear();
        List<LatLng> linePoints = new ArrayList<>();
        List<BikingRouteLine.BikingStep> allStep = ((BikingRouteLine) mRouteLine).getAllStep();
        for (BikingRouteLine.BikingStep item : allStep) {
            for (LatLng point : item.getWayPoints()) {
                linePoints.add(point);
            }
        }


        PolylineOptions ooPolyline = new PolylineOptions()
                .points(linePoints)
                .width(20)
                .customTexture(BitmapDescriptorFactory.fromAsset("baidu_map_traffic_texture.png"))
                .dottedLine(true);
        //在地图上绘制折线
        mBaidumap.addOverlay(ooPolyline);
        ZLog.e(TAG, "drawPolyline 22 ");
        MarkerOptions ooA = new MarkerOptions().icon(startBmp)
                .position(linePoints.get(0));

        mBaidumap.addOverlay(ooA);

        MarkerOptions ooD = new MarkerOptions().icon(endBmp)
                .position(linePoints.get(linePoints.size() - 1));

        mBaidumap.addOverlay(ooD);

        drawDashedLine(linePoints.get(0));
        LatLngBounds bounds = calculateBounds(linePoints);
        adjustMapToBounds(bounds);
    }


    /**
     * Draws mRouteLine's indoor steps the same way as the walking route, but without the dashed
     * connector from the current position.
     */
    private void drawIndoorRouteLine() {
        List<LatLng> linePoints = new ArrayList<>();
        List<IndoorRouteLine.IndoorRouteStep> allStep = mRouteLine.getAllStep();
        for (IndoorRouteLine.IndoorRouteStep item : allStep) {
            for (LatLng point : item.getWayPoints()) {
                linePoints.add(point);
            }
        }
        PolylineOptions ooPolyline = new PolylineOptions()
                .points(linePoints)
                .width(20)
                .customTexture(BitmapDescriptorFactory.fromAsset("baidu_map_traffic_texture.png"))
                .dottedLine(true);
        //在地图上绘制折线
        mBaidumap.addOverlay(ooPolyline);

        ZLog.e(TAG, "drawPolyline 22 ");
        MarkerOptions ooA = new MarkerOptions().icon(startBmp)
                .position(linePoints.get(0));

        mBaidumap.addOverlay(ooA);

        MarkerOptions ooD = new MarkerOptions().icon(endBmp)
                .position(linePoints.get(linePoints.size() - 1));

        mBaidumap.addOverlay(ooD);

        LatLngBounds bounds = calculateBounds(linePoints);
        adjustMapToBounds(bounds);
    }

    /**
     * The driving, integral, mass-transit and transit callbacks are required by the listener
     * interface and left empty.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    /**
     * Tapping the map hides any open info window.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mBaidumap.hideInfoWindow();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }


    /**
     * Home returns totalDistance under the distance extra with RESULT_OK and finishes. Every item,
     * handled or not, is reported as consumed by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("distance", totalDistance);
                ZLog.e(TAG, "onOptionsItemSelected result: " + totalDistance);
                setResult(RESULT_OK, intent);
                finish();
                return true;
        }
        return true;
    }

    /**
     * Stops compass updates while the screen is hidden and forwards the pause to the MapView,
     * which relies on its host's lifecycle calls.
     */
    @Override
    public void onPause() {
        super.onPause();
        ZLog.d(TAG, "onPause");
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
        mMapView.onPause();
    }

    /**
     * Only request code 100 with a non-empty result is handled. Any denied permission shows a
     * toast and stops; otherwise location and the compass start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请授予app定位权限", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            initLocation();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Re-registers the rotation sensor removed in onPause, if initLocation ever ran, and resumes
     * the map view.
     */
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

    /**
     * Releases what the screen started: the sensor, the location listener and client, both
     * searches, then the map. mMapView is set to null last, which makes any late location fix
     * return early in MyLocationListener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy");
        //取消注册传感器监听
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
        }
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        if (mNomalSearch != null) {
            mNomalSearch.destroy();
            mNomalSearch = null;
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mLocClient = null;
        mBaidumap.setMyLocationEnabled(false);
        mBaidumap.clear();
        mMapView.onDestroy();
        mMapView = null;

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * Logs the geocoded coordinates on success and only logs the failure otherwise; the map is not
     * changed.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ZLog.d(TAG, "地理编码失败");
            //没有找到检索结果
        } else {
            //获取地理编码结果
            LatLng latLng = geoCodeResult.getLocation();
            ZLog.d(TAG, "纬度: " + latLng.latitude + ", 经度: " + latLng.longitude);
        }
    }

    /**
     * Chooses the labels by Model. 0 or 3 put distance and time into the single walk line with
     * five spaces between, such as 850 m, five spaces, then 12 and the minutes suffix. 1 fills the
     * normal-bike card, and any other value fills the electric card.
     */
    private void showNavigationDetail(String distanceText, int duration) {
        String durationText = formatSeconds(duration);

        if ((Model == 0) || (Model == 3)) {
            String detail = distanceText + "     " + durationText;
            walk_tv_detail.setText(detail);
        } else if (Model == 1) {
            tv_nomal_navigation_time.setText(durationText);
            tv_nomal_navigation_distance.setText(distanceText);
        } else {
            tv_electric_navigation_time.setText(durationText);
            tv_electric_navigation_distance.setText(distanceText);
        }


    }

    /**
     * Splits seconds into days, hours within the day and minutes within the hour, and appends each
     * non-zero part with its localised suffix. Seconds appear only when all the other parts are
     * zero. Example: 3725 is 1 hour, 2 minutes and 5 seconds and is shown with only the hour and
     * minute parts; 45 shows 45 with the seconds suffix; 0 shows 0 seconds.
     */
    @NonNull
    private String formatSeconds(int duration) {
        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        long hours = (duration / 3600) % 24;
        long days = duration / 86400;
        StringBuilder durationBuffer = new StringBuilder();
        if (days > 0) {
            durationBuffer.append(days).append(getResources().getString(R.string.baidu_time_d));
        }
        if (hours > 0) {
            durationBuffer.append(hours).append(getResources().getString(R.string.baidu_time_h));
        }
        if (minutes > 0) {
            durationBuffer.append(minutes).append(getResources().getString(R.string.baidu_time_m));
        }

        if (days == 0 && hours == 0 && minutes == 0) {
            // 只有秒时才显示秒
            durationBuffer.append(seconds).append(getResources().getString(R.string.baidu_time_s));
        }
        return durationBuffer.toString();
    }

    /**
     * Always writes to the normal-bike card whatever Model is, because only
     * nomalBikeRoutePlanlistener calls it.
     */
    private void showBikeNomalNavigationDetail(String distanceText, int duration) {
        String durationText = formatSeconds(duration);

        tv_nomal_navigation_time.setText(durationText);
        tv_nomal_navigation_distance.setText(distanceText);
    }


    /**
     * Below 1000 the value is shown in whole metres, so 850 becomes 850 with the metre suffix.
     * From 1000 up it is kilometres to one decimal using HALF_UP rounding, so 1234 becomes 1.2 and
     * 1250 becomes 1.3. The default locale applies, so the decimal separator may be a comma.
     */
    private String formatDistance(double distance) {
        if (distance < 1000) {
            return String.format("%.0f %s", distance, getResources().getString(R.string.baidu_distance_m));
        } else {
            double kilometers = distance / 1000;
            return String.format("%.1f %s", kilometers, getResources().getString(R.string.baidu_distance_km));
        }
    }

    /**
     * Rounds to the nearest whole number for the returned result. Route distances are already
     * ints, so the value passes through unchanged: 1234 stays 1234.
     */
    private int formatRetunDistance(double distance) {
        int distance1 = (int) Math.round(distance);
        ZLog.e(TAG, "distance : " + distance1);
        return distance1;

    }

    /**
     * Binds the views, styles the tabs and cards to match the starting Model, and installs the
     * click handlers. Each handler restyles the views, sets Model, then starts the search whose
     * result fills the now-visible labels. Model must be set before the search, because the result
     * callbacks read it to choose where output goes.
     */
    private void initView() {
        tv_title_walk = findViewById(R.id.tv_title_walk);
        tv_title_bike = findViewById(R.id.tv_title_bike);
        ll_title_walk = findViewById(R.id.ll_title_walk);
        ll_title_bike = findViewById(R.id.ll_title_bike);
        imv_title_walk = findViewById(R.id.imv_title_walk);
        imv_title_bike = findViewById(R.id.imv_title_bike);
        bt_start_navigation = findViewById(R.id.bt_start_navigation);
        ll_detail_navigation = findViewById(R.id.ll_detail_navigation);
        ll_bike_navigation = findViewById(R.id.ll_bike_navigation);
        rl_nomal_navigation = findViewById(R.id.rl_nomal_navigation);
        rl_electric_navigation = findViewById(R.id.rl_electric_navigation);
        imv_nomal_navigation = findViewById(R.id.imv_nomal_navigation);
        imv_electric_navigation = findViewById(R.id.imv_electric_navigation);
        tv_electric = findViewById(R.id.tv_electric);
        tv_electric_navigation_time = findViewById(R.id.tv_electric_navigation_time);
        tv_electric_navigation_distance = findViewById(R.id.tv_electric_navigation_distance);
        tv_nomal = findViewById(R.id.tv_nomal);
        tv_nomal_navigation_time = findViewById(R.id.tv_nomal_navigation_time);
        tv_nomal_navigation_distance = findViewById(R.id.tv_nomal_navigation_distance);
        walk_tv_detail = findViewById(R.id.walk_tv_detail);

        imv_navigation = findViewById(R.id.imv_navigation);

        // Any Model other than 0 or 3 selects the bike tab. Model 1 or 2 then highlights the
        // matching card in green and greys out the other.
        if ((Model != 0) && (Model != 3)) {
            ll_title_bike.setBackground(getDrawable(R.drawable.bg_navi_button));
            imv_title_bike.setVisibility(View.VISIBLE);
            imv_title_bike.setBackground(getResources().getDrawable(R.drawable.bike_white));
            tv_title_bike.setTextColor(getResources().getColor(R.color.white));
            ll_title_walk.setBackground(null);
            imv_title_walk.setVisibility(View.GONE);
            tv_title_walk.setTextColor(getResources().getColor(R.color.black_50));
            ll_bike_navigation.setVisibility(View.VISIBLE);
            walk_tv_detail.setVisibility(View.GONE);

            if (Model == 1) {

                imv_navigation.setBackground(getResources().getDrawable(R.drawable.bike_white));

                rl_nomal_navigation.setBackground(getDrawable(R.drawable.bg_baidu_navigation_enable));
                imv_nomal_navigation.setBackground(getResources().getDrawable((R.drawable.bike_green)));
                tv_nomal.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));
                tv_nomal_navigation_time.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));
                tv_nomal_navigation_distance.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));

                rl_electric_navigation.setBackground(getDrawable(R.drawable.bg_navi_gray));
                imv_electric_navigation.setBackground(getResources().getDrawable(R.drawable.electric_bike_black));
                tv_electric.setTextColor(getResources().getColor(R.color.black_50));
                tv_electric_navigation_time.setTextColor(getResources().getColor(R.color.black_50));
                tv_electric_navigation_distance.setTextColor(getResources().getColor(R.color.black_50));

            }
            if (Model == 2) {
                imv_navigation.setBackground(getResources().getDrawable(R.drawable.electric_bike_white));

                rl_electric_navigation.setBackground(getDrawable(R.drawable.bg_baidu_navigation_enable));
                imv_electric_navigation.setBackground(getResources().getDrawable(R.drawable.electric_bike_green));
                tv_electric.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));
                tv_electric_navigation_time.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));
                tv_electric_navigation_distance.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));

                rl_nomal_navigation.setBackground(getDrawable(R.drawable.bg_navi_gray));
                imv_nomal_navigation.setBackground(getResources().getDrawable(R.drawable.bike_black));
                tv_nomal.setTextColor(getResources().getColor(R.color.black_50));
                tv_nomal_navigation_time.setTextColor(getResources().getColor(R.color.black_50));
                tv_nomal_navigation_distance.setTextColor(getResources().getColor(R.color.black_50));
            }

        } else {
            imv_navigation.setBackground(getResources().getDrawable(R.drawable.walk_white));
            ll_title_walk.setBackground(getDrawable(R.drawable.bg_navi_button));
            imv_title_walk.setVisibility(View.VISIBLE);
            imv_title_walk.setBackground(getResources().getDrawable(R.drawable.walk_white));
            tv_title_walk.setTextColor(getResources().getColor(R.color.white));
            ll_title_bike.setBackground(null);
            imv_title_bike.setVisibility(View.GONE);
            tv_title_bike.setTextColor(getResources().getColor(R.color.black_50));
            walk_tv_detail.setVisibility(View.VISIBLE);
            ll_bike_navigation.setVisibility(View.GONE);
        }

        ll_title_walk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imv_navigation.setBackground(getResources().getDrawable(R.drawable.walk_white));
                ll_title_walk.setBackground(getDrawable(R.drawable.bg_navi_button));
                imv_title_walk.setVisibility(View.VISIBLE);
                imv_title_walk.setBackground(getResources().getDrawable(R.drawable.walk_white));
                tv_title_walk.setTextColor(getResources().getColor(R.color.white));
                ll_title_bike.setBackground(null);
                imv_title_bike.setVisibility(View.GONE);
                tv_title_bike.setTextColor(getResources().getColor(R.color.black_50));
                walk_tv_detail.setVisibility(View.VISIBLE);
                ll_bike_navigation.setVisibility(View.GONE);
                Model = 0;
                searchWalkStart();

            }
        });

        // The bike tab defaults to electric (Model 2) and searches both riding types, electric
        // first. Both cards get times, while only the electric route is drawn.
        ll_title_bike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Model = 2;
                ll_title_bike.setBackground(getDrawable(R.drawable.bg_navi_button));
                imv_title_bike.setVisibility(View.VISIBLE);
                imv_title_bike.setBackground(getResources().getDrawable(R.drawable.bike_white));
                tv_title_bike.setTextColor(getResources().getColor(R.color.white));
                ll_title_walk.setBackground(null);
                imv_title_walk.setVisibility(View.GONE);
                tv_title_walk.setTextColor(getResources().getColor(R.color.black_50));
                ll_bike_navigation.setVisibility(View.VISIBLE);
                walk_tv_detail.setVisibility(View.GONE);
                //两个导航都显示出来
                imv_navigation.setBackground(getResources().getDrawable(R.drawable.electric_bike_white));

                rl_electric_navigation.setBackground(getDrawable(R.drawable.bg_baidu_navigation_enable));
                imv_electric_navigation.setBackground(getResources().getDrawable(R.drawable.electric_bike_green));
                tv_electric.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));
                tv_electric_navigation_time.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));
                tv_electric_navigation_distance.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));

                rl_nomal_navigation.setBackground(getDrawable(R.drawable.bg_navi_gray));
                imv_nomal_navigation.setBackground(getResources().getDrawable(R.drawable.bike_black));
                tv_nomal.setTextColor(getResources().getColor(R.color.black_50));
                tv_nomal_navigation_time.setTextColor(getResources().getColor(R.color.black_50));
                tv_nomal_navigation_distance.setTextColor(getResources().getColor(R.color.black_50));
                searchBikeStart(1);
                searchBikeStart(0);


            }
        });
        // Selecting the normal card sets Model 1 and searches with ridingType 0; its listener then
        // draws the route because Model is 1.
        rl_nomal_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model = 1;
                imv_navigation.setBackground(getResources().getDrawable(R.drawable.bike_white));

                rl_nomal_navigation.setBackground(getDrawable(R.drawable.bg_baidu_navigation_enable));
                imv_nomal_navigation.setBackground(getResources().getDrawable((R.drawable.bike_green)));
                tv_nomal.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));
                tv_nomal_navigation_time.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));
                tv_nomal_navigation_distance.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));

                rl_electric_navigation.setBackground(getDrawable(R.drawable.bg_navi_gray));
                imv_electric_navigation.setBackground(getResources().getDrawable(R.drawable.electric_bike_black));
                tv_electric.setTextColor(getResources().getColor(R.color.black_50));
                tv_electric_navigation_time.setTextColor(getResources().getColor(R.color.black_50));
                tv_electric_navigation_distance.setTextColor(getResources().getColor(R.color.black_50));
                searchBikeStart(0);
            }
        });
        // Selecting the electric card sets Model 2 and searches with ridingType 1 through mSearch.
        rl_electric_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model = 2;
                imv_navigation.setBackground(getResources().getDrawable(R.drawable.electric_bike_white));

                rl_electric_navigation.setBackground(getDrawable(R.drawable.bg_baidu_navigation_enable));
                imv_electric_navigation.setBackground(getResources().getDrawable(R.drawable.electric_bike_green));
                tv_electric.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));
                tv_electric_navigation_time.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));
                tv_electric_navigation_distance.setTextColor(getResources().getColor(R.color.baidu_navigation_tv_green));

                rl_nomal_navigation.setBackground(getDrawable(R.drawable.bg_navi_gray));
                imv_nomal_navigation.setBackground(getResources().getDrawable(R.drawable.bike_black));
                tv_nomal.setTextColor(getResources().getColor(R.color.black_50));
                tv_nomal_navigation_time.setTextColor(getResources().getColor(R.color.black_50));
                tv_nomal_navigation_distance.setTextColor(getResources().getColor(R.color.black_50));
                searchBikeStart(1);
            }
        });

        // Launch is refused without a data connection or without both nodes. Otherwise the click
        // handlers are set, the walk polylines removed, and Model chooses the launch parameters: 0
        // walk, 1 bike with vehicle 0, 2 bike with vehicle 1, 3 walk with building and floor IDs.
        // The start is whatever startNode holds now: the intent's start point, or the first fix
        // after a return from guidance.
        bt_start_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BackendUtils.isDataConnectionOpen(BaiduMapNaviActivity.this)) {
                    //提示无网络
                    Toast.makeText(BaiduMapNaviActivity.this, R.string.baidu_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (startNode == null || endNode == null) {
                    Toast.makeText(BaiduMapNaviActivity.this, R.string.baidu_no_start_node, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (endNode == null) {
                    Toast.makeText(BaiduMapNaviActivity.this, R.string.baidu_no_end_node, Toast.LENGTH_SHORT).show();
                    return;
                }

                registerListener();
                tryClearPolylines();
                ZLog.e(TAG, "bt_start_navigation onClick Model: " + Model);
                if (Model == 0) {
                    WalkRouteNodeInfo walkRouteNodeInfo = new WalkRouteNodeInfo();
                    walkRouteNodeInfo.setLocation(startNode.getLocation());
                    WalkRouteNodeInfo walkRouteNodeInfo2 = new WalkRouteNodeInfo();
                    walkRouteNodeInfo2.setLocation(endNode.getLocation());

                    mWalkParam = new WalkNaviLaunchParam().startNodeInfo(walkRouteNodeInfo).endNodeInfo(walkRouteNodeInfo2);
                    // extraNaviMode 0 is passed for plain walking; the indoor launch below keeps
                    // the default.
                    mWalkParam.extraNaviMode(0);
                    startWalkNavi();

                }
                if (Model == 1) {
                    BikeRouteNodeInfo bikeRouteNodeInfo = new BikeRouteNodeInfo();
                    bikeRouteNodeInfo.setLocation(startNode.getLocation());
                    BikeRouteNodeInfo bikeRouteNodeInfo2 = new BikeRouteNodeInfo();
                    bikeRouteNodeInfo2.setLocation(endNode.getLocation());
                    mBikeParam = new BikeNaviLaunchParam().startNodeInfo(bikeRouteNodeInfo).endNodeInfo(bikeRouteNodeInfo2).vehicle(0);
                    startBikeNavi();
                }
                if (Model == 2) {
                    BikeRouteNodeInfo bikeRouteNodeInfo = new BikeRouteNodeInfo();
                    bikeRouteNodeInfo.setLocation(startNode.getLocation());
                    BikeRouteNodeInfo bikeRouteNodeInfo2 = new BikeRouteNodeInfo();
                    bikeRouteNodeInfo2.setLocation(endNode.getLocation());
                    mBikeParam = new BikeNaviLaunchParam().startNodeInfo(bikeRouteNodeInfo).endNodeInfo(bikeRouteNodeInfo2).vehicle(1);
                    startBikeNavi();
                }
                if (Model == 3) {
                    WalkRouteNodeInfo walkRouteNodeInfo = new WalkRouteNodeInfo();
                    walkRouteNodeInfo.setLocation(startNode.getLocation());
                    walkRouteNodeInfo.setBuildingID(startBuildingId);

                    walkRouteNodeInfo.setFloorID(startFloorId);

                    WalkRouteNodeInfo walkRouteNodeInfo2 = new WalkRouteNodeInfo();
                    walkRouteNodeInfo2.setLocation(endNode.getLocation());
                    walkRouteNodeInfo.setBuildingID(endBuildingId);

                    walkRouteNodeInfo.setFloorID(endFloorId);
                    mWalkParam = new WalkNaviLaunchParam().startNodeInfo(walkRouteNodeInfo).endNodeInfo(walkRouteNodeInfo2);
                    ZLog.e(TAG, "startBuildingId : " + startBuildingId);
                    ZLog.e(TAG, "endBuildingId : " + endBuildingId);
                    ZLog.e(TAG, "startFloorId : " + startFloorId);
                    ZLog.e(TAG, "endFloorId : " + endFloorId);
                    startIndoorWalkNavi();
                }

            }
        });

    }

    /**
     * Runs the search for the current Model: walking for 0 or 3, normal riding (ridingType 0) for
     * 1, electric riding (ridingType 1) otherwise. Only one riding type is searched here, so the
     * other bike card stays empty until the bike tab is pressed.
     */
    private void serachRouter() {
        if (endNode == null || startNode == null) {
            Toast.makeText(this, "缺少终点信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (startNode == null) {
            Toast.makeText(this, "缺少起点信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if ((Model == 0) || (Model == 3)) {
            ZLog.d(TAG, "onReceiveLocation searchWalkStart");

            searchWalkStart();
        } else {
            ZLog.d(TAG, "onReceiveLocation searchBikeStart");

            if (Model == 1) {
                searchBikeStart(0);
            } else {
                searchBikeStart(1);
            }

        }
    }


    //切换模式移除已经绘制的路线
    private void tryClearPolylines() {
        // Removes the polylines from the walk helper's route display. The list itself is kept, so
        // a second call removes the same lines again.
        if (mPolylines == null) {
            return;
        }
        for (Polyline polyline : mPolylines) {
            polyline.remove();
        }
    }


    /**
     * getAllValues returns the three constants in declaration order, the same as values().
     */
    public enum naviType {
        NONE,
        WALKNAVI,
        BIKENAVI;

        public static naviType[] getAllValues() {
            return new naviType[]{NONE, WALKNAVI, BIKENAVI};
        }
    }


    /**
     * Turns each rotation-vector reading into a compass heading and refreshes the location dot.
     * The vector becomes a rotation matrix, and getOrientation gives the azimuth in radians
     * between -π and π; adding 360 degrees and taking modulo 360 maps it into 0–360, so -90°
     * becomes 270°. The location data is rebuilt only when the heading moves more than 0.1 degree
     * from the previous reading, reusing the last fix's position and accuracy.
     */
    private SensorEventListener mSensorEventListener = new SensorEventListener() {// TYPE_ROTATION_VECTOR传感器的事件回调
        @Override
        public void onSensorChanged(SensorEvent sensorevent) {

            float[] values = sensorevent.values;

            //把旋转向量换成旋转矩阵，再由旋转矩阵得到方向角
            float[] mCurrentOrientation = new float[3];
            float[] mR = new float[9];
            SensorManager.getRotationMatrixFromVector(mR, values);
            SensorManager.getOrientation(mR, mCurrentOrientation);
            //弧度换算为角度，+ 360 % 360 后在0-360范围内
            //方向变化超过0.1度才重新设置定位数据
            double tmpZ = (Math.toDegrees(mCurrentOrientation[0]) + 360) % 360;
            if (Math.abs(tmpZ - lastX) > 0.1) {
                // The heading is truncated to whole degrees, so 270.8 becomes 270.
                mCurrentDirection = (int) tmpZ;
                myLocationData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        // 此处设置开发者获取到的方向信息，顺时针0-360 指南针方向
                        .direction(mCurrentDirection)
                        .latitude(startLat)
                        .longitude(startLng)
                        .build();
                mBaidumap.setMyLocationData(myLocationData);
            }

            // lastX is updated on every event, so the 0.1-degree filter compares with the previous
            // reading rather than with the last value sent to the map.
            lastX = tmpZ;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


}
