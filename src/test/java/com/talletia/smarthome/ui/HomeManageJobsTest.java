/*
 * Signs in before each test and out after it, then drives the home screen and the device position
 * screen against the account's homes, rooms and router. Results are read from the backend's
 * homeList and devHostList. positionScreen waits until the router is listed, then opens the
 * position screen on the router's current home and room. Homes and rooms are added through the
 * screen's own dialogs with add, and looked up by name with home and room. The last test moves the
 * router into a new home, then puts it back in the first home so later tests start from the same
 * place.
 */
package com.talletia.smarthome.ui;

import static com.talletia.smarthome.SignedInCloud.idle;
import static com.talletia.smarthome.SignedInCloud.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.common.backend.entity.RoomEntity;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.test.OpenScreens;

import java.util.concurrent.atomic.AtomicBoolean;

import lib.zte.homecare.okhttp.HomecareRequest.OssxRequest;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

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

/** The account's homes and rooms from the cloud stand-in: the home screen's home, and the device's position screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeManageJobsTest {
    /**
     * Oid of the account's router, the device that the position tests move.
     */
    private static final String ROUTER = "OID-ROUTER-1";

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void signIn() throws Exception {
        SignedInCloud.signIn();
    }

    @After
    public void signOut() throws Exception {
        SignedInCloud.signOut();
    }

    /**
     * Returns the first listed device with the router's oid, or null while it is not listed.
     */
    private static CompoundDeviceInfo router() {
        for (CompoundDeviceInfo info : AppMainBackend.getInstance().devHostList.getValue()) {
            if (ROUTER.equals(info.devHost.getOid())) {
                return info;
            }
        }
        return null;
    }

    /** The position screen of the router, as its menu's move opens it. */
    private DeviceMoveActivity positionScreen() throws Exception {
        // The list can still be loading right after sign-in, so the wait covers both the list
        // being present and the router being in it.
        idle(10000, () -> AppMainBackend.getInstance().devHostList.getValue() != null && router() != null);
        CompoundDeviceInfo router = router();
        // The screen starts from the router's current oid, odm, home and room.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceMoveActivity.class)
                .putExtra("oid", router.devHost.getOid()).putExtra("odm", router.devHost.getOdm())
                .putExtra("homeId", router.devHost.getHomeId()).putExtra("roomId", router.devHost.getRoomId());
        return screens.open(Robolectric.buildActivity(DeviceMoveActivity.class, intent));
    }

    /** Types name into the add dialog that the tapped view opens, and confirms it. */
    private static void add(Activity screen, int opener, String name) {
        screen.findViewById(opener).performClick();
        // The opener's dialog is the most recently shown one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText(name);
        dialog.findViewById(R.id.ok_action).performClick();
    }

    /**
     * Returns the first home with that name in the backend's list, or null.
     */
    private static HomeEntity home(String name) {
        for (HomeEntity home : AppMainBackend.getInstance().homeList.getValue()) {
            if (name.equals(home.getHomeName())) {
                return home;
            }
        }
        return null;
    }

    @Test
    public void theHomeScreenShowsTheAccountsHome() throws Exception {
        HomeActivity screen = screens.open(Robolectric.buildActivity(HomeActivity.class));
        idle(5000, () -> shown(screen.getWindow().getDecorView(), "My Home") != null);
        assertNotNull(shown(screen.getWindow().getDecorView(), "My Home"));
        // no ad is cached: its banner, with its Close pill, stays hidden
        assertFalse(screen.findViewById(R.id.ll_banner).isShown());
    }

    @Test
    public void aCreatedHomeIsListedAndChosen() throws Exception {
        DeviceMoveActivity screen = positionScreen();
        add(screen, R.id.addHomeLayout, "Beach House");
        // The new home appears selected in the grid; it is of home type 1 and has no rooms yet.
        idle(5000, () -> shown(screen.findViewById(R.id.gridHome), "Beach House") != null);
        assertTrue(shown(screen.findViewById(R.id.gridHome), "Beach House").isSelected());
        assertEquals(1, home("Beach House").getHomeType());
        assertEquals(0, home("Beach House").getRoomList().size());
    }

    @Test
    public void theDeviceMovesToAnAddedRoom() throws Exception {
        DeviceMoveActivity screen = positionScreen();
        add(screen, R.id.addRoomLayout, "Workshop");
        idle(5000, () -> shown(screen.findViewById(R.id.gridRoom), "Workshop") != null);
        // Adding the room chooses it, which enables OK.
        assertTrue(screen.findViewById(R.id.btnOk).isEnabled());
        screen.findViewById(R.id.btnOk).performClick();
        idle(5000, screen::isFinishing);
        assertTrue(screen.isFinishing());

        // the home list that the move asks for again, then the devices, read the room back
        String home = router().devHost.getHomeId();
        // The move reloads the home list and then the devices, so the wait holds until the room
        // counts one device and the router's room id matches that room.
        idle(10000, () -> {
            RoomEntity room = room(home, "Workshop");
            return room != null && room.getDeviceNumber() == 1 && room.getRoomId().equals(router().devHost.getRoomId());
        });
        assertEquals(room(home, "Workshop").getRoomId(), router().devHost.getRoomId());
        assertEquals(1, room(home, "Workshop").getDeviceNumber());
    }

    /**
     * A device moved into a new home and room: the home screen comes back as the position screen closes, before the
     * home list that the move asks for has come, and rebuilds its room pager from each list.
     */
    @Test
    public void aDeviceMovedIntoANewHomeIsShownThereOnTheHomeScreen() throws Exception {
        // The home screen starts on the first home with no room chosen, which is the position the
        // finally block restores.
        String first = AppMainBackend.getInstance().homeList.getValue().get(0).getHomeId();
        AppMainBackend.getInstance().setSelectHomeId(first);
        AppMainBackend.getInstance().setSelectRoomId("");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class);
        screens.open(home);
        DeviceMoveActivity screen = positionScreen();
        // The home screen is paused and stopped, as when the position screen covers it.
        home.pause().stop();
        try {
            add(screen, R.id.addHomeLayout, "Lake Cabin");
            idle(5000, () -> shown(screen.findViewById(R.id.gridHome), "Lake Cabin") != null);
            add(screen, R.id.addRoomLayout, "Boathouse");
            idle(5000, () -> shown(screen.findViewById(R.id.gridRoom), "Boathouse") != null);
            String cabin = home("Lake Cabin").getHomeId();
            // Keeps the current list object, so that a later list can be told apart from it by
            // identity.
            Object homes = AppMainBackend.getInstance().homeList.getValue();
            screen.findViewById(R.id.btnOk).performClick();
            // one task at a time until the move's answer closes the position screen
            long end = System.currentTimeMillis() + 10000;
            // Runs one task at a time, so the loop halts right at the task that closes the screen,
            // before the home list the move asks for is handled. While the looper is idle, the
            // short sleep lets background replies arrive.
            while (!screen.isFinishing() && System.currentTimeMillis() < end) {
                if (shadowOf(Looper.getMainLooper()).isIdle()) {
                    Thread.sleep(1);
                } else {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
            }
            // The home screen comes back while the new home list may still be on its way, so it
            // must rebuild its pager from each list as that list arrives.
            home.restart().resume();

            View shown = home.get().getWindow().getDecorView();
            // the home list that the move asks for has come, and the screen shows what it holds
            idle(10000, () -> AppMainBackend.getInstance().homeList.getValue() != homes && cabin.equals(router().devHost.getHomeId())
                    && shown(shown, "Home Router") != null && shown(shown, "Lake Cabin") != null && shown(shown, "Boathouse") != null);
            assertNotNull(shown(shown, "Lake Cabin"));
            assertNotNull(shown(shown, "Boathouse"));
            assertNotNull(shown(shown, "Home Router"));
            assertEquals(cabin, router().devHost.getHomeId());
            assertEquals(room(cabin, "Boathouse").getRoomId(), router().devHost.getRoomId());
        } finally {
            // the tests after this one find the router in the account's first home, which the home screen shows
            AtomicBoolean back = new AtomicBoolean();
            // Moves the router back to the first home with no room. Success and error both end the
            // wait, so a failed request still lets the cleanup finish.
            HttpAdapterManger.getOssxRequest().setHomeRoom(ROUTER, router().devHost.getOdm(), first, "",
                    new ZResponse(OssxRequest.SetHomeRoom, false, new ResponseListener() {
                        @Override
                        public void onSuccess(String api, Object result) {
                            back.set(true);
                        }

                        @Override
                        public void onError(String api, int code, String msg) {
                            back.set(true);
                        }
                    }));
            idle(5000, back::get);
            // Restores the selection the test started from.
            AppMainBackend.getInstance().setSelectHomeId(first);
            AppMainBackend.getInstance().setSelectRoomId("");
        }
    }

    /**
     * Searches only the rooms of the home with homeId, because every other home contributes an
     * empty list. Returns the first room with that name, or null.
     */
    private static RoomEntity room(String homeId, String name) {
        for (HomeEntity home : AppMainBackend.getInstance().homeList.getValue()) {
            for (RoomEntity room : homeId.equals(home.getHomeId()) ? home.getRoomList() : java.util.List.<RoomEntity>of()) {
                if (name.equals(room.getRoomName())) {
                    return room;
                }
            }
        }
        return null;
    }
}
