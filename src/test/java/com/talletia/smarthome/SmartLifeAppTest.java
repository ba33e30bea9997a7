/*
 * Checks that Robolectric builds the manifest's SmartLifeApp. Calling the companion's start
 * methods by hand sets up the static API object and registers two notification channels.
 */
package com.talletia.smarthome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application, and what it starts once privacy is accepted (SplashActivity's call). */
@RunWith(RobolectricTestRunner.class)
public class SmartLifeAppTest {

    @Test
    public void consentStartsWeChatAndPushWithItsChannels() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SmartLifeApp);

        SmartLifeApp.Companion.initThirdPartySdk(app);
        assertNotNull(SmartLifeApp.getSApi());

        SmartLifeApp.Companion.initNotificationChannel();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // getNotificationChannel gives null for an unregistered id, so both ids must have been
        // created by initNotificationChannel.
        assertNotNull(nm.getNotificationChannel("100"));
        assertNotNull(nm.getNotificationChannel("ipc_call_ring"));
    }
}
