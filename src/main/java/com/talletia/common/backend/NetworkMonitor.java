/*
 * Tracks whether the device can reach the internet and reports each result to listeners on the
 * main thread. initialize registers a ConnectivityManager callback. A network the system marks
 * validated is accepted at once; any other case queues an HTTP probe on a single background
 * thread. Each outcome goes through setInternetStatus, which caches it in internetConnected and
 * posts it to the listeners. shutdown unregisters everything and clears the shared instance, so
 * the next getInstance builds a fresh monitor. Only one probe is pending or running at a time;
 * requests that arrive meanwhile are dropped, not queued.
 */
package com.talletia.common.backend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkMonitor {
    public static final String BAIDU_URL = "https://www.baidu.com/";
    /** Where the probe goes: the "probe_url" setting of the "network_monitor" preferences, else BAIDU_URL. */
    public static final String PREFS = "network_monitor";
    /**
     * This key is read from the PREFS file by pingBaidu. PreferenceUtils writes to a file named
     * after the app's package, so a value stored through it does not change the probe target.
     */
    public static final String KEY_PROBE_URL = "probe_url";
    public static final String TAG = "NetworkMonitor";

    public interface ConnectivityListener {
        void onInternetStatusChanged(boolean isConnected);
    }

    /**
     * Volatile so the unsynchronized read in getInstance sees a fully built monitor. shutdown sets
     * it back to null.
     */
    public static volatile NetworkMonitor instance;

    public final ConnectivityManager connectivityManager;
    /**
     * Built by createNetworkCallback on the first initialize and not cleared by shutdown, so the
     * same callback object is reused if this monitor is initialized again.
     */
    public ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Copy-on-write so notifyListeners can iterate while other threads add or remove listeners,
     * without locking.
     */
    public final CopyOnWriteArrayList<ConnectivityListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A single thread, so probes run one after another and the blocking HTTP call stays off the
     * main thread.
     */
    public final ExecutorService executor;
    /**
     * Bound to the main looper. Every listener notification from setInternetStatus is posted here.
     */
    public final Handler mainHandler;

    /**
     * Set before a probe is queued and cleared in the probe's finally block. While it is true,
     * checkInternetAccess ignores new requests.
     */
    public volatile boolean manualCheckInProgress = false;

    public NetworkMonitor(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking. The outer null test keeps later calls cheap, and the test inside the
     * lock stops two racing threads from both building a monitor. The monitor is always built from
     * the application context, whatever context is passed.
     */
    public static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Set only after registration succeeds. It keeps initialize from registering twice and lets
     * shutdown skip when nothing was registered.
     */
    public volatile boolean initialized = false;

    /**
     * Returns without registering, and leaves initialized false, when no ConnectivityManager is
     * available. Right after registration, checkCurrentNetwork seeds the status.
     */
    public void initialize() {
        if (initialized) {
            Log.w(TAG, "NetworkMonitor already initialized, skipping duplicate registration.");
            return;
        }

        if (connectivityManager == null) return;

        if (networkCallback == null) {
            createNetworkCallback();
        }

        try {
            // Only networks with the INTERNET capability reach the callback. Validation is checked
            // inside the callback itself.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
            connectivityManager.registerNetworkCallback(request, networkCallback);
            initialized = true;
            checkCurrentNetwork();
            Log.i(TAG, "NetworkMonitor initialized.");
        } catch (RuntimeException e) {
            // Registration fails with TooManyRequestsException when too many callbacks are registered.
            if (e.getClass().getSimpleName().contains("TooManyRequestsException")) {
                // The exception is matched by its simple class name. In this case it is logged and
                // swallowed, and initialized stays false, so a later initialize call can try
                // again.
                Log.e(TAG, "NetworkMonitor initialization failed: Too many network callbacks registered. " +
                        "This may happen in multi-process scenarios or after rapid restarts.", e);
            } else {
                Log.e(TAG, "NetworkMonitor initialization failed with unexpected exception.", e);
                // Any other runtime failure propagates to the caller, with initialized still
                // false.
                throw e;
            }
        }
    }

    public boolean isInternetConnected() {
        return internetConnected;
    }

    /**
     * Last known result, false until the first check completes. It is volatile because probes
     * write it on the executor thread while other threads read it.
     */
    public volatile boolean internetConnected = false;

    public final void createNetworkCallback() {
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                // A newly available network is always probed, whatever capabilities it reports.
                checkInternetAccess("onAvailable");
            }

            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
                // Losing one network says nothing about the others, so the active network is
                // re-checked and probed if it is not validated.
                checkCurrentNetwork();
            }

            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {
                super.onCapabilitiesChanged(network, capabilities);
                // A validated network sets the status at once with no probe. Anything else falls
                // back to an HTTP probe.
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    setInternetStatus(true);
                } else {
                    checkInternetAccess("capChanged");
                }
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                // Reports offline directly, without a probe.
                setInternetStatus(false);
            }
        };
    }

    /**
     * The system callback is unregistered first so network events stop arriving. Then listeners
     * are cleared and shutdownNow interrupts the executor, which can cut off a running probe.
     * Nulling instance makes the next getInstance build a new monitor with its own executor.
     */
    public void shutdown() {
        if (!initialized) {
            Log.d(TAG, "NetworkMonitor not initialized, nothing to shutdown.");
            return;
        }

        if (connectivityManager != null && networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                Log.i(TAG, "NetworkCallback successfully unregistered.");
            } catch (Exception e) {
                // An unregister failure is only logged; shutdown carries on.
                Log.e(TAG, "Error unregistering system network callback: " + e.getMessage());
            }
        }

        listeners.clear();

        if (executor != null) {
            executor.shutdownNow();
        }
        initialized = false;
        instance = null;
        Log.i(TAG, "NetworkMonitor shut down.");
    }

    /**
     * Only checks that a default network exists; it says nothing about whether the internet is
     * reachable.
     */
    public final boolean hasActiveNetwork() {
        return connectivityManager.getActiveNetwork() != null;
    }

    /**
     * Fast path: if the active network is validated, the status is set on the calling thread with
     * no probe. A missing network, missing capabilities or an unvalidated network all fall through
     * to a probe tagged "init", including when this runs from onLost.
     */
    public final void checkCurrentNetwork() {
        Network active = connectivityManager.getActiveNetwork();
        if (active != null) {
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(active);
            if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                setInternetStatus(true);
                return;
            }
        }
        checkInternetAccess("init");
    }

    public void checkInternetAccess() {
        checkInternetAccess("unknown");
    }

    /**
     * Single-flight: a request made while a probe is pending or running is dropped. The caller
     * string only labels the log lines.
     */
    public void checkInternetAccess(String caller) {
        if (manualCheckInProgress) {
            Log.w(TAG, "Manual check already in progress [trigger=" + caller + "]. Skipping request.");
            return;
        }
        manualCheckInProgress = true;
        executor.execute(() -> {
            try {
                boolean result = pingBaidu();
                Log.d(TAG, "Manual check [trigger=" + caller + "] result: " + (result ? "Success" : "Failure"));
                setInternetStatus(result);
            } finally {
                // Cleared in finally so that a probe which throws still frees the flag; otherwise
                // every later request would be skipped.
                manualCheckInProgress = false;
                Log.d(TAG, "Manual check [trigger=" + caller + "] finished.");
            }
        });
    }

    /**
     * Blocking, so it runs on the executor. With no active network it returns false without
     * opening a connection. The target URL is read through the static application context. A
     * malformed stored URL throws MalformedURLException, which is an IOException, so it yields
     * false.
     */
    public final boolean pingBaidu() {
        if (!hasActiveNetwork()) return false;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(com.talletia.common.ui.AppApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getString(KEY_PROBE_URL, BAIDU_URL));
            conn = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 1000 ms; a timeout raises an IOException, so
            // the probe reports offline.
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            // Redirects are followed, so this is the final status. For example, 204 gives true,
            // while 404 or 500 gives false.
            return code >= 200 && code < 400;
        } catch (IOException e) {
            Log.e(TAG, "Ping Baidu Failed: " + e.getMessage());
            return false;
        } finally {
            if (conn != null) {
                // Runs on every path, including timeouts and error statuses.
                conn.disconnect();
            }
        }
    }

    /**
     * Notifies on every call, even when the value has not changed. Nothing is posted if there are
     * no listeners at the moment of the call.
     */
    public final void setInternetStatus(boolean connected) {
        this.internetConnected = connected;
        if (!listeners.isEmpty()) {
            // Each post captures its own connected value, so queued notifications arrive in call
            // order, each carrying the value of its own call.
            mainHandler.post(() -> notifyListeners(connected));
        }
    }

    public final void notifyListeners(boolean connected) {
        for (ConnectivityListener listener : listeners) {
            // Null entries are skipped.
            if (listener != null) {
                listener.onInternetStatusChanged(connected);
            }
        }
    }

    /**
     * Null listeners and listeners already present (compared with equals) are ignored. A new
     * listener is told the cached status at once, on the calling thread rather than through
     * mainHandler.
     */
    public void registerListener(ConnectivityListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            Log.d(TAG, "Listener registered. Count: " + listeners.size());
            listener.onInternetStatusChanged(internetConnected);
        }
    }

    /**
     * Removing a listener that is not registered changes nothing apart from the log line.
     */
    public void unregisterListener(ConnectivityListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            Log.d(TAG, "Listener unregistered. Count: " + listeners.size());
        }
    }
}
