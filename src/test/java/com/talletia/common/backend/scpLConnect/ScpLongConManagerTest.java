package com.talletia.common.backend.scpLConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.stubs.hosts.PushChannelHost;
import com.talletia.test.OpenScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud's push channel (the long connection, over TLS) of an account of the new home system. */
@RunWith(RobolectricTestRunner.class)
public class ScpLongConManagerTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private PushChannelHost channel;
    private final String[] hosts = {AppMainBackend.guwangFormalServerV1, AppMainBackend.guwangFormalServerV2};

    @Before
    public void setUp() throws Exception {
        SignedInCloud.signIn();
        // the phone's push service (Nubia's): with it the app keeps the long connection open
        PackageInfo push = new PackageInfo();
        push.packageName = "com.talletia.dbneopush";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(push);
        // the cloud named at the push channel's https address (as environment_url.json names its hosts)
        channel = new PushChannelHost(Hosts.CLOUD);
        channel.start(0);
        AppMainBackend.guwangFormalServerV1 = channel.getUrl();
        AppMainBackend.guwangFormalServerV2 = channel.getUrl();
        AppMainBackend.getInstance().setServerEnv();
    }

    @After
    public void tearDown() throws Exception {
        ScpLongConManager.getsInstance().onAppLogout();
        channel.stop();
        AppMainBackend.guwangFormalServerV1 = hosts[0];
        AppMainBackend.guwangFormalServerV2 = hosts[1];
        AppMainBackend.getInstance().setServerEnv();
        SignedInCloud.signOut();
    }

    /** The home screen coming up opens the channel; a home invite pushed over it shows on the home screen. */
    @Test
    public void aHomeInvitePushedOverTheChannelShowsOnTheHomeScreen() throws Exception {
        // the sign-in's step for an account of the new home system (the cloud stand-in answers the old one at the
        // sign-in, and SignedInCloud sets the new one after it)
        AppMainBackend.getInstance().onAccountChangeForNubia(true);
        HomeActivity home = screens.open(Robolectric.buildActivity(HomeActivity.class));
        SignedInCloud.idle(10000, () -> channel.listening("90008000") == 1);
        assertEquals(1, channel.listening("90008000"));

        String homeId = AppMainBackend.getInstance().homeList.getValue().get(0).getHomeId();
        JSONObject invite = new JSONObject().put("title", "Home invite").put("content", "Alice invites you to Beach House")
                .put("params", new JSONObject().put("cate", 80).put("action", 1001).put("homeId", homeId).put("messageId", "m-1"));
        assertEquals(1, channel.push("90008000", invite.toString()));
        View card = home.findViewById(R.id.invite_dialog_layout);
        SignedInCloud.idle(5000, () -> card.getVisibility() == View.VISIBLE);
        assertNotNull(SignedInCloud.shown(card, "Alice invites you to Beach House"));
    }
}
