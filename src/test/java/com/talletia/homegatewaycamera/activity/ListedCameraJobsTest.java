package com.talletia.homegatewaycamera.activity;

import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.dataSync.ServerInfoSyncManager;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.fragment.MainCameraFragment;
import com.talletia.moduleinterface.outer.GuwangOuterInterface;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.stubs.hosts.CameraCloudHost;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;
import com.welvitor.homecare.entity.DevHost.DevHost;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A camera of the signed-in account, as the home screen's device list holds it: its host data
 * comes from the cloud stand-in (host info and its model's capability), it is routed to its screens
 * as the list hands it on, and what its settings change reads back from the camera's host info.
 */
@RunWith(RobolectricTestRunner.class)
public class ListedCameraJobsTest {
    private static final String OID = "OID-CAM-LISTED";

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void signInWithACamera() throws Exception {
        Hosts.start(RuntimeEnvironment.getApplication());
        Hosts.CLOUD.addDevice(Hosts.ACCOUNT, OID, "C1", "Porch Camera", 1);
        // its model keeps time by SNTP and has the remote diagnosis channel
        CameraCloudHost.of(Hosts.CLOUD).setAbility("C1", new JSONObject().put("sntp", 1).put("remotediag", 1));
        // the server info as the app's start asks for it (the stand-ins' ports change with each test): the
        // capability service's address among the others
        HttpAdapterManger.getOssxRequest().getServerInfoNew(AppMainBackend.getInstance().getOldServerHost(),
                new ZResponse("/api/server-info", 1, false, ServerInfoSyncManager.getInstance()));
        idle(5000, () -> String.valueOf(ZTEHomecareSDK.getServerInfo().getHcmurl()).endsWith(Hosts.CLOUD.getAddress()));
        SignedInCloud.signIn();
    }

    @After
    public void removeTheCameraAndSignOut() throws Exception {
        // the camera leaves the account again (the other tests list its routers only)
        HttpAdapterManger.getOssxRequest().unBindDevice(OID, 1, new ZResponse<String>("/api/device-manage/unbind", (lib.zte.homecare.okhttp.ResponseListener) null));
        idle(2000, () -> false);
        AppMainBackend.getInstance().setUserHomeSystem(0); // as the next sign-in finds it
        SignedInCloud.signOut();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return screens.open(Robolectric.buildActivity(type, intent));
    }

    /** The camera's host in the backend's list, once its host data is there. */
    private static DevHost listedCamera() throws InterruptedException {
        idle(10000, () -> {
            DevHost host = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID);
            return host != null && host.canManageDevice();
        });
        return OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID);
    }

    @Test
    public void theListedCameraIsRoutedToItsHome() throws Exception {
        assertTrue(listedCamera().canManageDevice());
        // as the device list hands on a tapped device that no plug-in opens
        OuterInterfaceEntry.getInstance().startViewDevice(RuntimeEnvironment.getApplication(),
                AppMainBackend.getInstance().getBondDeviceByOid(true, OID), false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuwangOuterInterface.ACTION_START_CAMERA, started.getAction());
        CameraHomeActivity cameraHome = open(CameraHomeActivity.class,
                started.setClass(RuntimeEnvironment.getApplication(), CameraHomeActivity.class));
        idle(500, () -> false);
        assertTrue(cameraHome.getSupportFragmentManager().findFragmentByTag("fragment") instanceof MainCameraFragment);
    }

    /** The settings screen as the list's menu opens it: with the camera's data that its host holds. */
    private <T extends Activity> T settings(Class<T> type, String scope) throws InterruptedException {
        Camera camera = (Camera) listedCamera().getResideUserData();
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("camera", camera)
                .putExtra("sdstatus", camera.getCameraState().getSdstatus()).putExtra("scope", scope));
    }

    /** The camera's data once done is true of it, its host asking the cloud again each second (what is set may come later). */
    private static Camera refreshed(java.util.function.Predicate<Camera> done) throws InterruptedException {
        java.util.function.Supplier<Camera> camera = () -> (Camera) OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID).getResideUserData();
        for (int i = 0; i < 10 && !done.test(camera.get()); i++) {
            AppMainBackend.getInstance().refreshSingleDeviceDetail(OID);
            idle(1000, () -> done.test(camera.get()));
        }
        return camera.get();
    }

    @Test
    public void nightVisionSwitchedOnInTheSettingsReadsBackFromTheCamera() throws Exception {
        CameraSettingsActivity screen = settings(CameraSettingsActivity.class, null);
        assertEquals(0, ((Camera) listedCamera().getResideUserData()).getVideoSetting().getNightmode());
        screen.findViewById(R.id.settings_infravision_toggle).performClick();
        idle(5000, () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, refreshed(c -> c.getVideoSetting().getNightmode() == 1).getVideoSetting().getNightmode());
    }

    @Test
    public void aTimeZoneChosenInTheBaseSettingsReadsBackFromTheCamera() throws Exception {
        SettingActivity base = settings(SettingActivity.class, "base");
        base.findViewById(R.id.settings_timezone_layout).performClick();
        Intent chooser = shadowOf(base).getNextStartedActivity();
        int chosen = Integer.parseInt(chooser.getStringArrayListExtra("idList").get(1));
        CameraTimezoneSetting zones = open(CameraTimezoneSetting.class, chooser);
        RecyclerView rows = zones.findViewById(R.id.timezone_recyclerview);
        rows.getChildAt(2).performClick();
        idle(5000, zones::isFinishing);
        assertEquals(chosen, shadowOf(zones).getResultIntent().getIntExtra("timezone", -1));
        assertEquals(chosen, refreshed(c -> c.getCameraState().getZoneindex() == chosen).getCameraState().getZoneindex());
    }

    @Test
    public void recordingToTheTfCardSwitchedOnReadsBackAsTheWholeDaySchedule() throws Exception {
        SettingActivity local = settings(SettingActivity.class, "localstore");
        ToggleButton recording = local.findViewById(R.id.enable_LocalStorage);
        assertFalse(recording.isChecked());
        recording.performClick();
        Camera camera = refreshed(c -> c.getStorageSetting().getTriggers().get(0).getEnabled());
        assertTrue(camera.getStorageSetting().getTriggers().get(0).getEnabled());
        assertFalse(camera.getStorageSetting().getTriggers().get(1).getEnabled());
    }

    @Test
    public void motionDetectionSwitchedOnInTheSettingsReadsBackFromTheCamera() throws Exception {
        SettingActivity motion = settings(SettingActivity.class, "motion");
        motion.findViewById(R.id.trigger0).performClick();
        shadowOf(motion).clickMenuItem(android.R.id.home); // leaving the screen saves it
        Camera camera = refreshed(c -> c.getMotiondetectSetting().isEnabled());
        assertTrue(camera.getMotiondetectSetting().isEnabled());
        assertTrue(camera.getMotiondetectSetting().getTriggers().get(0).getEnabled()); // the whole day
    }

    @Test
    public void remoteDiagnosisAgreedToInTheSettingsReadsBackFromTheCamera() throws Exception {
        SettingActivity diagnosis = settings(SettingActivity.class, "remoteDiagnosis");
        diagnosis.findViewById(R.id.settings_remote_diagnosis_toggle).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.talletia.slui.R.id.ok_action).performClick(); // the privacy terms
        shadowOf(diagnosis).clickMenuItem(android.R.id.home);
        assertEquals(1, refreshed(c -> c.getDiagnosisChannel() != null && c.getDiagnosisChannel().getEnable() == 1)
                .getDiagnosisChannel().getEnable());
    }
}
