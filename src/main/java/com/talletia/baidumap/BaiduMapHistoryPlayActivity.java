/*
 * Shows a recorded driving track on a Baidu map and replays it with a moving car marker. onCreate
 * reads the JSON points from BaiduHistoryPointsDataHolder through loadTrackPoints, converts each
 * one with BaiduUtils.convertToBd09 and closes the screen if fewer than two points survive.
 * Drawing waits for the map-loaded callback. drawPolyline then adds the route, the start and end
 * markers and the car, and creates the TrackPlaybackManager, so every control checks for a null
 * manager before using it. The manager reports progress back to the seek bar, and
 * onProgressChanged moves the percentage label and stops playback when it reaches 100.
 */
package com.talletia.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduMapHistoryPlayActivity extends BaseHomeActivity {

    private final String TAG = "TrackPlaybackActivity";

    private MapView mapView;
    private BaiduMap baiduMap;
    public TextView tv_play_model;
    /**
     * Speed toggle state: false means 1X, and each tap flips it and sends the matching speed (1.0
     * or 2.0) to the manager.
     */
    private boolean isPlaySpeed2X = false;
    private Marker carMarker;
    private ImageView playPauseButton;
    private SeekBar progressSeekBar;
    public TextView tv_history_track_time;
    private TrackPlaybackManager trackManager;
    /**
     * Tells the play button whether to call play() for a fresh run or resume() after a pause. It
     * is set back to false when progress reaches 100, so the next tap restarts from the beginning.
     */
    private boolean hasPlayed = false;
    private final Handler handler = new Handler();
    /**
     * Filled only by loadTrackPoints, from the first JSON point before conversion, and applied
     * once the map has loaded.
     */
    MapStatusUpdate statusUpdate;

    public TextView progressTextView;

    private BitmapDescriptor startBmp, endBmp;
    private Toolbar toolbar;
    List<LatLng> trackPoints = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.e(TAG, "onCreate ");

        setContentView(R.layout.track_play_activity);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String title = getResources().getString(R.string.baidu_history_track_title);
        // When extras exist, the "title" extra replaces the default resource title, even if that
        // extra is missing.
        if (bundle != null) {
            title = bundle.getString("title");
        }
        initActionBar(getSupportActionBar(), toolbar, title);
        CommonUiUtils.setCardBackground(toolbar, this);

        mapView = findViewById(R.id.map_view);
        //获取地图控制器
        baiduMap = mapView.getMap();

        playPauseButton = findViewById(R.id.play_control_btn);
        progressSeekBar = findViewById(R.id.progress_bar);
        progressTextView = findViewById(R.id.tv_progress);
        tv_history_track_time = findViewById(R.id.tv_history_track_time);

        // 加载经纬度数据
        trackPoints = loadTrackPoints();
        // Covers every failure path of loadTrackPoints: null when the holder has no data, empty
        // without extras, and an empty list if parsing throws midway.
        if (trackPoints == null || trackPoints.size() < 2) {
            Toast.makeText(this, "轨迹数据无效", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startBmp = BitmapDescriptorFactory.fromResource(R.drawable.icon_start);
        endBmp = BitmapDescriptorFactory.fromResource(R.drawable.icon_end);
        // The overlays and the TrackPlaybackManager are created only after this callback. Until
        // then trackManager stays null, which is why the listeners below return early.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                ZLog.e(TAG, "setOnMapLoadedCallback onMapLoaded");
                baiduMap.setMapStatus(statusUpdate);
                // 绘制绿色轨迹
                drawPolyline();
            }
        });

        // 初始化控制按钮事件
        playPauseButton.setOnClickListener(v -> {
            // Pausing shows the play icon. Otherwise the first press (or the first press after
            // finishing) starts from the beginning, and later presses resume.
            if (trackManager == null) return;
            ZLog.e(TAG, "trackManager.isPlaying() : " + trackManager.isPlaying());
            ZLog.e(TAG, "hasPlayed : " + hasPlayed);
            if (trackManager.isPlaying()) {
                trackManager.pause();
                playPauseButton.setBackground(getResources().getDrawable(R.drawable.play_bg));
            } else {
                if (!hasPlayed) {
                    trackManager.play();
                    hasPlayed = true;
                } else {
                    trackManager.resume();
                }
                playPauseButton.setBackground(getResources().getDrawable(R.drawable.pause_bg));
            }
        });

        tv_play_model = findViewById(R.id.tv_play_model);
        tv_play_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackManager == null) return;
                // The label and the speed sent to the manager are changed together before the flag
                // is flipped, so the flag always describes the speed now shown.
                if (isPlaySpeed2X) {
                    ZLog.e(TAG, "关掉2倍速 ");
                    tv_play_model.setText(1 + "X");
                    trackManager.setSpeed(1.0F);
                } else {
                    ZLog.e(TAG, "打开2倍速 ");
                    tv_play_model.setText(2 + "X");
                    trackManager.setSpeed(2.0F);
                }
                isPlaySpeed2X = !isPlaySpeed2X;
            }
        });

        // 初始化进度条
        progressSeekBar.setMax(100);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Progress pushed by the manager's listener has fromUser
                // false, so it updates the label without feeding back into a seek. The drag keeps
                // the current play or pause state, and the 0–100 value becomes a 0.0–1.0 fraction.
                if (fromUser && trackManager != null) {
                    if (trackManager.isPlaying()) {
                        trackManager.seekTo(progress / 100f);
                    } else {
                        trackManager.seekToWithoutPlay(progress / 100f);
                    }
                }
                ZLog.e(TAG, "onProgressChanged progress: " + progress);
                // Runs for both user and programmatic changes, so the end-of-track handling in
                // updateProgressLabel also fires when playback itself reaches 100.
                updateProgressLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    /**
     * Fits the camera to the bounds with equal padding on all four sides. The padding is 40dp
     * converted to pixels and rounded: at density 2.75, 40*2.75+0.5 = 110.5, which gives 110 px.
     */
    private void adjustMapToBounds(LatLngBounds bounds) {
        MapStatus mapStatus = baiduMap.getMapStatus();
        MapStatus.Builder builder = new MapStatus.Builder(mapStatus);
        builder.target(bounds.getCenter());

        float density = getApplication().getResources().getDisplayMetrics().density;
        int padding = (int) (40 * density + 0.5f);

        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds, padding, padding, padding, padding));
    }

    /**
     * Needs a non-empty list, because the extremes start from element 0. It returns the box
     * spanned by the south-west and north-east corners. For example, points (30.1,120.2) and
     * (30.3,120.0) give corners (30.1,120.0) and (30.3,120.2).
     */
    private LatLngBounds calculateBounds(List<LatLng> points) {
        double minLat = points.get(0).latitude;
        double minLng = points.get(0).longitude;
        double maxLat = points.get(0).latitude;
        double maxLng = points.get(0).longitude;

        for (LatLng point : points) {
            minLat = Math.min(point.latitude, minLat);
            minLng = Math.min(point.longitude, minLng);
            maxLat = Math.max(point.latitude, maxLat);
            maxLng = Math.max(point.longitude, maxLng);
        }

        return new LatLngBounds.Builder()
                .include(new LatLng(minLat, minLng))
                .include(new LatLng(maxLat, maxLng))
                .build();
    }

    /**
     * Loaded from the assets folder when the activity object is constructed, and used as the
     * texture of the dotted route line.
     */
    private BitmapDescriptor mGreenTexture = BitmapDescriptorFactory.fromAsset("baidu_map_traffic_texture.png");

    private void drawPolyline() {
        ZLog.e(TAG, "drawPolyline 11 ");
        ZLog.e(TAG, "drawPolyline points size: " + trackPoints.size());
        ZLog.e(TAG, "drawPolyline points : " + trackPoints.toString());

        if (trackPoints.size() < 2) {
            Toast.makeText(this, R.string.baidu_points_less2, Toast.LENGTH_SHORT).show();
            return;
        }

        PolylineOptions polylineOptions = new PolylineOptions()
                .points(trackPoints)
                .width(20)
                .customTexture(mGreenTexture)
                .dottedLine(true);

        baiduMap.addOverlay(polylineOptions);
        ZLog.e(TAG, "drawPolyline 22 ");
        MarkerOptions startMarkerOption
                = new MarkerOptions().icon(startBmp).position(trackPoints.get(0));
        baiduMap.addOverlay(startMarkerOption);

        MarkerOptions endMarkerOption
                = new MarkerOptions().icon(endBmp).position(trackPoints.get(trackPoints.size() - 1));
        baiduMap.addOverlay(endMarkerOption);
        ZLog.e(TAG, "drawPolyline 44 ");

        // Runs after the route and end markers are added, so the animated camera move frames the
        // whole track.
        adjustMapToBounds(calculateBounds(trackPoints));
        // 创建车标记
        LatLng startPoint = trackPoints.get(0);
        BitmapDescriptor carIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_white_land);
        MarkerOptions carMarkerOptions = new MarkerOptions()
                .position(startPoint)
                .icon(carIcon)
                .anchor(0.5f, 0.5f)
                .flat(true);
        // The car starts at the first point, centred on its anchor and flat to the map, and the
        // manager moves this marker.
        carMarker = (Marker) baiduMap.addOverlay(carMarkerOptions);

        // 初始化轨迹管理器
        trackManager = new TrackPlaybackManager(baiduMap, trackPoints, carMarker);
        // Manager progress is a fraction scaled to 0–100 and truncated. For example, 0.996 becomes
        // 99, so only a fraction of exactly 1.0 reaches 100 and triggers the end handling.
        trackManager.setProgressListener(progress ->
                progressSeekBar.setProgress((int) (progress * 100)));

        // Playback starts on its own one second after drawing. onDestroy removes pending callbacks
        // so that this does not run after the screen is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playPauseButton.setBackground(getResources().getDrawable(R.drawable.pause_bg));
                trackManager.play();
                hasPlayed = true;
            }
        }, 1000);

    }

    private void updateProgressLabel(int progress) {
        ZLog.e(TAG, "updateProgressLabel progress: " + progress);
        progressTextView.setText(progress + "%");

        int seekBarPaddingLeft = progressSeekBar.getPaddingLeft();
        int thumbWidth = progressSeekBar.getThumb().getBounds().width();
        int seekBarWidth = progressSeekBar.getWidth() - progressSeekBar.getPaddingLeft() - progressSeekBar.getPaddingRight();
        // Centre of the thumb in the seek bar's own coordinates. For example, with 16 px padding
        // on both sides, a 400 px bar, a 32 px thumb and progress 50: content width is 368 and the
        // position is 16 + 16 + 0.5*(368-32) = 200.
        float thumbPosition = seekBarPaddingLeft + thumbWidth / 2f + ((float) progress / progressSeekBar.getMax()) * (seekBarWidth - thumbWidth);

        progressTextView.setX(progressSeekBar.getX() + thumbPosition - progressTextView.getWidth() / 2f);
        // The label is centred over the thumb and placed 10 px above the seek bar.
        progressTextView.setY(progressSeekBar.getY() - progressTextView.getHeight() - 10);

        if (progressTextView.getAlpha() == 0) {
            progressTextView.animate().alpha(1f).setDuration(200).start();
        }

        // Reaching the end resets the button to play, clears hasPlayed and stops the manager, so
        // the next tap calls play() rather than resume().
        if (progress == 100) {
            playPauseButton.setBackground(getResources().getDrawable(R.drawable.play_bg));
            hasPlayed = false;
            if (trackManager != null) {
                trackManager.stop();
            }
        }
    }


    /**
     * 从历史轨迹数据缓存加载并解析经纬度数据
     */
    private List<LatLng> loadTrackPoints() {
        ZLog.e(TAG, "loadTrackPoints");

        List<LatLng> points = new ArrayList<>();
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // Points are read from the shared holder only when the intent has extras. With no
            // extras an empty list comes back, and with a null or empty holder array it returns
            // null.
            if (bundle != null) {
                JSONArray jsonArray = BaiduHistoryPointsDataHolder.getInstance().getLargeList();
                if (jsonArray == null || jsonArray.length() < 1) {
                    ZLog.e(TAG, "loadTrackPoints jsonArray illegal ");
                    return null;
                }
                ZLog.e(TAG, "loadTrackPoints jsonArray.size() : " + jsonArray.length());
                List<DrivingInfoData> drivingDataList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Any missing key, wrong element type or unparsable number throws. The outer
                    // catch then clears the list, so a partly parsed track is never used.
                    JSONObject jobj = (JSONObject) jsonArray.get(i);

                    JSONObject location = jobj.getJSONObject("location");
                    String latitude = location.getString("lat");
                    String longitude = location.getString("lng");
                    String lngLatType = location.getString("lngLatType");

                    String speed = jobj.getString("speed");
                    String timestamp = jobj.getString("timestamp");
                    String distance = jobj.getString("distance");

                    // Keeps the first point's raw coordinates, before conversion, as the initial
                    // map centre that the map-loaded callback applies.
                    if (i == 0) {
                        statusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                    }
                    // Each point is converted to BD09 according to its own lngLatType before it is
                    // stored. The DrivingInfoData entries keep the converted coordinates together
                    // with the text fields.
                    LatLng latLng = BaiduUtils.convertToBd09(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), lngLatType);
                    points.add(latLng);
                    drivingDataList.add(new DrivingInfoData(latLng.latitude, latLng.longitude, speed, timestamp, distance));
                }

                //初始化行驶抬头信息
                try {
                    // Shows the first and last timestamps as the time range. The view must already
                    // be looked up in onCreate before this call, and any failure here is caught
                    // locally so the points are still returned.
                    tv_history_track_time.setText(drivingDataList.get(0).getTimestamp() + " -- " + drivingDataList.get(drivingDataList.size() - 1).getTimestamp());
                } catch (Exception e) {
                    e.printStackTrace();
                    ZLog.d(TAG, "initBottomInfoView Exception : " + e.getMessage());
                }
            } else {
                ZLog.d(TAG, "loadTrackPoints bundle = null ");

            }
        } catch (Exception e) {
            ZLog.d(TAG, "loadTrackPoints Exception: " + e.getMessage());
            e.printStackTrace();
            // Clearing on failure makes onCreate see fewer than two points and close the screen.
            points.clear();
        }
        return points;
    }

    @Override
    public void onDestroy() {
        ZLog.e(TAG, "onDestroy ");
        // Drops the delayed auto-play before the manager is stopped, so it cannot restart playback
        // on a destroyed screen.
        handler.removeCallbacksAndMessages(null);

        if (trackManager != null) {
            trackManager.stop();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        ZLog.e(TAG, "onPause ");
        super.onPause();
        // The Baidu MapView is driven by the activity lifecycle, so pause and resume are passed on
        // after the superclass calls.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        ZLog.e(TAG, "onResume ");
        super.onResume();
        mapView.onResume();
    }
}
