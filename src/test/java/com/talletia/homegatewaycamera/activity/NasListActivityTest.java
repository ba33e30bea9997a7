/*
 * Drives NasListActivity against a local CameraWebHost that answers with the NAS entries added to
 * it, then reads the results back through the screen's ListViews and toolbar menu. Each test adds
 * entries, starts the host and opens the screen with the host's address under "localip", a "cid"
 * and an empty "path". It then polls until the expected rows arrive. The host belongs to the test
 * instance and is stopped after every test.
 */
package com.talletia.homegatewaycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.entity.NasDev;
import com.talletia.stubs.hosts.CameraWebHost;
import com.talletia.test.OpenScreens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The NAS screen lists the NAS devices that the camera finds in the LAN, as its web page answers them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class NasListActivityTest {
    /**
     * JUnit builds a fresh instance for each test method, so every test gets its own host; both
     * tests add their entries before calling start.
     */
    private final CameraWebHost camera = new CameraWebHost();
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void stop() {
        // Runs after each test whether it passed or failed, so the host does not outlive the test
        // that started it.
        camera.stop();
    }

    @Test
    public void theNasDevicesThatTheCameraFindsAreListed() throws Exception {
        camera.addNas("192.168.1.20", "2", "00:11:22:33:44:55", "storage", null, null, "video");
        camera.addNas("192.168.1.21", "2", "00:11:22:33:44:56", "backup", "admin", "secret", "cam");
        camera.start(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NasListActivity.class);
        intent.putExtra("localip", camera.getAddress());
        intent.putExtra("cid", "CAM0001");
        intent.putExtra("path", "");
        NasListActivity screen = screens.open(Robolectric.buildActivity(NasListActivity.class, intent));

        ListView list = screen.findViewById(R.id.naslist);
        // Sleeps so the exchange with the host can progress, then idles the main looper so work
        // posted to it runs. The loop stops early once two rows exist and gives up after 200
        // rounds of 100 ms, about 20 seconds, leaving the assert below to fail.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, list.getAdapter().getCount());
        NasDev first = (NasDev) list.getAdapter().getItem(0);
        assertEquals("192.168.1.20", first.getIP());
        assertEquals("storage", first.getHostName());
        // The entry added with null user and password is expected to read "1" here, and the one
        // added with "admin"/"secret" reads "0".
        assertEquals("1", first.getAnnoymous());
        assertEquals("0", ((NasDev) list.getAdapter().getItem(1)).getAnnoymous());
    }

    @Test
    public void aFolderChosenThenLeftByBackTakesTheSaveActionWithIt() throws Exception {
        camera.addNas("192.168.1.20", "1", "00:11:22:33:44:55", "storage", null, null, "video", "photos");
        camera.start(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NasListActivity.class);
        intent.putExtra("localip", camera.getAddress());
        intent.putExtra("cid", "CAM0001");
        intent.putExtra("path", "");
        NasListActivity screen = screens.open(Robolectric.buildActivity(NasListActivity.class, intent));
        ListView devices = screen.findViewById(R.id.naslist);
        ListView folders = screen.findViewById(R.id.contentslist);
        for (int i = 0; i < 200 && devices.getAdapter().getCount() < 1; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asks the adapter for a fresh row view for entry 0 and clicks its item view, so this
        // depends on the click listener being set on the view that getView returns.
        devices.getAdapter().getView(0, null, devices).findViewById(R.id.item).performClick();
        // The folder list may have no adapter until the device's answer arrives, so null is
        // checked before the count. Two rows are awaited because "video" and "photos" were added.
        for (int i = 0; i < 200 && (folders.getAdapter() == null || folders.getAdapter().getCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Choosing the first folder is what the save item's visibility below depends on.
        folders.getAdapter().getView(0, null, folders).findViewById(R.id.item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.name_menu_save).isVisible());

        // Only an ACTION_DOWN back key is sent. It should return to the device list and take the
        // save item away with the folder choice.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, devices.getVisibility());
        assertFalse(toolbar.getMenu().findItem(R.id.name_menu_save).isVisible());
    }
}
