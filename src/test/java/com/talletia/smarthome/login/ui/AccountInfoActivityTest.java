package com.talletia.smarthome.login.ui;

import static com.talletia.smarthome.SignedInCloud.idle;
import static com.talletia.smarthome.SignedInCloud.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.wxapi.WXEntryActivity;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.HomecareRequest.OssxRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screen of the signed-in account of the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();
    private AccountInfoActivity account;

    @Before
    public void open() throws Exception {
        SignedInCloud.signIn();
        account = screens.open(Robolectric.buildActivity(AccountInfoActivity.class));
        idle(200, () -> false);
    }

    @After
    public void close() throws Exception {
        SignedInCloud.signOut();
    }

    /** The row whose title is title. */
    private View row(String title) {
        View row = shown(account.findViewById(R.id.account_list), title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The WeChat row reads the account's state and opens WeChat's sign-in to bind; the other row opens account deletion. */
    @Test
    public void rowsOpenTheWeChatBindingAndTheAccountDeletion() {
        View wechat = row("WeChat");
        assertEquals("Not bound", ((TextView) wechat.findViewById(android.R.id.text2)).getText().toString());
        wechat.performClick();
        assertEquals(WXEntryActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        // account deletion opens its page from the app's context, leaving this screen
        row("Delete account").performClick();
        assertTrue(account.isFinishing());
    }

    /** Sign out ends the session at the cloud: its token no longer answers, and the cloud's answer shows no error. */
    @Test
    public void signOutEndsTheSessionAtTheCloud() throws Exception {
        String token = ZTEHomecareSDK.getAccessToken();
        account.findViewById(R.id.quitBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        idle(5000, () -> account.isFinishing() && !Hosts.CLOUD.knows(token));
        idle(500, () -> false);
        assertTrue(account.isFinishing());
        assertFalse(Hosts.CLOUD.knows(token));
        assertFalse(ShadowToast.showedToast("no api " + OssxRequest.LogOut));
    }
}
