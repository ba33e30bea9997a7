/*
 * Shows a Baidu map centred on a destination read from the Intent extras, marks it and labels its
 * floor, then tracks the device's live position and heading on the same map. onCreate parses the
 * extras and calls initMap, which sets up the map, marker, floor label and indoor floor strip, and
 * then initLocation, which starts the rotation-vector sensor and a LocationClient that reports a
 * fix about every 1000 ms. MyLocationListener stores each fix in startLat, startLng and
 * mCurrentAccracy, and the sensor listener reuses those fields with the newest heading, so both
 * push location data to the map. The pause, resume and destroy callbacks rely on the fields set up
 * in onCreate.
 */
package com.talletia.baidumap;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.baidu.mapapi.model.LatLng;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;

/**
 * Registered as the map's click listener in initMap, but both click callbacks do nothing.
 */
public class BaiduIndoorNaviActivity extends BaseHomeActivity implements BaiduMap.OnMapClickListener {
    private final String TAG = "BaiduIndoorNaviActivity";
    /**
     * startLat and startLng stay 0 until the first location fix, and the crosshair button and the
     * sensor listener read them even before that.
     */
    private double startLat;// 定位起点纬度
    private double startLng;// 定位起点经度
    private double endLat;// 导航终点纬度
    private double endLng;// 导航终点经度
    private MapView mMapView;
    private BaiduMap mBaidumap;
    private LocationClient mLocClient;// 声明LocationClient类
    private LinearLayout btStartNaiv;// 开启导航
    private BitmapDescriptor endBmp; // 终点Mark
    /**
     * Replaced by the "floor" extra in onCreate, which can be null; it names the floor to label,
     * select in the strip and switch to.
     */
    private String endFloor = "";// 楼层

    private MapBaseIndoorMapInfo mMapBaseIndoorMapInfo = null; // 室内图信息
    private StripListView mStripListView; // 楼层list
    private BaseStripAdapter mFloorListAdapter;
    private float mCurrentAccracy;// 精度
    private float mCurrentDirection = 0;// 方向
    private MyLocationData myLocationData;
    /**
     * Heading of the previous sensor event in degrees, used only to skip changes of 0.1 degrees or
     * less.
     */
    private Double lastX = 0.0;// 转动方向
    private SensorManager mSensorManager;// 获取传感器需要用到的
    private Toolbar toolbar;
    private String totalDistance = "0";

    public BaiduIndoorNaviActivity() {
    }

    /**
     * latLngS is the destination already converted to BD-09 by onCreate.
     */
    private void initMap(LatLng latLngS) {
        mMapView = this.findViewById(R.id.map_view);
        mBaidumap = mMapView.getMap();
        mBaidumap.setIndoorEnable(true);
        // 指定终点移动到地图中心
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLngS);
        mBaidumap.setMapStatus(u);
        // 设定缩放层级
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 21 is the same level the crosshair button restores.
        builder.zoom(21);
        mBaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // 增加终点Marker
        MarkerOptions ooA = new MarkerOptions().icon(endBmp).position(latLngS);
        // 在地图上添加Marker，并显示
        mBaidumap.addOverlay(ooA);

