package com.talletia.linkpro.remotetransferlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.talletia.ztelink.reserved.common.CustomMultipartEntity;
import com.talletia.ztelink.reserved.httptransfer.RequestContextHttpClient;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;
import com.talletia.ztelink.reserved.httptransfer.SSLSocketFactoryEx;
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

public class ZteRemotePlatformHttpHelper {

    private static final String FORMAL_SERVER = "remote.platform.example";
    private static final String TEST_SERVER = "remote-test.platform.example";

    /**
     * 设置是否使用测试服
     * @param test
     */
    public static void setRemoteServer(boolean test){
        // The choice lasts for the process and affects every later request, except while the
        // remote_platform_address preference holds a non-empty value.
        if (test) {
            ZTE_REMOTE_PLATFORM_ADDRESS = TEST_SERVER;
        } else {
            ZTE_REMOTE_PLATFORM_ADDRESS = FORMAL_SERVER;
        }

        Log.d(TAG,"setRemoteServer test:"+test+"--ZTE_REMOTE_PLATFORM_ADDRESS:"+ZTE_REMOTE_PLATFORM_ADDRESS);
    }

    /**
     * Requests go to the formal server until setRemoteServer(true) is called, unless the
     * remote_platform_address setting names the host.
     */
    private static String ZTE_REMOTE_PLATFORM_ADDRESS = FORMAL_SERVER;

    /** The setting (in the SDK's "ztelink_sdk" preferences) that names the platform's host ("host" or "host:port"). */
    public static final String KEY_REMOTE_PLATFORM_ADDRESS = "remote_platform_address";

    /**
     * sendRequest posts only when cmd equals SET_CMD; any other path, GET_CMD included, is sent as
     * a GET.
     */
    public static final String GET_CMD = "/goform/goform_get_cmd_process";
    public static final String SET_CMD = "/goform/goform_set_cmd_process";
    private static final String SOURCE = "YOUR_SOURCE_ID";
    /**
     * Static, so one value serves every request; sendRequest sends it as the Appid header, and it
     * stays null until setAppId is called.
     */
    static String appId;

    private static final String HEADER_TOKEN = "Token";
    private static final String HEADER_UNITID = "unitId";

    /**
     * Timeouts in milliseconds: 30 s for the shared client by default and for each upload or
     * download client, and 8 s only for sendRequest calls whose params mention get_bind_unit.
     */
    private static final int Default_Req_Timeout = 30 * 1000;
    private final static int Default_Upload_Download_Timeout = 30 * 1000;
    private static final int SHORT_TIMEOUT = 8000;
    private static final String TAG = "Remote-HttpHelper";
    private Context context;
    /**
     * Stays null until init succeeds; it is shared by sendRequest and httpGetWithoutParam, and its
     * headers and timeout carry over from one call to the next.
     */
    private AsyncHttpClient client;
    private static ZteRemotePlatformHttpHelper m_instance;

    private ZteRemotePlatformHttpHelper() {
        // context is not set yet here, so the client is normally built in init()
        try {
            InputStream trustStream = this.context.getAssets().open("client_key.cer");
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate trustedCert = certificateFactory.generateCertificate(trustStream);
            KeyStore trustStore = KeyStore.getInstance("PKCS12", "BC");
            trustStore.load(null, null);
            trustStore.setCertificateEntry("trust", trustedCert);
            SSLSocketFactoryEx socketFactory = new SSLSocketFactoryEx(trustStore);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", socketFactory, 443));
            this.client = new RequestContextHttpClient(schemeRegistry);
            this.client.setTimeout(Default_Req_Timeout);
            this.client.setUserAgent(StringUtils.getAgentInfo());
        } catch (Exception e) {
        }
    }

