package com.talletia.smarthome.addDevice.ui;

import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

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
        Hosts.CLOUD.addDevice(Hosts.ACCOUNT, OID, "HR-1", "Home Router", 5); // its name back, for the other tests
        SignedInCloud.signOut();
    }

    @Test
    public void savingANameRenamesTheDeviceAndItsNoticesName() throws Exception {
        String uid = SignedInCloud.signIn();
        // as LoginAndBindingActivity starts it for a bound router
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenameDeviceActivity.class).putExtra("oid", OID)
                .putExtra("guwang", true).putExtra("type", "5").putExtra("model", "HR-1").putExtra("name", "Home Router");
        Activity screen = screens.open(Robolectric.buildActivity(RenameDeviceActivity.class, intent));
        ((EditText) screen.findViewById(R.id.rename)).setText("Study Router");
        screen.findViewById(R.id.save).performClick();
        idle(10000, () -> SignedInCloud.app().nickname(uid, OID) != null);
        assertEquals("Study Router", SignedInCloud.app().nickname(uid, OID));
        // sent once the cloud has renamed it, which then goes home
        assertEquals("com.talletia.smarthome.action.home", org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getAction());
    }
}
