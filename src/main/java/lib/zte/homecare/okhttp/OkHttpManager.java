/*
 * Keeps one process-wide OkHttpManager, created lazily with double-checked locking, that hands out
 * the OkHttpClient used for requests. The constructor builds a default client with 10-second read,
 * write and connect timeouts. It also turns on tracing for URLs containing "get-stream-token" and
 * installs a proxy selector that falls back to a direct connection when the system selector
 * rejects a URI. okHttpClient() prefers a non-null client from an installed provider and otherwise
 * returns the default, which setOkHttpClient can replace. cancelTag works on whichever client
 * okHttpClient() returns at that moment.
 */
package lib.zte.homecare.okhttp;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpManager {
    public static final String TAG = "OkHttpManager";

    public static final int READ_TIMEOUT_MS = 10_000; // 10秒（读超时）
    public static final int WRITE_TIMEOUT_MS = 10_000; // 10秒（写超时）
    public static final int CONNECT_TIMEOUT_MS = 10_000; // 10秒（连接超时）

    /**
     * volatile lets the double-checked read in getInstance see a fully built instance from another
     * thread.
     */
    public static volatile OkHttpManager instance;

    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    public OkHttpClient okHttpClient;
    public OkHttpClientProvider provider;
    public Context context;

    public interface OkHttpClientProvider {
        OkHttpClient getOkHttpClient();
    }

    public void cancelTag(Object tag) {
        // Goes through the singleton's current client, first the queued calls and then the running
        // ones. A call is cancelled when its request tag equals tag; a null tag cancels nothing.
        for (Call call : OkHttpManager.getInstance().okHttpClient().dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : OkHttpManager.getInstance().okHttpClient().dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }


    /**
     * Only stores the context and returns this, so it can be chained after getInstance().
     */
    public OkHttpManager init(Context context) {
        this.context = context;
        return this;
    }


    public OkHttpManager() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    // 网络追踪：url 含关键字的请求才打印链路耗时
                    .eventListenerFactory(NetTraceEventListener.createUrlKeywordFactory("CameraBigCard", "get-stream-token"))
                    // 系统代理选择器对该 URI 抛 IllegalArgumentException 时改为直连
                    .proxySelector(new ProxySelector() {
                        @Override
                        public List<Proxy> select(URI uri) {
                            try {
                                // Hands the URI to the system default selector. Only
                                // IllegalArgumentException is caught, which then gives a direct
                                // connection.
                                return ProxySelector.getDefault().select(uri);
                            } catch (IllegalArgumentException e) {
                                return Collections.singletonList(Proxy.NO_PROXY);
                            }
                        }
                        @Override
                        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                            try {
                                // Any exception from the default selector's failure callback is
                                // dropped, so reporting a failed proxy cannot break the request.
                                ProxySelector.getDefault().connectFailed(uri, sa, ioe);
                            } catch (Exception ignored) {
                            }
                        }
                    });
            okHttpClient = builder.build();
        } catch (Exception e) {
            // If building fails, okHttpClient stays null and okHttpClient() returns null unless a
            // provider or setOkHttpClient supplies a client.
            instance = null;
            Log.e(TAG, "Failed to initialize OkHttpManager: ", e);
        }
    }

    public OkHttpClient okHttpClient() {
        if (this.provider != null) {
            // The provider is asked again on every call. A null answer falls back to the stored
            // client.
            OkHttpClient client = this.provider.getOkHttpClient();
            if (client != null) {
                Log.d(TAG, "okHttpClient: getOkHttpClientFttr2");
                return client;
            }
        }
        return okHttpClient;
    }


    public void setOkHttpClient(OkHttpClient okhttpclient) {
        // A null argument is ignored and the current client is kept.
        if (okhttpclient != null) {
            okHttpClient = okhttpclient;
        }
    }

    public void setOkHttpClientProvider(OkHttpClientProvider provider) {
        this.provider = provider;
    }
}
