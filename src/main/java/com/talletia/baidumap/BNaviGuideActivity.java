/*
 * Runs full-screen Baidu bike navigation to a destination given as string extras. onCreate
 * configures the display, centres the map on the end point, adds the helper's navigation view,
 * installs status and TTS listeners, starts navigation and then attaches guidance and map-touch
 * listeners. Touching the map switches the helper to browse mode, and lifting the finger schedules
 * a return to normal mode 10 seconds later on the handler. onPause drops that pending task and
 * onResume posts it again. When the activity is destroyed it quits the helper and notifies every
 * listener registered through the static methods.
 */
package com.talletia.baidumap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeNaviDisplayOption;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.BikeSimpleMapInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

import java.util.ArrayList;
import java.util.List;

public class BNaviGuideActivity extends Activity {

    /**
     * Singleton from BikeNavigateHelper.getInstance(); the activity lifecycle methods forward to
     * it.
     */
    private BikeNavigateHelper mNaviHelper;
    BikeNaviLaunchParam param;
    private static final String TAG = BNaviGuideActivity.class.getSimpleName();
    /**
     * Static, so it outlives any single activity. Listeners stay until removeBikeNaviListener is
     * called and are notified on every later onDestroy.
     */
    private static final List<INaviListener> NAVI_LISTENERS = new ArrayList<>();
    private boolean isShowLight = false;
    /**
     * Keeps the last scheduled browse-exit runnable so ACTION_DOWN can cancel it and onResume can
     * post it again.
     */
    private Runnable disableBrowseTask;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private Handler handler = new Handler();

    public static void addBikeNaviListener(INaviListener listener){
        NAVI_LISTENERS.add(listener);
    }

    public static void removeBikeNaviListener(INaviListener listener){
        NAVI_LISTENERS.remove(listener);
    }

    public interface INaviListener{
        void quit();
    }

