package lib.zte.homecare.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talletia.stubs.hosts.CloudHost;

import java.util.concurrent.atomic.AtomicReference;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.HomecareRequest.CapabilityRequest;
import lib.zte.homecare.okhttp.HomecareRequest.OssxRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cloud client's sign-in and device list against the cloud stand-in named by the "server_api"
 * setting, through the client's own requests (their queries written by ZTELib's stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudHostJobsTest {
    private final CloudHost cloud = new CloudHost();
    private final OssxRequest request = OssxRequest.getInstence();

    @Before
    public void setUp() throws Exception {
        cloud.addAccount("13600000001", "secret");
        cloud.addDevice("13600000001", "OID-ROUTER-1", "HR-1", "Living room router", 1);
        cloud.start(0);
        ZTEHomecareSDK.init(RuntimeEnvironment.getApplication(), null, "phone");
        ServerAPI.setHOSTNAME("http://" + cloud.getAddress());
        ZTEHomecareSDK.setAccessToken("");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** Sends a request of the client and waits for its listener: the reply, or "error CODE". */
    private static Object await(String api, java.util.function.Consumer<ZResponse> send) throws InterruptedException {
        AtomicReference<Object> out = sent(api, send);
        long end = System.currentTimeMillis() + 10000;
        while (out.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return out.get();
    }

    /** Sends a request of the client; what its listener is told comes into the answer: the reply, or "error CODE". */
    private static AtomicReference<Object> sent(String api, java.util.function.Consumer<ZResponse> send) {
        AtomicReference<Object> out = new AtomicReference<>();
        send.accept(new ZResponse(api, 1, new ResponseListener() {
            @Override
            public void onSuccess(String a, Object result) {
                out.set(result);
            }

            @Override
            public void onError(String a, int errorCode, String errorMsg) {
                out.set("error " + errorCode);
            }
        }));
        return out;
    }

    @Test
    public void signsInAndListsTheAccountsDevices() throws Exception {
        await(OssxRequest.Oauth, r -> request.oauth("13600000001", "secret", r));
        assertTrue(ZTEHomecareSDK.getAccessToken().length() > 0);

        await(OssxRequest.SignIn, request::login);
        assertEquals("13600000001", ZTEHomecareSDK.getSigninfo().getUsername());

        JSONObject hosts = (JSONObject) await(OssxRequest.HostsListApp,
                r -> request.listHostsApp(ZTEHomecareSDK.getSigninfo().getUser().getUid(), r));
        assertEquals("Living room router", hosts.getJSONObject("result").getJSONArray("devHosts").getJSONObject(0).getString("name"));
    }

    @Test
    public void aWrongPasswordGetsNoTokenAndAnUnknownTokenIsRefused() throws Exception {
        assertEquals("error -1", await(OssxRequest.Oauth, r -> request.oauth("13600000001", "guess", r)));
        assertEquals("", ZTEHomecareSDK.getAccessToken());

        ZTEHomecareSDK.setAccessToken("made-up");
        assertEquals("error " + CloudHost.TOKEN_INVALID, await(OssxRequest.HostsListApp, r -> request.listHostsApp("100001", r)));
    }

    /** A router's capability query carries the token in its headers, which the cloud reads, and not in its address. */
    @Test
    public void aRoutersCapabilityQueryKeepsTheTokenOutOfItsAddress() throws Exception {
        await(OssxRequest.Oauth, r -> request.oauth("13600000001", "secret", r));
        AtomicReference<okhttp3.Request> sent = new AtomicReference<>();
        Object answer = await(CapabilityRequest.GetDevCapability,
                r -> sent.set(CapabilityRequest.getInstence().getRouterCapability("HR-1", "HR-1", "OID-ROUTER-1", r)));
        assertNotEquals("error " + CloudHost.TOKEN_INVALID, answer);
        assertNull(sent.get().url().queryParameter("access_token"));
        assertEquals(ZTEHomecareSDK.getAccessToken(), sent.get().header("Access-Token"));
    }

    /** The refusal of a request sent before a sign-in set its token, come after it, leaves that sign-in. */
    @Test
    public void aRefusalOfARequestSentWithoutATokenLeavesTheSignInThatFollows() throws Exception {
        AtomicReference<Object> told = sent(OssxRequest.HostsListApp, r -> request.listHostsApp("100001", r));
        // its answer waits on the main looper while the sign-in sets the token
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        ZTEHomecareSDK.setAccessToken("token-of-the-sign-in");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-of-the-sign-in", ZTEHomecareSDK.getAccessToken());
        assertNull(told.get());
    }
}
