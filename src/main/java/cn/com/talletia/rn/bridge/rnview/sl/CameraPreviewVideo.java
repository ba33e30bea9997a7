/*
 * Exposes CameraPreviewView to JavaScript as "CameraPreviewVideo" and turns three named commands
 * into calls on it. Each command may carry a map of video encoding values, which receiveCommand
 * copies into a VideoEncodeBean before opening the front or back camera or closing it. The manager
 * keeps a weak reference to the most recently created view and registers a host lifecycle listener
 * per created view. On host destroy that listener closes the camera of the view referenced at that
 * moment and removes it from its parent. Dropping the referenced view clears the reference and
 * unregisters the latest listener.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.bean.VideoEncodeBean;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CameraPreviewVideo extends SimpleViewManager<CameraPreviewView> {
    private static final String TAG = "CameraPreviewVideo";
    private static final String COMMAND_OPEN_FRONT_CAMERA_MAME = "openFrontCamera";
    private static final String COMMAND_OPEN_BACK_CAMERA_MAME = "openBackCamera";
    private static final String COMMAND_CLOSE_CAMERA_MAME = "closeCamera";

    private static final int COMMAND_OPEN_FRONT_CAMERA_ID = 1;
    private static final int COMMAND_OPEN_BACK_CAMERA_ID = 2;
    private static final int COMMAND_CLOSE_CAMERA_ID = 3;

    /**
     * Points to the most recently created view; volatile because it is read from lifecycle
     * callbacks and cleared on drop. Null after that view is dropped.
     */
    private volatile WeakReference<CameraPreviewView> cameraPreviewViewWeakRef;

    private WeakReference<ThemedReactContext> themedReactContextWeakRef;

    /**
     * Only the listener of the latest createViewInstance call; earlier listeners stay registered
     * until they remove themselves on host destroy.
     */
    private LifecycleEventListener listener;

    @NonNull
    @Override
    public String getName() {
        return "CameraPreviewVideo";
    }

    @NonNull
    @Override
    public CameraPreviewView createViewInstance(@NonNull ThemedReactContext reactContext) {
        themedReactContextWeakRef = new WeakReference<>(reactContext);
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
                // Reads the shared field when the event fires, so it acts on the newest view, not
                // necessarily the one created together with this listener.
                if (null != cameraPreviewViewWeakRef) {
                    CameraPreviewView cameraPreviewView = cameraPreviewViewWeakRef.get();
                    if (null != cameraPreviewView) {
                        //在主页面destroy的时候，关闭相机并移除相机预览View
                        cameraPreviewView.closeCamera();
                        ViewParent viewParent = cameraPreviewView.getParent();
                        if (viewParent instanceof ViewGroup && cameraPreviewView.isAttachedToWindow()) {
                            ((ViewGroup)viewParent).removeView(cameraPreviewView);
                        }
                    }
                }
                // Unregisters itself so each listener runs at most once.
                reactContext.removeLifecycleEventListener(this);
            }
        });
        CameraPreviewView cameraPreviewView = new CameraPreviewView(reactContext);
        cameraPreviewViewWeakRef = new WeakReference<>(cameraPreviewView);
        Log.i(TAG, "createViewInstance: view = " + cameraPreviewView);
        return cameraPreviewView;
    }

    @Override
    public void onDropViewInstance(@NonNull CameraPreviewView view) {
        // Only the view the field still points to may clear shared state; dropping an older view
        // leaves the newer view's reference and listener in place.
        boolean isCurrent = null != cameraPreviewViewWeakRef && cameraPreviewViewWeakRef.get() == view;
        ThemedReactContext reactContext = themedReactContextWeakRef.get();
        if (isCurrent && null != reactContext && null != listener) {
            reactContext.removeLifecycleEventListener(listener);
        }
        // The camera is closed for every dropped view, current or not.
        view.closeCamera();
        if (isCurrent) {
            cameraPreviewViewWeakRef = null;
        }
        super.onDropViewInstance(view);
        Log.i(TAG, "onDropViewInstance: view = " + view);
    }

    @Override
    public void receiveCommand(@NonNull CameraPreviewView view, int commandId, @Nullable ReadableArray args) {
        Log.i(TAG, "receiveCommand: commandId = " + commandId);
        // Starts from the bean's defaults; when args are empty these are what openCamera gets. If
        // a read throws, fields set before it are kept, so a map missing videoFrameRate still
        // supplies width, height and GOP duration.
        VideoEncodeBean videoEncodeBean = new VideoEncodeBean();
        if (null != args && args.size() != 0) {
            try {
                videoEncodeBean.setWidth(args.getMap(0).getInt("videoWidth"));
                videoEncodeBean.setHeight(args.getMap(0).getInt("videoHeight"));
                videoEncodeBean.setIFrameInterval(args.getMap(0).getInt("videoGOPDuration"));
                videoEncodeBean.setFps(args.getMap(0).getInt("videoFrameRate"));
                videoEncodeBean.setBps(args.getMap(0).getInt("videoBitRate"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Ids outside 1 to 3 are ignored; the close command also builds the bean but does not use
        // it.
        switch (commandId) {
            case COMMAND_OPEN_FRONT_CAMERA_ID:
                view.openCamera(true, videoEncodeBean);
                break;
            case COMMAND_OPEN_BACK_CAMERA_ID:
                view.openCamera(false, videoEncodeBean);
                break;
            case COMMAND_CLOSE_CAMERA_ID:
                view.closeCamera();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                COMMAND_OPEN_FRONT_CAMERA_MAME, COMMAND_OPEN_FRONT_CAMERA_ID,
                COMMAND_OPEN_BACK_CAMERA_MAME, COMMAND_OPEN_BACK_CAMERA_ID,
                COMMAND_CLOSE_CAMERA_MAME, COMMAND_CLOSE_CAMERA_ID
        );
    }
}
