/*
 * Checks that the app's route tables, once registered, let ARouter resolve a route after it is
 * initialised. Registration runs before ARouter.init, and the test relies on that order. It then
 * navigates to ARouter's built-in autowired service route and expects an instance back.
 */
package com.talletia.common.utils;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTablesTest {

    @Test
    public void registeredTablesResolveRoutesAfterInit() {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter's init compares the package's versionName, which the manifest does not set yet.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        RouteTables.register();
        ARouter.init(app);
        assertNotNull(ARouter.getInstance().build("/arouter/service/autowired").navigation());
    }
}
