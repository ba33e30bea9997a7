/*
 * Exposes a multi-stream IJK player view to React Native. createViewInstance builds an
 * IJKMultiPlayerView. The @ReactProp setters forward fence visibility, fence region vertices and
 * touch move or zoom gestures to it. receiveCommand dispatches the numeric ids published by
 * getCommandsMap to the view's playback methods. The names in getCommandsMap and the ids in the
 * receiveCommand switch must stay paired, because JavaScript sends the id it looked up by name.
 * onDropViewInstance removes the view's player before handing the instance to the base class.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.FenceRegionParseUtil;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.mars.xlog.Log;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 多路IJK播放组件
 */
public class IJKMultiReactVideo extends SimpleViewManager<IJKMultiPlayerView> {
    private static final String TAG = "IJKMultiReactVideo";

    private static final String COMMAND_PAUSE_NAME = "pause";
    private static final int COMMAND_PAUSE_ID = 1;

    private static final String COMMAND_START_NAME = "start";
    private static final int COMMAND_START_ID = 2;

    private static final String COMMAND_STOP_NAME = "stop";
    private static final int COMMAND_STOP_ID = 3;

    private static final String COMMAND_SEEK_TO_NAME = "seekTo";
    private static final int COMMAND_SEEK_TO_ID = 4;

    private static final String COMMAND_RESUME_NAME = "resume";
    private static final int COMMAND_RESUME_ID = 5;

