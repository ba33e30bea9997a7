/*
 * Runs DeviceManagerEntry.localLogin against the RouterStandIn rule's router and turns each
 * callback into an integer: the router's result code on success, -1 on failure. A wrong password
 * must get code 3 and leave the host logged out. "admin" must get code 0 and log the host in.
 */
package com.talletia.ztelink.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.linkpro.RouterStandIn;
import com.talletia.ztelink.bean.device.LoginResult;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Logging in to the router in the LAN, as the router list's login dialog does (localLogin). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterLoginJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    private int login(String password) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication()).localLogin(new DeviceManagerEntry.Callback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                answer.set(result.getResult());
            }

            @Override
            public void onFailure() {
                // -1 keeps a failed call apart from any code the router returns.
                answer.set(-1);
            }
        }, password);
        // RouterStandIn.await waits for the reference to be set; the cast expects the success path
        // to have stored an Integer from getResult.
        return (Integer) RouterStandIn.await(answer);
    }

    @Test
    public void theAdminPasswordLogsInAndAWrongOneIsRefused() throws Exception {
        assertEquals(3, login("guess"));
        assertFalse(router.host.isLoggedIn());
        assertEquals(0, login("admin"));
        assertTrue(router.host.isLoggedIn());
    }
}