    public static void showActivity(Context context){
        context.startActivity(new Intent(context,BNaviGuideActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取导航页面的单例
        mNaviHelper = BikeNavigateHelper.getInstance();
        //对导航进行设置
        BikeNaviDisplayOption option = new BikeNaviDisplayOption();
        option.showSpeedLayout_2(true);//是否显示实时车速等路况信息
        option.showTopGuideLayout_2(true);//是否显示转向诱导Panel
        option.showLocationImage_2(true);//是否显示定位图标
        mNaviHelper.setBikeNaviDisplayOption(option);
        //构建必要的参数：终点
        String endLatStr = getIntent().getStringExtra("endLat");
        String endLngStr = getIntent().getStringExtra("endLng");
        double endLat = Double.parseDouble(endLatStr);
        double endLng = Double.parseDouble(endLngStr);
        LatLng endLatLng = new LatLng(endLat, endLng);
        //将地图移动到终点
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(endLatLng);
        // Centres the map on the destination before the navigation view is created.
        mNaviHelper.getNaviMap().getMap().setMapStatus(msu);

        //创建导航视图
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(params);
        // The helper builds the navigation view. If it returns null, no content view is set, but
        // navigation is still started below.
        View view = mNaviHelper.onCreate(BNaviGuideActivity.this);
        if (view != null) {
            frameLayout.addView(view);
            setContentView(frameLayout);
        }
        // Exit is only logged; quitting the helper and notifying listeners happens in onDestroy.
        mNaviHelper.setBikeNaviStatusListener(new IBNaviStatusListener() {
            @Override
            public void onNaviExit() {
                Log.d(TAG, "onNaviExit");
            }
        });

        // Nothing is spoken: each prompt is logged and 0 is returned.
        mNaviHelper.setTTsPlayer(new IBTTSPlayer() {
            @Override
            public int playTTSText(String text, boolean b) {
                Log.d("tts", text);
                return 0;
            }
        });
        mNaviHelper.startBikeNavi(BNaviGuideActivity.this);
        //设置骑行导航中的转向和诱导消息监听器
        mNaviHelper.setRouteGuidanceListener(BNaviGuideActivity.this, new IBRouteGuidanceListener() {
            @Override
            public void onRouteGuideIconUpdate(Drawable drawable) {
            }

            //路况信息，如拥堵路段的情况
            @Override
            public void onSimpleMapInfoUpdate(BikeSimpleMapInfo bikeSimpleMapInfo) {
                // Defers to the interface's default implementation, as do the two int update
                // handlers below.
                IBRouteGuidanceListener.super.onSimpleMapInfoUpdate(bikeSimpleMapInfo);
            }

            //诱导消息播报
            @Override
            public void onRoadGuideTextUpdate(CharSequence charSequence,CharSequence charSequence1) {
            }


            @Override
            public void onRouteGuideIconInfoUpdate(IBRouteIconInfo iBRouteIconInfo) {
                // Null icon info is ignored instead of being logged.
                if (iBRouteIconInfo == null) {
                    return;
                }
                Log.d("GuideIconObjectUpdate","onRoadGuideTextUpdate   Drawable=: "+iBRouteIconInfo.getIconDrawable()+" Name=: "+iBRouteIconInfo.getIconName());
            }
            //距离下个路口的剩余距离
            @Override
            public void onRemainDistanceUpdate(CharSequence charSequence) {
            }
            //距离下个路口的剩余距离
            @Override
            public void onRemainDistanceUpdate(int distance) {
                IBRouteGuidanceListener.super.onRemainDistanceUpdate(distance);
            }

            @Override
            public void onRemainTimeUpdate(CharSequence charSequence) {

            }
            @Override
            public void onRemainTimeUpdate(int time) {
                IBRouteGuidanceListener.super.onRemainTimeUpdate(time);
            }

            @Override
            public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {
            }

            @Override
            public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {
            }

            @Override
            public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {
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
            public void onGetRouteDetailInfo(BikeRouteDetailInfo bikeRouteDetailInfo) {
            }

            @Override
            public void onRouteGuideKind(RouteGuideKind routeGuideKind) {
            }

            @Override
            public void onNaviLocationUpdate() {
            }
        });
        mNaviHelper.getNaviMap().getMap().setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Entering browse mode and cancelling any pending reset means repeated touches
                    // keep browsing until 10 seconds after the last lift.
                    case MotionEvent.ACTION_DOWN:
                        Log.d("MapTouch", "手指按下");
                        {
                            //若按下地图，为让用户更好的浏览地图，此处调整至浏览状态
                            mNaviHelper.setBrowseStatus(true);
                            if(disableBrowseTask!=null){
                                handler.removeCallbacks(disableBrowseTask);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("MapTouch", "手指抬起");
                        // Each lift replaces the task. For example, a lift at 0 s followed by a
                        // touch at 4 s cancels the first reset; a lift at 6 s then ends browsing
                        // at 16 s.
                        disableBrowseTask = ()->disableBrowse();
                        // 10 * 1000 ms is 10 seconds.
                        handler.postDelayed(disableBrowseTask, 10 * 1000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d("MapTouch", "手指移动");
                        break;
                }
            }
            private void disableBrowse() {
                //取消浏览状态
                mNaviHelper.setBrowseStatus(false);
            }
        });

    }

    /**
     * Quits the helper, drops the handler reference and calls quit on every registered listener in
     * the order they were added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mNaviHelper.quit();
        handler = null;
        for (INaviListener listener:NAVI_LISTENERS){
            listener.quit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mNaviHelper.pause();
        // This drops any pending browse-reset task; onResume posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mNaviHelper.resume();
        // Posts the full 10-second delay again instead of the time that was left.
        // disableBrowseTask is not cleared after it runs, so once any lift has happened, every
        // resume schedules setBrowseStatus(false) again.
        if (disableBrowseTask != null) {
            handler.postDelayed(disableBrowseTask, 10 * 1000);
        }
    }
}
