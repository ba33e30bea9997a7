/*
 * Sends HTTP and HTTPS requests from one shared instance to the device at the Wi-Fi gateway
 * address, or to the fixed ODU_IP/ODU_URL hosts, using async-http clients. init builds two shared
 * clients over one scheme registry: plain sockets on port 80 and key-pinned TLS on port 443. It
 * also starts a background lookup of the gateway. setCurrentClient picks which shared client and
 * which scheme (the static HTTP_PROTOCOL) later requests use. Each request method reads mGateway
 * once and rejects synchronous handlers and unusable gateways by sending a failure code through
 * the handler and returning null; otherwise it builds the URL and hands it to a client.
 */
package com.talletia.ztelink.reserved.httptransfer;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.talletia.ztelink.reserved.common.CustomMultipartEntity;
import com.talletia.ztelink.reserved.utils.SDKLog;
import com.talletia.ztelink.reserved.utils.StringUtils;
import com.talletia.ztelink.reserved.utils.WifiManagerUtil;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;

public class HttpHelper {

    private static final String TAG = "Local-HttpHelper";

    /**
     * Milliseconds; set as the timeout of the shared clients.
     */
    private static final int DEFAULT_REQ_TIMEOUT = 5000;

    /**
     * Milliseconds; the timeout of the per-call clients that upload and download create.
     */
    private static final int Default_Upload_Download_Timeout = 30 * 1000;

    /**
     * Not final: setCurrentClient switches it between "http" and "https", and because it is static
     * the change applies to every URL built afterwards.
     */
    private static String HTTP_PROTOCOL = "http";

    private static final String HTTPS_PROTOCOL = "https";

    /**
     * sendRequest(path, params, handler) posts when the path equals this and uses GET for any
     * other path.
     */
    public final static String SET_CMD = "/goform/goform_set_cmd_process";

    public final static String GET_CMD = "/goform/goform_get_cmd_process";
    public final static String ODU_URL = "odu.device.example";
    public final static String ODU_IP = "192.168.254.1";
    /**
     * When true, request methods replace the gateway with ODU_URL, or with ODU_IP if mIsIp is also
     * true.
     */
    private boolean mIsOdu = false;
    private boolean mIsIp =false;
    /**
     * True while HTTPS is selected; it makes upload and download use currentClient instead of
     * their own per-call client.
     */
    private boolean mHttpsProxy = false;

    private AsyncHttpClient client = null;
    private AsyncHttpClient clientHttps =null;

    /**
     * Client used by sendRequest, httpGetWithoutParam and cancelAll; it points at either client or
     * clientHttps.
     */
    private AsyncHttpClient currentClient = null;

    private static HttpHelper m_instance;
    /**
     * Written by the refreshGateway thread and read by request threads, hence volatile; until the
     * first lookup finishes, requests go to this default address.
     */
    private volatile String mGateway = "192.168.0.1";

    private Context context;

