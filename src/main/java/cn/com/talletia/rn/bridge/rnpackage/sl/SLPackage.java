/*
 * Registers native modules and no view managers. A fixed list of modules covers routing, device
 * linking, account, utilities, home, statistics, system, file, MMKV and tracking. BaiduMapModule
 * is then created by reflection and inserted near the end of that list. If creating it fails, the
 * other modules are still returned.
 */
package cn.com.talletia.rn.bridge.rnpackage.sl;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnmodel.RNHomeManager;
import cn.com.talletia.rn.bridge.rnmodel.sl.AccountModule;
import cn.com.talletia.rn.bridge.rnmodel.sl.BaiduMapModule;
import cn.com.talletia.rn.bridge.rnmodel.sl.FMOldRouterControlModule;
import cn.com.talletia.rn.bridge.rnmodel.sl.SLUtilsModule;
import cn.com.talletia.rn.bridge.rnmodel.sl.StatisticsModule;
import cn.com.talletia.rn.bridge.rnmodel.sl.SystemModule;
import cn.com.talletia.rn.bridge.rnmodel.sl.TrackModule;
import cn.com.talletia.rn.bridge.rnmodel.sl.ZIOTFileModule;
import cn.com.talletia.rn.bridge.rnmodel.sl.ZMMKVModule;
import cn.com.talletia.rn.bridge.rnmodel.sl.Zlink2DeviceModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * SL 项目注册任何其它地方使用的 {@link com.facebook.react.bridge.NativeModule}。
 */
public class SLPackage implements ReactPackage {

    /**
     * 加载map
     */
    private void addBaiduMapModuleIfAvailable(List<NativeModule> modules, ReactApplicationContext reactContext){
        try {
            // The constructor lookup and the call both go through reflection. A missing public
            // constructor, or an exception thrown inside it, is caught below and the map module is
            // left out.
            Constructor<BaiduMapModule> mapModuleConstructor =
                    BaiduMapModule.class.getConstructor(ReactApplicationContext.class);
            NativeModule module = mapModuleConstructor.newInstance(reactContext);
            // Inserts two places before the end. With the ten fixed modules the index is 10 - 2 =
            // 8, so the map module lands before ZMMKVModule and TrackModule. A list shorter than
            // two would throw here, and that would be swallowed the same way.
            modules.add(modules.size()-2, module);
        } catch (Exception e){
            // 地图模块不可用时忽略
        }
    }

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = Arrays.asList(
                new FMOldRouterControlModule(reactContext),
                new Zlink2DeviceModule(reactContext),
                new AccountModule(reactContext),
                new SLUtilsModule(reactContext),
                new RNHomeManager(reactContext),
                new StatisticsModule(reactContext),
                new SystemModule(reactContext),
                new ZIOTFileModule(reactContext),
                new ZMMKVModule(reactContext),
                new TrackModule(reactContext));
        // The copy is needed because adding to the fixed-size Arrays.asList list would throw. That
        // exception would be silently caught and the map module dropped.
        ArrayList<NativeModule> modules2 = new ArrayList<>(modules);
        // 添加 百度地图
        addBaiduMapModuleIfAvailable(modules2, reactContext);
        return modules2;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // This package supplies no native views.
        return Collections.emptyList();
    }
}