        // 开启定位图层
        mBaidumap.setMyLocationEnabled(true);
        mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaidumap.setOnMapClickListener(this);
        // 显示终点楼层信息
        if ( endFloor != null && !endFloor.isEmpty()) {
            LatLng ll = latLngS;
            Button button = new Button(getApplicationContext());
            button.setBackgroundResource(R.drawable.floor_bg);
            button.setText("      " + getResources().getString(R.string.baidu_floor)+ endFloor + "      ");
            button.setTextColor(getResources().getColor(R.color.white));
            // A plain Button serves as the info window view, anchored at the destination and
            // offset by 50 dp converted to pixels.
            InfoWindow mInfoWindow = new InfoWindow(button, ll, BaiduUtils.dip2px(this, 50));
            mBaidumap.showInfoWindow(mInfoWindow);
        }
        RelativeLayout relativeLayout = this.findViewById(R.id.indoor_navi_activity);
        // 楼层切换
        mStripListView = new StripListView(this);
        relativeLayout.addView(mStripListView);
        // 定义ListAdapter
        mFloorListAdapter = new BaseStripAdapter(this);
        // When the map enters an indoor building with floor info, the strip is filled with that
        // building's floors, the destination floor is selected and shown, and the info is kept for
        // later floor taps; leaving indoor mode hides the strip.
        mBaidumap.setOnBaseIndoorMapListener((isBaseIndoorMapMode, info) -> {
            if (isBaseIndoorMapMode && info != null) {
                // 进入室内图
                ZLog.e(TAG, "onBaseIndoorMapMode getFloors : " + info.getFloors().size());
                mStripListView.setShowArrows(info.getFloors().size() > 0 ? true : false);
                mFloorListAdapter.setFloorList(info.getFloors());
                mStripListView.setVisibility(View.VISIBLE);
                mStripListView.setStripAdapter(mFloorListAdapter);
                mMapBaseIndoorMapInfo = info;

                // 跳转到当前楼层
                mFloorListAdapter.setSelectedPostion(mFloorListAdapter.getPositionByName( endFloor));
                // 切换楼层
                BaiduMap baidumap = mBaidumap;
                // Switching needs the building ID, which is why the info object is saved just
                // before this call.
                baidumap.switchBaseIndoorMapFloor( endFloor, mMapBaseIndoorMapInfo.getID());

                // Forces the strip to redraw so the new selection is highlighted.
                mFloorListAdapter.notifyDataSetInvalidated();
            } else {
                ZLog.e(TAG, "onBaseIndoorMapMode NULL");
                mStripListView.setVisibility(View.INVISIBLE);
            }
        });
        mStripListView.setOnItemClickListener( (parent, view, position, id) -> {
            // Taps before any indoor map info has arrived are ignored, because there is no
            // building ID to switch floors in.
            if ( mMapBaseIndoorMapInfo == null) {
                return;
            }

            String floorName = (String)mFloorListAdapter.getItem(position);
            mBaidumap.switchBaseIndoorMapFloor(floorName, mMapBaseIndoorMapInfo.getID());
            mFloorListAdapter.setSelectedPostion(position);
            mFloorListAdapter.notifyDataSetInvalidated();
        });
        BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                ZLog.e(TAG, "setOnMapLoadedCallback onMapLoaded");
                // 开启定位图层
                mBaidumap.setMyLocationEnabled(true);
                // NORMAL mode keeps the camera from following the fix on its own, true enables the
                // heading arrow and null keeps the default location icon.
                MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
                mBaidumap.setMyLocationConfiguration(configuration);
            }
        };
        mBaidumap.setOnMapLoadedCallback(mapLoadedCallback);
    }

    /**
     * Must run after initMap, since it uses mBaidumap; any exception here only shows a toast,
     * which leaves later fields such as mLocClient null.
     */
    public void initLocation() {
        // 初始化定位
        try {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensorManager.registerListener(mSensorEventListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
            mBaidumap.setMyLocationEnabled(true);
            // 定位初始化
            LocationClient.setAgreePrivacy(true);
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            // bd09ll gives fixes in the map's own coordinate system, so they are drawn without
            // conversion.
            option.setCoorType("bd09ll"); // 设置坐标类型
            // A 1000 ms span makes the client report repeatedly, and each report recentres the map
            // in onReceiveLocation.
            option.setScanSpan(1000);
            option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);// 首次定位优先精度
            mLocClient.setLocOption(option);
            mLocClient.start();
            ZLog.e("BaiduIndoorNaviActivity", "00000");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "定位初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created by the field initializer before onCreate runs, so it exists when initLocation
     * registers it.
     */
    private MyLocationListener myListener = new MyLocationListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indoor_navi_activity);

        toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title = getIntent().getStringExtra("title");
        initActionBar(getSupportActionBar(), toolbar, title);
        CommonUiUtils.setCardBackground(toolbar, this);

        // A missing or non-numeric lat or lng extra makes parseDouble throw, and onCreate stops
        // there.
        endLat = Double.parseDouble(getIntent().getStringExtra("lat"));
        endLng = Double.parseDouble(getIntent().getStringExtra("lng"));
        endFloor = getIntent().getStringExtra("floor");
        endBmp = BitmapDescriptorFactory.fromResource(R.drawable.icon_end_gray);

        ZLog.d(TAG, "getIntent().getLongExtra lat " + endLat);
        ZLog.d(TAG, "getIntent().getLongExtra lng " + endLng);
        ZLog.d(TAG, "getIntent() defaultMode " + getIntent().getStringExtra("defaultMode"));

        // The destination is converted using the coordinate type named by the lngLatType extra
        // before the map is built around it.
        initMap(BaiduUtils.convertToBd09(new LatLng(endLat, endLng),
                getIntent().getStringExtra("lngLatType")));
        initLocation();


        findViewById(R.id.btn_crosshair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设定缩放层级
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.zoom(21);
                // Zooms first, then animates the centre to the latest fix; before any fix arrives
                // that point is (0, 0).
                mBaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // 移动到当前定位点
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(startLat, startLng));
                mBaidumap.animateMapStatus(u);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy");
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mSensorManager.unregisterListener(mSensorEventListener);
        // The listener is unregistered before the client stops, and the field is nulled so this
        // block cannot run twice.
        if (mLocClient != null) {// 定位结束别忘记停止服务！
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
            mLocClient = null;
        }
        mBaidumap.setMyLocationEnabled(false);
        mBaidumap.clear();
        mMapView.onDestroy();
        // Setting mMapView to null makes later location callbacks return early at the check in
        // onReceiveLocation.
        mMapView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The sensor is released while paused and registered again in onResume, so headings are
        // only tracked while the screen is visible.
        mSensorManager.unregisterListener(mSensorEventListener);
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(mSensorEventListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
        mMapView.onResume();
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            ZLog.d(TAG, "onReceiveLocation");
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                ZLog.d(TAG, "onReceiveLocation return");
                return;
            }
            // 构造定位数据
            ZLog.e(TAG, "onReceiveLocation: " + location.toString());
            startLat = location.getLatitude();
            startLng = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            ZLog.d(TAG, "onReceiveLocation location.getLatitude() " + startLat);
            ZLog.d(TAG, "onReceiveLocation location.getLongitude() " + startLng);
            // Combines the new fix with the heading last set by the sensor listener, so the arrow
            // keeps its direction between sensor updates.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaidumap.setMyLocationData(locData);

            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(startLat, startLng));
            // Every fix recentres the map, so manual panning is undone at the next report, about a
            // second later.
            mBaidumap.animateMapStatus(u);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    /**
     * Turns rotation-vector events into a compass heading and redraws the location marker with it,
     * reusing the latest fix coordinates.
     */
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {

            // 由旋转矢量计算旋转矩阵。
            float[] rotationMatrix = new float[9];
            SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
            // 计算手机的方向，第二个参数为返回的方向数据。
            float[] values = new float[3];
            SensorManager.getOrientation(rotationMatrix, values);

            // 提取数据，计算以磁北为参考的绕各轴向的角度变化。
            double x = values[0];
            // 转换为0-360度的方位角
            x = (Math.toDegrees(x) + 360) % 360;

            // 动态检测方向角变化
            if (Math.abs(x - lastX) > 0.1) {
                // The cast truncates, so 270.9 degrees is stored as 270.
                mCurrentDirection = (int) x;
                myLocationData = new MyLocationData.Builder().accuracy(mCurrentAccracy)
                        .direction(mCurrentDirection)
                        .latitude(startLat)
                        .longitude(startLng).build();
                // Before the first fix this places the marker at latitude and longitude 0 with
                // accuracy 0.
                mBaidumap.setMyLocationData(myLocationData);
            }
            lastX = x;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

}
