package cn.com.talletia.rn.bridge.rnpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.talletia.rn.bridge.rnpackage.sl.SLIJKPackage;
import cn.com.talletia.rn.bridge.rnpackage.sl.SLPackage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSInstance;
import com.facebook.react.bridge.ModuleHolder;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageManagerTest {

    /**
     * The host hands React the app's own packages with the plug-ins' ones; their modules register
     * under names that no other of them takes (React refuses a name twice).
     */
    @Test
    public void theAppsPackagesRegisterTheirModulesOnce() {
        ReactApplicationContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        Set<String> names = new HashSet<>();
        int own = 0;
        for (ReactPackage reactPackage : PackageManager.INSTANCE.getRNPackages()) {
            if (reactPackage instanceof ZTEPackage || reactPackage instanceof SLPackage || reactPackage instanceof SLIJKPackage) {
                own++;
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    assertTrue(module.getName() + " twice", names.add(module.getName()));
                }
            }
        }
        assertEquals(3, own);
        assertTrue(names.toString(), names.containsAll(Arrays.asList("MediaNativeModule", "LauncherSharedModule",
                "RNContainerManager", "ZMMKVModule")));
    }

    /**
     * The bridge lists each module's methods to JavaScript, which calls them by name alone: of two methods that a
     * module lists under one name, JavaScript keeps one (the last listed) and never reaches the other. The app's
     * modules list each name once.
     */
    @Test
    public void theAppsModulesListEachMethodNameOnce() throws Exception {
        ReactApplicationContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        // the bridge's own lister (JavaModuleWrapper, which the bridge makes for each Java module)
        Constructor<?> wrapper = Class.forName("com.facebook.react.bridge.JavaModuleWrapper")
                .getConstructor(JSInstance.class, ModuleHolder.class);
        wrapper.setAccessible(true);
        Method list = wrapper.getDeclaringClass().getMethod("getMethodDescriptors");
        list.setAccessible(true);
        Field name = Class.forName("com.facebook.react.bridge.JavaModuleWrapper$MethodDescriptor").getDeclaredField("name");
        name.setAccessible(true);
        for (ReactPackage reactPackage : PackageManager.INSTANCE.getRNPackages()) {
            if (reactPackage instanceof ZTEPackage || reactPackage instanceof SLPackage || reactPackage instanceof SLIJKPackage) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    Set<String> listed = new HashSet<>();
                    for (Object method : (List<?>) list.invoke(wrapper.newInstance(null, new ModuleHolder(module)))) {
                        assertTrue(module.getName() + "." + name.get(method) + " twice", listed.add((String) name.get(method)));
                    }
                }
            }
        }
    }
}
