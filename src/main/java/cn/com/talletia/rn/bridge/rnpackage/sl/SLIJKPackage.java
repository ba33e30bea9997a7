/*
 * Registers one group of native modules and view managers with React Native. These cover sensors,
 * camera and multi-camera IJK playback, MMKV storage, Bluetooth network setup and the system
 * helpers in SLSystemModule. The view managers are for video playback, several image sources, and
 * pull-to-refresh with its header and footer. React Native calls the two factory methods with the
 * same application context, which is handed to each module and to the image views that take it.
 */
package cn.com.talletia.rn.bridge.rnpackage.sl;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;
import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKMultiModule;
import cn.com.talletia.rn.bridge.rnmodel.sl.MMKVModule;
import cn.com.talletia.rn.bridge.rnmodel.sl.RNBtNetConfigManager;
import cn.com.talletia.rn.bridge.rnmodel.sl.RNSensor;
import cn.com.talletia.rn.bridge.rnview.sl.AlarmImageView;
import cn.com.talletia.rn.bridge.rnview.sl.CameraPreviewVideo;
import cn.com.talletia.rn.bridge.rnview.sl.CoverImageView;
import cn.com.talletia.rn.bridge.rnview.sl.GlideImageView;
import cn.com.talletia.rn.bridge.rnview.sl.IJKMultiReactVideo;
import cn.com.talletia.rn.bridge.rnview.sl.IJKReactVideo;
import cn.com.talletia.rn.bridge.rnview.sl.LocalImageView;
import cn.com.talletia.rn.bridge.rnview.sl.LocalReactVideo;
import cn.com.talletia.rn.bridge.rnview.sl.NASImageView;
import cn.com.talletia.rn.bridge.rnview.sl.PullToRefresh.PullToRefreshFooterManager;
import cn.com.talletia.rn.bridge.rnview.sl.PullToRefresh.PullToRefreshHeaderManager;
import cn.com.talletia.rn.bridge.rnview.sl.PullToRefresh.PullToRefreshManager;
import cn.com.talletia.rn.bridge.rnview.sl.TFImageView;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SLIJKPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list. The second and third arguments to RNSensor are
        // passed through unchanged to that class.
        List<NativeModule> modules = Arrays.asList(
                new RNSensor(reactContext, "RNSensorsAccelerometer", 1),
                new IOTCameraIJKModule(reactContext),
                new IOTCameraIJKMultiModule(reactContext),
                new SLSystemModule(reactContext),
                new MMKVModule(reactContext),
                new RNBtNetConfigManager(reactContext)
        );
        // Copies the modules into an ArrayList so the returned list can be resized by whoever
        // consumes it.
        return new ArrayList<>(modules);
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // Returned directly, so this list keeps the fixed size of Arrays.asList. The video and
        // pull-to-refresh managers are built without a context; the image views receive
        // reactContext.
        return Arrays.asList(
                new CameraPreviewVideo(),
                new LocalReactVideo(),
                new IJKReactVideo(),
                new IJKMultiReactVideo(),
                new CoverImageView(reactContext),//封面
                new GlideImageView(reactContext),
                new AlarmImageView(reactContext),//报警
                new TFImageView(reactContext),//TF
                new NASImageView(reactContext),//NAS
                new LocalImageView(reactContext),
                new PullToRefreshManager(),//上拉加载,下拉刷新
                new PullToRefreshHeaderManager(),//下拉刷新
                new PullToRefreshFooterManager()//上拉加载
        );
    }
}
