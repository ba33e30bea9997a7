/*
 * Runs the TF card album end to end against a local media host. It fakes a Wi-Fi connection,
 * registers a bound camera with the backend, serves a folder laid out as the card from
 * TfCardMediaHost, and opens Historicalimage through AlbumView. It then polls the grid until media
 * entries appear and checks that only the selected day's media files are listed, newest first and
 * addressed at the media host. The @After method undoes the shared server, Hosts and backend
 * device list.
 */
package com.talletia.homegatewaycamera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.Historicalimage;
import com.talletia.homegatewaycamera.view.AlbumView;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.stubs.hosts.TfCardMediaHost;
import com.talletia.test.OpenScreens;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.smartcamera.CameraInitUtils;
import com.welvitor.homecare.utils.CameraUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.Camera;

/** The TF card tab browses the camera's media server in the LAN and lists the day's pictures and videos. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class TfCardFragmentTest {
    /**
     * CID serves as the device oid the backend knows, the camera's oid in the JSON and the media
     * host's id, so all three match.
     */
    private static final String CID = "CAM0001";
    /**
     * The same value is set as the Wi-Fi BSSID and as the camera's gwmac, so the phone and the
     * camera report one gateway.
     */
    private static final String GATEWAY = "aa:bb:cc:dd:ee:01";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private TfCardMediaHost server;
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        Hosts.stop();
        AppMainBackend.getInstance().devHostList.setValue(Collections.emptyList()); // the tests after it find no devices
    }

    @Test
    public void theTfCardTabListsTheFilesOfTheSelectedDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes the shadow ConnectivityManager report a connected Wi-Fi network as the active one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID(GATEWAY);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        CameraInitUtils.getInstance().cameraInit(app);
        Hosts.start(app);
        AppMainBackend.getInstance().initServerInfo();
        DevHost host = new DevHost();
        host.setOid(CID);
        host.setOdm(OdmTypes.ODM_CAMERA);
        CompoundDeviceInfo bound = new CompoundDeviceInfo();
        bound.devHost = host;
        bound.basicDeviceInfo = new BasicDeviceInfo();
        bound.basicDeviceInfo.oid = CID;
        AppMainBackend.getInstance().devHostList.setValue(Collections.singletonList(bound));

        // The day is formatted as yyyyMMdd for the camera's time zone; it names both day folders
        // and is embedded in the file names.
        String day = CameraUtils.getAssignTimezoneDate(CID, System.currentTimeMillis(), "yyyyMMdd");
        File card = folder.newFolder("tf");
        File images = new File(card, "usb1_1/Image/" + day);
        File videos = new File(card, "usb1_1/Video/" + day);
        // All three folders must be newly created for every mkdirs to return true; the 20000101
        // folder is another day, and its absence from the result shows that only the selected day
        // is read.
        assertTrue(images.mkdirs() && videos.mkdirs() && new File(card, "usb1_1/Image/20000101").mkdirs());
        Files.write(new File(images, "image" + day + "093000.jpg").toPath(), new byte[]{1});
        Files.write(new File(videos, "video" + day + "101500.mp4").toPath(), new byte[]{2});
        // A file without the image or video prefix in the video folder; the count of 2 below
        // expects it to be left out.
        Files.write(new File(videos, "notes.txt").toPath(), new byte[]{3});
        // The server's address is not fixed here; the assertions read it back through getAddress.
        server = new TfCardMediaHost(CID, card);
        server.start(0);

        // The camera's local IP is the loopback address where the media host runs, and its gwmac
        // matches the faked BSSID.
        Camera camera = new Gson().fromJson("{\"oid\":\"" + CID + "\",\"capAbility\":{},\"cameraState\":{\"sdstatus\":2,"
                + "\"status\":1,\"localip\":\"127.0.0.1\",\"gwmac\":\"" + GATEWAY + "\"}}", Camera.class);
        Activity home = screens.open(Robolectric.buildActivity(Activity.class));
        // openHistoricalImage only starts the next activity; the intent it started is taken from
        // the home shadow and used to build Historicalimage.
        new AlbumView(home, camera, true).openHistoricalImage();
        Historicalimage screen = screens.open(Robolectric.buildActivity(Historicalimage.class, shadowOf(home).getNextStartedActivity()));

        List<PhoneImageListData> shown = new ArrayList<>();
        // Polls for up to 30 s: the sleep gives background threads time to answer, and idling the
        // main looper for 500 ms of fake time runs what they posted and any delayed tasks. Only
        // PhoneImageListData items are collected, and other adapter items are skipped. The loop
        // ends on the first pass that finds any, so the count below expects both files in one
        // update.
        long end = System.currentTimeMillis() + 30000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ListAdapter adapter = ((GridView) screen.findViewById(R.id.content_grid)).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof PhoneImageListData) {
                    shown.add((PhoneImageListData) adapter.getItem(i));
                }
            }
        }

        assertEquals(2, shown.size());
        // newest first: the video of 10:15, then the picture of 09:30, each at the media server's address
        assertTrue(shown.get(0).getVideoPath(), shown.get(0).getVideoPath().startsWith("http://" + server.getAddress() + "/media/"));
        assertTrue(shown.get(0).getVideoPath().endsWith("video" + day + "101500.mp4"));
        assertEquals(3, shown.get(0).getRestype());
        assertTrue(shown.get(1).getImagePath().endsWith("image" + day + "093000.jpg"));
        assertEquals(2, shown.get(1).getRestype());
    }
}
