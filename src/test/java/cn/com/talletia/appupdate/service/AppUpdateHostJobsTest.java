/*
 * Robolectric test, run with BaseApp, of the plug-in update check in AppUpdateService against a
 * local market host whose base URL is set as the service's prod server. Before each test the host
 * starts, the shadow file system reports storage, and the plug-in's folder gets an app.json with
 * versionCode 3 as the installed version. The check helper calls checkNewVersion and pumps the
 * main looper, collecting each posted status until one of the wanted type comes or the deadline
 * passes. The test publishes version 3 and then 4 on the same host, so the two checks run in that
 * order against one installed file.
 */
package cn.com.talletia.appupdate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.router.appupdate.AppUpdateConfig;
import cn.com.talletia.router.appupdate.AppUpdateStatus;

import com.talletia.stubs.hosts.AppUpdateHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The plug-in update check against the app market stand-in named by the service's prod URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AppUpdateHostJobsTest {
    private static final String APP_ID = "demo.plugin";
    private final AppUpdateHost market = new AppUpdateHost();
    private final AppUpdateService service = new AppUpdateService();
    private File appJson;

    @Before
    public void setUp() throws Exception {
        market.start(0);
        // the phone's free storage, which the download sets aside once it knows the package's length
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        service.setRNServerProdUrl(market.getBaseUrl());
        File folder = cn.com.talletia.framework.data.utils.LocalRNPackagesKt.getRNPackageFolder(APP_ID);
        folder.mkdirs();
        appJson = new File(folder, "app.json");
        Files.write(appJson.toPath(), "{\"versionCode\":3}".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        market.stop();
    }

    /** The statuses that a check posts until one of type last comes (or 10 s pass). */
    private List<AppUpdateStatus> check(Class<?> last) throws InterruptedException {
        LiveData<AppUpdateStatus> live = service.checkNewVersion(null, APP_ID, new AppUpdateConfig(false, false, false, "3.01"), false);
        List<AppUpdateStatus> seen = new ArrayList<>();
        // LiveData delivers statuses to the observer on the main thread, which here only runs when
        // the loop below idles the main looper.
        live.observeForever(seen::add);
        long end = System.currentTimeMillis() + 10000;
        // The 10 s deadline keeps a check that never posts the wanted type from hanging the test.
        while (seen.stream().noneMatch(last::isInstance) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return seen;
    }

    @Test
    public void aNewerPluginIsOfferedAndAnInstalledOneIsNot() throws Exception {
        market.publish(APP_ID, 3);
        List<AppUpdateStatus> same = check(AppUpdateStatus.OnServerResponse.class);
        // Published 3 equals installed 3, so the server response reports no update.
        assertTrue(same.toString(), same.contains(new AppUpdateStatus.OnServerResponse(false)));

        market.publish(APP_ID, 4);
        List<AppUpdateStatus> newer = check(AppUpdateStatus.OnDownloadComplete.class);
        assertTrue(newer.toString(), newer.contains(new AppUpdateStatus.OnServerResponse(true)));
        assertTrue(newer.toString(), newer.stream().anyMatch(AppUpdateStatus.OnDownloadComplete.class::isInstance));
        // After the download completes, app.json holds the new package's versionCode, 4.
        assertEquals(4, new org.json.JSONObject(new String(Files.readAllBytes(appJson.toPath()), StandardCharsets.UTF_8)).getInt("versionCode"));
    }
}
