/*
 * Drives the camera screens against the cloud that Hosts runs, signing the owner in by OAuth and
 * filling the backend's user cache the way a sign-in does. setUp first clears any earlier user. It
 * adds the two accounts once per run and the camera before every test. It then points the SDK at
 * the cloud by requesting server info and waiting until the hcm URL ends with the cloud's address.
 * Each test opens screens through the OpenScreens rule, clicks through them, and uses idle to wait
 * for looper work and background replies before it asserts on views, started intents, toasts or
 * the backend's device list. tearDown resets the home-system flag and signs out.
 */
package com.talletia.homegatewaycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.User;
import com.talletia.homegatewaycamera.R;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import lib.zte.homecare.entity.CloudOrder;
import lib.zte.homecare.entity.CloudPayValidity;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.HomecareRequest.OssxRequest;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera's jobs that go through the cloud stand-in (CloudHost, started by Hosts): sharing the
 * camera with another account, renaming it, its cloud storage and the purchase screen it leads to.
 * The camera's owner and the account it is shared with are accounts of the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudJobsTest {
    /**
     * OWNER holds the camera and signs in with its password. FRIEND is the account the camera is
     * shared with; the account screen accepts this value, while it rejects 12345.
     */
    private static final String OWNER = "13800000001";
    private static final String FRIEND = "13900000002";
    /**
     * The camera's oid. It is used to add the camera to the cloud and to find it both in the
     * backend's device list and in the host lookup.
     */
    private static final String OID = "OID-CAM-1";

    /** A storage schedule: whole day, and two day parts. */
    private static final String TRIGGERS = "[{\"no\":0,\"enabled\":true},{\"no\":1,\"daypart\":\"08:00-18:00\","
            + "\"weekdays\":\"1,2,3,4,5\"},{\"no\":2,\"daypart\":\"20:00-23:00\",\"weekdays\":\"6,7\"}]";

    /**
     * Set by the first setUp. It is static because JUnit builds a new test instance for every
     * test, so an instance field would add the accounts again each time.
     */
    private static boolean accountsAdded;

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void setUp() throws Exception {
        // signed out, as an earlier test may have left the backend (its device list would end the waits below at once)
        AppMainBackend.getInstance().setUserCache(null);
        AppMainBackend.getInstance().clearAccountInfo();
        Hosts.start(RuntimeEnvironment.getApplication());
        if (!accountsAdded) { // the cloud stand-in lives as long as the test run
            accountsAdded = true;
            Hosts.CLOUD.addAccount(OWNER, "pw-1");
            Hosts.CLOUD.addAccount(FRIEND, "pw-2");
        }
        // Added before every test, since some tests below delete the camera or rename it.
        Hosts.CLOUD.addDevice(OWNER, OID, "C1", "Door Camera", 1);
        // initData is followed by a full one-second idle (its condition is always false), so the
        // backend's start-up work can run before server info is requested.
        AppMainBackend.getInstance().initData();
        idle(1000, () -> false);
        // the server info as the start asks for it: an earlier test's names that test's stand-ins' ports
        HttpAdapterManger.getOssxRequest().getServerInfoNew(AppMainBackend.getInstance().getOldServerHost(), new ZResponse(
                "/api/server-info", 1, false, com.talletia.common.backend.dataSync.ServerInfoSyncManager.getInstance()));
        // Waits up to 20 s. String.valueOf turns a null hcm URL into the text "null", so the wait
        // keeps polling instead of throwing.
        idle(20000, () -> String.valueOf(lib.zte.homecare.ZTEHomecareSDK.getServerInfo().getHcmurl())
                .endsWith(Hosts.CLOUD.getAddress()));
    }

    @After
    public void tearDown() throws InterruptedException {
        // Only a flag of 1, as the sharing test sets it, is put back to 0.
        if (AppMainBackend.getInstance().getUserHomeSystem() == 1) {
            AppMainBackend.getInstance().setUserHomeSystem(0);
        }
        com.talletia.smarthome.SignedInCloud.signOut(); // as the tests after it expect to find the backend
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return screens.open(Robolectric.buildActivity(type, intent));
    }

    private static void idle(long ms, BooleanSupplier done) throws InterruptedException {
        // Polls done, running the main looper and sleeping 20 ms between checks so that HTTP
        // threads can reply and their callbacks can run. It returns quietly on timeout and leaves
        // the caller's asserts to catch a failure; an always-false condition with 1000 ms makes at
        // most about 50 rounds. The last idle runs whatever was posted after the final check.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the cloud answers a camera request with (an Integer: the error code). */
    private static Object ask(java.util.function.Consumer<ZResponse> request, String api) throws InterruptedException {
        // The listener stores the result object on success or the boxed error code on failure. The
        // reference stays null until one of them fires, so a request with no answer within 20 s
        // returns null.
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new ZResponse(api, new ResponseListener() {
            @Override
            public void onSuccess(String api, Object result) {
                answer.set(result);
            }

            @Override
            public void onError(String api, int code, String msg) {
                answer.set(code);
            }
        }));
        idle(20000, () -> answer.get() != null);
        return answer.get();
    }

    /** Signs the owner in at the cloud; returns its uid. */
    private static String oauth() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Waits the same way as ask. An error leaves an Integer in the reference, so the cast
        // below throws ClassCastException; a timeout leaves null, so it throws
        // NullPointerException.
        OssxRequest.getInstence().oauth(OWNER, "pw-1", new ZResponse(OssxRequest.Oauth, 1, new ResponseListener() {
            @Override
            public void onSuccess(String api, Object result) {
                answer.set(result);
            }

            @Override
            public void onError(String api, int code, String msg) {
                answer.set(code);
            }
        }));
        idle(20000, () -> answer.get() != null);
        // The uid sits under the answer's result object.
        return ((JSONObject) answer.get()).getJSONObject("result").getString("uid");
    }

    /** The owner as a sign-in leaves it: in the cache, and the camera in the device list. */
    private static void signIn() throws Exception {
        String uid = oauth();
        User user = new User();
        user.setUserName(OWNER);
        // The token is the one the SDK kept from the oauth call just made, so oauth must run
        // first.
        user.setToken(lib.zte.homecare.ZTEHomecareSDK.getAccessToken());
        user.setUserId(uid);
        // After the user is cached, the wait polls for up to 20 s until the camera appears in the
        // backend's device list.
        AppMainBackend.getInstance().setUserCache(user);
        idle(20000, () -> name() != null);
    }

    /** The camera's name in the backend's device list (null: not in it). */
    private static String name() {
        java.util.List<CompoundDeviceInfo> list = AppMainBackend.getInstance().devHostList.getValue();
        // A list that is not loaded yet (null) counts as empty, and entries without a devHost are
        // skipped.
        for (CompoundDeviceInfo info : list == null ? java.util.List.<CompoundDeviceInfo>of() : list) {
            if (info.devHost != null && OID.equals(info.devHost.getOid())) {
                return info.devHost.getName();
            }
        }
        return null;
    }

    private static String[] shownShares(ListView list) {
        // The adapter's count includes the list's header views, so they are subtracted here and
        // added back as the position offset below. With one header and two shares the count is 3,
        // and positions 1 and 2 are read.
        String[] names = new String[list.getAdapter().getCount() - list.getHeaderViewsCount()];
        for (int i = 0; i < names.length; i++) {
            // The adapter builds each row fresh, with no view to reuse, so the text is what the
            // adapter binds now rather than what is on screen.
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            names[i] = ((TextView) row.findViewById(R.id.user_info)).getText().toString();
        }
        return names;
    }

    @Test
    public void theOwnerSharesTheCameraWithAnAccount_theListShowsIt_andCancellingTheShareTakesItOff() throws Exception {
        signIn();
        AppMainBackend.getInstance().setUserHomeSystem(1); // an account of the home system, as its sign-in sets it
        // the listed camera, once its host has its data from the cloud
        idle(20000, () -> OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID) != null
                && OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID).getResideUserData() != null);
        // Built through a controller kept here, so the screen can later be paused and resumed to
        // reload its list.
        ActivityController<ShareCarmeraActivity> sharesScreen = Robolectric.buildActivity(ShareCarmeraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareCarmeraActivity.class).putExtra("oid", OID));
        screens.open(sharesScreen);
        assertEquals(sharesScreen.get().getString(R.string.zhc_camera_share_for, "C1"),
                ((TextView) sharesScreen.get().findViewById(R.id.share_camera_type)).getText().toString());
        ListView list = sharesScreen.get().findViewById(R.id.share_users);
        // A fixed two-second wait (the condition is always false) gives any share loading time to
        // finish before the empty list is asserted.
        idle(2000, () -> false);
        assertEquals(0, shownShares(list).length);

        // "share with an account" opens the account screen for this camera
        sharesScreen.get().findViewById(R.id.share_account_layout).performClick();
        // The click only records the started intent. The account screen is then opened from that
        // intent by hand, so it sees the oid extra carried over.
        Intent next = shadowOf(sharesScreen.get()).getNextStartedActivity();
        assertEquals(OID, next.getStringExtra("oid"));
        ShareAccountActivity account = open(ShareAccountActivity.class, next);
        ((EditText) account.findViewById(R.id.inputName)).setText("12345");
        account.findViewById(R.id.confirm).performClick();
        assertEquals(View.VISIBLE, account.findViewById(R.id.errorLayout).getVisibility()); // not a mobile number

        ((EditText) account.findViewById(R.id.inputName)).setText(FRIEND);
        // With a valid account the confirm click brings up a dialog. Its positive button sends the
        // share, and the screen finishes once the cloud answers.
        account.findViewById(R.id.confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20000, account::isFinishing);
        assertTrue(account.isFinishing());

        // Pausing and resuming makes the shares screen load its list again, now including the new
        // share.
        sharesScreen.pause().resume();
        idle(20000, () -> shownShares(list).length > 0);
        assertEquals(FRIEND, String.join(",", shownShares(list)));

        // cancel the share from its row
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Only the first row after the headers is built. Its delete button cancels the share, and
        // the list empties once the cloud has removed it.
        row.findViewById(R.id.delete).performClick();
        idle(20000, () -> shownShares(list).length == 0);
        assertEquals(0, shownShares(list).length);
    }

    @Test
    public void aCameraSharedByItsInvitationCodeAndRemovedFromItsSettingsLeavesTheDeviceList() throws Exception {
        // The cloud makes an invitation code for the owner's camera, and the account signed in
        // next redeems it.
        String code = Hosts.CLOUD.inviteToCamera(OWNER, OID);
        com.talletia.smarthome.SignedInCloud.signIn(); // the account of the new home system
        AddInvitationCodeActivity invitation = open(AddInvitationCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddInvitationCodeActivity.class).putExtra("invitecode", code));
        invitation.findViewById(R.id.confirm).performClick();
        idle(5000, invitation::isFinishing);
        // The device list is reloaded by hand after the code is accepted. The wait then holds
        // until both the camera's host and its camera data are there.
        AppMainBackend.getInstance().getAllDeviceData(false, false);
        idle(20000, () -> OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID) != null
                && OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID).getResideUserData() != null);
        // The settings screen is given the camera object the backend holds for this host.
        Camera camera = (Camera) OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID).getResideUserData();
        ShareCameraSettingsActivity settings = open(ShareCameraSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareCameraSettingsActivity.class).putExtra("camera", camera));
        settings.findViewById(R.id.settings_delete_layout).performClick();
        // The confirm dialog's ok button, from the shared UI library's layout, starts the removal.
        // The success toast marks the cloud's answer.
        ShadowDialog.getLatestDialog().findViewById(com.talletia.slui.R.id.ok_action).performClick();
        idle(20000, () -> settings.getString(R.string.suc_remove).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(settings.getString(R.string.suc_remove), ShadowToast.getTextOfLatestToast());
        // Reloading the device list again drops the removed camera, and name() returns null once
        // it is gone.
        AppMainBackend.getInstance().getAllDeviceData(false, false);
        idle(20000, () -> name() == null);
        assertEquals(null, name());
    }

    @Test
    public void aRenamedCameraReadsBackItsNewNameFromTheCloud() throws Exception {
        signIn();
        assertEquals("Door Camera", name());
        CameraNameModifyActivity screen = open(CameraNameModifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraNameModifyActivity.class)
                        .putExtra("hostname", "Door Camera").putExtra("cid", OID));
        ((EditText) screen.findViewById(R.id.modify_hostname)).setText("Garden Camera");
        idle(500, () -> false);
        screen.findViewById(R.id.name_menu_save).performClick();
        idle(20000, screen::isFinishing);
        // The screen hands the new name back in the "result" extra with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Garden Camera", shadowOf(screen).getResultIntent().getStringExtra("result"));

        // The device list is reloaded so that the name read back comes from the cloud, not from
        // the rename screen.
        AppMainBackend.getInstance().getAllDeviceData(false, false);
        idle(20000, () -> "Garden Camera".equals(name()));
        assertEquals("Garden Camera", name());
    }

    @Test
    public void aCameraWithoutACloudPlanOffersToBuyOne_thePurchaseListsThePackages_andAnOrderStaysUnpaid() throws Exception {
        signIn();
        // A camera built from JSON that has cloud storage triggers but no plan fields.
        Camera camera = new Gson().fromJson("{\"oid\":\"" + OID + "\",\"cameraState\":{\"status\":1},"
                + "\"cloudStorageSetting\":{\"triggers\":" + TRIGGERS + "},"
                + "\"capAbility\":{\"features\":{}}}", Camera.class);
        // The "cloudstore" scope opens the settings screen on its cloud storage page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("camera", camera).putExtra("scope", "cloudstore").putExtra("from", "setting");
        SettingActivity settings = open(SettingActivity.class, intent);
        // With no plan, the page shows its no-package view and hides its content.
        idle(20000, () -> settings.findViewById(R.id.cloud_no_pkg).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.cloud_no_pkg).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.content).getVisibility());

        settings.findViewById(R.id.cloud_buy).performClick();
        Intent payment = shadowOf(settings).getNextStartedActivity();
        assertEquals(CloudPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(OID, payment.getStringExtra(CloudPaymentActivity.INPUT_OID));
        // The default of true would fail the assert if the extra were missing, so passing proves
        // the screen sent false.
        assertFalse(payment.getBooleanExtra(CloudPaymentActivity.INPUT_FROM_RENEW, true));

        // the payment screen lists the packages on offer; paying through Alipay stays unpaid
        CloudPaymentActivity purchase = open(CloudPaymentActivity.class, payment);
        RecyclerView pkgs = purchase.findViewById(R.id.payment_pkgs_list);
        // The list fills once the cloud's packages arrive, and exactly two are expected.
        idle(20000, () -> pkgs.getAdapter().getItemCount() > 0);
        assertEquals(2, pkgs.getAdapter().getItemCount());
        // Alipay is chosen as the channel and then pay is tapped. The payment is not completed,
        // and the failure shows a dialog whose positive button reads the retry text.
        purchase.findViewById(R.id.payment_channel_alipay).performClick();
        purchase.findViewById(R.id.pay).performClick();
        String retry = purchase.getString(R.string.payment_fail_retry);
        // True only when the latest dialog is an AlertDialog whose positive button shows the retry
        // string. It serves both as the wait condition and as the final assert.
        BooleanSupplier failed = () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && retry.equals(
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        idle(20000, failed);
        assertTrue(failed.getAsBoolean());

        // an order of the camera stays unpaid: its validity counts no months
        lib.zte.homecare.entity.DevHost.ZDevHost dev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID);
        // getPayInfo for the "year" package returns an order. That order's number is then used to
        // ask for its validity, which counts zero months because the order was never paid.
        CloudOrder order = (CloudOrder) ask(r -> HttpAdapterManger.getCameraRequest().getPayInfo(dev, "year", r),
                "/api/v3/cloud/get-storage-payinfo");
        CloudPayValidity validity = (CloudPayValidity) ask(r -> HttpAdapterManger.getCameraRequest()
                .getPayValidity(dev, order.getOrderNo(), r), "/api/v3/cloud/get-storage-validity");
        assertEquals(0, validity.getPkgmonths());
    }

    @Test
    public void aCameraDeletedFromItsSettingsLeavesTheAccountsDeviceList() throws Exception {
        signIn();
        // Unlike the purchase test's camera, this one also carries video and local storage
        // settings, and it is given to the general settings screen.
        Camera camera = new Gson().fromJson("{\"oid\":\"" + OID + "\",\"cameraState\":{\"status\":1},\"videoSetting\":{},"
                + "\"storageSetting\":{\"triggers\":" + TRIGGERS + "},\"cloudStorageSetting\":{},\"capAbility\":{\"features\":{}}}", Camera.class);
        CameraSettingsActivity settings = open(CameraSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class).putExtra("camera", camera));
        settings.findViewById(R.id.settings_delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.talletia.slui.R.id.ok_action).performClick();
        // The unbind success toast marks the deletion as done. The device list reload after it
        // drops the camera.
        idle(20000, () -> settings.getString(R.string.suc_unbind).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(settings.getString(R.string.suc_unbind), ShadowToast.getTextOfLatestToast());

        AppMainBackend.getInstance().getAllDeviceData(false, false);
        idle(20000, () -> name() == null);
        assertEquals(null, name());
    }
}