    private static final String COMMAND_SPEED_AT_NAME = "speedAt";
    private static final int COMMAND_SPEED_AT_ID = 6;

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Each command name maps to the id matched in receiveCommand. A new command needs an entry
        // here and a case there; an id with no case is ignored.
        return MapBuilder.of(
                COMMAND_PAUSE_NAME, COMMAND_PAUSE_ID,
                COMMAND_START_NAME, COMMAND_START_ID,
                COMMAND_STOP_NAME, COMMAND_STOP_ID,
                COMMAND_SEEK_TO_NAME, COMMAND_SEEK_TO_ID,
                COMMAND_RESUME_NAME, COMMAND_RESUME_ID,
                COMMAND_SPEED_AT_NAME, COMMAND_SPEED_AT_ID);
    }

    @NonNull
    @Override
    public String getName() {
        // The returned TAG is also the component name the JavaScript side uses to mount this view.
        return TAG;
    }

    @ReactProp(name = "fenceVisible", defaultBoolean = true)
    public void setFenceVisible(IJKMultiPlayerView ijkMultiPlayerView, boolean fenceVisible) {
        // The view's current hasFenceData is passed back in, so only visibility changes. When the
        // prop is reset, true is passed.
        ijkMultiPlayerView.setFenceDataConfig(fenceVisible, ijkMultiPlayerView.hasFenceData());
    }

    @ReactProp(name = "regionArray")
    public void setRegionArray(IJKMultiPlayerView ijkMultiPlayerView, @javax.annotation.Nullable Dynamic regionArray) {
        // The validity flag is updated before the vertices are parsed and pushed. It keeps the
        // current visibility and takes the helper's check on the same dynamic value.
        ijkMultiPlayerView.setFenceDataConfig(ijkMultiPlayerView.isFenceVisible(), FenceRegionParseUtil.hasFenceData(regionArray));
        float[][] vertices = FenceRegionParseUtil.extractFencePointGroups(regionArray);
        int pointCount = 0;
        // Each group stores x and y as consecutive floats, so a group of 8 floats counts as 4
        // points. Integer division drops an odd trailing float. The total is only logged.
        for (float[] vertex : vertices) {
            pointCount += vertex.length / 2;
        }
        Log.d(TAG, "setRegionArray: parsed fence region count = " + vertices.length
                + ", total point count = " + pointCount);
        ijkMultiPlayerView.setFenceVerticesList(vertices);
    }

    /*图像移动*/
    @ReactProp(name = "touchMove")
    public void setTouchMove(IJKMultiPlayerView ijkMultiPlayerView, ReadableMap touchMove) {
        // A null map, such as a reset prop, leaves the view's pan state unchanged.
        if (touchMove == null) {
            return;
        }
        // Any exception while reading x, y or state is printed and the gesture is dropped, so the
        // view never gets a partial update.
        try {
            float x = (float) touchMove.getDouble("x");
            float y = (float) touchMove.getDouble("y");
            int state = touchMove.getInt("state");
            ijkMultiPlayerView.setTouchMove(x, y, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*单一图像缩放*/
    @ReactProp(name = "touchZoom")
    public void setTouchZoom(IJKMultiPlayerView ijkMultiPlayerView, ReadableMap touchZoom) {
        if (touchZoom == null) {
            return;
        }
        try {
            float tmp_scale = (float) touchZoom.getDouble("scale");
            // Rounds the scale to two decimals. For 1.2345, Math.round(123.45) gives 123, then
            // 1.23. The double is narrowed back to float for the view.
            double scale = Math.round(tmp_scale * 100) / 100.0;
            float x = (float) touchZoom.getDouble("x");
            float y = (float) touchZoom.getDouble("y");
            int state = touchZoom.getInt("state");

            ijkMultiPlayerView.setTouchZoom((float) scale, x, y, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @NonNull
    @Override
    public IJKMultiPlayerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        Log.d(TAG, "createViewInstance");
        // A separate player view is created for every mounted component instance.
        return new IJKMultiPlayerView(reactContext);
    }

    @Override
    public void onDropViewInstance(@NonNull IJKMultiPlayerView view) {
        // removeIJKVideoView runs before super, so the view's player is released while this
        // manager still handles the instance.
        view.removeIJKVideoView();
        super.onDropViewInstance(view);
        Log.i(TAG, "onDropViewInstance: view = " + view);
    }

    @Override
    public void receiveCommand(@NonNull IJKMultiPlayerView ijkMultiPlayerView, int commandId, @javax.annotation.Nullable ReadableArray args) {
        Log.d(TAG, "receiveCommand: commandId = " + commandId);
        Log.d(TAG, "receiveCommand: args = " + args);

        // Pause, stop and resume take no arguments. Ids without a case fall through and nothing
        // happens.
        switch (commandId) {
            case COMMAND_PAUSE_ID:   //暂停流播放
                ijkMultiPlayerView.vPause();
                break;
            case COMMAND_START_ID:
                // start needs exactly five arguments, in this order: integer view id, url, play
                // type, device id and JSON data. Null args or any other count ignores the command
                // silently.
                if (args == null || args.size() != 5) {
                    break;
                }

                // The numeric view id is passed on as a string.
                String viewId = String.valueOf(args.getInt(0));

                String url = args.getString(1);
                String playType = args.getString(2);
                String devId = args.getString(3);
                String jsonData = args.getString(4);

                Log.d(TAG, "receiveCommand: viewId = " + viewId);
                Log.d(TAG, "receiveCommand: path = " + url);
                Log.d(TAG, "receiveCommand: type = " + playType);
                Log.d(TAG, "receiveCommand: devId = " + devId);
                Log.d(TAG, "receiveCommand: jsonData = " + jsonData);

                ijkMultiPlayerView.vStart(viewId, url, playType, devId, jsonData);
                break;
            case COMMAND_STOP_ID:   //停止流播放
                ijkMultiPlayerView.vStop();
                break;
            case COMMAND_SEEK_TO_ID:
                // seekTo takes either a position alone or a position plus a video name. Null args
                // or any other count does nothing.
                if (args == null) {
                    break;
                }
                if (args.size() == 1){
                    // Positions are read as int and widened to long, so the JavaScript value must
                    // fit in an int.
                    long position = args.getInt(0);
                    Log.d(TAG, "receiveCommand: time = " + position);
                    ijkMultiPlayerView.vSeekTo(position);
                } else if (args.size() == 2){
                    long position = args.getInt(0);
                    String videoName = args.getString(1);
                    Log.d(TAG, "receiveCommand: time = " + position);
                    Log.d(TAG, "receiveCommand: videoName = " + videoName);
                    ijkMultiPlayerView.vSeekTo(position, videoName);
                } else {
                    break;
                }

                break;
            case COMMAND_RESUME_ID:
                ijkMultiPlayerView.vResume();
                break;
            case COMMAND_SPEED_AT_ID:
                // Only the first argument is read as the speed; any extra arguments are ignored.
                if (args == null) {
                    break;
                }
                float speed = (float) args.getDouble(0);
                ijkMultiPlayerView.vSpeedAt(speed);
                break;
        }
    }
}
