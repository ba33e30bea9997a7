/*
 * Builds the cloud GET request that reads one router's record. The shared instance joins the
 * server address of GetRouterDev with a query made from the device's oid, odm and ak, and passes
 * the reply to a ResponseHandler around the caller's ZResponse.
 */
package lib.zte.homecare.okhttp.HomecareRequest;

import java.util.HashMap;
import java.util.Map;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;
import okhttp3.Request;

/** Router requests of the cloud. */
public class RouterRequest extends BaseRequest {
    public static final String GetRouterDev = "/api/v2/getrotdev";
    private static RouterRequest routerRequest;

    /**
     * Creates the one instance lazily on the first call; every later call returns that same
     * object.
     */
    public static RouterRequest getInstence() {
        if (routerRequest == null) {
            routerRequest = new RouterRequest();
        }
        return routerRequest;
    }

    /** The router's cloud record (connector, topic, state), signed with its access key. */
    public Request getRouterDev(ZDevHost dev, ZResponse response) {
        Map<String, String> query = new HashMap<>();
        query.put("oid", dev.getOid());
        query.put("odm", dev.getOdm());
        return sendGetRequest(getServerURL(GetRouterDev) + ZTELib.getInstence().getBusinessQuery(GetRouterDev, dev.getAk(), query),
                new ResponseHandler(response));
    }
}
