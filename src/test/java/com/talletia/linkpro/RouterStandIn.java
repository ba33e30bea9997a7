package com.talletia.linkpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.remotetransferlib.ZteRemotePlatformHttpHelper;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.wifi.WpsCountDownTimerManager;
import com.talletia.stubs.hosts.RouterWebHost;
import com.talletia.ztelink.devicemanager.LocalPublicManager;
import com.talletia.ztelink.lib.ZteSdkManager;
import com.talletia.ztelink.reserved.httptransfer.HttpHelper;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.utils.WifiManagerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The router web stand-in for linkpro's job tests: started on 127.0.0.1 and named in the SDK's
 * router_address setting, the phone on its Wi-Fi; hold() gives the router values as its web API takes them, held() reads
 * what it holds now.
 */
public class RouterStandIn extends ExternalResource {
    private static boolean sBackendStarted;
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    public final RouterWebHost host = new RouterWebHost();

    @Override
    protected void before() throws Throwable {
        // ButterKnife lets clicks through again on the main looper's next turn; an earlier test that ended before that turn
        // (Robolectric drops what is still queued) left its flag down, and every later click of a bound view was ignored
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // a WPS countdown that an earlier test started would still hold the Wi-Fi screens back (its timer went with that looper)
        WpsCountDownTimerManager.getInstance().cancelTimer();
        host.start(0);
        Context context = RuntimeEnvironment.getApplication();
        if (!(context instanceof com.talletia.smarthome.SmartLifeApp)) { // the app's own start names it
            LinkProApplication.get(RuntimeEnvironment.getApplication());
        }
        // The phone is on the router's Wi-Fi, so the backend treats the router as the local device.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        WifiInfo network = ShadowWifiInfo.newInstance(); // its 2.4G network
        shadowOf(network).setSSID("Home-2.4G");
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(network);
        context.getSharedPreferences(WifiManagerUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(WifiManagerUtil.KEY_ROUTER_ADDRESS, host.getAddress())
                // the remote platform (a relay service, no stand-in): a port of this machine where nothing listens, so each
                // poll fails at once (the router's port would take its TLS greeting as a request and wait for the rest)
                .putString(ZteRemotePlatformHttpHelper.KEY_REMOTE_PLATFORM_ADDRESS, "127.0.0.1:" + closedPort()).commit();
        ZteSdkManager.getInstance().initSdk(context, null);
        routerAddress(host.getAddress());
        DeviceManager.getInstance().initManagerForCallback(null);
        sdkAt(host.getAddress());
        // The phone chooses the router as the device it manages, and logs in to it.
        AppLocalStorage.getInstance(context).putString("key_moid_restore", RouterWebHost.SERIAL);
        if (!sBackendStarted || LinkProApplication.isExit) {
            // The backend's start asks the remote platform (a fixed address, no stand-in here)
            // whether the device is online: that first start runs while linkpro counts as exited.
            // A closed initial set-up exits linkpro (its backend dropped): the next start is such a start too.
            LinkProApplication.isExit = true;
            AppBackend.getInstance(context);
            shadowOf(Looper.getMainLooper()).idle();
            LinkProApplication.isExit = false;
            sBackendStarted = true;
        }
        // a Wi-Fi read of an earlier test, whose answer went with that test's looper, left the backend's flag up
        AppBackend.getInstance(context).mWifiSetDoing.setValue(false);
        // logs in once the SDK has the router's address (looked up on a thread of its own; before, it names the last test's)
        Object login = "failure";
        for (long end = System.currentTimeMillis() + 10000; "failure".equals(login) && System.currentTimeMillis() < end; ) {
            AtomicReference<Object> answer = new AtomicReference<>();
            com.talletia.linkpro.devicemanager.DeviceManagerEntry.getInstance(context).localLogin(into(answer), "admin");
            login = await(answer);
        }
        // as the backend does when the managed device changes: the router's web configuration
        com.talletia.linkpro.devicemanager.DeviceManagerEntry entry = com.talletia.linkpro.devicemanager.DeviceManagerEntry.getInstance(context);
        entry.doGetWebConfigForDeviceChange(false);
        until(() -> !entry.getWebConfigValue("AUTO_MODES").isEmpty());
    }

    /** Waits until the SDK names the router at address (it looks the address up on a thread of its own). */
    public static void sdkAt(String address) throws Exception {
        Field gateway = HttpHelper.class.getDeclaredField("mGateway");
        gateway.setAccessible(true);
        for (long end = System.currentTimeMillis() + 10000;
                !address.equals(gateway.get(HttpHelper.getInstance())) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        if (!address.equals(gateway.get(HttpHelper.getInstance()))) {
            throw new IllegalStateException("the SDK names " + gateway.get(HttpHelper.getInstance()));
        }
    }

    private static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    @Override
    protected void after() {
        // taken out first: a screen that threw as it opened (and throws again as it closes) is not left to the next test
        List<ActivityController<?>> opened = new ArrayList<>(OPENED);
        OPENED.clear();
        RuntimeException failure = null;
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy(); // an open screen keeps polling the router
            } catch (RuntimeException e) {
                failure = failure == null ? e : failure;
            }
        }
        host.stop();
        sdkAway();
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * The SDK names no router any more and has no request on its way: its address setting dropped and the address
     * looked up again (as the SDK does when the Wi-Fi changes), then its requests in flight ended. Else the screens of a
     * later test would poll the stopped router's port, which another stand-in may have taken by then (its answer a
     * router's basic info without the router's fields), and a late answer would reach that test's looper.
     */
    public static void sdkAway() {
        try {
            Context sdk = com.talletia.ztelink.reserved.manager.SdkManager.getInstance().getApplicationContext();
            routerAddress(null);
            if (sdk != null) {
                DeviceManager.getInstance().initManagerForCallback(null);
                sdkAt(WifiManagerUtil.getGatewayAddr(sdk));
            }
            // the answers of the requests in flight go to this test's looper, which is emptied after the test
            for (String name : new String[] {"client", "clientHttps"}) {
                Field field = HttpHelper.class.getDeclaredField(name);
                field.setAccessible(true);
                com.loopj.android.http.AsyncHttpClient client = (com.loopj.android.http.AsyncHttpClient) field.get(HttpHelper.getInstance());
                java.util.concurrent.ThreadPoolExecutor pool = client == null ? null : (java.util.concurrent.ThreadPoolExecutor) client.getThreadPool();
                for (int i = 0; i < 500 && pool != null && pool.getActiveCount() > 0; i++) {
                    Thread.sleep(20);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The router's address setting (null: none) where the SDK reads it: this test's Application, the SDK's context and
     * the Wi-Fi listener's (which looks the router up again in its own context, maybe an earlier test's, as the Wi-Fi
     * changes).
     */
    private static void routerAddress(String address) throws ReflectiveOperationException {
        Field kept = LocalPublicManager.class.getDeclaredField("sInstance");
        kept.setAccessible(true);
        Object manager = kept.get(null);
        Field managerContext = LocalPublicManager.class.getDeclaredField("mAppContext");
        managerContext.setAccessible(true);
        Context[] contexts = {RuntimeEnvironment.getApplication(), com.talletia.ztelink.reserved.manager.SdkManager.getInstance()
                .getApplicationContext(), manager == null ? null : (Context) managerContext.get(manager)};
        for (Context c : contexts) {
            if (c != null) {
                c.getSharedPreferences(WifiManagerUtil.PREFS, Context.MODE_PRIVATE).edit()
                        .putString(WifiManagerUtil.KEY_ROUTER_ADDRESS, address).commit();
            }
        }
    }

    /** Values the router holds from now on (name, value, ...; a JSON object is kept under its fields). */
    public void hold(String... keyValues) throws Exception {
        java.util.Map<String, String> values = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        host.hold(values);
    }

    /** The value the router holds under key now ("" for none). */
    public String held(String key) {
        try (InputStream in = new URL("http://" + host.getAddress() + RouterWebHost.GET_CMD + "?cmd=" + key).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString(key);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (where the SDK answers) until done, at most ten seconds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // a bounded run: a shown loading dialog lays itself out again on every layout
            for (int i = 0; i < 500 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            Thread.sleep(20);
        }
    }

    /** As until, the main looper's clock going on meanwhile (for screens that take their steps after a delay). */
    public static void untilTimed(BooleanSupplier done) throws InterruptedException {
        until(() -> {
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return false;
        });
    }

    /**
     * As untilTimed, for a screen that comes to its own end on its clock (a step a second, whatever the router answers):
     * no bound of the wall clock, which a loaded machine passes first, only five minutes of the screen's clock, which
     * runs at most four times as fast as the real one.
     */
    public static void untilEnded(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            for (int j = 0; j < 500 && !looper.isIdle(); j++) {
                looper.runOneTask();
            }
            looper.idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    /** Has the backend poll the router until a poll of this router shows what shows asks for. */
    public static void polled(Predicate<RouterRunningStateInfo> shows) throws InterruptedException {
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        RouterRunningStateInfo before = backend.mRouterRunningStateInfo.getValue();
        backend.refreshData();
        until(() -> backend.mRouterRunningStateInfo.getValue() != before && shows.test(backend.mRouterRunningStateInfo.getValue()));
        if (!shows.test(backend.mRouterRunningStateInfo.getValue())) {
            throw new AssertionError("the router's poll");
        }
    }

    /** The router's clients as the SDK reads them: the answer, or "failure". */
    public static Object clients() throws InterruptedException {
        AtomicReference<Object> clients = new AtomicReference<>();
        com.talletia.linkpro.devicemanager.DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication())
                .getClientDeviceList(into(clients));
        return await(clients);
    }

    /** The value that ref is set to on the main looper. */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        until(() -> ref.get() != null);
        return ref.get();
    }

    /** Presses the OK of the alert that the screen pops up (a dialog fragment, shown once the looper runs). */
    public static void confirm() throws InterruptedException {
        until(() -> ok() != null);
        ok().performClick();
    }

    /** The OK button of the dialog showing (the app's alerts lay out their own), or null. */
    private static View ok() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.ok_button) : null;
        return button != null && button.getVisibility() == View.VISIBLE ? button : null;
    }

    /** Starts the activity of intent (create to resume, visible), to be destroyed when the test ends. */
    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent);
        OPENED.add(c);
        return c.setup().get();
    }

    /** Opens a router screen as the app does (SubActivity.getLaunchIntent) and gives its fragment. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F open(Class<F> screen) {
        ActivityController<SubActivity> c = Robolectric.buildActivity(SubActivity.class,
                SubActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), screen, screen.getSimpleName()));
        OPENED.add(c);
        SubActivity activity = c.create().start().postCreate(null).resume().get();
        return (F) activity.getSupportFragmentManager().findFragmentById(R.id.sub_content);
    }

    /** A linkpro device-manager callback that sets ref to the answer, or to "failure". */
    public static <T> com.talletia.linkpro.devicemanager.DeviceManagerEntry.Callback<T> into(AtomicReference<Object> ref) {
        return new com.talletia.linkpro.devicemanager.DeviceManagerEntry.Callback<T>() {
            @Override
            public void onSuccess(T data) {
                ref.set(data);
            }

            @Override
            public void onFailure() {
                ref.set("failure");
            }
        };
    }

    /** The row of the list that shows text, bound as the list binds it (null for none). */
    public static View row(RecyclerView list, String text) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (shows(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
