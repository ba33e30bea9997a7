/*
 * Builds a PermissionHelper for the camera permission whose listener writes to result, and checks
 * both paths of requestPermission on a Robolectric activity: a granted permission calls onSuccess
 * at once with the bare name, while a denied one calls onFailed only after the main looper has run
 * for 200 ms, with the name in brackets.
 */
package cn.com.talletia.android.ztepermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.talletia.test.OpenScreens;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.com.talletia.android.util.MmkvUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionHelperTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private Activity activity;
    /**
     * result[0] holds what onSuccess got and result[1] what onFailed got; a null slot means that
     * callback never ran.
     */
    private final String[] result = new String[2];

    @Before
    public void setUp() {
        activity = screens.open(Robolectric.buildActivity(Activity.class));
        // MmkvUtils is set up with the activity before any helper is built in a test.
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
        // Before the looper moves on, the failure has not been reported.
        assertNull(result[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The failure names the permissions as a bracketed list, "[android.permission.CAMERA]" for
        // this one request.
        assertEquals("[" + Manifest.permission.CAMERA + "]", result[1]);
        assertNull(result[0]);
    }
}
