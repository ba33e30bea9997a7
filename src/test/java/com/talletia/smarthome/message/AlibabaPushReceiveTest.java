/*
 * Sends push broadcasts through Android's broadcast system under Robolectric and checks three
 * outcomes. In the foreground, a home push reaches EventBus subscribers as an OnHomePushReceive
 * event. In the background, a plain notice becomes a notification. A call's cancel push makes
 * earlier timestamps for the same oid stale. The static BaseApp.isBackground flag and this
 * instance's EventBus registration are shared state, so both are set before the broadcast and
 * restored in finally blocks. Each broadcast is delivered only when the main looper is idled, so
 * that step must come before any assertion.
 */
package com.talletia.smarthome.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import cn.com.talletia.app.base.ui.BaseApp;
import com.talletia.common.backend.msg.OnHomePushReceive;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push broadcast, as the push channel sends it to the manifest's receiver, reaching the app. */
@RunWith(RobolectricTestRunner.class)
public class AlibabaPushReceiveTest {
    /**
     * Holds the last event delivered to this instance; stays null until the instance is registered
     * and an event is posted.
     */
    private OnHomePushReceive received;

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so the field is set
     * during the looper idle.
     */
    @Subscribe
    public void onEvent(OnHomePushReceive event) {
        received = event;
    }

    @Test
    public void aHomeInviteInTheForegroundIsHandedOnAsAHomeEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The outer content becomes the bundle's message, and params supplies homeId and
        // messageId; the title comes from the intent extra instead.
        JSONObject body = new JSONObject().put("content", "Join my home").put("params", new JSONObject()
                .put("cate", PushUtils.PUSH_CATEGORY_HOME).put("action", 1001).put("homeId", "h1").put("messageId", "m1"));
        // Registered before the broadcast so the event posted while the looper runs reaches
        // onEvent.
        EventBus.getDefault().register(this);
        BaseApp.isBackground = false; // an activity of the app is showing
        try {
            // The package restriction limits delivery to this app's own receivers.
            app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
                    .putExtra("content", body.toString()).putExtra("title", "Invite"));
            // Runs the queued broadcast delivery; before this, nothing has been handled and
            // received is still null.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Puts the flag back to true, the state the notice test relies on since it never sets
            // it.
            BaseApp.isBackground = true;
            EventBus.getDefault().unregister(this);
        }

        assertEquals("h1", received.bundle.getString("homeId"));
        assertEquals("m1", received.bundle.getString("messageId"));
        assertEquals("Join my home", received.bundle.getString("message"));
        assertEquals("Invite", received.bundle.getString("title"));
    }

    /** A plain notice without params, pushed while the app is in the background, becomes a notification. */
    @Test
    public void aNoticeWithoutParamsInTheBackgroundIsNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The body has no params key, only content, so this is the plain notice case.
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
                .putExtra("content", new JSONObject().put("content", "The cloud rests tonight").toString())
                .putExtra("title", "Maintenance"));
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the first posted notification: its title comes from the title extra and its text
        // from the JSON content.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Maintenance", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The cloud rests tonight", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** A call's cancel push, which names no caller, marks the call ended: a ring sent before it no longer shows. */
    @Test
    public void aCancelledCallWithoutTheCallersNameEndsTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The params name no caller: only oid and the timestamp 5000.
        JSONObject body = new JSONObject().put("content", "").put("params", new JSONObject()
                .put("cate", 66).put("action", 6620).put("oid", "OID-CAMERA-7").put("ts", 5000L));
        BaseApp.isBackground = false;
        try {
            app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
                    .putExtra("content", body.toString()).putExtra("title", "Call"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            BaseApp.isBackground = true;
        }

        // After the cancel stamped 5000 for OID-CAMERA-7, a ring stamped 4999 for that oid counts
        // as stale.
        assertTrue(PushUtils.isStaleTimestamp("OID-CAMERA-7", 4999L));
    }
}