    /**
     * Mirrors init's setup and also gives clientHttps the timeout and user agent; if anything
     * throws, the fields stay null and init's null check builds them later.
     */
    private HttpHelper() {
        try{
            InputStream inputStream = context.getAssets().open("client_key.cer");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cf509 = cf.generateCertificate(inputStream);
            KeyStore keyStore = KeyStore.getInstance("PKCS12","BC");
            keyStore.load(null,null);
            keyStore.setCertificateEntry("trust", cf509);
            SSLSocketFactoryLocal socketFactory = new SSLSocketFactoryLocal(keyStore);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme(HTTPS_PROTOCOL, socketFactory, 443));

            clientHttps = new RequestContextHttpClient(schemeRegistry);


            client = new RequestContextHttpClient(schemeRegistry);
            client.setTimeout(DEFAULT_REQ_TIMEOUT);
            client.setUserAgent(StringUtils.getAgentInfo());

            clientHttps.setTimeout(DEFAULT_REQ_TIMEOUT);
            clientHttps.setUserAgent(StringUtils.getAgentInfo());

            currentClient = client;
        }catch(Exception e){

        }

    }

    /**
     * Returns a multipart body with one text part per URL parameter and one file part per file
     * parameter, every file part carrying the same uploadFileName; returns null after reporting
     * failure if the handler is synchronous.
     */
    private HttpEntity getUpLoadEntity(CustomUploadRequestParams params, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler)) {
            return null;
        }

        CustomMultipartEntity entity = new CustomMultipartEntity(responseHandler);
        entity.setIsRepeatable(params.getIsRepeatable());

        for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            entity.addPartWithoutContentAndCharset(entry.getKey(), entry.getValue(), params.getContentEncoding());
        }

        for (Map.Entry<String, RequestParams.FileWrapper> entry : params.getFileParams().entrySet()) {
            RequestParams.FileWrapper curFile = entry.getValue();
            entity.addPart(entry.getKey(), curFile.file, curFile.contentType, params.getUploadFileName());
        }
        return entity;
    }


    /**
     * Synchronous-mode handlers are refused: the handler receives ERROR_CODE_USSD_INFO (-8) and
     * the caller returns null without sending anything.
     */
    private boolean checkHandlerModeSafe(ResponseHandlerInterface responseHandler) {

        boolean useSyncMode = responseHandler.getUseSynchronousMode();
        if (useSyncMode) {
            responseHandler.sendFailureMessage(RespHandler.ERROR_CODE_USSD_INFO, null, null, null);
            return false;
        }
        return true;
    }


    /**
     * Exposes the internal maps and flags of RequestParams so getUpLoadEntity can build its own
     * multipart entity, and adds the upload file name.
     */
    public static class CustomUploadRequestParams extends RequestParams {

        public String getContentEncoding() {
            return contentEncoding;
        }

        public ConcurrentHashMap<String, FileWrapper> getFileParams() {
            return fileParams;
        }

        public boolean getIsRepeatable() {
            return isRepeatable;
        }

        public String getUploadFileName() {
            return uploadFileName;
        }

        public void setUploadFileName(String fileName) {
            this.uploadFileName = fileName;
        }

        private String uploadFileName;

        public ConcurrentHashMap<String, String> getUrlParams() {
            return urlParams;
        }
    }

    /**
     * Lazily creates the one shared instance under the class lock; init(Context) supplies the
     * context that every request passes to the client.
     */
    public static synchronized HttpHelper getInstance() {
        if (m_instance == null) {
            m_instance = new HttpHelper();
        }
        return m_instance;
    }

    /**
     * Cancels only the requests of currentClient; the other shared client and the per-call upload
     * and download clients are not reached. Exceptions are printed and dropped.
     */
    private synchronized void cancelAll(boolean mayInterruptIfRunning) {

        try {
            currentClient.cancelAllRequests(mayInterruptIfRunning);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller returns at once; the cancellation waits on a new thread for the instance lock,
     * which the synchronized send methods also hold.
     */
    public void cancelAllRequests(final boolean mayInterruptIfRunning) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                cancelAll(mayInterruptIfRunning);
            }
        }).start();

    }

    private boolean checkGateway(String gateway, ResponseHandlerInterface responseHandler) {
        if (gateway == null) {
            responseHandler.sendFailureMessage(-11, null, null, null);
            return false;
        }
        if ("0.0.0.0".equals(gateway)) {
            responseHandler.sendFailureMessage(-11, null, null, null);
            return false;
        }
        return true;
    }

    /**
     * Stores the context first, then builds the clients only if either is missing, so later calls
     * just replace the context. It finishes by starting a gateway lookup, so mGateway may still
     * hold its default when init returns.
     */
    public void init(Context context) {
        this.context = context;
        if (client == null || clientHttps == null) {
            try{
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Certificate cf509;
                // try-with-resources closes the certificate stream even if parsing fails.
                try (InputStream inputStream = context.getAssets().open("client_key.cer")) {
                    cf509 = cf.generateCertificate(inputStream);
                }
                // An in-memory PKCS12 store from the "BC" provider holds the asset certificate as
                // its only entry, "trust", and is handed to SSLSocketFactoryLocal as its trust
                // store.
                KeyStore keyStore = KeyStore.getInstance("PKCS12","BC");
                keyStore.load(null,null);
                keyStore.setCertificateEntry("trust", cf509);
                SSLSocketFactoryLocal socketFactory = new SSLSocketFactoryLocal(keyStore);
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme(HTTPS_PROTOCOL, socketFactory, 443));


                clientHttps = new RequestContextHttpClient(schemeRegistry);


                client = new RequestContextHttpClient(schemeRegistry);
                client.setTimeout(DEFAULT_REQ_TIMEOUT);
                client.setUserAgent(StringUtils.getAgentInfo());

                currentClient = client;

                refreshGateway(context);
            }catch(Exception e){
                Log.e(TAG, "init failed", e);
            }
        }
    }

    public RequestHandle httpGetWithoutParam(String url, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler)) {
            return null;
        }

        // Read once so the check and the URL use the same value even if refreshGateway updates it
        // in between.
        String gateway = mGateway;
        if (!checkGateway(gateway, responseHandler)) {
            return null;
        }

        if(mIsOdu){
            if(mIsIp){
                gateway = ODU_IP;
            }else{
                gateway = ODU_URL;
            }
        }

        String newUrl = HTTP_PROTOCOL + "://" +gateway + url;

        return currentClient.get(context, newUrl, responseHandler);
    }

    /**
     * Takes a full URL and always uses clientHttps, whatever setCurrentClient chose.
     */
    public synchronized void requestGETData(String strUrl, AsyncHttpResponseHandler handler) {
        // addHeader sets a client-wide header, so this Content-Type stays on clientHttps for all
        // its later requests until another call replaces it.
        clientHttps.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        clientHttps.get(strUrl, handler);
        return;
    }

    /**
     * Posts a JSON body to a full URL over clientHttps; the content type is set both as a client
     * header and as the entity type.
     */
    public synchronized void requestPostData(Context context, String strUrl, ByteArrayEntity entity, AsyncHttpResponseHandler handler) {
        clientHttps.addHeader("Content-Type", "application/json;charset=UTF-8");
        clientHttps.post(context, strUrl, entity, "application/json;charset=UTF-8", handler);
        return;
    }

    /**
     * Looks up the gateway on a new thread and writes mGateway only when the lookup returns;
     * requests made in the meantime use the previous value.
     */
    public void refreshGateway(final Context context) {

        new Thread(() -> {
            mGateway = WifiManagerUtil.getGatewayAddr(context);
        }).start();
    }

    public RequestHandle sendUploadRequest(CustomUploadRequestParams params, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler)) {
            return null;
        }

        // A fresh client per upload gets the 30 s timeout without changing the shared clients; it
        // is used only when HTTPS is not selected.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(Default_Upload_Download_Timeout);

        String gateway =mGateway;

        if (!checkGateway(gateway, responseHandler)) {
            return null;
        }

        if(mIsOdu){
            if(mIsIp){
                gateway = ODU_IP;
            }else{
                gateway = ODU_URL;
            }

        }


        String newUrl = HTTP_PROTOCOL + "://" + gateway + "/cgi-bin/";
        // With HTTPS selected, the shared clientHttps carries the upload, because the fresh client
        // was built without the pinned TLS factory.
        if (mHttpsProxy) {

            currentClient.addHeader("Referer", HTTP_PROTOCOL+"://"+gateway+"/");
            // getUpLoadEntity repeats the synchronous-mode check that already passed above, so the
            // entity is not null here.
            return currentClient.post(context, newUrl, getUpLoadEntity(params, responseHandler), null, responseHandler);

        }
        client.addHeader("Referer", HTTP_PROTOCOL+"://"+gateway+"/");
        return client.post(context, newUrl, getUpLoadEntity(params, responseHandler), null, responseHandler);
    }

    /**
     * Same routing as upload, but sends a GET for the given path with parameters, using a fresh 30
     * s client unless HTTPS is selected.
     */
    public RequestHandle sendDownloadRequest(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler)) {
            return null;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(Default_Upload_Download_Timeout);

        String gateway =mGateway;

        if (!checkGateway(gateway, responseHandler)) {
            return null;
        }

        if(mIsOdu){
            if(mIsIp){
                gateway = ODU_IP;
            }else{
                gateway = ODU_URL;
            }
        }

        String newUrl = HTTP_PROTOCOL + "://" +gateway + url;

        if (mHttpsProxy) {

            currentClient.addHeader("Referer", HTTP_PROTOCOL+"://"+gateway+"/");
            return currentClient.get(context, newUrl, params, responseHandler);
        }
        client.addHeader("Referer", HTTP_PROTOCOL+"://"+gateway+"/");
        return client.get(context, newUrl, params, responseHandler);
    }

    public synchronized RequestHandle sendRequest(String path, RequestParams params, ResponseHandlerInterface responseHandler) {

        if (!checkHandlerModeSafe(responseHandler)) {
            Log.e(TAG,"sendRequest checkHandlerModeSafe return");
            return null;
        }
        String gateway = mGateway;
        if (!checkGateway(gateway, responseHandler)) {
            Log.e(TAG,"sendRequest checkGateway return");
            return null;
        }

        SDKLog.d(TAG,"sendRequest: "+mIsOdu+"gateway"+gateway);
        if(mIsOdu){
            if(mIsIp){
                gateway = ODU_IP;
            }else{
                gateway = ODU_URL;
            }
        }

        String newUrl = HTTP_PROTOCOL + "://"  + gateway+ path;

        // The Referer stays on currentClient as a client-wide header, so every call sets it again
        // for its own host.
        currentClient.addHeader("Referer", HTTP_PROTOCOL+"://"+gateway+"/");
        SDKLog.d(TAG,"url="+newUrl+", params="+params);
        return SET_CMD.equals(path) ? currentClient.post(context, newUrl, params, responseHandler) : currentClient.get(context, newUrl, params,
                responseHandler);
    }

    /**
     * Always plain http over client to the gateway; it applies neither mIsOdu nor the choice made
     * by setCurrentClient.
     */
    public synchronized RequestHandle sendRequestHttp(String path, RequestParams params, ResponseHandlerInterface responseHandler) {
        String gateway = mGateway;
        if (!checkGateway(gateway, responseHandler)) {
            return null;
        }


        String newUrl = "http://" + gateway + path;
        client.addHeader("Referer", "http://"+gateway+"/");
        SDKLog.d(TAG,"1url="+newUrl+", params="+params);
        return client.get(context, newUrl, params, responseHandler);
    }

    /**
     * Always https over clientHttps to the gateway, whatever setCurrentClient selected and
     * regardless of mIsOdu.
     */
    public synchronized RequestHandle sendRequestHttps(String path, RequestParams params, ResponseHandlerInterface responseHandler) {
        String gateway = mGateway;
        if (!checkGateway(gateway, responseHandler)) {
            return null;
        }

        String newUrl = "https://" + gateway + path;
        clientHttps.addHeader("Referer", "https://"+gateway+"/");
        SDKLog.d(TAG,"2url="+newUrl+", params="+params);
        return clientHttps.get(context, newUrl, params, responseHandler);
    }

    /**
     * The flag takes the place of mIsOdu: when true, the gateway check is skipped and the host is
     * the fixed IP or host name chosen by mIsIp. The request is always a GET, even for SET_CMD.
     */
    public synchronized RequestHandle sendRequest(String path, RequestParams params, ResponseHandlerInterface responseHandler,boolean ODU) {
        String gateway = mGateway;
        if (!ODU && !checkGateway(gateway, responseHandler)) {
            return null;
        }

        SDKLog.d(TAG,"sendRequest:"+ODU+"gateway"+gateway);
        String newUrl;

        if(ODU){
            if(mIsIp){
                newUrl = HTTP_PROTOCOL + "://"  + "192.168.254.1"+ path;
                currentClient.addHeader("Referer", HTTP_PROTOCOL+"://"+"192.168.254.1"+"/");
            }else{
                newUrl = HTTP_PROTOCOL + "://"  + "odu.device.example"+ path;
                currentClient.addHeader("Referer", HTTP_PROTOCOL+"://"+"odu.device.example"+"/");
            }

        }else{
            newUrl = HTTP_PROTOCOL + "://"  + gateway+ path;
            currentClient.addHeader("Referer", HTTP_PROTOCOL+"://"+gateway+"/");
        }
        SDKLog.d(TAG,"3url="+newUrl+", params="+params);
        return currentClient.get(context, newUrl, params, responseHandler);
    }

    public void setOduDeviceStatus(boolean isOdu){

    }

    /**
     * true selects client with "http"; false selects clientHttps with "https" and sets
     * mHttpsProxy, so uploads and downloads also go through clientHttps.
     */
    public void setCurrentClient(boolean usesHttp){
        currentClient = usesHttp?client:clientHttps;
        HTTP_PROTOCOL = usesHttp?"http":"https";

        mHttpsProxy = !usesHttp;

    }
    /**
     * Chooses ODU_IP (true) or ODU_URL (false) wherever the fixed device host is used.
     */
    public void setOduDeviceIpInsteadOfUrl(boolean isIp){

        mIsIp = isIp;
    }
}
