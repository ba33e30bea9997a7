package cn.com.talletia.rn.bridge.rnpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.talletia.rn.bridge.rnpackage.sl.SLIJKPackage;
import cn.com.talletia.rn.bridge.rnpackage.sl.SLPackage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.HashSet;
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
}
