/*
 * Robolectric tests of the React Native plug-in host screen and of RnPluginUtils.startFMCRN. The
 * first test leaves a plug-in folder holding only an empty app.json and checks that the container
 * action resolves to RNServiceActivity. It then opens the screen through the OpenScreens rule and
 * expects it to finish, delete the folder and add two enqueued WorkManager jobs. The second puts a
 * user in the backend's cache, starts the FMC plug-in for a router and reads the user id from the
 * started activity's launch bundle, clearing the cache afterwards. enqueued counts WorkManager
 * jobs in the ENQUEUED state.
 */
package cn.com.talletia.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProductInfoResult;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.User;
import com.talletia.test.OpenScreens;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RNServiceActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * The plug-in host opens from the container action as RnPluginUtils.startRNPlugin sends it.
     * A plug-in whose bundle isn't on the phone has its folder cleared, its download queued (with
     * the note of the current plug-in) and the host closes.
     */
    @Test
    public void opensAndQueuesTheDownloadOfAMissingPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int before = enqueued(app); // the work manager is the process's: an earlier test's work may wait there
        // The folder is rn/A00054 under the external files dir, matching the appId sent in the
        // intent.
        File folder = new File(app.getExternalFilesDir(null), "rn" + File.separator + "A00054");
        assertTrue(new File(folder, "app.json").getParentFile().mkdirs());
        assertTrue(new File(folder, "app.json").createNewFile());

        Bundle device = new Bundle();
        device.putString("deviceId", "router-7");
        Intent intent = new Intent("com.talletia.smarthome.action.rn.container").setPackage(app.getPackageName())
                .putExtra("rnLaunchDeviceParams", device).putExtra("componentName", "com.talletia.smarthome.fnrouterinit")
                .putExtra("appName", "Router").putExtra("appId", "A00054").putExtra("supportRNUpdate", false);
        // Resolving first proves the manifest maps the action to this activity; setClassName then
        // makes the intent explicit for buildActivity.
        assertEquals(RNServiceActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClassName(app, RNServiceActivity.class.getName());

        RNServiceActivity activity = screens.open(Robolectric.buildActivity(RNServiceActivity.class, intent));

        assertTrue(activity.isFinishing());
        assertFalse(folder.exists());
        // Comparing with the count taken before makes the check hold whatever earlier tests left
        // waiting: the launch must add exactly two.
        assertEquals(before + 2, enqueued(app));
    }

    /** A new router's FMC plug-in opens with the signed-in account's user id among its launch parameters. */
    @Test
    public void fmcPluginOpensWithTheUserId() {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserId("uid-7");
        AppMainBackend.getInstance().setUserCache(user);
        try {
            CompoundDeviceInfo router = new CompoundDeviceInfo();
            router.basicDeviceInfo.pluginInfo = new ProductInfoResult.PluginInfo();
            router.basicDeviceInfo.pluginInfo.setPluginId("A00054");
            router.basicDeviceInfo.pluginInfo.setPluginIdTest("A00054");
            router.basicDeviceInfo.pluginInfo.setPackageName("com.talletia.smarthome.fnrouterinit");

            assertTrue(RnPluginUtils.startFMCRN(router));
            Bundle params = shadowOf(app).getNextStartedActivity().getBundleExtra("rnLaunchDeviceParams");
            assertEquals("uid-7", params.getString("userId"));
        } finally {
            // Cleared in finally so a failing assert doesn't leave this user cached in the shared
            // backend instance.
            AppMainBackend.getInstance().setUserCache(null);
        }
    }

    private static int enqueued(Application app) throws Exception {
        List<WorkInfo> queued = WorkManager.getInstance(app)
                .getWorkInfos(WorkQuery.Builder.fromStates(Collections.singletonList(WorkInfo.State.ENQUEUED)).build()).get();
        return queued.size();
    }
}
