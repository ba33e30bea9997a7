/*
 * Checks how RmCallback sorts server answers into success, failure and token-error calls on a
 * listener wrapped in a handle. Each dispatched string adds one event to the shared list in order,
 * so the assertions read the events by position.
 */
package com.talletia.slcustomerservicer.okhttp.response;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talletia.slcustomerservicer.okhttp.listener.DisposeTokenDataHandle;
import com.talletia.slcustomerservicer.okhttp.listener.DisposeTokenListener;
import com.talletia.slcustomerservicer.okhttp.listener.OkHttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RmCallbackTest {

    /**
     * Shared by the listener and the assertions, with one entry per dispatched answer.
     */
    private final List<String> events = new ArrayList<>();

    private RmCallback callback() {
        return new RmCallback(new DisposeTokenDataHandle(new DisposeTokenListener() {
            @Override
            public void onSuccess(Object responseObj) {
                events.add("success:" + responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException e = (OkHttpException) reasonObj;
                events.add("failure:" + e.getEcode() + ":" + e.getEmsg());
            }

            @Override
            public void onTokenError() {
                events.add("token");
            }
        }, String.class));
    }

    @Test
    public void serverAnswersAreRoutedByTheirResultCode() {
        RmCallback cb = callback();
        // When result is true, the body string goes to onSuccess rather than the whole answer.
        cb.dispatchResult("{\"result\":\"true\",\"body\":\"{\\\"a\\\":1}\"}");
        // A result of 830 is a token error. A result of false becomes a failure carrying
        // RESULT_FALSE and the text false. Any other result, an array, or an object without a
        // result succeeds with the whole answer.
        cb.dispatchResult("{\"result\":\"1\"}");
        cb.dispatchResult("{\"result\":\"830\"}");
        cb.dispatchResult("{\"result\":\"false\"}");
        cb.dispatchResult("[1,2]");
        cb.dispatchResult("{\"x\":2}");
        assertEquals("success:{\"a\":1}", events.get(0));
        assertEquals("success:{\"result\":\"1\"}", events.get(1));
        assertEquals("token", events.get(2));
        assertEquals("failure:" + RmCallback.RESULT_FALSE + ":false", events.get(3));
        assertEquals("success:[1,2]", events.get(4));
        assertEquals("success:{\"x\":2}", events.get(5));
    }

    @Test
    public void missingOrBrokenAnswersFail() {
        RmCallback cb = callback();
        // A null answer fails with NETWORK_ERROR and an empty message. Text that is not JSON fails
        // with JSON_ERROR and whatever message the parser produced.
        cb.dispatchResult(null);
        cb.dispatchResult("not json");
        assertEquals("failure:" + RmCallback.NETWORK_ERROR + ":", events.get(0));
        assertEquals(2, events.size());
        assertEquals(true, events.get(1).startsWith("failure:" + RmCallback.JSON_ERROR + ":"));
    }
}
