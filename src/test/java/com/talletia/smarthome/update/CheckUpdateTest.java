package com.talletia.smarthome.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.download.service.DownLoadService;
import com.talletia.smarthome.download.update.UpdatePrefences;
import com.talletia.smarthome.settings.AboutActivity;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.stubs.hosts.AppUpgradeHost;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The app's own update check against the upgrade server stand-in, with the other stand-ins that Hosts starts. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
    @Rule
    public OpenScreens screens = new OpenScreens();

    private final AppUpgradeHost upgrade = new AppUpgradeHost();
    private Application app;
    private String pkg;

    @Before
    public void startHosts() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        Hosts.start(app);
        upgrade.start(app); // its own, holding what this test publishes
    }

    @After
    public void stopHosts() {
        upgrade.stop();
        Hosts.stop();
    }

    /** The shown update dialog (its version view), or null. */
    private static Dialog updateDialog() {
        // Skips dialogs that have been dismissed and returns the first showing one with a version
        // view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.update_version) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog awaitUpdateDialog() throws InterruptedException {
        // Waits up to ten seconds and then returns whatever is shown, which may be null, for the
        // caller to assert.
        SignedInCloud.idle(10000, () -> updateDialog() != null);
        return updateDialog();
    }

    private void lastAutoCheck(long minutesAgo) {
        // Stores a time minutesAgo before now, with Locale.US so the digits are plain ASCII; 120
        // minutes is 7,200,000 ms earlier. minutesAgo is a long, so the product cannot overflow
        // int.
        UpdatePrefences.getPreferences(app).setLastTimeAutoUpdateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - minutesAgo * 60000)));
    }

    /** Opening the home screen checks by itself and offers a newer version that the server holds. */
    @Test
    public void homeScreenOffersTheNewerVersion() throws Exception {
        upgrade.publish(pkg, 2, "1.1");
        // Two hours since the last automatic check, so opening the home screen checks again.
        lastAutoCheck(120);
        screens.open(Robolectric.buildActivity(HomeActivity.class));
        Dialog dialog = awaitUpdateDialog();
        assertNotNull(dialog);
        assertEquals("1.1", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        dialog.dismiss();
    }

    /** An automatic check within the hour of the last one is skipped; an hour later it asks again. */
    @Test
    public void automaticCheckWaitsAnHour() throws Exception {
        upgrade.publish(pkg, 2, "1.1");
        // Thirty minutes is within the hour, so no dialog should appear. The short wait only gives
        // a wrongly run check time to show one.
        lastAutoCheck(30);
        screens.open(Robolectric.buildActivity(HomeActivity.class));
        SignedInCloud.idle(1500, () -> updateDialog() != null);
        assertNull(updateDialog());

        // Sixty-one minutes is past the hour, so a second home screen checks again.
        lastAutoCheck(61);
        screens.open(Robolectric.buildActivity(HomeActivity.class));
        Dialog dialog = awaitUpdateDialog();
        assertNotNull(dialog);
        dialog.dismiss();
    }

    /** About's manual check: the same version says so; a newer one downloads and goes to the installer. */
    @Test
    public void aboutChecksDownloadsAndInstalls() throws Exception {
        // Version code 1 gets the no-update toast below, so the installed build counts as this
        // same version.
        upgrade.publish(pkg, 1, "1.0");
        AboutActivity about = screens.open(Robolectric.buildActivity(AboutActivity.class));
        about.findViewById(R.id.app_update).performClick();
        SignedInCloud.idle(10000, () -> app.getString(R.string.no_update_version).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.no_update_version), ShadowToast.getTextOfLatestToast());
        assertNull(updateDialog());

        // the phone's storage, and the system binding the download service that the manifest declares
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 1000, 1000, 1000);
        // The bind intent is limited to the app's package. Resolving it confirms that the manifest
        // maps the action to DownLoadService.
        Intent bind = new Intent(AppMainBackend.downloadServiceAction).setPackage(pkg);
        ResolveInfo service = app.getPackageManager().resolveService(bind, 0);
        assertEquals(DownLoadService.class.getName(), service.serviceInfo.name);
        ServiceController<DownLoadService> controller = Robolectric.buildService(DownLoadService.class, bind).create();
        // Hands the service's own binder from onBind to any bindService call for this intent, so
        // the app talks to a created service instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new android.content.ComponentName(pkg, service.serviceInfo.name), controller.get().onBind(bind));
        // The service is released and destroyed even when an assertion fails, so later tests are
        // not left with it bound.
        try {
            upgrade.publish(pkg, 2, "1.1");
            about.findViewById(R.id.app_update).performClick();
            // Accepting the offered version starts the download.
            awaitUpdateDialog().findViewById(R.id.ok_action).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // on mobile data it asks first
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
            SignedInCloud.idle(10000, () -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file is named from the app name, an underscore and the published version code 2,
            // and is stored in the external cache directory.
            File apk = new File(app.getExternalCacheDir(), app.getString(R.string.app_name) + "_2.apk");
            assertTrue(apk.exists());
            // The installer gets a content URI from the app's ".fileprovider" authority whose last
            // segment is the APK's file name.
            assertEquals(pkg + ".fileprovider", install.getData().getAuthority());
            assertEquals(apk.getName(), install.getData().getLastPathSegment());
        } finally {
            AppMainBackend.getInstance().releaseDownloadService();
            controller.destroy();
        }
    }
}
