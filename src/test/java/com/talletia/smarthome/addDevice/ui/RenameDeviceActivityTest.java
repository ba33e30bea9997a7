package com.talletia.smarthome.addDevice.ui;

import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rename screen (after a router's binding): the cloud renames the device, then its notices' name follows. */
@RunWith(RobolectricTestRunner.class)
public class RenameDeviceActivityTest {
    private static final String OID = "OID-ROUTER-1";

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void tearDown() throws Exception {
        // its name back, for the other tests: at the cloud and in the backend's list (which outlives the test)
        Hosts.CLOUD.addDevice(Hosts.ACCOUNT, OID, "HR-1", "Home Router", 5);
        com.talletia.common.backend.entity.CompoundDeviceInfo held =
                com.talletia.moduleinterface.outer.OuterInterfaceEntry.getInstance().getDeviceInfoByOid(true, OID);
        if (held != null) {
            held.updateDeviceName("Home Router");
        }
        SignedInCloud.signOut();
    }

    @Test
    public void savingANameRenamesTheDeviceAndItsNoticesName() throws Exception {
        String uid = SignedInCloud.signIn();
        // as LoginAndBindingActivity starts it for a bound router
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenameDeviceActivity.class).putExtra("oid", OID)
                .putExtra("guwang", true).putExtra("type", "5").putExtra("model", "HR-1").putExtra("name", "Home Router");
        Activity screen = screens.open(Robolectric.buildActivity(RenameDeviceActivity.class, intent));
        // the list's states from now: the screen reloads it once the cloud has renamed the device
        List<Integer> states = new CopyOnWriteArrayList<>();
        Observer<Integer> list = states::add;
        AppMainBackend.getInstance().devHostResult.observeForever(list);
        ((EditText) screen.findViewById(R.id.rename)).setText("Study Router");
        screen.findViewById(R.id.save).performClick();
        idle(10000, () -> SignedInCloud.app().nickname(uid, OID) != null);
        assertEquals("Study Router", SignedInCloud.app().nickname(uid, OID));
        // (its reload done before the sign-out, which it would outlast)
        idle(10000, () -> states.contains(-10) && states.get(states.size() - 1) != -10);
        AppMainBackend.getInstance().devHostResult.removeObserver(list);
        // sent once the cloud has renamed it, which then goes home
        assertEquals("com.talletia.smarthome.action.home", org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void theKeyboardsNextWithTheNameClearedRenamesNothing() throws Exception {
        SignedInCloud.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenameDeviceActivity.class).putExtra("oid", OID)
                .putExtra("guwang", true).putExtra("type", "5").putExtra("model", "HR-1").putExtra("name", "Home Router");
        Activity screen = screens.open(Robolectric.buildActivity(RenameDeviceActivity.class, intent));
        screen.findViewById(R.id.img_close).performClick();
        ((EditText) screen.findViewById(R.id.rename)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(screen.getString(R.string.cannot_empty), ((TextView) screen.findViewById(R.id.tv_error)).getText().toString());
        // nothing is sent, so the screen stays (a rename that the cloud took would go home)
        idle(3000, () -> org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        assertNull(org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity());
    }
}
