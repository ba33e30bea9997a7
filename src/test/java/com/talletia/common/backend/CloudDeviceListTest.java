package com.talletia.common.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.User;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.okhttp.HomecareRequest.OssxRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's device list as the backend loads it once an account is signed in: the sign
 * info, then the account's devices, from the cloud stand-in that Hosts starts (account demo with
 * two routers).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceListTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void setUp() throws Exception {
        // signed out: the backend outlives the test before, which may have left its account and list in it
        AppMainBackend.getInstance().setUserCache(null);
        AppMainBackend.getInstance().clearAccountInfo();
        com.talletia.smarthome.SignedInCloud.start();
        idle(1000, () -> false);
    }

    @After
    public void tearDown() {
        Hosts.stop();
    }

    private static void idle(long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The account as a sign-in leaves it: the user with the cloud's token and uid in the cache. */
    private static void signIn(String token, String uid) {
        User user = new User();
        user.setUserName(Hosts.ACCOUNT);
        user.setToken(token);
        user.setUserId(uid);
        AppMainBackend.getInstance().setUserCache(user);
    }

    @Test
    public void theSignedInAccountsDevicesReachTheList() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        OssxRequest.getInstence().oauth(Hosts.ACCOUNT, Hosts.PASSWORD, new ZResponse(OssxRequest.Oauth, 1, new ResponseListener() {
            @Override
            public void onSuccess(String api, Object result) {
                answer.set(result);
            }

            @Override
            public void onError(String api, int code, String msg) {
                answer.set(code);
            }
        }));
        idle(5000, () -> answer.get() != null);
        signIn(ZTEHomecareSDK.getAccessToken(), ((JSONObject) answer.get()).getJSONObject("result").getString("uid"));

        AppMainBackend backend = AppMainBackend.getInstance();
        idle(10000, () -> names(backend).contains("Home Gateway"));
        assertEquals(List.of("Home Router", "Home Gateway"), names(backend));

        // the home screen shows them, and so does a second one while the first is there (each list, one a
        // room, observes the backend's one host list on its own)
        android.app.Activity first = screens.open(org.robolectric.Robolectric.buildActivity(com.talletia.smarthome.ui.home.HomeActivity.class));
        android.app.Activity second = screens.open(org.robolectric.Robolectric.buildActivity(com.talletia.smarthome.ui.home.HomeActivity.class));
        for (android.app.Activity home : List.of(first, second)) {
            idle(3000, () -> shows(home.getWindow().getDecorView(), "Home Gateway"));
            assertTrue(shows(home.getWindow().getDecorView(), "Home Router"));
            assertTrue(shows(home.getWindow().getDecorView(), "Home Gateway"));
        }
    }

    private static List<String> names(AppMainBackend backend) {
        List<String> names = new ArrayList<>();
        for (CompoundDeviceInfo info : backend.devHostList.getValue() == null ? List.<CompoundDeviceInfo>of() : backend.devHostList.getValue()) {
            names.add(info.devHost.getName());
        }
        return names;
    }

    private static boolean shows(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aTokenTheCloudDoesNotKnowSignsTheAccountOut() throws Exception {
        signIn("made-up", "100001");
        AppMainBackend backend = AppMainBackend.getInstance();
        idle(5000, () -> !backend.isAppLogin());
        assertFalse(backend.isAppLogin());
        assertFalse(backend.isGuwangLogin());
        assertEquals(List.of(), backend.devHostList.getValue());
    }
}
