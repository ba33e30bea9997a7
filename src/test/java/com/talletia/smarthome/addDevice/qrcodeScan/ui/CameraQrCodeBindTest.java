package com.talletia.smarthome.addDevice.qrcodeScan.ui;

import static com.talletia.smarthome.SignedInCloud.idle;
import static com.talletia.smarthome.SignedInCloud.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.NetConfigAbility;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.confignet.R;
import com.talletia.smarthome.confignet.ui.ConfigWireActivity;
import com.talletia.smarthome.confignet.ui.ConfigWizardActivity;
import com.talletia.smarthome.confignet.ui.ConfigWlanActivity;
import com.talletia.smarthome.ui.DeviceMoveActivity;
import com.talletia.smarthome.ui.NewRenameActivity;
import com.talletia.smarthome.ui.UiUtils;
import com.talletia.stubs.hosts.CloudHost;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding a camera by the QR code of its label, or another account's camera by its invitation code, from the add-device scan, signed in to the cloud stand-in's account. */
@RunWith(RobolectricTestRunner.class)
public class CameraQrCodeBindTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** An account of the cloud whose camera SHARED is shared by an invitation code. */
    private static final String OWNER = "13700000008";
    private static final String SHARED = "OID-CAM-8";
    private static boolean ownerAdded;

    private Application app;
    private QRCodeCapture capture;
    private final java.util.List<Intent> seen = new java.util.ArrayList<>();

    @Before
    public void openTheScan() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the scan's beep plays only in normal ringer mode (Robolectric's media player has no sound of it)
        app.getSystemService(android.media.AudioManager.class).setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        SignedInCloud.signIn();
        AppMainBackend.getInstance().setUserHomeSystem(0); // the cloud's accounts are on the old home system
        UiUtils.startCaptureActivity(app, "1"); // the camera product of the add-device grid
        capture = screens.open(Robolectric.buildActivity(QRCodeCapture.class, shadowOf(app).getNextStartedActivity()));
    }

    @After
    public void unbindAndSignOut() throws Exception {
        SignedInCloud.unbind(Hosts.CAMERA, 1);
        SignedInCloud.signOut();
    }

    /** The camera's code binds it to the account (the account's list from the cloud holds it) and opens its Wi-Fi set-up. */
    @Test
    public void aCamerasCodeBindsItAndGoesOnToItsSetUp() throws Exception {
        capture.mWifiQrCodeCaptureCallback.onNewDecodeSuccess(Hosts.CAMERA + "#" + Hosts.CAMERA_REGCODE + "#86");
        idle(15000, () -> AppMainBackend.getInstance().getBondDeviceByOid(true, Hosts.CAMERA) != null);
        assertNotNull(AppMainBackend.getInstance().getBondDeviceByOid(true, Hosts.CAMERA));
        Intent setUp = started("oid");
        assertEquals(Hosts.CAMERA, setUp.getStringExtra("oid"));
        assertNotNull(setUp.getSerializableExtra("capability"));
    }

    /** A code that the cloud holds no device of gets the failed result, with the cloud's code, and binds nothing. */
    @Test
    public void anUnknownCodeGetsTheFailedResult() throws Exception {
        capture.mWifiQrCodeCaptureCallback.onNewDecodeSuccess("CAMZX0000099#REG0000#86");
        idle(10000, () -> started("errorCode") != null);
        Intent result = started("errorCode");
        assertEquals(QRCodeResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("isSuccess", true));
        assertEquals(CloudHost.NOT_EXIST, result.getIntExtra("errorCode", 0));
        assertNull(AppMainBackend.getInstance().getBondDeviceByOid(true, "CAMZX0000099"));
    }

    /**
     * The wizard of a camera found later (its code not handed on) sets it up by cable: Next binds it to the account.
     * Its position and its name follow; on the new home system the named camera's card comes next, whose Done closes the
     * set-up screens and the add-device grid that began it, the name held by the account's device list.
     * A sandbox of its own (the instrumented class only sets it apart): ARouter starts screens with the Application
     * that initialized it, so that Application is this test's.
     */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "com.talletia.smarthome.confignet.NetConfig")
    public void theWizardsCablePathBindsTheCamera() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        UiUtils.startAutoAddDeviceActivity(app, "camera", null);
        Activity grid = screens.open(Robolectric.buildActivity(com.talletia.smarthome.addDevice.ui.AutoScanDeviceActivity.class,
                shadowOf(app).getNextStartedActivity()));
        NetConfigAbility ability = new NetConfigAbility("1", Hosts.CAMERA);
        ability.configFeature.setSupportWire(true);
        ARouter.getInstance().build("/confignetRouter/ConfigWizard").withString("jumpType", "delay_discover")
                .withString("oid", Hosts.CAMERA).withString("model", "C1").withString("odm", "1")
                .withSerializable("configAbility", ability).navigation();
        Activity wizard = screens.open(Robolectric.buildActivity(ConfigWizardActivity.class, shadowOf(app).getNextStartedActivity()));
        wizard.findViewById(R.id.btn_next).performClick();
        Activity wlan = screens.open(Robolectric.buildActivity(ConfigWlanActivity.class, shadowOf(app).getNextStartedActivity()));
        wlan.findViewById(R.id.text_use_wire).performClick();
        Activity wire = screens.open(Robolectric.buildActivity(ConfigWireActivity.class, shadowOf(app).getNextStartedActivity()));
        wire.findViewById(R.id.btn_next).performClick();
        idle(10000, wire::isFinishing);
        assertTrue(wire.isFinishing());
        AppMainBackend.getInstance().getGuWangData(0, Hosts.CAMERA);
        idle(15000, () -> AppMainBackend.getInstance().getBondDeviceByOid(true, Hosts.CAMERA) != null);
        assertNotNull(AppMainBackend.getInstance().getBondDeviceByOid(true, Hosts.CAMERA));

        // its position, then its name: on the new home system the camera's card follows, and Done ends the set-up
        AppMainBackend.getInstance().setUserHomeSystem(1);
        PreferenceUtils.setBooleanPreference(app, "key_camera_card", true); // as the start sets it (markCameraCardShown)
        Activity move = screens.open(Robolectric.buildActivity(DeviceMoveActivity.class, started("homeId")));
        android.widget.AdapterView<?> rooms = move.findViewById(com.talletia.smarthome.R.id.gridRoom);
        idle(10000, () -> rooms.getAdapter().getCount() > 0);
        move.findViewById(com.talletia.smarthome.R.id.btnOk).performClick();
        idle(10000, () -> started("name") != null && NewRenameActivity.class.getName().equals(started("name").getComponent().getClassName()));
        Activity rename = screens.open(Robolectric.buildActivity(NewRenameActivity.class, started("name")));
        ((EditText) rename.findViewById(com.talletia.smarthome.R.id.newName)).setText("Porch Camera");
        ShadowToast.reset();
        rename.findViewById(com.talletia.smarthome.R.id.btnOk).performClick();
        idle(10000, () -> ShadowToast.getLatestToast() != null || started("oid").getComponent() == null);
        assertNotEquals(app.getString(com.talletia.smarthome.R.string.rename_fail), ShadowToast.getTextOfLatestToast());
        Intent cardIntent = started("oid");
        android.content.pm.ResolveInfo cardScreen = app.getPackageManager().resolveActivity(cardIntent, 0);
        assertNotNull(cardScreen);
        Activity card = screens.open(Robolectric.buildActivity(Class.forName(cardScreen.activityInfo.name).asSubclass(Activity.class), cardIntent));
        idle(10000, () -> shown(card.getWindow().getDecorView(), "Porch Camera") != null);
        assertNotNull(shown(card.getWindow().getDecorView(), "Porch Camera"));
        card.findViewById(com.talletia.smarthome.R.id.btn_done).performClick();
        idle(1000, () -> rename.isFinishing() && move.isFinishing() && grid.isFinishing());
        assertTrue(card.isFinishing() && rename.isFinishing() && move.isFinishing() && grid.isFinishing());
        assertEquals("Porch Camera", AppMainBackend.getInstance().getDeviceInfoFromListAll(Hosts.CAMERA).basicDeviceInfo.name);
    }

    /** The wizard's Wi-Fi page, the location permission never asked for yet, asks the phone for it. */
    @Test
    public void theWizardsWlanPageAsksForTheLocationPermission() throws Exception {
        Activity wlan = screens.open(Robolectric.buildActivity(ConfigWlanActivity.class, new Intent(app, ConfigWlanActivity.class)));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(wlan).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
    }

    /** A camera's invitation code, scanned as its link, opens the screen whose Add puts the shared camera in the account's list. */
    @Test
    public void aCamerasInvitationLinkAddsTheSharedCamera() throws Exception {
        if (!ownerAdded) { // the cloud stand-in lives as long as the test run
            ownerAdded = true;
            Hosts.CLOUD.addAccount(OWNER, "pw-8");
        }
        Hosts.CLOUD.addDevice(OWNER, SHARED, "C1", "Shop Camera", 1);
        try {
            Activity screen = invitationScreen("https://share.example.com/camera?invite_code=" + Hosts.CLOUD.inviteToCamera(OWNER, SHARED));
            screen.findViewById(com.talletia.homegatewaycamera.R.id.confirm).performClick();
            idle(15000, () -> AppMainBackend.getInstance().getBondDeviceByOid(true, SHARED) != null);
            assertNotNull(AppMainBackend.getInstance().getBondDeviceByOid(true, SHARED));
            assertTrue(screen.isFinishing());
        } finally {
            Hosts.CLOUD.removeDevice(Hosts.ACCOUNT, SHARED);
        }
    }

    /** A code that the cloud holds no invite of is refused: the screen shows the cloud's message and stays. */
    @Test
    public void anUnknownInvitationCodeShowsTheRefusal() throws Exception {
        Activity screen = invitationScreen("12345678");
        screen.findViewById(com.talletia.homegatewaycamera.R.id.confirm).performClick();
        idle(10000, () -> shown(screen.getWindow().getDecorView(), "no such invitation code") != null);
        assertNotNull(shown(screen.getWindow().getDecorView(), "no such invitation code"));
        assertFalse(screen.isFinishing());
    }

    /** Scans text and opens the screen that the manifest answers the started intent with. */
    private Activity invitationScreen(String scanned) throws Exception {
        capture.mWifiQrCodeCaptureCallback.onNewDecodeSuccess(scanned);
        idle(5000, () -> started("invitecode") != null);
        Intent intent = started("invitecode");
        android.content.pm.ResolveInfo screen = app.getPackageManager().resolveActivity(intent, 0);
        return screens.open(Robolectric.buildActivity(Class.forName(screen.activityInfo.name).asSubclass(Activity.class), intent));
    }

    /** The latest screen started with that extra (null: none). */
    private Intent started(String extra) {
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            seen.add(next);
        }
        Intent found = null;
        for (Intent intent : seen) {
            found = intent.hasExtra(extra) ? intent : found;
        }
        return found;
    }
}
