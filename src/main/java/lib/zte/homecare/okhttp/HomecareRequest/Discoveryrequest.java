/*
 * Fetches the discovery content with one GET to the app_act base URL, adding the device locale as
 * a query parameter. The result reaches the caller through the ZResponse.
 */
package lib.zte.homecare.okhttp.HomecareRequest;

import androidx.annotation.NonNull;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ZResponse;

import okhttp3.Request;

/**
 * 获取发现
 */
public class Discoveryrequest extends  BaseRequest{

    public static final String GetDiscoveryInfo   = "/api/v1/marketall"; //get discovery info
    /**
     * Lazily created by getInstence and reused afterwards.
     */
    protected static Discoveryrequest discoveryRequest;

    public static Discoveryrequest getInstence()
    {
        if (discoveryRequest == null)
        {
            discoveryRequest = new Discoveryrequest();
        }
        return discoveryRequest;
    }

    public Request getDiscovery(@NonNull ZResponse responsehandle) {
        ResponseHandler handler = new ResponseHandler(responsehandle);
        // Unlike the router capability query, the underscore is always added. So a locale with
        // language "en" and no country sends "locale=en_".
        return sendGetRequest(ZTEHomecareSDK.getServerInfo().getApp_act() + GetDiscoveryInfo + "?locale=" + ZTEHomecareSDK.getContext().getResources().getConfiguration().locale.getLanguage() + "_" + ZTEHomecareSDK.getContext().getResources().getConfiguration().locale.getCountry(), handler);
    }

}
