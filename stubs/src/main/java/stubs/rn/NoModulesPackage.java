/*
 * Stand-in base for the React Native plug-in packages that the app lists (npm plug-ins with native code of their own,
 * which no registry serves as a Java library and whose JavaScript side needs the JS engine that can't run here): a
 * ReactPackage that registers no native modules and no view managers, so that the host can build its package list.
 */
package stubs.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.Collections;
import java.util.List;

public class NoModulesPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
