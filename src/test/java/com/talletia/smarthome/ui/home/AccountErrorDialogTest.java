package com.talletia.smarthome.ui.home;

import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.stubs.hosts.CloudHost;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

import lib.zte.homecare.ZTEHomecareSDK;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A sign-in that the cloud no longer knows (9102): the home screen signs out and says why. */
@RunWith(RobolectricTestRunner.class)
public class AccountErrorDialogTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void close() throws Exception {
        // Runs even after a failed assertion, so a signed-in backend singleton does not carry over
        // to later tests in the same process.
        SignedInCloud.signOut();
    }

    @Test
    public void aTokenTheCloudDropsSignsOutWithTheCloudsMessage() throws Exception {
        SignedInCloud.signIn();
        AppMainBackend.getInstance().setUserHomeSystem(0); // an account on the old home system
        screens.open(Robolectric.buildActivity(HomeActivity.class));
        // the account service drops the token, as when the account signs in elsewhere
        try (okhttp3.Response ignored = new OkHttpClient().newCall(new Request.Builder().url("http://" + Hosts.CLOUD.getAddress()
                + CloudHost.ACCOUNT_LOGOUT + "?token=" + ZTEHomecareSDK.getAccessToken()).get().build()).execute()) {
        }
        // A backend call made after the token is gone; its failure is what is expected to raise
        // the dialog.
        AppMainBackend.getInstance().getGuWangData(0, null);
        // Polls, running the looper, until the latest dialog exists and is showing, giving up
        // after the given limit.
        idle(10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog notice = ShadowDialog.getLatestDialog();
        TextView message = notice.findViewById(R.id.alert_message);
        assertTrue(message.isShown());
        // The expected text is exactly "invalid token", not an app string resource.
        assertEquals("invalid token", message.getText().toString());
        // The backend is already signed out while the notice is still up, before OK is tapped.
        assertFalse(AppMainBackend.getInstance().isAppLogin());
        notice.findViewById(R.id.ok_action).performClick();
        // The dialog closes after the click's posted work runs, so the test waits for it.
        idle(2000, () -> !notice.isShowing());
        assertFalse(notice.isShowing());
    }
}
