/*
 * Builds four cloud API facades, for linkage, home host, scene and query calls, each over its own
 * Retrofit instance. Every instance runs on an OkHttp client that logs traffic, uses SSLUtil's
 * socket factory and trust manager, and accepts only hostnames in the static trustedHosts list. A
 * non-empty baseURL overrides the per-service addresses from ZTEHomecareSDK's server info, and
 * setBaseURL rebuilds all four facades when the URL changes.
 */
package lib.zte.homecare.net.cloud;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.net.cloud.common.CloudRpcWithQuery;
import lib.zte.homecare.net.cloud.common.CloudRpcWithQueryImpl;
import lib.zte.homecare.net.cloud.homehost.CloudRpcHomeHost;
import lib.zte.homecare.net.cloud.homehost.CloudRpcHomeHostImpl;
import lib.zte.homecare.net.cloud.locklink.CloudRpcLinkage;
import lib.zte.homecare.net.cloud.locklink.CloudRpcLinkageImpl;
import lib.zte.homecare.net.cloud.scene.CloudRpcScene;
import lib.zte.homecare.net.cloud.scene.CloudRpcSceneImpl;
import lib.zte.homecare.utils.SSLUtil;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 云端接口实现
 */

public class CloudRpc {

    public static final String TAG = "CloudRpc";

    /**
     * 信任主机集合
     */
    public static String[] trustedHosts = new String[0];

    /**
     * initAPIs replaces all four fields, so a facade fetched earlier keeps its old base URL after
     * setBaseURL.
     */
    public CloudRpcLinkage linkageAPI;
    public CloudRpcHomeHost homeHostAPI;
    public CloudRpcScene sceneAPI;
    public CloudRpcWithQuery withQueryAPI;

    public String baseURL;

    /**
     * Field initializers run before this body, so hostnameVerifier exists by the time initAPIs
     * builds the clients that use it.
     */
    public CloudRpc(String url) {
        baseURL = url;
        initAPIs();
    }


    // 校验主机
    public final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        // With the default empty trustedHosts, every hostname fails here, so HTTPS calls fail
        // until the list is filled.
        @Override
        public boolean verify(String hostname, SSLSession session) {
            LogUtils.logd(TAG, "verify hostname: " + hostname);
            // 主机名还须与证书相符
            return !TextUtils.isEmpty(hostname) && Arrays.asList(getTrustedHosts()).contains(hostname)
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * 获得信任主机名
     */
    public static String[] getTrustedHosts() {
        // Returns the shared static array itself, and verify reads it on each handshake, so
        // reassigning trustedHosts affects every existing client.
        return trustedHosts;
    }

    public final void initAPIs() {
        // Linkage and scene use the IFTTT address, while home host and query use the home host
        // address, but only while baseURL is empty.
        linkageAPI  = new CloudRpcLinkageImpl(createRetrofit(ZTEHomecareSDK.getServerInfo().getIFTTTURL()));
        homeHostAPI = new CloudRpcHomeHostImpl(createRetrofit(ZTEHomecareSDK.getServerInfo().getHomehostURL()));
        sceneAPI    = new CloudRpcSceneImpl(createRetrofit(ZTEHomecareSDK.getServerInfo().getIFTTTURL()));
        withQueryAPI = new CloudRpcWithQueryImpl(createRetrofit(ZTEHomecareSDK.getServerInfo().getHomehostURL()));
    }


    public final Retrofit createRetrofit(String serverAddr) {
        OkHttpClient okHttpClient = createOkHttpClient();
        if (okHttpClient == null) {
            Log.w(TAG, "build OkHttpClient failed!");
            return null;
        }
        // Example: with baseURL "" each facade gets its own server address; with any other value
        // all four share baseURL, which Retrofit requires to end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURL.length() > 0 ? baseURL : serverAddr)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit;
    }

    /**
     * 创建OkHttpClient对象
     */
    public final OkHttpClient createOkHttpClient() {
        OkHttpClient okHttpClient = null;
        try {
            // Any exception while building, including one from SSLUtil, is printed and null is
            // returned, which createRetrofit passes on as a null Retrofit.
            okHttpClient = new OkHttpClient.Builder().addInterceptor(new LogInterceptor())
                    .sslSocketFactory(SSLUtil.getSslParams().socketFactory, SSLUtil.getSslParams().trustManager)
                    .hostnameVerifier(hostnameVerifier).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return okHttpClient;
    }


    public void setBaseURL(String url) {
        String oldURL = baseURL;
        baseURL = url;
        if (!oldURL.equals(url)) {
            initAPIs(); // 域名前缀改变
        }
    }

}
