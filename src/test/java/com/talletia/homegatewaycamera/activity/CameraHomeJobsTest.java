/*
 * Drives the camera's screens end to end, from the home screen's device row to the camera home,
 * its history, a clip's video page and its settings. They run against the Hosts cloud, a camera
 * cloud host holding clips and abilities, and a TF card media host that serves a temporary folder.
 * Every test instance gets its own oid from nanoTime. setUp makes the phone's Wi-Fi connected with
 * a BSSID equal to the gateway given for the camera's LAN, prepares the card files, clips and
 * plan, points the SDK at the cloud and signs in. tearDown stops the card host, unbinds the camera
 * and signs out. Helpers reach each screen by clicking and then opening the recorded intent, and
 * idle waits for background replies before each assert.
 */
package com.talletia.homegatewaycamera.activity;

import static com.talletia.smarthome.SignedInCloud.idle;
import static com.talletia.smarthome.SignedInCloud.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.handmark.commonrefresh.library.CommonRefreshRecyclerViewGrid;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.dataSync.ServerInfoSyncManager;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.SmartConfig.SmartConfig_hint;
import com.talletia.homegatewaycamera.activity.SmartConfig.SmartConfig_result;
import com.talletia.homegatewaycamera.activity.SmartConfig.SmartConfig_wifi;
import com.talletia.homegatewaycamera.fragment.MainCameraFragment;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerVideoGLView;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerVideoView;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadManager;
import com.talletia.moduleinterface.outer.GuwangOuterInterface;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.stubs.hosts.CameraCloudHost;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.stubs.hosts.TfCardMediaHost;
import com.talletia.test.OpenScreens;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.PhoneImageListData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.Supplier;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * A camera of the signed-in account in the phone's LAN, with a TF card and cloud clips, as the home screen's camera
 * row opens it: its home, the history that its album opens (TF card, cloud and phone tabs), a clip's video page and
 * the settings that its menu opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraHomeJobsTest {
    /** A camera of its own for each test (the cloud stand-in keeps the clips of the cameras it held). */
    private final String OID = "OID-CAM-HOME-" + System.nanoTime();
    /**
     * The same value is used as the BSSID of the phone's Wi-Fi and as the gateway passed to setLan
     * for the camera.
     */
    private static final String GATEWAY = "aa:bb:cc:dd:ee:02";

    @Rule
    public final OpenScreens screens = new OpenScreens();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * The TF card host, kept so tearDown can stop it.
     */
    private TfCardMediaHost card;
    /**
     * The camera's current day in UTC, formatted yyyyMMdd. It is used in the card's folder and
     * file names.
     */
    private String day;
    /**
     * Clip ids returned by the cloud host. They show which clip a delete left behind and which
     * clip a download saved.
     */
    private String firstClip;
    private String secondClip;

    @Before
    public void signInWithACameraInTheLan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The active network becomes a connected Wi-Fi, and the connection info set below carries
        // the gateway BSSID.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID(GATEWAY);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Media read permissions, granted before any screen lists the card's files or the phone's
        // pictures.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_IMAGES);
        Hosts.start(app);
        Hosts.CLOUD.addDevice(Hosts.ACCOUNT, OID, "C2", "Hall Camera", 1);
        CameraCloudHost camera = CameraCloudHost.of(Hosts.CLOUD);
        // Abilities given to host C2: remote diagnosis, smart config, and TF plus NAS storage
        // types. The settings rows and the storage type dialog below expect these.
        camera.setAbility("C2", new JSONObject().put("remotediag", 1).put("smartconfig", 1)
                .put("storagetype", new org.json.JSONArray().put("tf").put("nas")));
        // the camera's day (it keeps UTC) holds a picture and a video on its card, and two clips in the cloud
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        day = utc.format(new Date());
        File root = folder.newFolder("tf");
        // The card's layout is usb1_1/Image/<day> and usb1_1/Video/<day>. Each folder holds one
        // one-byte file whose name carries the day and a time of day.
        assertTrue(new File(root, "usb1_1/Image/" + day).mkdirs() && new File(root, "usb1_1/Video/" + day).mkdirs());
        Files.write(new File(root, "usb1_1/Image/" + day + "/image" + day + "093000.jpg").toPath(), new byte[]{1});
        Files.write(new File(root, "usb1_1/Video/" + day + "/video" + day + "101500.mp4").toPath(), new byte[]{2});
        card = new TfCardMediaHost(OID, root);
        card.start(0);
        // The camera's LAN entry is loopback, and the live view's rtsp URL asserted below points
        // there.
        camera.setLan(OID, "127.0.0.1", 2, GATEWAY);
        long now = System.currentTimeMillis() / 1000;
        // Times are in seconds. The first clip lasts 60 s and ended nine minutes ago; the second
        // lasts 50 s and ended 250 s ago, so the second is the newer one.
        firstClip = camera.addClip(OID, now - 600, now - 540);
        secondClip = camera.addClip(OID, now - 300, now - 250);
        // The plan ends 30 days from now, in milliseconds. The long literal keeps 30 × 86,400,000
        // = 2,592,000,000 from overflowing int, whose maximum is about 2,147,000,000.
        camera.setCloudStorage(OID, System.currentTimeMillis() + 30L * 86400000);
        HttpAdapterManger.getOssxRequest().getServerInfoNew(AppMainBackend.getInstance().getOldServerHost(),
                new ZResponse("/api/server-info", 1, false, ServerInfoSyncManager.getInstance()));
        // String.valueOf keeps a null m3u8 URL from throwing while the wait polls for the cloud's
        // address.
        idle(20000, () -> String.valueOf(ZTEHomecareSDK.getServerInfo().getM3u8url()).endsWith(Hosts.CLOUD.getAddress()));
        SignedInCloud.signIn();
    }

    @After
    public void removeTheCameraAndSignOut() throws Exception {
        card.stop();
        // The camera is unbound from the cloud after every test.
        SignedInCloud.unbind(OID, 1);
        AppMainBackend.getInstance().setUserHomeSystem(0);
        SignedInCloud.signOut();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the intent at the wanted class whatever component or action it carried.
        // Recorded intents and bare new ones therefore both open the right screen.
        return screens.open(Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)));
    }

    /** The camera's home, as a tap on its row of the home screen's device list opens it. */
    private CameraHomeActivity cameraHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits until the camera's host is in the backend and can be managed, before the home
        // screen is opened.
        idle(20000, () -> {
            DevHost host = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID);
            return host != null && host.canManageDevice();
        });
        // The home-system flag is set to 0 before the home screen opens; tearDown also sets it
        // back.
        AppMainBackend.getInstance().setUserHomeSystem(0);
        HomeActivity home = open(HomeActivity.class, new Intent());
        // Walks up from the shown text to the view that is a direct child of a RecyclerView. It
        // accepts that view only while the adapter has a position for it, so a row that is not
        // bound to a position is never clicked.
        Supplier<View> row = () -> {
            View v = shown(home.getWindow().getDecorView(), "Hall Camera");
            while (v != null && !(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v != null && ((RecyclerView) v.getParent()).getChildAdapterPosition(v) != RecyclerView.NO_POSITION ? v : null;
        };
        idle(20000, () -> row.get() != null);
        row.get().performClick();
        Intent started;
        // The row click may start more than one activity, so recorded intents are drained until
        // one carries the start-camera action. If the queue runs out, null reaches the assert.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && !GuwangOuterInterface.ACTION_START_CAMERA.equals(started.getAction()));
        assertNotNull(started);
        CameraHomeActivity cameraHome = open(CameraHomeActivity.class, started);
        // The camera home is ready once its main fragment sits under the tag "fragment".
        idle(5000, () -> cameraHome.getSupportFragmentManager().findFragmentByTag("fragment") instanceof MainCameraFragment);
        return cameraHome;
    }

    /** The history, as the camera home's album card opens it. */
    private Historicalimage history() throws Exception {
        CameraHomeActivity cameraHome = cameraHome();
        cameraHome.findViewById(R.id.album).performClick();
        // The album click records the history intent, which is opened here.
        return open(Historicalimage.class, shadowOf(cameraHome).getNextStartedActivity());
    }

    private static RecyclerView cloudGrid(Historicalimage history) {
        // The cloud tab's grid is the RecyclerView inside the refreshable wrapper.
        return ((CommonRefreshRecyclerViewGrid) history.findViewById(R.id.cloud_grid)).getRefreshableView();
    }

    /** The clips that the cloud tab shows (cells with a thumbnail), once it shows count of them. */
    private static java.util.List<View> clipCells(Historicalimage history, int count) throws InterruptedException {
        RecyclerView grid = cloudGrid(history);
        Supplier<java.util.List<View>> cells = () -> {
            java.util.List<View> found = new java.util.ArrayList<>();
            // A child counts only if it holds a grid_item and is shown, so children without a
            // grid_item are left out.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i).findViewById(R.id.grid_item) != null && grid.getChildAt(i).isShown()) {
                    found.add(grid.getChildAt(i));
                }
            }
            return found;
        };
        // Waits up to 15 s for exactly count cells and returns whatever is there then, which may
        // differ; callers assert the size.
        idle(15000, () -> cells.get().size() == count);
        return cells.get();
    }

    /**
     * Page 1 of the pager is the cloud tab; these tests use page 0 as the TF card tab and page 2
     * as the phone tab.
     */
    private static Historicalimage onCloudTab(Historicalimage history) throws InterruptedException {
        ((ViewPager) history.findViewById(R.id.mainpager)).setCurrentItem(1);
        return history;
    }

    @Test
    public void theCameraHomeShowsItsLiveViewAndTools_andItsAlbumOpensTheHistory() throws Exception {
        CameraHomeActivity cameraHome = cameraHome();
        // The snapshot, talk, sound and full-screen buttons must all be shown, not merely present.
        for (int tool : new int[]{R.id.snapshot, R.id.talk, R.id.sound, R.id.full_screen}) {
            assertTrue(cameraHome.findViewById(tool).isShown());
        }
        assertEquals("Hall Camera", ((TextView) cameraHome.findViewById(R.id.myTitle)).getText().toString());
        // the stream token comes from the cloud and the camera's LAN stream goes to the player of the live view's video
        // view, which holds the GL view that the player draws into; the player can't play it here
        TextView state = cameraHome.findViewById(R.id.live_state);
        idle(10000, () -> cameraHome.getString(R.string.camera_live_no_video).contentEquals(state.getText()));
        assertEquals(cameraHome.getString(R.string.camera_live_no_video), state.getText().toString());
        IjkPlayerVideoView video = (IjkPlayerVideoView) ((android.view.ViewGroup) cameraHome.findViewById(R.id.live_view)).getChildAt(0);
        // The player's URL is built from the loopback address given to the camera in setUp.
        assertEquals("rtsp://127.0.0.1/live", video.getIjkPlayerController().getUrl());
        assertTrue(video.getChildAt(0) instanceof IjkPlayerVideoGLView && video.getChildAt(0).isShown());
        cameraHome.findViewById(R.id.album).performClick();
        Intent history = shadowOf(cameraHome).getNextStartedActivity();
        assertEquals(Historicalimage.class.getName(), history.getComponent().getClassName());
        // The history is opened for this camera, named by the cid extra.
        assertEquals(OID, history.getStringExtra("cid"));
    }

    @Test
    public void theHistorysTfCardTabListsTheCardsFilesOfTheDay() throws Exception {
        Historicalimage history = history();
        GridView grid = history.findViewById(R.id.content_grid);
        java.util.List<PhoneImageListData> shown = new java.util.ArrayList<>();
        // Each poll rebuilds the list from the adapter, keeping only picture and video entries,
        // and stops at two: the card's picture and its video.
        idle(30000, () -> {
            shown.clear();
            ListAdapter adapter = grid.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof PhoneImageListData) {
                    shown.add((PhoneImageListData) adapter.getItem(i));
                }
            }
            return shown.size() == 2;
        });
        assertEquals(2, shown.size());
        // The video is expected first and the picture second; their names carry the times 10:15:00
        // and 09:30:00.
        assertTrue(shown.get(0).getVideoPath().endsWith("video" + day + "101500.mp4"));
        assertTrue(shown.get(1).getImagePath().endsWith("image" + day + "093000.jpg"));
        // a tap on the video opens its page
        View video = null;
        // The first grid child holding a grid_item is the video. Its page title ends with the time
        // taken from the file name.
        for (int i = 0; i < grid.getChildCount() && video == null; i++) {
            video = grid.getChildAt(i).findViewById(R.id.grid_item);
        }
        video.performClick();
        ImageViewer page = open(ImageViewer.class, shadowOf(history).getNextStartedActivity());
        assertTrue(((TextView) page.findViewById(R.id.myTitle)).getText().toString().endsWith("10:15:00"));
    }

    @Test
    public void theHistorysPhoneTabShowsThePictureTakenOfTheCamera() throws Exception {
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A blue 64 × 48 picture is saved as JPEG in the camera's image folder, which is where the
        // phone tab reads from.
        picture.eraseColor(Color.BLUE);
        File album = new File(MyCameraApplication.getInstance().getFileIO().getImageFileDirectory(OID));
        try (FileOutputStream out = new FileOutputStream(new File(album, "homecare-snap-2024-05-06-10_20_30.jpg"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Historicalimage history = history();
        ((ViewPager) history.findViewById(R.id.mainpager)).setCurrentItem(2);
        GridView grid = history.findViewById(R.id.asset_grid);
        // Looks for the first grid cell whose image already holds a decoded bitmap, since a cell
        // can be shown before its picture loads.
        Supplier<ImageView> thumb = () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i).findViewById(R.id.grid_item);
                if (cell instanceof ImageView && ((ImageView) cell).getDrawable() instanceof BitmapDrawable) {
                    return (ImageView) cell;
                }
            }
            return null;
        };
        idle(10000, () -> thumb.get() != null);
        // the file decoded: the thumbnail is the picture's blue
        Bitmap shown = ((BitmapDrawable) thumb.get().getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // The limits, blue above 200 and red below 60, leave room for JPEG loss. The pixel's hex
        // value is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }

    @Test
    public void aPictureChosenOnThePhoneTabIsKeptWhenTheHistoryComesBack() throws Exception {
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        File taken = new File(MyCameraApplication.getInstance().getFileIO().getImageFileDirectory(OID), "homecare-snap-2024-05-06-10_20_30.jpg");
        try (FileOutputStream out = new FileOutputStream(taken)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CameraHomeActivity cameraHome = cameraHome();
        cameraHome.findViewById(R.id.album).performClick();
        // A controller is kept so the history can be paused and resumed later.
        ActivityController<Historicalimage> controller = Robolectric.buildActivity(Historicalimage.class, shadowOf(cameraHome).getNextStartedActivity());
        Historicalimage history = screens.open(controller);
        ((ViewPager) history.findViewById(R.id.mainpager)).setCurrentItem(2);
        GridView grid = history.findViewById(R.id.asset_grid);
        idle(10000, () -> grid.getChildCount() > 0);
        // The edit menu puts the phone tab into choosing mode. The one-second idle lets it redraw
        // before a cell is tapped.
        shadowOf(history).clickMenuItem(R.id.history_menu_edit);
        idle(1000, () -> false);
        View cell = null;
        for (int i = 0; i < grid.getChildCount() && cell == null; i++) {
            cell = grid.getChildAt(i).findViewById(R.id.grid_item);
        }
        cell.performClick();
        // the phone's screen goes off and on: the history pauses and resumes with the picture chosen
        controller.pause().resume();
        // The chosen picture's file must still exist after the resume.
        assertTrue(taken.exists());
    }

    @Test
    public void theAlbumCardWithOnePictureTaken_opensNothingFromItsEmptySecondPlace() throws Exception {
        File album = new File(MyCameraApplication.getInstance().getFileIO().getImageFileDirectory(OID));
        // An empty file stands as the one picture taken, so the album card has a filled first
        // place and an empty second place.
        assertTrue(new File(album, "homecare-snap-2024-05-06-10_20_30.jpg").createNewFile());
        CameraHomeActivity cameraHome = cameraHome();
        idle(5000, () -> shownWithId(cameraHome.getWindow().getDecorView(), R.id.caution_img_two) != null);
        shownWithId(cameraHome.getWindow().getDecorView(), R.id.caution_img_two).performClick();
        // Every recorded start is checked, and none may be the image viewer. An intent without a
        // component counts as not being the viewer.
        for (Intent started; (started = shadowOf(cameraHome).getNextStartedActivity()) != null; ) {
            assertFalse(ImageViewer.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        }
    }

    private static View shownWithId(View v, int id) {
        // Depth-first search that returns the first view with this id that is shown, meaning the
        // view and all its parents are visible.
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = shownWithId(((android.view.ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theHistorysCloudTabListsTheDaysClips_andDeletesOneOfThem() throws Exception {
        Historicalimage history = onCloudTab(history());
        java.util.List<View> cells = clipCells(history, 2);
        assertEquals(2, cells.size());
        // a tap at the right end of the day's header lets its clips be chosen; the newer one is chosen and deleted
        RecyclerView grid = cloudGrid(history);
        // The tap is 30 dp from the screen's right edge and 10 dp down in the grid. On a 320 px
        // wide screen at density 1 that is x 290, y 10.
        float x = history.getResources().getDisplayMetrics().widthPixels - 30 * history.getResources().getDisplayMetrics().density;
        long now = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 10 * history.getResources().getDisplayMetrics().density, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, 10 * history.getResources().getDisplayMetrics().density, 0));
        // The bottom bar appearing shows that clips can now be chosen.
        idle(3000, () -> history.findViewById(R.id.ly_bottom).isShown());
        cells = clipCells(history, 2);
        // Cell 0 is the newer clip, and tapping its content chooses it.
        cells.get(0).findViewById(R.id.content_layout).performClick();
        history.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.talletia.slui.R.id.ok_action).performClick();
        // The cloud's own clip list is polled, so the delete is checked at the cloud itself; after
        // that the grid must have one cell left.
        idle(10000, () -> CameraCloudHost.of(Hosts.CLOUD).clips(OID).size() == 1);
        assertEquals(java.util.Collections.singletonList(firstClip), CameraCloudHost.of(Hosts.CLOUD).clips(OID));
        assertEquals(1, clipCells(history, 1).size());
    }

    @Test
    public void aClipsVideoPageOpens_andItsDownloadSavesTheClip() throws Exception {
        Historicalimage history = onCloudTab(history());
        // The newer clip's page is opened from the recorded start.
        clipCells(history, 2).get(0).findViewById(R.id.content_layout).performClick();
        ImageViewer page = open(ImageViewer.class, shadowOf(history).getNextStartedActivity());
        idle(2000, () -> page.findViewById(R.id.ly_down).isShown());
        File downloads = new File(VideoDownloadManager.downloadDir);
        // Files already in the download folder are counted first, so an earlier download is not
        // mistaken for this one.
        int before = downloads.exists() ? downloads.list().length : 0;
        page.findViewById(R.id.ly_down).performClick();
        // Done once a new file exists and the manager reports no download running.
        idle(10000, () -> downloads.exists() && downloads.list().length > before && VideoDownloadManager.getInstance().getDownloadingNum() == 0);
        File saved = null;
        // The most recently modified file is taken as the saved clip.
        for (File f : downloads.listFiles()) {
            saved = saved == null || f.lastModified() > saved.lastModified() ? f : saved;
        }
        assertNotNull(saved);
        // the newer clip's video: the segments that its playlist names, joined, a packet for each of its 50 seconds
        byte[] video = Files.readAllBytes(saved.toPath());
        // For the 50-second clip, 50 packets of 188 bytes make 9,400 bytes. The first byte is also
        // checked to be 0x47.
        assertEquals(50 * 188, video.length);
        assertEquals(0x47, video[0]);
        // The last packet is the 50th, at offset 49 × 188 = 9,212. It must name the clip and the
        // number after the id's last dash plus 49. It is read as ISO-8859-1 so that each byte maps
        // to one char.
        long last = Long.parseLong(secondClip.substring(secondClip.lastIndexOf('-') + 1)) + 49;
        assertTrue(new String(video, 49 * 188, 188, StandardCharsets.ISO_8859_1).contains(secondClip + " " + last));
    }

    /** The camera's settings, as the camera home's menu opens them. */
    private CameraSettingsActivity settings() throws Exception {
        // The toolbar menu's settings item is triggered directly, and the settings intent it
        // records is opened.
        CameraHomeActivity cameraHome = cameraHome();
        ((androidx.appcompat.widget.Toolbar) cameraHome.findViewById(R.id.myToolBar)).getMenu()
                .performIdentifierAction(R.id.camera_menu_setting, 0);
        return open(CameraSettingsActivity.class, shadowOf(cameraHome).getNextStartedActivity());
    }

    @Test
    public void eachRowOfTheSettingsShowsItsTitle_andOpensItsPage() throws Exception {
        CameraSettingsActivity settings = settings();
        // rows and scopes are parallel arrays: clicking each row must start the settings page with
        // the scope at the same index.
        int[] rows = {R.id.settings_base_layout, R.id.settings_localstore_layout, R.id.settings_cloudstore_layout,
                R.id.settings_screen_layout, R.id.smart_detection, R.id.remote_diagnosis_layout};
        String[] scopes = {"base", "localstore", "cloudstore", "graphicVoice", "smartDetection", "remoteDiagnosis"};
        for (int i = 0; i < rows.length; i++) {
            View row = settings.findViewById(rows[i]);
            // Each row must be shown, laid out with a height, and start with its title text view.
            // The scope name is the failure message.
            assertTrue(scopes[i], row.isShown() && row.getHeight() > 0 && ((android.view.ViewGroup) row).getChildAt(0) instanceof TextView);
            row.performClick();
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(SettingActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(scopes[i], page.getStringExtra("scope"));
        }
        settings.findViewById(R.id.settings_network_layout).performClick();
        assertEquals(SmartConfig_hint.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.settings_delete_layout).performClick();
        // The delete row asks for confirmation in a dialog first.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCloudStoragePageShowsTheCamerasPlan() throws Exception {
        CameraSettingsActivity settings = settings();
        settings.findViewById(R.id.settings_cloudstore_layout).performClick();
        SettingActivity page = open(SettingActivity.class, shadowOf(settings).getNextStartedActivity());
        idle(10000, () -> page.findViewById(R.id.content).isShown());
        // With the plan set in setUp, the switch is on, the no-package view is hidden, and the buy
        // button offers an extension.
        assertTrue(((android.widget.ToggleButton) page.findViewById(R.id.cloud_enable)).isChecked());
        assertFalse(page.findViewById(R.id.cloud_no_pkg).isShown());
        assertEquals(page.getString(R.string.cloud_storage_service_extension), ((TextView) page.findViewById(R.id.cloud_buy)).getText().toString());
    }

    /** Back on the settings, their "Saving…" dialog closes once the camera is read again, and the page shows what it saved. */
    @Test
    public void thePreRecordingSwitchTappedOnTheCloudStoragePageIsKeptByTheCloud() throws Exception {
        CameraHomeActivity cameraHome = cameraHome();
        ((androidx.appcompat.widget.Toolbar) cameraHome.findViewById(R.id.myToolBar)).getMenu()
                .performIdentifierAction(R.id.camera_menu_setting, 0);
        // Built through a kept controller so the settings can be stopped while the page covers
        // them and restarted afterwards.
        org.robolectric.android.controller.ActivityController<CameraSettingsActivity> shown = Robolectric.buildActivity(
                CameraSettingsActivity.class, shadowOf(cameraHome).getNextStartedActivity().setClass(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class));
        CameraSettingsActivity settings = screens.open(shown);
        settings.findViewById(R.id.settings_cloudstore_layout).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        // The settings are paused and stopped while the page they opened is in front.
        shown.pause().stop();
        SettingActivity page = open(SettingActivity.class, opened);
        idle(10000, () -> page.findViewById(R.id.content).isShown());
        android.widget.ToggleButton preLive = page.findViewById(R.id.cloud_prelive);
        assertFalse(preLive.isChecked());
        preLive.performClick();
        assertTrue(preLive.isChecked());
        shadowOf(page).clickMenuItem(android.R.id.home); // the page saves as it closes
        // The page's result is delivered to the settings by hand, paired with the intent that
        // started the page.
        shadowOf(settings).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Restarting and resuming brings the settings back with that result, and their saving
        // dialog must be showing.
        shown.restart().resume();
        android.app.Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());
        idle(15000, () -> !saving.isShowing());
        assertFalse(saving.isShowing());
        settings.findViewById(R.id.settings_cloudstore_layout).performClick();
        SettingActivity again = open(SettingActivity.class, shadowOf(settings).getNextStartedActivity());
        idle(10000, () -> again.findViewById(R.id.content).isShown());
        // The reopened page reads the switch back as on.
        assertTrue(((android.widget.ToggleButton) again.findViewById(R.id.cloud_prelive)).isChecked());
    }

    @Test
    public void aNameGivenInTheBaseSettingsShowsOnTheHomeScreen() throws Exception {
        CameraSettingsActivity settings = settings();
        settings.findViewById(R.id.settings_base_layout).performClick();
        SettingActivity base = open(SettingActivity.class, shadowOf(settings).getNextStartedActivity());
        base.findViewById(R.id.base_name_layout).performClick();
        Intent rename = shadowOf(base).getNextStartedActivity();
        CameraNameModifyActivity name = open(CameraNameModifyActivity.class, rename);
        ((TextView) name.findViewById(R.id.modify_hostname)).setText("Hallway Camera");
        shadowOf(name).clickMenuItem(R.id.name_menu_save);
        idle(10000, name::isFinishing);
        // The rename screen's result is delivered to the base page by hand.
        shadowOf(base).receiveResult(rename, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        HomeActivity home = open(HomeActivity.class, new Intent());
        idle(20000, () -> shown(home.getWindow().getDecorView(), "Hallway Camera") != null);
        assertNotNull(shown(home.getWindow().getDecorView(), "Hallway Camera"));
        // The old name must be gone from the home screen.
        assertNull(shown(home.getWindow().getDecorView(), "Hall Camera"));
    }

    @Test
    public void imageFlipAndVolumeSetInPictureAndSoundReadBackFromTheCamera() throws Exception {
        CameraSettingsActivity settings = settings();
        settings.findViewById(R.id.settings_screen_layout).performClick();
        SettingActivity page = open(SettingActivity.class, shadowOf(settings).getNextStartedActivity());
        page.findViewById(R.id.settings_screen_layout).performClick();
        // In the orientation dialog, single_right_icon picks upside down, which the camera is
        // expected to report as mirror 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.single_right_icon).performClick(); // upside down
        page.findViewById(R.id.settings_mike_toggle).performClick(); // the microphone off
        Supplier<Camera> camera = () -> (Camera) OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID).getResideUserData();
        // Up to ten rounds: each asks the backend to reread the camera, then waits up to a second
        // for mirror 3. The loop ends once mirror is 3 and volume is 0. The inner wait checks only
        // the mirror, so the volume may need another round.
        for (int i = 0; i < 10 && (camera.get().getVideoSetting().getMirror() != 3 || camera.get().getAudioSetting().getVolume() != 0); i++) {
            AppMainBackend.getInstance().refreshSingleDeviceDetail(OID);
            idle(1000, () -> camera.get().getVideoSetting().getMirror() == 3);
        }
        assertEquals(3, camera.get().getVideoSetting().getMirror());
        assertEquals(0, camera.get().getAudioSetting().getVolume());
    }

    @Test
    public void theNetworkRowLeadsThroughTheWifiStepToTheSmartConfigResult() throws Exception {
        CameraSettingsActivity settings = settings();
        // Location permissions are granted before the network row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        settings.findViewById(R.id.settings_network_layout).performClick();
        SmartConfig_hint hint = open(SmartConfig_hint.class, shadowOf(settings).getNextStartedActivity());
        hint.findViewById(R.id.goto_wifi).performClick();
        SmartConfig_wifi wifi = open(SmartConfig_wifi.class, shadowOf(hint).getNextStartedActivity());
        ((TextView) wifi.findViewById(R.id.ssid_name)).setText("HomeWiFi");
        // With an SSID typed in, the button starts the result step.
        wifi.findViewById(R.id.button_goto_result).performClick();
        Intent next = shadowOf(wifi).getNextStartedActivity();
        assertEquals(SmartConfig_result.class.getName(), next.getComponent().getClassName());
        SmartConfig_result result = open(SmartConfig_result.class, next);
        assertTrue(result.findViewById(R.id.processing).isShown());
        assertTrue(((TextView) result.findViewById(R.id.text_minutes_left)).getText().toString()
                .startsWith(result.getString(R.string.C320_wifi_connecting_wait_tips)));
    }

    @Test
    public void theLocalStoragesFormatAndTypeDialogs_andTheWifiSetupsLastStep_openWithTheirButtons() throws Exception {
        CameraSettingsActivity settings = settings();
        settings.findViewById(R.id.settings_localstore_layout).performClick();
        SettingActivity local = open(SettingActivity.class, shadowOf(settings).getNextStartedActivity());
        // the TF card page's format row asks first
        local.findViewById(R.id.tfcard_universe_setting).performClick();
        TFCardUniverseSettingActivity card = open(TFCardUniverseSettingActivity.class, shadowOf(local).getNextStartedActivity());
        card.findViewById(R.id.local_storage_layout_format_tf_card).performClick();
        android.app.Dialog format = ShadowDialog.getLatestDialog();
        // The format dialog's clear button reads "confirm", and cancel closes the dialog.
        assertEquals(card.getString(R.string.confirm), ((TextView) format.findViewById(R.id.button_clear)).getText().toString());
        format.findViewById(R.id.button_cancel).performClick();
        assertFalse(format.isShowing());
        // with the camera's recording on, the page's storage type row offers the TF card and the NAS
        local.findViewById(R.id.enable_LocalStorage).performClick();
        Supplier<Camera> camera = () -> (Camera) OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID).getResideUserData();
        // Polls trigger 0 until it reads as enabled, rereading the camera up to ten times.
        for (int i = 0; i < 10 && !camera.get().getStorageSetting().getTriggers().get(0).getEnabled(); i++) {
            AppMainBackend.getInstance().refreshSingleDeviceDetail(OID);
            idle(1000, () -> camera.get().getStorageSetting().getTriggers().get(0).getEnabled());
        }
        // The page is opened again with the reread camera and its sd status, because the first
        // page still holds the camera as it was before.
        local = open(SettingActivity.class, new Intent().putExtra("camera", camera.get())
                .putExtra("sdstatus", camera.get().getCameraState().getSdstatus()).putExtra("scope", "localstore"));
        local.findViewById(R.id.chose_store_type).performClick();
        android.app.Dialog types = ShadowDialog.getLatestDialog();
        // Both types are shown, matching the tf and nas storage types given in setUp.
        assertTrue(types.findViewById(R.id.tfcard).isShown() && types.findViewById(R.id.nas).isShown());
        // the Wi-Fi setup (here of a camera that names no capability), its last step as the step before hands it on
        WifiConfigWithUPNP wifi = open(WifiConfigWithUPNP.class, new Intent().putExtra("oid", OID));
        // Step 4 is handed in as the next action before next is tapped, as the step before it
        // would do.
        wifi.setNextAction(com.talletia.homegatewaycamera.fragment.SmartConfig.WifiConfigStep4.newInstance());
        wifi.findViewById(R.id.next_button).performClick();
        idle(1000, () -> false);
        // After next, the title reads step 4's ongoing text.
        assertEquals(wifi.getString(R.string.wifi_config_step4_ongoing),
                ((TextView) wifi.findViewById(R.id.wifi_config_result_title)).getText().toString());
    }
}
