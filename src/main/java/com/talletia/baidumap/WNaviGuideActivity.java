/*
 * Runs a walking-navigation screen on the shared WalkNavigateHelper. onCreate reads the
 * destination latitude and longitude from string intent extras and centres the navigation map
 * there. It then places the helper's view in a full-screen FrameLayout, registers status, speech
 * and guidance listeners that mostly log, and starts navigation. Touching the map switches browse
 * mode on, and lifting the finger schedules it off after 10 seconds. The lifecycle methods forward
 * pause, resume and quit to the helper and manage that pending reset. A camera permission result
 * with request code 3001 starts the helper's camera view.
 */
package com.talletia.baidumap;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.adapter.IWRouteGuidanceListener;
import com.baidu.mapapi.walknavi.adapter.IWTTSPlayer;
import com.baidu.mapapi.walknavi.model.IWRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.mapapi.walknavi.model.WalkNaviDisplayOption;
import com.baidu.mapapi.walknavi.model.WalkSimpleMapInfo;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

public class WNaviGuideActivity extends Activity {

    private static final String TAG = WNaviGuideActivity.class.getSimpleName();

    private WalkNavigateHelper mNaviHelper;

    /**
     * Created during field setup with the activity, so it uses the main thread's looper and the
     * delayed browse reset runs there.
     */
    private Handler handler = new Handler();
    /**
     * The most recently scheduled browse reset, kept so a new touch can cancel it and onResume can
     * post it again.
     */
    private Runnable disableBrowseTask;

    private boolean isViewAll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNaviHelper = WalkNavigateHelper.getInstance();

        WalkNaviDisplayOption option = new WalkNaviDisplayOption().showImageToAr_2(false).showCalorieLayoutEnable_2(true).showLocationImage_2(true);
        mNaviHelper.setWalkNaviDisplayOption(option);

        String longitude = getIntent().getStringExtra("endLng");
        String latitude = getIntent().getStringExtra("endLat");
        // Double.parseDouble throws NullPointerException when an extra is missing and
        // NumberFormatException when it is not numeric, which ends onCreate.
        double endLat = Double.parseDouble(latitude);
        double endLng = Double.parseDouble(longitude);

        LatLng startNode = new LatLng(endLat, endLng);

        MapStatusUpdate x = MapStatusUpdateFactory
                .newLatLng(startNode);
        mNaviHelper.getNaviMap().getMap().setMapStatus(x);

        // If the helper returns no view, no content view is set; exceptions are only printed, so
        // listener setup and navigation start still run.
        View view = null;
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                    (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout layout = new FrameLayout(this);
            layout.setLayoutParams(params);
            view = mNaviHelper.onCreate(this);
            if (view != null) {
                layout.addView(view);
                setContentView(layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNaviHelper.setWalkNaviStatusListener(new IWNaviStatusListener() {
            @Override
            public void onNaviExit() {
                Log.d(TAG, "onNaviExit");
            }

            @Override
            public void onWalkNaviModeChange(int mode, WalkNaviModeSwitchListener listener) {
                Log.d(TAG, "onWalkNaviModeChange : " + mode);
                // The mode change is handed back to the helper together with the SDK's listener so
                // the helper carries out the switch.
                mNaviHelper.switchWalkNaviMode(WNaviGuideActivity.this, mode, listener);
            }
        });


        mNaviHelper.setTTsPlayer(new IWTTSPlayer() {
            @Override
            public int playTTSText(String s, boolean b) {
                Log.d(TAG, "tts: " + s);
                return 0;
            }
        });
        boolean result = mNaviHelper.startWalkNavi(this);
        // Failure is only logged; the guidance listener and touch handling are still installed.
        Log.e(TAG, "startWalkNavi result : " + result);

        // Every callback here either logs its arguments or does nothing.
        mNaviHelper.setRouteGuidanceListener(this, new IWRouteGuidanceListener() {
            @Override
            public void onRouteGuideIconUpdate(Drawable icon) {
                Log.d(TAG, "onRoadGuideTextUpdate   Drawable=: " + icon);
            }

            @Override
            public void onRouteGuideIconInfoUpdate(IWRouteIconInfo info) {
                if (info != null) {
                    Log.d(TAG, "onRoadGuideTextUpdate   Drawable=: " + info.getIconDrawable() + " Name=: " + info.getIconName());
                }
            }

            @Override
            public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {
                Log.d(TAG, "onRoadGuideTextUpdate   charSequence=: " + charSequence
                        + "   charSequence1 = : " + charSequence1);
            }

            @Override
            public void onRemainDistanceUpdate(CharSequence charSequence) {
                Log.d(TAG, "onRemainDistanceUpdate: charSequence = :" + charSequence);
            }

            @Override
            public void onRemainDistanceUpdate(int remainDistance) {

            }

            @Override
            public void onRemainTimeUpdate(CharSequence charSequence) {
                Log.d(TAG, "onRemainTimeUpdate: charSequence = :" + charSequence);
            }

            @Override
            public void onRemainTimeUpdate(int remainTime) {

            }

            @Override
            public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {
                Log.d(TAG, "onGpsStatusChange: charSequence = :" + charSequence);
            }

            @Override
            public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {
                Log.d(TAG, "onRouteFarAway: charSequence = :" + charSequence);
            }

            @Override
            public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {
                Log.d(TAG, "onRoutePlanYawing: charSequence = :" + charSequence);
            }

            @Override
            public void onRouteGuideKind(RouteGuideKind guideKind) {
                Log.d(TAG, "onRouteGuideKind: " + guideKind);
            }

            @Override
            public void onReRouteComplete() {

            }

            @Override
            public void onArriveDest() {
            }

            @Override
            public void onVibrate() {

            }

            @Override
            public void onIndoorEnd(Message msg) {

            }

            @Override
            public void onFinalEnd(Message msg) {

            }

            @Override
            public void onNaviLocationUpdate() {
            }

            @Override
            public void onSimpleMapInfoUpdate(WalkSimpleMapInfo simpleMapInfo) {
            }
        });

        mNaviHelper.getNaviMap().getMap().setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Touching down cancels any pending reset so browsing stays on while the user
                // interacts; lifting the finger at time t turns browse mode off at t + 10 s unless
                // another touch comes first.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("MapTouch", "手指按下");
                        mNaviHelper.setBrowseStatus(true);
                        if (disableBrowseTask != null) {
                            handler.removeCallbacks(disableBrowseTask);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d("MapTouch", "手指移动");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("MapTouch", "手指抬起");
                        // Each lift replaces the stored task, so only the latest one can be
                        // removed on the next touch down.
                        disableBrowseTask = () -> resetBrowseStatus();
                        handler.postDelayed(disableBrowseTask, 10000);
                        break;
                }
            }

            private void resetBrowseStatus() {
                mNaviHelper.setBrowseStatus(false);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends navigation on the shared helper instance.
        mNaviHelper.quit();
        handler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Navigation pauses together with the activity.
        mNaviHelper.pause();
        // This drops a pending browse reset; onResume posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This request code is for camera access, as the toast text shows; an empty result array,
        // as when the request is interrupted, does nothing.
        switch (requestCode) {
            case 3001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, "没有相机权限,请打开后重试", Toast.LENGTH_SHORT).show();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mNaviHelper.startCameraAndSetMapView(this);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reposts whichever reset was created last, even one that already ran, with a fresh 10000
        // ms delay rather than the time that was left.
        mNaviHelper.resume();
        if (disableBrowseTask != null) {
            handler.postDelayed(disableBrowseTask, 10000);
        }
    }
}
