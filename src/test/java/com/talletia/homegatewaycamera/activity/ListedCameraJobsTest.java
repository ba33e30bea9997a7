package com.talletia.homegatewaycamera.activity;

import static com.talletia.smarthome.SignedInCloud.idle;
import static com.talletia.smarthome.SignedInCloud.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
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
import com.talletia.smarthome.message.MessageCenterController;
import com.talletia.smarthome.message.ui.MessageChildActivity;
import com.talletia.smarthome.message.ui.MessageWebViewActivity;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.stubs.hosts.CameraCloudHost;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;
import com.welvitor.homecare.entity.DevHost.DevHost;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ResponseListener;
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
import org.robolectric.shadows.ShadowToast;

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
        // its model keeps time by SNTP, has the remote diagnosis channel and formats its TF card by command
        CameraCloudHost.of(Hosts.CLOUD).setAbility("C1", new JSONObject().put("sntp", 1).put("remotediag", 1).put("sdformat", 1));
        // the server info as the app's start asks for it (the stand-ins' ports change with each test): the
        // capability service's address among the others
        HttpAdapterManger.getOssxRequest().getServerInfoNew(AppMainBackend.getInstance().getOldServerHost(),
                new ZResponse("/api/server-info", 1, false, ServerInfoSyncManager.getInstance()));
        idle(20000, () -> String.valueOf(ZTEHomecareSDK.getServerInfo().getHcmurl()).endsWith(Hosts.CLOUD.getAddress()));
        SignedInCloud.signIn();
    }

    @After
    public void removeTheCameraAndSignOut() throws Exception {
        // the camera leaves the account again (the other tests list its routers only)
        SignedInCloud.unbind(OID, 1);
        Hosts.CLOUD.messages.clear(); // and its alarms
        AppMainBackend.getInstance().setUserHomeSystem(0); // as the next sign-in finds it
        SignedInCloud.signOut();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return screens.open(Robolectric.buildActivity(type, intent));
    }

    /** The camera's host in the backend's list, once its host data is there. */
    private static DevHost listedCamera() throws InterruptedException {
        idle(20000, () -> {
            DevHost host = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID);
            return host != null && host.canManageDevice();
        });
        return OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID);
    }

    /**
     * The list's row that shows text, once it stands at a position of the list's adapter, else null: a change of the
     * list leaves its rows at none until the list is laid out again, and a tap on such a row does nothing.
     */
    private static View row(Activity home, String text) {
        View row = shown(home.getWindow().getDecorView(), text);
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row != null && ((RecyclerView) row.getParent()).getChildAdapterPosition(row) != RecyclerView.NO_POSITION ? row : null;
    }

    @Test
    public void tappingTheListedCameraOpensItsHome() throws Exception {
        assertTrue(listedCamera().canManageDevice());
        // the list of the old home system, on which the cloud keeps the account (its homes are not served)
        AppMainBackend.getInstance().setUserHomeSystem(0);
        HomeActivity home = open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        View row;
        for (long end = System.currentTimeMillis() + 20000; (row = row(home, "Porch Camera")) == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        row.performClick();
        Intent started; // what the app starts, past the permission requests of its screens
        StringBuilder seen = new StringBuilder();
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            seen.append(started).append(' ');
        } while (started != null && !GuwangOuterInterface.ACTION_START_CAMERA.equals(started.getAction()));
        assertNotNull("started: " + seen + "toast: " + ShadowToast.getTextOfLatestToast(), started);
        CameraHomeActivity cameraHome = open(CameraHomeActivity.class,
                started.setClass(RuntimeEnvironment.getApplication(), CameraHomeActivity.class));
        idle(5000, () -> cameraHome.getSupportFragmentManager().findFragmentByTag("fragment") != null);
        assertTrue(cameraHome.getSupportFragmentManager().findFragmentByTag("fragment") instanceof MainCameraFragment);
        // a camera outside the LAN: its stream through the relay that the cloud names, with the token it gave
        com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController player =
                ((com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerVideoView) ((android.view.ViewGroup)
                        cameraHome.findViewById(R.id.live_view)).getChildAt(0)).getIjkPlayerController();
        idle(10000, () -> player.getUrl() != null);
        assertTrue(player.getUrl(), player.getUrl().matches("rtsp://127\\.0\\.0\\.1:554/live\\?token=[0-9a-f-]{36}"));
    }

    /**
     * The name saved at the end of the camera's set-up opens its cloud storage page, with the schedules that the camera
     * keeps; its title bar stands over its controls and Save at their foot, and Save goes to the home screen, whose
     * one running instance takes the intent and whose list then holds the quality saved.
     */
    @Test
    public void theCloudStoragePageAfterTheSetUpsNameOpens_andItsSaveGoesToTheRunningHome() throws Exception {
        listedCamera();
        // as the camera's set-up starts it
        Activity rename = open(com.talletia.smarthome.addDevice.ui.RenameDeviceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.talletia.smarthome.addDevice.ui.RenameDeviceActivity.class).putExtra("oid", OID).putExtra("guwang", true).putExtra("type", "1"));
        ((android.widget.EditText) rename.findViewById(com.talletia.smarthome.R.id.rename)).setText("Attic Camera");
        rename.findViewById(com.talletia.smarthome.R.id.save).performClick();
        idle(10000, rename::isFinishing);
        CloudStorageActivity page = open(CloudStorageActivity.class, OpenScreens.next(rename));
        idle(100, () -> false); // laid out
        assertTrue(top(page, R.id.toolbar) < top(page, R.id.qualityRelativeLayout));
        assertTrue(top(page, R.id.qualityRelativeLayout) < top(page, R.id.save));
        page.onSelect(1); // the quality dialog's second choice, quality 3
        page.findViewById(R.id.save).performClick();
        idle(10000, () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals("com.talletia.smarthome.action.home", home.getAction());
        android.content.pm.ActivityInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0).activityInfo;
        assertEquals(HomeActivity.class.getName(), screen.name);
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, screen.launchMode);
        AppMainBackend.getInstance().setUserHomeSystem(0);
        open(HomeActivity.class, home.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class));
        java.util.function.IntSupplier quality = () -> ((Camera) OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID)
                .getResideUserData()).getCloudStorageSetting().getQuality();
        idle(10000, () -> quality.getAsInt() == 3);
        assertEquals(3, quality.getAsInt());
    }

    private static int top(Activity screen, int id) {
        int[] at = new int[2];
        screen.findViewById(id).getLocationInWindow(at);
        return at[1];
    }

    /** The settings screen as the list's menu opens it: with the camera's data that its host holds. */
    private <T extends Activity> T settings(Class<T> type, String scope) throws InterruptedException {
        Camera camera = (Camera) listedCamera().getResideUserData();
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("camera", camera)
                .putExtra("sdstatus", camera.getCameraState().getSdstatus()).putExtra("scope", scope));
    }

    /**
     * The camera's data once done is true of it: its host reads the camera again, each read to its end (the host's
     * state leaves its refresh), until a read shows it (what is set may come later); fails if none of fifty reads does.
     */
    private static Camera refreshed(java.util.function.Predicate<Camera> done) throws InterruptedException {
        java.util.function.Supplier<Camera> camera = () -> (Camera) OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID).getResideUserData();
        for (int i = 0; i < 50 && !done.test(camera.get()); i++) {
            AppMainBackend.getInstance().refreshSingleDeviceDetail(OID);
            idle(60000, () -> OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID).getResideMenuState()
                    != com.welvitor.homecare.entity.DevHost.ResideMenuState.RESIDE_MENU_STATE_REFLASH);
        }
        assertTrue("the camera's data as its host read it last", done.test(camera.get()));
        return camera.get();
    }

    @Test
    public void nightVisionSwitchedOnInTheSettingsReadsBackFromTheCamera() throws Exception {
        CameraSettingsActivity screen = settings(CameraSettingsActivity.class, null);
        assertEquals(0, ((Camera) listedCamera().getResideUserData()).getVideoSetting().getNightmode());
        screen.findViewById(R.id.settings_infravision_toggle).performClick();
        assertEquals(1, refreshed(c -> c.getVideoSetting().getNightmode() == 1).getVideoSetting().getNightmode());
    }

    @Test
    public void theNightVisionPageOpensOnTheHeldMode_andTheModeTappedIsTheOneTheCameraKeeps() throws Exception {
        InfravisionActivity page = settings(InfravisionActivity.class, null);
        android.widget.RadioButton held = page.findViewById(R.id.radioButton);
        assertTrue(held.isChecked());
        assertEquals(page.getString(R.string.infravision_off), held.getText().toString()); // the camera's 0
        View alwaysOn = shown(page.getWindow().getDecorView(), page.getString(R.string.infravision_on));
        ((View) alwaysOn.getParent()).performClick();
        assertEquals(2, refreshed(c -> c.getVideoSetting().getNightmode() == 2).getVideoSetting().getNightmode());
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

    /** Whether a text under v, shown or not, reads text. */
    private static boolean reads(View v, String text) {
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (reads(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /** The local storage page's switches each stand in a row with their word, and its recording time's choices read theirs. */
    @Test
    public void theLocalStoragePagesSwitchesAndRecordingTimesReadTheirWords() throws Exception {
        SettingActivity local = settings(SettingActivity.class, "localstore");
        View onTrigger = local.findViewById(R.id.local_storage_write_on_trigger);
        assertNotNull(onTrigger.findViewById(R.id.local_storage_write_when_trigger));
        assertTrue(reads(onTrigger, local.getString(R.string.local_storage_write_when_trigger)));
        View dlna = local.findViewById(R.id.local_storage_dlna_layout);
        assertNotNull(dlna.findViewById(R.id.local_storage_dlna_trigger));
        assertTrue(reads(dlna, local.getString(R.string.local_storage_dlna)));
        local.findViewById(R.id.enable_LocalStorage).performClick(); // its recording time shows once the camera is on
        idle(10000, () -> local.findViewById(R.id.trigger).isShown());
        local.findViewById(R.id.trigger).performClick();
        LocalStorageTimeSettingActivity time = open(LocalStorageTimeSettingActivity.class, shadowOf(local).getNextStartedActivity());
        assertNotNull(shown(time.findViewById(R.id.whole), time.getString(R.string.whole_day)));
        assertNotNull(shown(time.findViewById(R.id.custom), time.getString(R.string.time_self_story)));
    }

    /** The camera's hello videos of two days, as the message centre opens them for one: each day's under its date. */
    @Test
    public void theCamerasHelloVideosOfTwoDaysListUnderTheirDates() throws Exception {
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the phone's date today (the list asks from it)
        String uid = AppMainBackend.getInstance().getUserId();
        long now = System.currentTimeMillis();
        String earlier = Hosts.CLOUD.messages.addDeviceMessage(uid, OID, "1", false, 60, 6010, "Hello");
        Hosts.CLOUD.messages.setSent(uid, earlier, now - 86400000L);
        Hosts.CLOUD.messages.addDeviceMessage(uid, OID, "1", false, 60, 6010, "Hello again");
        listedCamera();
        android.os.Bundle message = new android.os.Bundle();
        message.putString("oid", OID);
        Intent list = MessageCenterController.getJumpIntentForDetail(RuntimeEnvironment.getApplication(), 6010, message);
        ListHelloVideoActivity videos = open(ListHelloVideoActivity.class, list.setClass(RuntimeEnvironment.getApplication(), ListHelloVideoActivity.class));
        View grid = videos.findViewById(R.id.content_grid);
        String yesterday = com.welvitor.homecare.utils.CameraUtils.getAssignTimezoneDate(OID, now - 86400000L, "yyyy-MM-dd");
        String today = com.welvitor.homecare.utils.CameraUtils.getAssignTimezoneDate(OID, now, "yyyy-MM-dd");
        idle(10000, () -> shown(grid, today) != null && shown(grid, yesterday) != null);
        assertNotNull(shown(grid, today));
        assertNotNull(shown(grid, yesterday));
    }

    @Test
    public void theTfCardFormattedFromItsPageIsEmptied_andThePageTellsItFormatted() throws Exception {
        java.io.File card = java.nio.file.Files.createTempDirectory("tf").toFile();
        java.nio.file.Files.write(new java.io.File(card, "video.mp4").toPath(), new byte[] {1});
        CameraCloudHost.of(Hosts.CLOUD).setCard(OID, card, 30720);
        refreshed(c -> c.getCameraState().getSdcapacity() == 30720); // the card's capacity as the page shows it
        TFCardUniverseSettingActivity page = settings(TFCardUniverseSettingActivity.class, null);
        View rows = page.getWindow().getDecorView(); // each row with its word
        assertNotNull(shown(rows, page.getString(R.string.tfcard_state_label)));
        assertNotNull(shown(rows, page.getString(R.string.tfcard_capacity_label)));
        page.findViewById(R.id.local_storage_layout_format_tf_card).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_clear).performClick();
        TextView tip = confirm.findViewById(R.id.do_clear_tip);
        idle(20000, () -> page.getString(R.string.tf_confirm_formatted_tips).contentEquals(tip.getText()));
        assertEquals(page.getString(R.string.tf_confirm_formatted_tips), tip.getText().toString());
        assertEquals(0, card.list().length);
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

    /** A camera detecting all day, with sound detection and no human detection settings: its event detection page hands back what is switched on. */
    @Test
    public void soundDetectionSwitchedOnInTheEventDetectionPageIsHandedBack() throws Exception {
        Camera camera = (Camera) listedCamera().getResideUserData();
        camera.setCapAbility(new com.google.gson.Gson().fromJson("{\"features\":{\"sounddetect\":1}}",
                lib.zte.homecare.entity.DevData.Camera.CameraModel.class));
        camera.getMotiondetectSetting().getTriggers().get(0).setEnabled(true);
        SettingActivity events = open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("camera", camera).putExtra("scope", "motion"));
        events.findViewById(R.id.layout_voice_detect).performClick();
        shadowOf(events).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(events).getResultCode());
        assertEquals("on", shadowOf(events).getResultIntent().getStringExtra("result"));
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

    @Test
    public void remoteDiagnosisThatTheCloudRefusesIsToldAsNotSaved() throws Exception {
        SettingActivity diagnosis = settings(SettingActivity.class, "remoteDiagnosis");
        diagnosis.findViewById(R.id.settings_remote_diagnosis_toggle).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.talletia.slui.R.id.ok_action).performClick(); // the privacy terms
        Hosts.CLOUD.removeDevice(Hosts.ACCOUNT, OID); // unbound from another phone meanwhile
        shadowOf(diagnosis).clickMenuItem(android.R.id.home);
        String notSaved = diagnosis.getString(R.string.hcamera_string_remote_diagnosis_savefail);
        idle(10000, () -> notSaved.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(notSaved, ShadowToast.getTextOfLatestToast());
    }

    /** Confirms the open dialog of the base settings and waits for the toast that tells the camera's answer. */
    private static void confirmAndAwait(android.content.Context screen, int toast) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(com.talletia.slui.R.id.ok_action).performClick();
        idle(10000, () -> screen.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCameraRestartsFromItsBaseSettings() throws Exception {
        SettingActivity base = settings(SettingActivity.class, "base");
        base.findViewById(R.id.restart).performClick();
        confirmAndAwait(base, R.string.restart_ok);
    }

    @Test
    public void aResetFromTheBaseSettingsPutsTheCamerasSettingsBack() throws Exception {
        HttpAdapterManger.getCameraRequest().setMedia(listedCamera(), null, 1, null, null, null,
                new ZResponse<String>("/api/v3/set-media-setting", (ResponseListener) null));
        refreshed(c -> c.getVideoSetting().getNightmode() == 1);
        SettingActivity base = settings(SettingActivity.class, "base");
        base.findViewById(R.id.reset).performClick();
        confirmAndAwait(base, R.string.reset_ok);
        assertEquals(0, refreshed(c -> c.getVideoSetting().getNightmode() == 0).getVideoSetting().getNightmode());
    }

    @Test
    public void aNewerReleaseIsOfferedInTheSettings_andTheUpgradeReadsBackAsTheCamerasFirmware() throws Exception {
        CameraCloudHost.of(Hosts.CLOUD).setRelease("C1", "V1.1.0");
        try {
            listedCamera();
            refreshed(c -> c.getCameraState().getFwrefresh());
            CameraSettingsActivity settings = settings(CameraSettingsActivity.class, null);
            assertEquals("V1.1.0", ((TextView) settings.findViewById(R.id.settings_upgrade_ver)).getText().toString());
            settings.findViewById(R.id.settings_upgrade_layout).performClick();
            CameraFWUpgradeActivity upgrade = open(CameraFWUpgradeActivity.class, shadowOf(settings).getNextStartedActivity());
            assertEquals("V1.0.0", ((TextView) upgrade.findViewById(R.id.fwupgrade_curr_ver)).getText().toString());
            upgrade.findViewById(R.id.fwupgrade_upgrade_btn).performClick();
            Camera camera = refreshed(c -> "V1.1.0".equals(c.getCameraState().getFwversion()));
            assertEquals("V1.1.0", camera.getCameraState().getFwversion());
            assertFalse(camera.getCameraState().getFwrefresh());
        } finally {
            CameraCloudHost.of(Hosts.CLOUD).setRelease("C1", null);
        }
    }

    private String older;
    private String newer;

    /** Two alarms of the camera, older and newer, and its alarms list as the message centre opens it for one, once it shows them. */
    private CautionActivity alarmsListOfTwo() throws Exception {
        String uid = AppMainBackend.getInstance().getUserId();
        older = Hosts.CLOUD.messages.addDeviceMessage(uid, OID, "1", false, 50, 5010, "Motion at the porch");
        Thread.sleep(5);
        newer = Hosts.CLOUD.messages.addDeviceMessage(uid, OID, "1", false, 50, 5010, "Motion again");
        listedCamera();
        // as the message centre hands on a tapped alarm of the camera
        android.os.Bundle message = new android.os.Bundle();
        message.putString("oid", OID);
        Intent list = MessageCenterController.getJumpIntentForDetail(RuntimeEnvironment.getApplication(), 5010, message);
        assertEquals(GuwangOuterInterface.ACTION_START_CAUTION, list.getAction());
        CautionActivity alarms = open(CautionActivity.class, list.setClass(RuntimeEnvironment.getApplication(), CautionActivity.class));
        idle(10000, () -> shownAlarms(alarms).size() == 2);
        assertEquals(2, shownAlarms(alarms).size());
        return alarms;
    }

    private static RecyclerView grid(CautionActivity alarms) {
        return ((com.handmark.commonrefresh.library.CommonRefreshRecyclerViewGrid) alarms.findViewById(R.id.cloud_grid)).getRefreshableView();
    }

    private static java.util.List<com.welvitor.homecare.entity.PhoneImageListData> shownAlarms(CautionActivity alarms) {
        return ((com.talletia.homegatewaycamera.adapter.CautionNewAdapter) grid(alarms).getAdapter()).getList();
    }

    /** The alarm id as the message centre holds it, or null once deleted. */
    private static JSONObject held(String id) {
        try {
            return Hosts.CLOUD.messages.message(AppMainBackend.getInstance().getUserId(), id);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean read(String id) {
        return held(id).optLong("atime") != 0;
    }

    @Test
    public void theCamerasAlarmMessageOpensItsAlarmsList_whichListsThemNewestFirst_marksThemRead_clearsTheirNotice_andOffersTheirDay() throws Exception {
        CautionActivity alarms = alarmsListOfTwo();
        assertEquals(newer, shownAlarms(alarms).get(0).getEmid());
        assertEquals(older, shownAlarms(alarms).get(1).getEmid());
        idle(10000, () -> read(older) && read(newer) && !held(newer).optBoolean("notify"));
        assertTrue(read(older) && read(newer));
        assertFalse(held(newer).optBoolean("notify")); // the camera's notify status cleared too
        // the calendar of the days that hold alarms: today's
        View calendar = alarms.findViewById(R.id.calendar);
        idle(10000, () -> calendar.getVisibility() == View.VISIBLE);
        calendar.performClick();
        android.widget.PopupWindow days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView dayList = days.getContentView().findViewById(R.id.listview);
        idle(5000, () -> dayList.getChildCount() > 0);
        assertEquals(1, dayList.getAdapter().getItemCount());
        assertEquals(alarms.getString(R.string.zhc_today),
                ((TextView) dayList.getChildAt(0).findViewById(R.id.list_name)).getText().toString());
        days.dismiss();
    }

    @Test
    public void theCamerasVoiceCallsReadItsName_andTheDeleteBarWaitsForDeleteMode() throws Exception {
        Hosts.CLOUD.messages.addDeviceMessage(AppMainBackend.getInstance().getUserId(), OID, "1", false, 65, 6510, "Voice call");
        listedCamera();
        // as the message centre hands on a tapped voice call of the camera
        android.os.Bundle message = new android.os.Bundle();
        message.putString("oid", OID);
        Intent calls = MessageCenterController.getJumpIntentForDetail(RuntimeEnvironment.getApplication(), 6510, message);
        VoiceCallActivity screen = open(VoiceCallActivity.class, calls.setClass(RuntimeEnvironment.getApplication(), VoiceCallActivity.class));
        RecyclerView list = screen.findViewById(R.id.voice_call_history_list);
        idle(10000, () -> list.getChildCount() == 1);
        assertEquals(screen.getString(R.string.choose_scan_camera) + "Porch Camera" + screen.getString(R.string.voice_call),
                ((TextView) list.getChildAt(0).findViewById(R.id.voice_call_content)).getText().toString());
        assertFalse(screen.findViewById(R.id.tv_delete).isShown());
    }

    /** The voice calls' list holds the rows it was last told of, while the calls come in and until they show. */
    @Test
    public void theVoiceCallsListChangesOnlyAsItsRowsAreTold() throws Exception {
        String uid = AppMainBackend.getInstance().getUserId();
        Hosts.CLOUD.messages.addDeviceMessage(uid, OID, "1", false, 65, 6510, "Voice call");
        Hosts.CLOUD.messages.addDeviceMessage(uid, OID, "1", false, 65, 6510, "Voice call again");
        listedCamera();
        android.os.Bundle message = new android.os.Bundle();
        message.putString("oid", OID);
        Intent calls = MessageCenterController.getJumpIntentForDetail(RuntimeEnvironment.getApplication(), 6510, message);
        VoiceCallActivity screen;
        synchronized (Hosts.CLOUD.messages) { // the message centre answers once the screen stands open
            screen = open(VoiceCallActivity.class, calls.setClass(RuntimeEnvironment.getApplication(), VoiceCallActivity.class));
        }
        RecyclerView list = screen.findViewById(R.id.voice_call_history_list);
        int[] told = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = list.getAdapter().getItemCount();
            }
        });
        // the main looper's tasks one at a time, with time after each for a parsing that it starts
        for (long end = System.currentTimeMillis() + 10000; list.getChildCount() < 2 && System.currentTimeMillis() < end; ) {
            if (shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(20));
                Thread.sleep(5);
            } else {
                shadowOf(android.os.Looper.getMainLooper()).runOneTask();
                Thread.sleep(20);
            }
            assertEquals(told[0], list.getAdapter().getItemCount());
        }
        assertEquals(2, list.getChildCount());
    }

    /** The camera's notice opens the list of its notices: newest first, then the older ones as it reaches its end; a notice opens its page. */
    @Test
    public void theCamerasNoticeListsItsNoticesNewestFirstAndPagedOn_andANoticeOpensItsPage() throws Exception {
        java.util.List<String> newestFirst = new java.util.ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            newestFirst.add(0, Hosts.CLOUD.messages.addDeviceMessage(AppMainBackend.getInstance().getUserId(), OID, "1", false,
                    90, 9018, "Notice " + i, "Notes " + i, java.util.Map.of("url", "http://" + Hosts.CLOUD.getAddress() + "/notes")));
            Thread.sleep(2);
        }
        listedCamera();
        // as the message centre hands on a tapped notice of the camera
        android.os.Bundle message = new android.os.Bundle();
        message.putString("oid", OID);
        Intent list = MessageCenterController.getJumpIntentForDetail(RuntimeEnvironment.getApplication(), 9018, message);
        MessageChildActivity notices = open(MessageChildActivity.class, list.setClass(RuntimeEnvironment.getApplication(), MessageChildActivity.class));
        android.widget.ListView rows = notices.findViewById(com.talletia.smarthome.R.id.message_list);
        java.util.function.Supplier<java.util.List<String>> shown = () -> {
            java.util.List<String> ids = new java.util.ArrayList<>();
            for (int i = 0; i < rows.getCount(); i++) {
                ids.add(((lib.zte.homecare.entity.emc.EventMessage) rows.getItemAtPosition(i)).getId());
            }
            return ids;
        };
        idle(10000, () -> rows.getCount() >= 10);
        assertEquals(newestFirst.subList(0, 10), shown.get().subList(0, 10));
        rows.setSelection(rows.getCount() - 1);
        idle(10000, () -> rows.getCount() == 12);
        assertEquals(newestFirst, shown.get());
        rows.performItemClick(null, 11, 11);
        MessageWebViewActivity page = open(MessageWebViewActivity.class, shadowOf(notices).getNextStartedActivity()
                .setClass(RuntimeEnvironment.getApplication(), MessageWebViewActivity.class));
        assertEquals("Notice 1", page.getSupportActionBar().getTitle().toString());
        idle(10000, () -> read(newestFirst.get(11)));
        assertTrue(read(newestFirst.get(11)));
    }

    @Test
    public void theDayChosenInTheAlarmsCalendarListsThatDaysAlarms() throws Exception {
        CautionActivity alarms = alarmsListOfTwo();
        String latest = Hosts.CLOUD.messages.addDeviceMessage(AppMainBackend.getInstance().getUserId(), OID, "1", false, 50, 5010, "Motion once more");
        View calendar = alarms.findViewById(R.id.calendar);
        idle(10000, () -> calendar.getVisibility() == View.VISIBLE);
        calendar.performClick();
        android.widget.PopupWindow days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView dayList = days.getContentView().findViewById(R.id.listview);
        idle(5000, () -> dayList.getChildCount() > 0);
        dayList.getChildAt(0).findViewById(R.id.list_name).performClick();
        idle(10000, () -> shownAlarms(alarms).size() == 3);
        assertEquals(3, shownAlarms(alarms).size());
        assertEquals(latest, shownAlarms(alarms).get(0).getEmid());
    }

    @Test
    public void deletingTheWholeDayInTheAlarmsListDeletesItsAlarms_andTheListShowsThemNoMore() throws Exception {
        CautionActivity alarms = alarmsListOfTwo();
        alarms.findViewById(R.id.tv_select_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.talletia.slui.R.id.ok_action).performClick();
        idle(10000, () -> held(older) == null && held(newer) == null);
        assertTrue(held(older) == null && held(newer) == null);
        // the list asks again: the day's alarms are gone from it, its empty note shows
        idle(10000, () -> alarms.findViewById(R.id.no_img_tip).isShown());
        assertFalse(alarms.findViewById(R.id.cloud_grid).isShown());
        assertTrue(alarms.findViewById(R.id.no_img_tip).isShown());
    }

    @Test
    public void eachAlarmOfTheDayDeletedInTheAlarmsList_theDayLeavesItsCalendar() throws Exception {
        CautionActivity alarms = alarmsListOfTwo();
        View calendar = alarms.findViewById(R.id.calendar);
        idle(10000, () -> calendar.getVisibility() == View.VISIBLE);
        RecyclerView grid = grid(alarms);
        java.util.function.Supplier<java.util.List<View>> cells = () -> {
            java.util.List<View> found = new java.util.ArrayList<>();
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildViewHolder(grid.getChildAt(i)) instanceof com.talletia.homegatewaycamera.adapter.CautionNewAdapter.MyViewHolder) {
                    found.add(grid.getChildAt(i));
                }
            }
            return found;
        };
        idle(5000, () -> cells.get().size() == 2);
        // a tap at the right end of the day's header selects the day's alarms one by one
        float dp = alarms.getResources().getDisplayMetrics().density;
        float x = alarms.getResources().getDisplayMetrics().widthPixels - 30 * dp;
        long now = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 10 * dp, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, 10 * dp, 0));
        idle(5000, () -> cells.get().size() == 2 && cells.get().stream().allMatch(c -> c.findViewById(R.id.rel_layout_1).getVisibility() == View.VISIBLE));
        for (View cell : cells.get()) {
            cell.findViewById(R.id.grid_item).performClick();
        }
        alarms.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.talletia.slui.R.id.ok_action).performClick();
        // the list empties once the alarms are deleted, and the calendar (shown again) drops their day
        idle(10000, () -> shownAlarms(alarms).isEmpty() && calendar.getVisibility() == View.GONE);
        assertTrue(shownAlarms(alarms).isEmpty());
        assertEquals(View.GONE, calendar.getVisibility());
        assertTrue(held(older) == null && held(newer) == null);
    }

    /** A hello video ticked in the list's edit mode and deleted leaves the message centre, and the list shows the other. */
    @Test
    public void aHelloVideoTickedAndDeletedLeavesTheCentre_andTheListShowsTheOther() throws Exception {
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the phone's date today (the list asks from it)
        String uid = AppMainBackend.getInstance().getUserId();
        String kept = Hosts.CLOUD.messages.addDeviceMessage(uid, OID, "1", false, 60, 6010, "Hello");
        Hosts.CLOUD.messages.setSent(uid, kept, System.currentTimeMillis() - 60000L);
        String chosen = Hosts.CLOUD.messages.addDeviceMessage(uid, OID, "1", false, 60, 6010, "Hello again");
        listedCamera();
        android.os.Bundle message = new android.os.Bundle();
        message.putString("oid", OID);
        Intent list = MessageCenterController.getJumpIntentForDetail(RuntimeEnvironment.getApplication(), 6010, message);
        ListHelloVideoActivity videos = open(ListHelloVideoActivity.class, list.setClass(RuntimeEnvironment.getApplication(), ListHelloVideoActivity.class));
        android.view.ViewGroup grid = videos.findViewById(R.id.content_grid);
        java.util.function.Supplier<java.util.List<View>> cells = () -> {
            java.util.List<View> found = new java.util.ArrayList<>();
            for (int i = 0; i < grid.getChildCount(); i++) {
                View video = grid.getChildAt(i).findViewById(R.id.item_interactive_video_img);
                if (video != null && video.isShown()) {
                    found.add(grid.getChildAt(i));
                }
            }
            return found;
        };
        idle(10000, () -> cells.get().size() == 2);
        shadowOf(videos).clickMenuItem(R.id.history_menu_edit);
        cells.get().get(0).findViewById(R.id.item_interactive_video_edit_layout).performClick(); // the newest
        videos.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.talletia.slui.R.id.ok_action).performClick();
        idle(10000, () -> held(chosen) == null && cells.get().size() == 1);
        assertTrue(held(chosen) == null);
        assertNotNull(held(kept));
        assertEquals(1, cells.get().size());
    }
}
