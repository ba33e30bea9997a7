/*
 * A lazily created single instance turns the caller's arguments into strings, has the native
 * library sign them into a query, and hands the full URL to the GET, POST or DELETE sender it
 * inherits. The business variants call getBusinessQuery with an API name and a business type or
 * server AK instead of building the plain query.
 */
package com.welvitor.homecare;

import java.util.HashMap;
import java.util.Map;

import lib.zte.homecare.okhttp.HomecareRequest.BaseRequest;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.znative.ZTELib;

import org.json.JSONObject;

/**
 * Cloud requests to a full URL that the caller names (the plug-ins' cloud APIs): the arguments go into the
 * signed query that the native library builds, a JSON object (when given) is the body.
 */
public class SmartHomeCloudRequest extends BaseRequest {

    /**
     * It is created on first use inside the synchronized getInstance, so all threads share one
     * object.
     */
    private static SmartHomeCloudRequest instance;

    public static synchronized SmartHomeCloudRequest getInstance() {
        if (instance == null) {
            instance = new SmartHomeCloudRequest();
        }
        return instance;
    }

    /**
     * A null map gives an empty query. Values become their text and a null value becomes an empty
     * string, so {page=2, tag=null} gives {page="2", tag=""}.
     */
    private static Map<String, String> strings(Map<String, ?> params) {
        Map<String, String> query = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                query.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return query;
    }

    private static String query(Map<String, ?> params) {
        // The "?" is added here, so callers pass the URL without a query.
        return "?" + ZTELib.getInstence().getQuery(strings(params));
    }

    public void sendCloudGetRequest(String url, Map<String, ?> params, ResponseHandler handler) {
        sendGetRequest(url + query(params), handler);
    }

    /** The same request with the caller's device_from value among the arguments. */
    public void sendCloudGetRequest(String url, Map<String, ?> params, String deviceFrom, ResponseHandler handler) {
        // Copying leaves the caller's map unchanged, and a device_from already in params is
        // replaced.
        Map<String, Object> withFrom = new HashMap<>();
        if (params != null) {
            withFrom.putAll(params);
        }
        withFrom.put("device_from", deviceFrom);
        sendCloudGetRequest(url, withFrom, handler);
    }

    public void sendCloudBusinessGetRequest(String url, String apiName, String businessType, Map<String, String> params,
                                            ResponseHandler handler) {
        sendGetRequest(url + "?" + ZTELib.getInstence().getBusinessQuery(apiName, businessType, strings(params)), handler);
    }

    public void sendCloudPostRequest(String url, Map<String, ?> params, JSONObject body, ResponseHandler handler) {
        // A null body is sent as an empty JSON object.
        sendPostRequest(url + query(params), body == null ? new JSONObject() : body, handler);
    }

    public void sendCloudPostRequestAk(String url, String apiName, String serverAk, Map<String, String> params,
                                       JSONObject body, ResponseHandler handler) {
        // The API name is both appended to the URL path and signed into the query, so url must end
        // where the name joins it.
        sendPostRequest(url + apiName + "?" + ZTELib.getInstence().getBusinessQuery(apiName, serverAk, strings(params)),
                body == null ? new JSONObject() : body, handler);
    }

    public void sendCloudDeleteRequest(String url, Map<String, String> params, JSONObject body, ResponseHandler handler) {
        // Unlike the POST calls, the body is passed on as given, null included.
        sendDeleteRequest(url + query(params), body, handler);
    }
}
