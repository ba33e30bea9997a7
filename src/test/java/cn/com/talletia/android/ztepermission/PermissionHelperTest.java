package cn.com.talletia.android.ztepermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.com.talletia.android.util.MmkvUtils;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionHelperTest {
    /** The screens this test opened, closed after it: one left open goes on working in the tests after it. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T show(ActivityController<T> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : screens) {
            controller.pause().stop().destroy();
        }
    }

    private Activity activity;
    private final String[] result = new String[2];

    @Before
    public void setUp() {
        activity = show(Robolectric.buildActivity(Activity.class));
        MmkvUtils.INSTANCE.init(activity);
    }

    private PermissionHelper helper() {
        return new PermissionHelper.Builder()
                .setSinglePermission(Manifest.permission.CAMERA)
                .setFunctionName("scan")
                .setPermissionListener(new PermissionHelper.PermissionListener() {
                    @Override
                    public void onSuccess(Context context, String permissions) {
                        result[0] = permissions;
                    }

                    @Override
                    public void onFailed(Context context, String permissions) {
                        result[1] = permissions;
                    }
                }).build();
    }

    @Test
    public void grantedPermissionSucceedsAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        helper().requestPermission(activity);
        assertEquals(Manifest.permission.CAMERA, result[0]);
        assertNull(result[1]);
    }

    @Test
    public void deniedPermissionFailsAfterTheDelay() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        helper().requestPermission(activity);
        assertNull(result[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[" + Manifest.permission.CAMERA + "]", result[1]);
        assertNull(result[0]);
    }
}
