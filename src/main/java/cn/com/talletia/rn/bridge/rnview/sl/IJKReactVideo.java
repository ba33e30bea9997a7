/*
 * Exposes IJKPlayerView to React Native as "IJKReactVideo". It forwards four props to the view:
 * fence visibility, fence regions, touch move and touch zoom. Named commands are sent from JS and
 * dispatched by their integer ids to the view's vPause, vStart, vStop, vSeekTo, vResume and
 * vSpeedAt. The manager keeps weak references to the most recently created view and its context,
 * and registers a lifecycle listener on each creation. On host destroy, that listener tears down
 * whichever view is latest. A drop unregisters the listener only when the dropped view is the
 * latest one. The needSendTouchMoveStatus flag is shared across touch-move updates, so one status
 * event goes to JS per arming.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.FenceRegionParseUtil;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.Map;

import javax.annotation.Nullable;

public class IJKReactVideo extends SimpleViewManager<IJKPlayerView> {
    private static final String TAG = "IJKReactVideo";

    @NonNull
    @Override
    public String getName() {
        return "IJKReactVideo";
    }

    /**
     * Each name below pairs with the id of the same suffix in getCommandsMap. JS refers to a
     * command by its name, and receiveCommand switches on the id, so both halves of a pair must
     * change together.
     */
    private static final String COMMAND_PAUSE_NAME = "pause";
    private static final String COMMAND_START_NAME = "start";
    private static final String COMMAND_STOP_NAME = "stop";
    private static final String COMMAND_SEEK_TO_NAME = "seekTo";
    private static final String COMMAND_RESUME_NAME = "resume";
    private static final String COMMAND_SPEED_AT_NAME = "speedAt";
    private static final int COMMAND_PAUSE_ID = 1;
    private static final int COMMAND_START_ID = 2;
    private static final int COMMAND_STOP_ID = 3;
    private static final int COMMAND_SEEK_TO_ID = 4;
    private static final int COMMAND_RESUME_ID = 5;
    private static final int COMMAND_SPEED_AT_ID = 6;
    /**
     * Name of the event that setTouchMove sends to JS through IOTCameraIJKModule.sendEventToJs,
     * carrying a non-zero touch-move status.
     */
    private static final String EVENT_GET_TOUCH_MOVE_STATUS = "getTouchMoveStatus";

    /**
     * Points only at the newest view, because every createViewInstance overwrites it.
     * onDropViewInstance sets it to null when that newest view is dropped, and onHostDestroy tears
     * down whatever it points at then.
     */
    private WeakReference<IJKPlayerView> ijkPlayerViewWeakRef;
    /**
     * Set by createViewInstance, which always runs before any drop. onDropViewInstance reads it to
     * reach the context for unregistering the listener.
     */
    private WeakReference<ThemedReactContext> themedReactContextWeakRef;
    /**
     * Holds the listener from the latest createViewInstance only. A listener from an earlier
     * creation stays registered until its own onHostDestroy removes it.
     */
    private LifecycleEventListener listener;
    /**
     * Armed when the view returns status 0 and cleared after a non-zero status is sent. It belongs
     * to the manager, so it is shared by every view that this manager creates.
     */
    private boolean needSendTouchMoveStatus;

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Six name-to-id pairs, matching the six non-default cases in receiveCommand.
        return MapBuilder.of(
                COMMAND_PAUSE_NAME, COMMAND_PAUSE_ID,
                COMMAND_START_NAME, COMMAND_START_ID,
                COMMAND_STOP_NAME, COMMAND_STOP_ID,
                COMMAND_SEEK_TO_NAME, COMMAND_SEEK_TO_ID,
                COMMAND_RESUME_NAME, COMMAND_RESUME_ID,
                COMMAND_SPEED_AT_NAME, COMMAND_SPEED_AT_ID
        );
    }

    @ReactProp(defaultBoolean = false, name = "fenceVisible")
    public void setFenceVisible(IJKPlayerView view, boolean isVisible) {
        // Keeps the view's current has-data flag and changes only visibility.
        view.setFenceDataConfig(isVisible, view.hasFenceData());
    }

    @ReactProp(name = "regionArray")
    public void setRegionArray(IJKPlayerView view, @Nullable Dynamic regionArray) {
        // The has-data flag is set from the raw prop, keeping the current visibility, before the
        // parsed vertices reach the view.
        view.setFenceDataConfig(view.isFenceVisible(), FenceRegionParseUtil.hasFenceData(regionArray));
        float[][] fenceData = FenceRegionParseUtil.extractFencePointGroups(regionArray);
        int fencePointCount = 0;
        // Each group is a flat x,y float array, so its length halved is its point count. For
        // example, groups of 8 and 6 floats give 4 + 3 = 7 points.
        for (float[] fence : fenceData) {
            fencePointCount += fence.length/2;
        }
        Log.d(TAG, "setRegionArray: parsed fence region count = " + fenceData.length + ", total point count = " + fencePointCount);
        view.setFenceVerticesList(fenceData);
    }

    @ReactProp(name = "touchMove")
    public void setTouchMove(IJKPlayerView view, ReadableMap readableMap) {
        // A null map leaves the view's touch state untouched.
        if (readableMap == null) {
            return;
        }
        // A missing key or a wrong type makes the ReadableMap getter throw. The catch prints the
        // error, and this touch update is dropped.
        try {
            double x = readableMap.getDouble("x");
            double y = readableMap.getDouble("y");
            int stat = readableMap.getInt("state");
            float xf = (float)x;
            float yf = (float)y;
            int touchMoveStatus = view.setTouchMove(xf, yf, stat);
            // A zero status re-arms the flag, so the next non-zero status can be reported.
            if (0 == touchMoveStatus) {
                needSendTouchMoveStatus = true;
            }
            // The status goes to JS only when the play type is 1. For other types the flag stays
            // armed. Tracing statuses 0, 2, 2, 0, 3 under type 1: the first 2 is sent, the second
            // 2 is skipped, and after the 0 the 3 is sent.
            if (1 == view.getVideoPlayParam().getVideoPlayType()) {
                if (touchMoveStatus != 0 && needSendTouchMoveStatus) {
                    Log.d(TAG, "setTouchMove: send rn touchMoveStaus = " + touchMoveStatus);
                    IOTCameraIJKModule.sendEventToJs(EVENT_GET_TOUCH_MOVE_STATUS, touchMoveStatus);
                    needSendTouchMoveStatus = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactProp(name = "touchZoom")
    public void setTouchZoom(IJKPlayerView view, ReadableMap readableMap) {
        if (readableMap == null) {
            return;
        }
        try {
            double scale = readableMap.getDouble("scale");
            double x = readableMap.getDouble("x");
            double y = readableMap.getDouble("y");
            int stat = readableMap.getInt("state");
            float scaleF = (float) scale;
            float xf = (float)x;
            float yf = (float)y;
            // Rounds the scale to two decimals. For example, 1.23456 becomes Math.round(123.456) =
            // 123, and 123 / 100.0 gives 1.23.
            scaleF = (float) (Math.round(scaleF * 100) / 100.0);
            view.setTouchZoom(scaleF, xf, yf, stat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public IJKPlayerView createViewInstance(@NonNull final ThemedReactContext reactContext) {
        // Both references are replaced on every creation, so with several live views only the
        // newest one is tracked.
        themedReactContextWeakRef = new WeakReference<>(reactContext);
        // A new listener is registered on every creation and is also stored in the listener field,
        // overwriting the previous one.
        reactContext.addLifecycleEventListener(listener = new LifecycleEventListener() {
            @Override
            public void onHostResume() {
            }

            @Override
            public void onHostPause() {
            }

            @Override
            public void onHostDestroy() {
                Log.i(TAG, "onHostDestroy");
                // Reads the shared reference at destroy time, so it acts on the latest view, not
                // necessarily the one created together with this listener.
                if (null != ijkPlayerViewWeakRef) {
                    IJKPlayerView ijkPlayerView = ijkPlayerViewWeakRef.get();
                    if (ijkPlayerView != null) {
                        // The inner video view is removed first. The player view is then detached
                        // from its parent only when that parent is a ViewGroup and the view is
                        // still attached.
                        ijkPlayerView.removeIJKVideoView();
                        ViewParent viewParent = ijkPlayerView.getParent();
                        if (viewParent instanceof ViewGroup && ijkPlayerView.isAttachedToWindow()) {
                            ((ViewGroup) viewParent).removeView(ijkPlayerView);
                        }
                    }
                }
                // Each listener unregisters itself after running, whichever view it handled.
                reactContext.removeLifecycleEventListener(this);
            }
        });

        IJKPlayerView ijkPlayerView = new IJKPlayerView(reactContext);
        ijkPlayerViewWeakRef = new WeakReference<>(ijkPlayerView);
        Log.i(TAG, "createViewInstance: view = " + ijkPlayerView);
        return ijkPlayerView;
    }

    @Override
    public void onDropViewInstance(@NonNull IJKPlayerView view) {
        // Only the latest view's drop unregisters the listener and clears the reference; an older
        // view's drop leaves them, so that onHostDestroy still tears down the latest view.
        boolean latest = null != ijkPlayerViewWeakRef && ijkPlayerViewWeakRef.get() == view;
        ThemedReactContext context = themedReactContextWeakRef.get();
        if (latest && context != null && listener != null) {
            context.removeLifecycleEventListener(listener);
        }
        // Every dropped view releases its video view, whether or not it is the latest.
        view.removeIJKVideoView();
        if (latest) {
            ijkPlayerViewWeakRef = null;
        }
        // super runs after the manager's own cleanup.
        super.onDropViewInstance(view);
        Log.i(TAG, "onDropViewInstance: view = " + view);
    }

    @Override
    public void receiveCommand(@NonNull IJKPlayerView root, int commandId, @Nullable ReadableArray args) {
        Log.i(TAG, "receiveCommand: commandId = " + commandId);
        Log.d(TAG, "receiveCommand: args = " + args);
        switch (commandId) {
            case COMMAND_PAUSE_ID: {
                root.vPause();
                break;
            }
            case COMMAND_START_ID: {
                // Without arguments, start returns and plays nothing.
                if (args == null) {
                    return;
                }
                // The argument count picks the vStart form. With 2, it is called with type and sn
                // and a null view id. With 3, a leading integer id is added. With 4, the
                // five-argument form gets a null id. With 5, that form gets the id. Any other
                // count does nothing.
                if (args.size() == 2) {
                    String type = args.getString(0);
                    String sn = args.getString(1);
                    Log.d(TAG, "receiveCommand: type = " + type);
                    Log.d(TAG, "receiveCommand: url = " + sn);
                    root.vStart(null, type, sn);
                } else if (args.size() == 3) {
                    // The numeric view id from JS becomes a string, for example 7 becomes "7".
                    String viewId = String.valueOf(args.getInt(0));
                    String type = args.getString(1);
                    String sn = args.getString(2);
                    Log.d(TAG, "receiveCommand: viewId = " + viewId);
                    Log.d(TAG, "receiveCommand: type = " + type);
                    Log.d(TAG, "receiveCommand: url = " + sn);
                    root.vStart(viewId, type, sn);
                } else if (args.size() == 4) {
                    String devId = args.getString(0);
                    String videoPath = args.getString(1);
                    String videoType = args.getString(2);
                    String location = args.getString(3);
                    Log.d(TAG, "receiveCommand: path = " + devId);
                    Log.d(TAG, "receiveCommand: type = " + videoPath);
                    Log.d(TAG, "receiveCommand: devId = " + videoType);
                    Log.d(TAG, "receiveCommand: jsonData = " + location);
                    root.vStart(null, devId, videoPath, videoType, location);
                } else if (args.size() == 5) {
                    String viewId = String.valueOf(args.getInt(0));
                    String devId = args.getString(1);
                    String videoPath = args.getString(2);
                    String videoType = args.getString(3);
                    String location = args.getString(4);
                    Log.d(TAG, "receiveCommand: viewId = " + viewId);
                    Log.d(TAG, "receiveCommand: path = " + devId);
                    Log.d(TAG, "receiveCommand: type = " + videoPath);
                    Log.d(TAG, "receiveCommand: devId = " + videoType);
                    Log.d(TAG, "receiveCommand: jsonData = " + location);
                    root.vStart(viewId, devId, videoPath, videoType, location);
                }
                break;
            }
            case COMMAND_STOP_ID: {
                root.vStop();
                break;
            }
            case COMMAND_SEEK_TO_ID: {
                if (args == null) {
                    return;
                }
                // One argument seeks by time alone, and two also pass a path string. Any other
                // count is ignored.
                if (args.size() == 1) {
                    // The time is read with getInt and widened to long, so the JS value has to fit
                    // in an int.
                    long time = args.getInt(0);
                    Log.d(TAG, "receiveCommand: time = " + time);
                    root.vSeekTo(time);
                } else if (args.size() == 2) {
                    long time = args.getInt(0);
                    String movePath = args.getString(1);
                    Log.d(TAG, "receiveCommand: time = " + time);
                    Log.d(TAG, "receiveCommand: videoName = " + movePath);
                    root.vSeekTo(time, movePath);
                }
                break;
            }
            case COMMAND_RESUME_ID: {
                root.vResume();
                break;
            }
            case COMMAND_SPEED_AT_ID: {
                if (args == null) {
                    return;
                }
                // The first element is read as a double and narrowed to float, for example 1.5
                // becomes 1.5f.
                float speedAt = (float) args.getDouble(0);
                root.vSpeedAt(speedAt);
                break;
            }
            // Ids outside the command map are ignored.
            default:
                break;
        }
    }
}
