/*
 * Feeds a host-info reply into a host built by Gson from JSON and checks what it does to the
 * host's fields. Each reply is keyed by the API path joined with the host's current request step,
 * so every test reads getRequestStep before answering. A cancel between taking the key and
 * answering leaves the host as it was. A reply with no "result" moves the reside menu state to its
 * failure value once the main looper has run.
 */
package com.welvitor.homecare.entity.DevHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud's host-info answer, as the device list's hosts take it in. */
@RunWith(RobolectricTestRunner.class)
public class DevHostTest {
    /**
     * The host starts named "old" with children a and b in that order; the reply drops a, renames
     * b to B2 and adds c after it.
     */
    private static final String HOST = "{\"oid\":\"gw1\",\"name\":\"old\",\"childlist\":[{\"oid\":\"a\",\"name\":\"A\"},{\"oid\":\"b\",\"name\":\"B\"}]}";
    private static final String REPLY = "{\"result\":{\"oid\":\"gw1\",\"name\":\"Living room\",\"childlist\":[{\"oid\":\"b\",\"name\":\"B2\"},{\"oid\":\"c\",\"name\":\"C\"}]}}";

    @Test
    public void aHostInfoAnswerOfTheCurrentStepUpdatesTheHostAndMergesItsChildrenByOid() throws Exception {
        DevHost host = new Gson().fromJson(HOST, DevHost.class);
        // Kept so the merge can be checked by identity: b must survive as the same object, not a
        // fresh copy with the same oid.
        RouterHost b = host.getChildlist().get(1);
        host.onSuccess("/api/host-info" + host.getRequestStep(), new JSONObject(REPLY));
        assertEquals("Living room", host.getName());
        assertEquals(2, host.getChildlist().size());
        // Identity, not equality: the merged list reuses the existing child for an oid it already
        // had, and b moves from index 1 to 0 to follow the reply's order.
        assertSame(b, host.getChildlist().get(0));
        assertEquals("B2", b.getName());
        assertEquals("c", host.getChildlist().get(1).getOid());
    }

    @Test
    public void anAnswerSentBeforeACancelIsDropped() throws Exception {
        DevHost host = new Gson().fromJson(HOST, DevHost.class);
        // The key is taken before cancel, so the reply carries a step that cancel has since made
        // stale.
        String key = "/api/host-info" + host.getRequestStep();
        host.cancel();
        host.onSuccess(key, new JSONObject(REPLY));
        assertEquals("old", host.getName());
        assertEquals(2, host.getChildlist().size());
    }

    @Test
    public void anAnswerWithoutAResultEndsTheRefresh() throws Exception {
        DevHost host = new Gson().fromJson(HOST, DevHost.class);
        // Sets the host's request field to a loopback request before the reply arrives.
        host.request = new Request.Builder().url("http://127.0.0.1/").build();
        host.onSuccess("/api/host-info" + host.getRequestStep(), new JSONObject("{\"code\":\"0\"}"));
        // Runs pending main-looper work so the state is read only after the reply has been
        // handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResideMenuState.RESIDE_MENU_STATE_FAILT, host.getResideMenuState());
    }
}
