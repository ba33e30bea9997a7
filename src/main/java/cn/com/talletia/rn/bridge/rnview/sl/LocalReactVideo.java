/*
 * Exposes LocalReactView as "LocalReactVideo". Each new view is handed to
 * CameraMediaService.initPlayer before React receives it. Two commands drive the view: pause stops
 * video through the service, and start plays it at a quality index taken from the first argument.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnservice.sl.CameraMediaService;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.mars.xlog.Log;

import java.util.Map;

import javax.annotation.Nullable;

public class LocalReactVideo extends SimpleViewManager<LocalReactView> {
    private static final String TAG = "LocalReactVideo";

    @NonNull
    @Override
    public String getName() {
        return "LocalReactVideo";
    }

    private static final String COMMAND_PAUSE_NAME = "pause";
    private static final String COMMAND_START_NAME = "start";
    private static final int COMMAND_PAUSE_ID = 1;
    private static final int COMMAND_START_ID = 2;

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Two name-to-id pairs, which must match the cases in receiveCommand.
        return MapBuilder.of(
                COMMAND_PAUSE_NAME, COMMAND_PAUSE_ID,
                COMMAND_START_NAME, COMMAND_START_ID
        );
    }

    @NonNull
    @Override
    public LocalReactView createViewInstance(@NonNull ThemedReactContext reactContext) {
        LocalReactView localReactView = new LocalReactView(reactContext);
        // The player is initialised with the view right after construction, before the view is
        // returned.
        CameraMediaService cameraMediaService = CameraMediaService.getInstance(reactContext);
        cameraMediaService.initPlayer(localReactView);
        return localReactView;
    }

    @Override
    public void receiveCommand(@NonNull LocalReactView root, int commandId, @Nullable ReadableArray args) {
        Log.d(TAG, "receiveCommand: commandId = " + commandId + ", args = " + args);
        switch (commandId) {
            case COMMAND_PAUSE_ID: {
                root.vPause();
                break;
            }
            case COMMAND_START_ID: {
                // The quality stays 0 when JS sends no arguments. Otherwise the first element is
                // read as an int and passed to vStart unchanged.
                int quality = 0;
                if (args != null) {
                    quality = args.getInt(0);
                }
                Log.d(TAG, "receive quality = " + quality);
                root.vStart(quality);
                break;
            }
            // Other ids are ignored.
            default:
                break;
        }
    }
}
