/*
 * Tests BindResult's two static steps. getBindErrorCodeFromZteLink turns a router-side error code
 * into a bind-fail code, and getBindFailMessage turns a bind-fail code into user text built from
 * the application's strings.
 */
package com.talletia.smarthome.addDevice.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.talletia.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The text a failed bind shows: router codes are mapped first, known codes get their message alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindResultTest {
    /**
     * The same context is passed to the code and used for the expected strings, so both resolve
     * against one resource set.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void routerCodesMapToTheirMessages() {
        assertEquals(BindResult.BIND_FAIL_ALREADY_BIND,
                BindResult.getBindErrorCodeFromZteLink(BindResult.ZTE_LINK_ERROR_CODE_REPEATED_BIND));
        assertEquals(BindResult.BIND_FAIL_NO_SN,
                BindResult.getBindErrorCodeFromZteLink(BindResult.ZTE_LINK_ERROR_CODE_BIND_BUT_NO_SN));
        // Zero is not one of the mapped router codes, so it falls through to BIND_FAIL_UNKNOWN.
        assertEquals(BindResult.BIND_FAIL_UNKNOWN, BindResult.getBindErrorCodeFromZteLink(0));

        int code = BindResult.getBindErrorCodeFromZteLink(BindResult.ZTE_LINK_ERROR_CODE_REPEATED_BIND);
        assertEquals(context.getString(R.string.bind_already_bind), BindResult.getBindFailMessage(context, code));
        assertEquals(context.getString(R.string.bind_fail_device_not_exist), BindResult.getBindFailMessage(context, 35012));
    }

    @Test
    public void unmappedCodesListTheLikelyReasonsUnderAHeader() {
        // For BIND_FAIL_UNKNOWN the message is the header, then the uncertain-reason line, then a
        // numbered list: item 1 is the already-bound text, and item 2 is the connection-failure
        // text after a newline. No separator is expected after the two leading strings or after
        // the last item.
        String expected = context.getString(R.string.bind_fail_header)
                + context.getString(R.string.bind_fail_reason_uncertain)
                + "1 " + context.getString(R.string.bind_already_bind)
                + "\n2 " + context.getString(R.string.bind_fail_connect);
        assertEquals(expected, BindResult.getBindFailMessage(context, BindResult.BIND_FAIL_UNKNOWN));
    }
}