    /**
     * Reaches only the shared client; uploads and downloads run on their own per-call clients and
     * are not cancelled here. If the client is null, the exception is caught and printed.
     */
    private synchronized void cancelAll(boolean mayInterruptIfRunning) {
        try {
            this.client.cancelAllRequests(mayInterruptIfRunning);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkHandlerModeSafe(ResponseHandlerInterface handler) {
        // A handler in synchronous mode gets failure code -8 and nothing is sent. Callers run this
        // check before checkClient, so such a handler sees only this failure even when no client
        // exists.
        if (handler.getUseSynchronousMode()) {
            handler.sendFailureMessage(-8, null, null, null);
            return false;
        }
        return true;
    }

    /** With no client (init failed), the handler gets ERROR_CODE_NO_SERVICE and no request is sent. */
    private boolean checkClient(ResponseHandlerInterface handler) {
        if (this.client == null) {
            handler.sendFailureMessage(RespHandler.ERROR_CODE_NO_SERVICE, null, null, null);
            return false;
        }
        return true;
    }

    /**
     * Lazily creates one shared instance; synchronized so that concurrent first calls still get
     * the same object. Callers must still call init before sending.
     */
    public static synchronized ZteRemotePlatformHttpHelper getInstance() {
        if (m_instance == null) {
            m_instance = new ZteRemotePlatformHttpHelper();
        }
        return m_instance;
    }

    /**
     * Builds the multipart body: each URL param becomes a part without content type or charset,
     * using the params' content encoding. Each file becomes a part with its own content type, and
     * every file part is named by the single uploadFileName.
     */
    private HttpEntity getUpLoadEntity(CustomUploadRequestParams params, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler)) {
            return null;
        }
        HttpEntity entity = new CustomMultipartEntity(responseHandler);
        ((CustomMultipartEntity) entity).setIsRepeatable(params.getIsRepeatable());
        for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            ((CustomMultipartEntity) entity).addPartWithoutContentAndCharset(entry.getKey(), entry.getValue(), params.getContentEncoding());
        }
        for (Map.Entry<String, RequestParams.FileWrapper> fileEntry : params.getFileParams().entrySet()) {
            RequestParams.FileWrapper fileWrapper = fileEntry.getValue();
            ((CustomMultipartEntity) entity).addPart(fileEntry.getKey(), fileWrapper.file, fileWrapper.contentType, params.getUploadFileName());
        }
        return entity;
    }

    public static void setAppId(String aPPId){
        appId = aPPId;
    }

    /**
     * The timeout is set on the shared client, so it holds for later requests until changed. Both
     * senders call this on every request so that an earlier short timeout does not linger.
     */
    private void setTimeout(boolean longT) {
        SDKLog.d(TAG,"setTimeout longT:"+longT);
        if (this.client != null) {
            if (longT) {
                this.client.setTimeout(Default_Req_Timeout);
            } else {
                this.client.setTimeout(SHORT_TIMEOUT);
            }
        }
    }

    /** The host that the remote_platform_address setting names, else the server chosen by setRemoteServer. */
    private String remoteAddress() {
        String address = context == null ? null : context.getSharedPreferences(WifiManagerUtil.PREFS, Context.MODE_PRIVATE)
                .getString(KEY_REMOTE_PLATFORM_ADDRESS, null);
        return TextUtils.isEmpty(address) ? ZTE_REMOTE_PLATFORM_ADDRESS : address;
    }

    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        cancelAll(mayInterruptIfRunning);
    }

    /**
     * Only Token and unitId are set here. Referer, Source and Appid added by an earlier
     * sendRequest remain on the shared client and go out with this GET as well, and the timeout is
     * always the long one.
     */
    public synchronized RequestHandle httpGetWithoutParam(String token, String unitId, String cmd, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler) || !checkClient(responseHandler)) {
            return null;
        }
        String requestUrl = "https://" + remoteAddress() + cmd;
        this.client.addHeader("Token", token);
        if(!TextUtils.isEmpty(unitId)) {
            this.client.addHeader("unitId", unitId);
        } else {
            this.client.removeHeader("unitId");
        }

        setTimeout(true);
        return this.client.get(this.context, requestUrl, responseHandler);
    }

    /**
     * The context is replaced on every call, but the client is built only once. A later init keeps
     * the first client. If any step throws, client stays null: the requests on it fail with
     * ERROR_CODE_NO_SERVICE until a later init builds it.
     */
    public void init(Context context) {
        // The context is assigned before the client check, so a repeated init still swaps the
        // context used for requests and preference reads.
        this.context = context;
        if (this.client != null) {
            return;
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // The stream is closed in the finally block even when parsing the certificate throws.
            InputStream trustStream = context.getAssets().open("client_key.cer");
            Certificate trustedCert;
            try {
                trustedCert = certificateFactory.generateCertificate(trustStream);
            } finally {
                trustStream.close();
            }
            // The Bouncy Castle PKCS12 store is loaded empty and holds just this certificate under
            // the alias "trust". SSLSocketFactoryEx uses it for https on port 443, while http on
            // port 80 uses plain sockets.
            KeyStore trustStore = KeyStore.getInstance("PKCS12", "BC");
            trustStore.load(null, null);
            trustStore.setCertificateEntry("trust", trustedCert);
            SSLSocketFactoryEx socketFactory = new SSLSocketFactoryEx(trustStore);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", socketFactory, 443));
            this.client = new RequestContextHttpClient(schemeRegistry);
            this.client.setTimeout(Default_Req_Timeout);
            this.client.setUserAgent(StringUtils.getAgentInfo());
        } catch (Exception e) {
            Log.e(TAG, "init failed", e);
        }
    }

    /**
     * A new default client per call means none of init's trust store, no checkClient, no Source or
     * Appid headers, and no header leakage between calls. The unitId header is simply left out
     * when empty.
     */
    public RequestHandle sendDownloadRequest(String token, String unitId, String cmd, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler)) {
            return null;
        }
        AsyncHttpClient transferClient = new AsyncHttpClient();
        transferClient.setTimeout(Default_Upload_Download_Timeout);
        String requestUrl = "https://" + remoteAddress() + cmd;
        transferClient.addHeader("Referer", "https://" + remoteAddress() + "/");
        transferClient.addHeader("Token", token);
        if(!TextUtils.isEmpty(unitId)) {
            transferClient.addHeader("unitId", unitId);
        }
        return transferClient.get(this.context, requestUrl, params, responseHandler);
    }

    /**
     * Synchronized because it mutates headers and the timeout on the shared client before sending,
     * and a concurrent caller could otherwise send with another call's Token or unitId.
     */
    public synchronized RequestHandle sendRequest(String token, String unitId, String cmd, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler) || !checkClient(responseHandler)) {
            return null;
        }
        String requestUrl = "https://" + remoteAddress() + cmd;
        this.client.addHeader("Referer", "https://" + remoteAddress() + "/");
        this.client.addHeader("Token", token);
        this.client.addHeader("Source", SOURCE);
        this.client.addHeader("Appid", appId);

        SDKLog.d(TAG, "sendRequest:  unitId"+unitId);
        if(!TextUtils.isEmpty(unitId)) {
            this.client.addHeader("unitId", unitId);
        } else {
            this.client.removeHeader("unitId");
        }

        // The timeout is picked from the string form of params: params carrying get_bind_unit get
        // 8000 ms, while any other params, or null, get 30000 ms.
        if (null!=params){
            if ((params.toString()).contains("get_bind_unit")){
                setTimeout(false);
            }else {
                setTimeout(true);
            }
        }else {
            setTimeout(true);
        }
        SDKLog.d(TAG, "url:"+requestUrl+" params:"+params);
        //多数请求都是get，只有SET_CMD是post
        if (SET_CMD.equals(cmd)){
            return this.client.post(this.context, requestUrl, params, responseHandler);
        }else {
            return this.client.get(this.context, requestUrl, params, responseHandler);
        }
    }

    /**
     * Always posts to the fixed path "/cgi-bin/" on the current host. The content type is passed
     * as null, leaving the multipart entity to supply its own boundary header.
     */
    public RequestHandle sendUploadRequest(String token, String unitId, CustomUploadRequestParams params, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler)) {
            return null;
        }
        AsyncHttpClient transferClient = new AsyncHttpClient();
        transferClient.setTimeout(Default_Upload_Download_Timeout);
        String requestUrl = "https://" + remoteAddress() + "/cgi-bin/";
        transferClient.addHeader("Referer", "https://" + remoteAddress() + "/");
        transferClient.addHeader("Token", token);
        if(!TextUtils.isEmpty(unitId)) {
            transferClient.addHeader("unitId", unitId);
        }
        return transferClient.post(this.context, requestUrl, getUpLoadEntity(params, responseHandler), (String) null, responseHandler);
    }

    /**
     * Exposes RequestParams' protected fields to getUpLoadEntity by returning the live maps
     * themselves, and adds one upload file name that is applied to every file part.
     */
    public static class CustomUploadRequestParams extends RequestParams {
        private String uploadFileName;

        public String getContentEncoding() {
            return this.contentEncoding;
        }

        public ConcurrentHashMap<String, FileWrapper> getFileParams() {
            return this.fileParams;
        }

        public boolean getIsRepeatable() {
            return this.isRepeatable;
        }

        public String getUploadFileName() {
            return this.uploadFileName;
        }

        public ConcurrentHashMap<String, String> getUrlParams() {
            return this.urlParams;
        }

        public void setUploadFileName(String uploadFileName) {
            this.uploadFileName = uploadFileName;
        }
    }
}
