package com.talletia.smarthome.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.com.talletia.framework.data.utils.LocalRNPackagesKt;
import cn.com.talletia.rn.RNServiceActivity;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;
import com.talletia.test.WorkOnline;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** A device of the account that a plug-in drives (a cloud computer, which the home screen opens in the plug-in host). */
@RunWith(RobolectricTestRunner.class)
public class PluginDeviceTapTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        WorkOnline.stop();
        SignedInCloud.signOut();
        Hosts.CLOUD.removeDevice(Hosts.ACCOUNT, "OID-PC-1");
        Hosts.CLOUD.setPlugin("CT-1", null, null);
    }

    /** The row a view of it is in (the view that takes the tap). */
    private static View row(View shown) {
        View row = shown;
        while (!row.isClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * WorkManager is up before the Application, as the manifest's startup provider starts it on a phone: the check of
     * a plug-in device's plug-in, which the home screen queues once its devices' details have come, is queued on it.
     */
    @Test
    public void thePluginCheckOfTheHomeScreenIsQueuedOnTheWorkManagerThatTheStartBrought() throws Exception {
        String name = "com.talletia.smarthome.plugin.action.check.update---" + System.nanoTime();
        com.talletia.smarthome.plugin.PluginDownloadWorker.startPluginWork(app, new androidx.work.Data.Builder()
                .putString("action", "com.talletia.smarthome.plugin.action.check.update")
                .putStringArray("data", new String[] {Hosts.PLUGIN}).build(), name);
        assertEquals(1, androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().size());
    }

    /**
     * Tapped on the home screen with no plug-in on the phone, the device's plug-in is checked and offered; downloaded,
     * it is on the phone whole, and the next tap opens it in the plug-in host, which goes as far as the engine's load.
     */
    @Test
    public void aTappedPluginDeviceDownloadsItsPluginAndOpensTheHost() throws Exception {
        Hosts.start(app);
        Hosts.CLOUD.addDevice(Hosts.ACCOUNT, "OID-PC-1", "CT-1", "Cloud PC", 31);
        Hosts.CLOUD.setPlugin("CT-1", Hosts.PLUGIN, "com.talletia.smarthome.ct1");
        SignedInCloud.signIn();
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20); // the phone's free storage
        WorkOnline.start(app);
        // the home screen shows all of the account's default home, which the device is in (an earlier test may have
        // chosen another home or a room)
        AppMainBackend.getInstance().setSelectHomeId(AppMainBackend.getInstance().homeList.getValue().get(0).getHomeId());
        AppMainBackend.getInstance().setSelectRoomId("");
        HomeActivity home = screens.open(Robolectric.buildActivity(HomeActivity.class));
        SignedInCloud.idle(10000, () -> SignedInCloud.shown(home.getWindow().getDecorView(), "Cloud PC") != null);
        View device = row(SignedInCloud.shown(home.getWindow().getDecorView(), "Cloud PC"));

        device.performClick();
        SignedInCloud.idle(10000, () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d instanceof com.talletia.slui.AlertDialog));
        Dialog offer = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d instanceof com.talletia.slui.AlertDialog).findFirst().get();
        offer.findViewById(R.id.ok_action).performClick();
        File folder = LocalRNPackagesKt.getRNPackageFolder(Hosts.PLUGIN);
        SignedInCloud.idle(20000, () -> new File(folder, "main.jsbundle").exists());
        assertTrue(new File(folder, "main.jsbundle").exists());
        assertTrue(LocalRNPackagesKt.isMinSdkVerGreaterOrEqual(Hosts.PLUGIN));
        SignedInCloud.idle(1000, () -> false);

        shadowOf(app).clearNextStartedActivities();
        device.performClick();
        SignedInCloud.idle(3000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent host = shadowOf(app).getNextStartedActivity();
        assertNotNull(host);
        assertEquals(RNServiceActivity.class.getName(), app.getPackageManager().resolveActivity(host, 0).activityInfo.name);
        assertEquals(Hosts.PLUGIN, host.getStringExtra("appId"));

        ActivityController<RNServiceActivity> opened = Robolectric.buildActivity(RNServiceActivity.class,
                host.setClassName(app, RNServiceActivity.class.getName()));
        StringWriter trace = new StringWriter();
        try {
            opened.setup();
        } catch (Throwable engine) { // React Native's native engine can't load on this JVM
            engine.printStackTrace(new PrintWriter(trace));
        }
        assertTrue(trace.toString(), trace.toString().contains("com.facebook.soloader.SoLoader"));
        assertNotNull("the host's container is up", opened.get().findViewById(cn.com.talletia.rn.R.id.rn_root_view));
    }
}
