package com.talletia.common.backend.scpLConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talletia.account.ZTEAuthUtil;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.login.ui.LocalLogin;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cloud's push channel (the long connection, over TLS) of the account of the new home system, signed in on the sign-in
 * screen. A sandbox of its own (the instrumented class only sets it apart): the home that the account joins stays in its
 * cloud stand-in, which the tests of another sandbox don't share.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.talletia.stubs.hosts.PushChannelHost")
public class ScpLongConManagerTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the phone's push service (Nubia's): with it the app keeps the long connection open
        PackageInfo push = new PackageInfo();
        push.packageName = "com.talletia.dbneopush";
        shadowOf(app.getPackageManager()).installPackage(push);
        // the channel starts closed, as in a new app process (the manager is one for the whole test run)
        ScpLongConManager.getsInstance().onAppLogout();
        AppMainBackend.getInstance();
        Hosts.start(app);
        AppMainBackend.getInstance().initData();
        if (LoginDataManager.getInstance().zteAuthUtil == null) {
            LoginDataManager.getInstance().zteAuthUtil = new ZTEAuthUtil("YOUR_APP_ID", app);
        }
        LocalLogin login = screens.open(Robolectric.buildActivity(LocalLogin.class));
        SignedInCloud.idle(20000, () -> login.findViewById(R.id.scroll_container).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.btn_pwdlogin).performClick();
        ((EditText) login.findViewById(R.id.page_pwdlogin_edit)).setText(Hosts.ACCOUNT);
        ((EditText) login.findViewById(R.id.pwdinput_edit_pwd)).setText(Hosts.PASSWORD);
        ((CheckBox) login.findViewById(R.id.tv_privacy_checkbox)).setChecked(true);
        login.findViewById(R.id.page_pwdlogin_ok_btn).performClick();
        SignedInCloud.idle(30000, login::isFinishing);
    }

    @After
    public void tearDown() throws Exception {
        ScpLongConManager.getsInstance().onAppLogout();
        SignedInCloud.signOut();
    }

    /** A home invite pushed over the channel shows on the home screen; accepted, the home and its devices are the account's. */
    @Test
    public void aHomeInvitePushedOverTheChannelIsAcceptedOnTheHomeScreen() throws Exception {
        Hosts.CLOUD.addAccount("13600000001", "alice1234");
        Hosts.CLOUD.addDevice("13600000001", "OID-BEACH-1", "HR-1", "Beach Router", 5);
        HomeActivity home = screens.open(Robolectric.buildActivity(HomeActivity.class));
        SignedInCloud.idle(10000, () -> Hosts.PUSH.listening("90008000") == 1);

        assertEquals(1, Hosts.PUSH.push("90008000", Hosts.CLOUD.inviteToHome("13600000001", "My Home", Hosts.ACCOUNT)));
        View card = home.findViewById(R.id.invite_dialog_layout);
        SignedInCloud.idle(5000, () -> card.getVisibility() == View.VISIBLE);
        assertNotNull(SignedInCloud.shown(card, "13600000001 invites you to My Home"));
        home.findViewById(R.id.btnAccept).performClick();
        SignedInCloud.idle(10000, () -> card.getVisibility() == View.GONE && listed("Beach Router"));
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(2, AppMainBackend.getInstance().homeList.getValue().size());
        HomeEntity joined = AppMainBackend.getInstance().homeList.getValue().get(1);
        assertEquals(1, joined.getHomeIdentity());
        assertEquals(joined.getHomeId(), deviceHome("Beach Router"));

        // a second invite refused: the card goes, and the home list stays as it was
        Hosts.PUSH.push("90008000", Hosts.CLOUD.inviteToHome("13600000001", "My Home", Hosts.ACCOUNT));
        SignedInCloud.idle(5000, () -> card.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.btnRefuse).performClick();
        SignedInCloud.idle(5000, () -> card.getVisibility() == View.GONE);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(2, AppMainBackend.getInstance().homeList.getValue().size());
    }

    private static boolean listed(String name) {
        return deviceHome(name) != null;
    }

    /** The home of the account's listed device of that name (null: not listed). */
    private static String deviceHome(String name) {
        java.util.List<com.talletia.common.backend.entity.CompoundDeviceInfo> list = AppMainBackend.getInstance().devHostList.getValue();
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).devHost != null && name.equals(list.get(i).devHost.getName())) {
                return list.get(i).devHost.getHomeId();
            }
        }
        return null;
    }
}
