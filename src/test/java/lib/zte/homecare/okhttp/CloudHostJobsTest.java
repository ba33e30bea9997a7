package lib.zte.homecare.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talletia.stubs.hosts.CloudHost;

import java.util.concurrent.atomic.AtomicReference;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.HomecareRequest.BaseRequest;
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
 * setting. The queries are written out here: ZTELib, which writes them in the app, is a native
 * library that can't load on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudHostJobsTest {
    private final CloudHost cloud = new CloudHost();
    private final BaseRequest request = new BaseRequest();

    @Before
    public void setUp() throws Exception {
        cloud.addAccount("alice", "secret");
        cloud.addDevice("alice", "OID-ROUTER-1", "HR-1", "Living room router", 1);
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
    private static Object await(String api, java.util.function.Consumer<ResponseHandler> send) throws InterruptedException {
        AtomicReference<Object> out = new AtomicReference<>();
        send.accept(new ResponseHandler(new ZResponse(api, 1, new ResponseListener() {
            @Override
            public void onSuccess(String a, Object result) {
                out.set(result);
            }

            @Override
            public void onError(String a, int errorCode, String errorMsg) {
                out.set("error " + errorCode);
            }
        })));
        long end = System.currentTimeMillis() + 10000;
        while (out.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return out.get();
    }

    @Test
    public void signsInAndListsTheAccountsDevices() throws Exception {
        await(OssxRequest.Oauth, h -> request.sendPostRequest(BaseRequest.getServerURL(OssxRequest.Oauth)
                + "username=alice&password=secret&grant_type=password", new JSONObject(), h));
        String token = ZTEHomecareSDK.getAccessToken();
        assertTrue(token.length() > 0);

        await(OssxRequest.SignIn, h -> request.sendGetRequest(BaseRequest.getServerURL(OssxRequest.SignIn) + "access_token=" + token, h));
        assertEquals("alice", ZTEHomecareSDK.getSigninfo().getUsername());

        JSONObject hosts = (JSONObject) await(OssxRequest.HostsListApp, h -> request.sendGetRequest(
                BaseRequest.getServerURL(OssxRequest.HostsListApp) + "uid=" + ZTEHomecareSDK.getSigninfo().getUser().getUid(), h));
        assertEquals("Living room router", hosts.getJSONObject("result").getJSONArray("devHosts").getJSONObject(0).getString("name"));
    }

    @Test
    public void aWrongPasswordGetsNoTokenAndAnUnknownTokenIsRefused() throws Exception {
        Object answer = await(OssxRequest.Oauth, h -> request.sendPostRequest(BaseRequest.getServerURL(OssxRequest.Oauth)
                + "username=alice&password=guess&grant_type=password", new JSONObject(), h));
        assertEquals("error -1", answer);
        assertEquals("", ZTEHomecareSDK.getAccessToken());

        ZTEHomecareSDK.setAccessToken("made-up");
        assertEquals("error " + CloudHost.TOKEN_INVALID, await(OssxRequest.HostsListApp,
                h -> request.sendGetRequest(BaseRequest.getServerURL(OssxRequest.HostsListApp) + "uid=100001", h)));
    }
}
