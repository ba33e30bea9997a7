/*
 * Shared base for the request classes: it builds URLs, the common JSON headers and OkHttp
 * requests. Every send method hands its call to newCall, which enqueues it on the shared OkHttp
 * client, so the ResponseHandler receives the result on an OkHttp callback thread. Subclasses
 * build a URL and body and pick a send method by HTTP verb, timeout or extra headers, passing a
 * ResponseHandler that wraps the caller's ZResponse. The header builders read the user agent and
 * access token at the moment of each call, so a changed token applies from the next request on.
 * The base URL getters read the current server info on every call, and nothing is cached here.
 */
package lib.zte.homecare.okhttp.HomecareRequest;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.zte.homecare.Log.NewLog;
import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.OkHttpManager;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ServerAPI;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class BaseRequest {
    public static final String TAG = "BaseRequest";
    /**
     * Content type for every body built here: the JSON text encoded as UTF-8.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json;charset=utf-8");


    /**
     * URLs from these builders end in "?", so callers append the query string directly. For
     * example, "/api/x" gives hostname + "/api/x?".
     */
    public static String getServerURL(String apiname){
        return ServerAPI.getHOSTNAME() + apiname + "?";
    }
    /**
     * Puts ak as a path segment before the "?". For example, "/api/x" and "k1" give hostname +
     * "/api/x/k1?".
     */
    public static String getServerURLWithPathParam(String apiname, String ak){
        return ServerAPI.getHOSTNAME() + apiname + "/" + ak + "?";
    }
    public static String getServerURL(String pre,String apiname){
        String rst = pre;
        if((!pre.startsWith("https://"))&&(!pre.startsWith("http://"))){
            rst = "https://" + rst;
        }
        return rst + apiname + "?";
    }
    /**
     *  带连接超时的Get请求
     * @param url
     * @param timeout
     * @param responsehandle
     * @return
     */

    public Request sendGetRequest(String url, int timeout, ResponseHandler responsehandle){
        // The client derived with newBuilder keeps the shared client's settings but replaces the
        // connect timeout, counted in milliseconds. For example, 3000 allows three seconds to
        // connect, while read and write timeouts stay as on the shared client.
        Request.Builder requestBuilder = new Request.Builder()
                .get()
                .url(url)
                .headers(buildHeaders(""));
        Request request = requestBuilder.build();
        newCall(OkHttpManager.getInstance().okHttpClient().newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS).build().newCall(request), responsehandle);
        return request;
    }

    /**
     * 实际调用enqueue
     * @param call
     * @param responsehandle
     */

    public final void newCall(Call call, ResponseHandler responsehandle){
        // Every send method ends here. The URL is logged only while console logging is on, and
        // enqueue returns at once; the response or failure arrives later on the ResponseHandler.
        if (NewLog.isbConsole()) {
            Log.d("http request", call.request().url().uri().toString());
        }
        call.enqueue(responsehandle);
    }

    /**
     * A null or empty appFrom falls back to "smartLife". The access token goes out twice: as a
     * Bearer Authorization header and as Access-Token.
     */
    public final Headers buildHeaders(String appFrom) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("User-Agent", ZTEHomecareSDK.getUserAgent());
        headerMap.put("Authorization", "Bearer " + ZTEHomecareSDK.getAccessToken());
        String globalAppFrom = "smartLife";
        headerMap.put("appFrom", TextUtils.isEmpty(appFrom) ? globalAppFrom : appFrom);
        headerMap.put("Content-Type", "application/json;charset=utf-8");
        headerMap.put("Accept", "application/json;charset=utf-8");
        headerMap.put("Access-Token", ZTEHomecareSDK.getAccessToken());
        return Headers.of(headerMap);
    }

    public final Headers buildHeadersWithExtra(String appFrom, Map<String, String> extraHeaders) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("User-Agent", ZTEHomecareSDK.getUserAgent());
        headerMap.put("Authorization", "Bearer " + ZTEHomecareSDK.getAccessToken());
        String globalAppFrom = "smartLife";
        headerMap.put("appFrom", TextUtils.isEmpty(appFrom) ? globalAppFrom : appFrom);
        headerMap.put("Content-Type", "application/json;charset=utf-8");
        headerMap.put("Accept", "application/json;charset=utf-8");
        headerMap.put("Access-Token", ZTEHomecareSDK.getAccessToken());
        
        // 添加自定义Header，但不影响原有逻辑 / Add custom headers without affecting existing logic
        if (extraHeaders != null && !extraHeaders.isEmpty()) {
            // putAll runs after the defaults, so an extra header with exactly the same name
            // replaces the default value. For example, an extra appFrom overrides "smartLife".
            headerMap.putAll(extraHeaders);
        }
        
        // 打印所有 Header 名称，不打印值以免泄露令牌 / Print all Header names, values omitted to keep tokens out of logs
        Log.d(TAG, "reportFireBasePushToken: Headers count=" + headerMap.size());
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            Log.d(TAG, "  " + entry.getKey());
        }
        
        return Headers.of(headerMap);
    }

    /**
     * Unlike the other senders, this one takes the body as a ready string and sends it unchanged.
     * It returns nothing, so the caller gets no Request back.
     */
    public void mySendPostRequest(String url, String postBody, ResponseHandler responsehandle){
        RequestBody body = RequestBody.create(postBody, JSON_MEDIA_TYPE);
        Request.Builder requestBuilder = new Request.Builder()
                .post(body)
                .url(url)
                .headers(buildHeaders(""));
        Request request = requestBuilder.build();
        newCall(OkHttpManager.getInstance().okHttpClient().newCall(request), responsehandle);
    }

    /**
     * 发送带BODY的Delete请求
     * @param url
     * @param postJSON
     * @param responsehandle
     * @return
     */
    public Request sendDeleteRequest(String url, JSONObject postJSON, ResponseHandler responsehandle){
        // The JSON object is serialised here once, so later changes to postJSON do not reach the
        // request.
        RequestBody body = RequestBody.create(postJSON.toString(), JSON_MEDIA_TYPE);
        Request.Builder requestBuilder = new Request.Builder()
                .delete(body)
                .url(url)
                .headers(buildHeaders(""));
        Request request = requestBuilder.build();
        newCall(OkHttpManager.getInstance().okHttpClient().newCall(request), responsehandle);
        return request;
    }

    /**
     *  带连接超时的Post请求
     * @param url
     * @param timeout
     * @param responsehandle
     * @return
     */

    public Request sendPostRequest(String url, int timeout, JSONObject postJSON, ResponseHandler responsehandle){
        // Uses the same derived connect-timeout client as the timed GET, with the timeout in
        // milliseconds.
        RequestBody body = RequestBody.create(postJSON.toString(), JSON_MEDIA_TYPE);
        Request.Builder requestBuilder = new Request.Builder()
                .post(body)
                .url(url)
                .headers(buildHeaders(""));
        Request request = requestBuilder.build();
        newCall(OkHttpManager.getInstance().okHttpClient().newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS).build().newCall(request), responsehandle);
        return request;
    }
    public Request sendPostRequestWithHeaders(String url, JSONObject postJSON, ResponseHandler responsehandle, Map<String, String> extraHeaders){
        // Only this sender uses buildHeadersWithExtra, which also logs the header names and count.
        RequestBody body = RequestBody.create(postJSON.toString(), JSON_MEDIA_TYPE);
        Request.Builder requestBuilder = new Request.Builder()
                .post(body)
                .url(url)
                .headers(buildHeadersWithExtra("", extraHeaders));
        Request request = requestBuilder.build();
        newCall(OkHttpManager.getInstance().okHttpClient().newCall(request), responsehandle);
        return request;
    }

    /**
     * Plain GET on the shared client with the default headers. The returned Request is the one
     * that was enqueued.
     */
    public Request sendGetRequest(String url, ResponseHandler responsehandle){
        Request.Builder requestBuilder = new Request.Builder()
                .get()
                .url(url)
                .headers(buildHeaders(""));
        Request request = requestBuilder.build();
        newCall(OkHttpManager.getInstance().okHttpClient().newCall(request), responsehandle);
        return request;
    }

    public Request sendPostRequest(String url, JSONObject postJSON, ResponseHandler responsehandle) {
        RequestBody body = RequestBody.create(postJSON.toString(), JSON_MEDIA_TYPE);
        Request.Builder requestBuilder = new Request.Builder()
                .post(body)
                .url(url)
                .headers(buildHeaders(""));
        Request request = requestBuilder.build();
        newCall(OkHttpManager.getInstance().okHttpClient().newCall(request), responsehandle);
        return request;
    }

    public String getCloudServerUrl() {
        return ZTEHomecareSDK.getServerInfo().getCloudstorageurl();
    }
    public String getCloudDisUrl() {
        return ZTEHomecareSDK.getServerInfo().getDisUrl();
    }
    public String getMessageCenterUrl() {
        return ZTEHomecareSDK.getServerInfo().getEmcurl();
    }
    /**
     * These two SCP2 getters read the Uac server info, while getMessageCenterUrlSCP2Overseas reads
     * the same field from the regular server info.
     */
    public String getAppNorthUrlSCP2() {
        return ZTEHomecareSDK.getServerInfoUac().getAppnorthurl();
    }
    public String getMessageCenterUrlSCP2() {
        return ZTEHomecareSDK.getServerInfoUac().getEmcurlSCP2();
    }
    public String getMessageCenterUrlSCP2Overseas() {
        return ZTEHomecareSDK.getServerInfo().getEmcurlSCP2();
    }

    /**
     * Same as the plain GET, but appFrom is passed to the headers; null or empty still yields
     * "smartLife".
     */
    public Request sendGetRequest(String url, String appFrom, ResponseHandler responsehandle){
        Request.Builder requestBuilder = new Request.Builder()
                .get()
                .url(url)
                .headers(buildHeaders(appFrom));
        Request request = requestBuilder.build();
        newCall(OkHttpManager.getInstance().okHttpClient().newCall(request), responsehandle);
        return request;
    }

    /**
     * POST with a caller-chosen appFrom header, which still falls back to "smartLife" when empty.
     */
    public Request sendPostRequest(String url, JSONObject postJSON, ResponseHandler responsehandle, String appFrom) {
        RequestBody body = RequestBody.create(postJSON.toString(), JSON_MEDIA_TYPE);
        Request.Builder requestBuilder = new Request.Builder()
                .post(body)
                .url(url)
                .headers(buildHeaders(appFrom));
        Request request = requestBuilder.build();
        newCall(OkHttpManager.getInstance().okHttpClient().newCall(request), responsehandle);
        return request;
    }
}
