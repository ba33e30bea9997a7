/*
 * Drives the device move from the Me tab through the app's screens: the home screen opens the move
 * guide, the guide opens the old-account login, and a successful login opens the move screen. Each
 * step takes the intent the previous screen started from OpenScreens.next. Both tests sign in
 * first, sign out in a finally block, and set the home system to 0 before the home screen opens.
 * The helpers listed and online read the backend's live device list, which must gain the old
 * devices once a move completes. The second test puts those two devices back afterwards, so later
 * tests meet the same cloud contents.
 */
package com.talletia.smarthome.settings.move;

import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Moving the devices of an old-system account into the signed-in one, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MoveDevicesJobsTest {
    /**
     * Rule through which each screen here is opened, so that the intent a screen starts can later
     * be fetched with OpenScreens.next.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Builds the activity for the given intent, which may be null, and opens it through the rule.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return screens.open(Robolectric.buildActivity(type, intent));
    }

    /**
     * Lists the names in the backend's current device list in order, with null for an entry that
     * has no host; it returns an empty list while the backend holds no list yet. The move test
     * polls it until both moved devices appear.
     */
    private static List<String> listed() {
        List<String> names = new ArrayList<>();
        List<CompoundDeviceInfo> list = AppMainBackend.getInstance().devHostList.getValue();
        for (int i = 0; list != null && i < list.size(); i++) {
            names.add(list.get(i).devHost == null ? null : list.get(i).devHost.getName());
        }
        return names;
    }

    /** Whether the listed device of that name has its details, online. */
    private static boolean online(String name) {
        // Takes the first listed device with that name and returns true only if its host details
        // have arrived and it is remote online. It returns false when no device of that name is
        // listed.
        for (CompoundDeviceInfo info : AppMainBackend.getInstance().devHostList.getValue()) {
            if (info.devHost != null && name.equals(info.devHost.getName())) {
                return !info.isDeviceHostNoDetail() && info.isRemoteOnline();
            }
        }
        return false;
    }

    /**
     * Fills the login form with the old account and the given password, then taps login; the
     * result comes later, so callers wait on the screen afterwards.
     */
    private static void signInToTheOldAccount(MoveLoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.login_input_account)).setText(Hosts.OLD_ACCOUNT);
        ((EditText) login.findViewById(R.id.login_input_pwd)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    /** The move screen turned (recreated) still lists the old account's devices, and they can be moved. */
    @Test
    public void theMoveScreenTurnedStillListsTheDevices() throws Exception {
        SignedInCloud.signIn();
        try {
            AppMainBackend.getInstance().setUserHomeSystem(0);
            HomeActivity home = open(HomeActivity.class, null);
            // The parent of icon5 is the tappable tab; the 500 ms waits let each tap's work settle
            // before the next tap.
            idle(500, () -> false);
            ((View) home.findViewById(R.id.icon5).getParent()).performClick();
            idle(500, () -> false);
            home.findViewById(R.id.rl_device_move).performClick();
            MoveGuide guide = open(MoveGuide.class, OpenScreens.next(home));
            guide.findViewById(R.id.btn).performClick();
            MoveLoginActivity login = open(MoveLoginActivity.class, OpenScreens.next(guide));
            signInToTheOldAccount(login, Hosts.OLD_PASSWORD);
            // The login screen finishing marks the old-account sign-in as done, and the move
            // screen is the intent it started.
            idle(10000, () -> login.isFinishing());
            org.robolectric.android.controller.ActivityController<MoveActivity> screen =
                    Robolectric.buildActivity(MoveActivity.class, OpenScreens.next(login));
            screens.open(screen);
            // Recreating the started move screen, as a rotation would, checks that the new
            // instance lists the devices again rather than losing them with the old instance.
            MoveActivity move = screen.recreate().get();
            RecyclerView devices = move.findViewById(R.id.device_list);
            // Two rows are expected, one for each of the old account's devices.
            idle(2000, () -> devices.getChildCount() == 2);
            assertEquals(2, devices.getChildCount());
            assertTrue(move.findViewById(R.id.btnMove).isEnabled());
        } finally {
            SignedInCloud.signOut();
        }
    }

    /** A wrong old password is refused; the right one lists the old devices, which move into the account's list. */
    @Test
    public void theOldAccountsDevicesMoveIntoTheSignedInAccount() throws Exception {
        SignedInCloud.signIn();
        try {
            AppMainBackend.getInstance().setUserHomeSystem(0);
            HomeActivity home = open(HomeActivity.class, null);
            idle(500, () -> false);
            ((View) home.findViewById(R.id.icon5).getParent()).performClick();
            idle(500, () -> false);
            home.findViewById(R.id.rl_device_move).performClick();
            MoveGuide guide = open(MoveGuide.class, OpenScreens.next(home));
            guide.findViewById(R.id.btn).performClick();
            MoveLoginActivity login = open(MoveLoginActivity.class, OpenScreens.next(guide));

            // An extra character makes the password wrong.
            signInToTheOldAccount(login, Hosts.OLD_PASSWORD + "x");
            // The login button becoming enabled again marks the end of the refused request.
            idle(10000, () -> login.findViewById(R.id.login_btn_login).isEnabled());
            assertTrue(login.findViewById(R.id.login_input_account).isShown()); // the typed field stays
            assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
            // A refused sign-in starts no further screen.
            assertNull(OpenScreens.next(login));

            signInToTheOldAccount(login, Hosts.OLD_PASSWORD);
            idle(10000, () -> login.isFinishing());
            MoveActivity move = open(MoveActivity.class, OpenScreens.next(login));
            RecyclerView devices = move.findViewById(R.id.device_list);
            idle(2000, () -> devices.getChildCount() == 2);
            assertEquals(2, devices.getAdapter().getItemCount());
            move.findViewById(R.id.btnMove).performClick();
            // The move screen closes once the move is done; the signed-in account's list must then
            // gain both devices.
            idle(10000, move::isFinishing);
            idle(10000, () -> listed().contains("Cottage Router") && listed().contains("Garden Camera"));
            assertTrue(listed().toString(), listed().contains("Cottage Router") && listed().contains("Garden Camera"));
            // and they hold the state the cloud holds for them, which their cards show in place of "Loading…"
            idle(10000, () -> online("Cottage Router") && online("Garden Camera"));
            assertTrue(online("Cottage Router") && online("Garden Camera"));
        } finally {
            SignedInCloud.signOut();
            // the devices back in the old account, as the cloud began, for the tests after this one
            for (String oid : new String[] {"OID-OLD-ROUTER-1", "OID-OLD-CAM-1"}) {
                // Removes the two moved devices from the signed-in account, then re-adds them
                // under the old account with the same ids, models, names and numbers.
                Hosts.CLOUD.removeDevice(Hosts.ACCOUNT, oid);
            }
            Hosts.CLOUD.addOldDevice("0086" + Hosts.OLD_ACCOUNT, "OID-OLD-ROUTER-1", "HR-1", "Cottage Router", 5, false);
            Hosts.CLOUD.addOldDevice("0086" + Hosts.OLD_ACCOUNT, "OID-OLD-CAM-1", "C1", "Garden Camera", 1, false);
        }
    }
}
