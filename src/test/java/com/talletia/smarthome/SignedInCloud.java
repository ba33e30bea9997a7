package com.talletia.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.User;
import com.talletia.stubs.hosts.AppCloudHost;
import com.talletia.stubs.hosts.Hosts;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.HomecareRequest.OssxRequest;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Test support: the cloud stand-in started and its account signed in, as CloudDeviceListTest does it. */
public final class SignedInCloud {

    private SignedInCloud() {
    }

    /** Starts the stand-ins, signs the account in (new home system) and waits for its sign info and homes; returns its uid. */
    public static String signIn() throws Exception {
        return signIn(Hosts.ACCOUNT, Hosts.PASSWORD);
    }

    /** Signs in as signIn() does, to the account name (one of the new home system) with its password. */
    public static String signIn(String name, String password) throws Exception {
        start();
        idle(1000, () -> false);
        AtomicReference<Object> answer = new AtomicReference<>();
        OssxRequest.getInstence().oauth(name, password, new ZResponse(OssxRequest.Oauth, 1, new ResponseListener() {
            @Override
            public void onSuccess(String api, Object result) {
                answer.set(result);
            }

            @Override
            public void onError(String api, int code, String msg) {
                answer.set(code);
            }
        }));
        idle(30000, () -> answer.get() != null);
        User user = new User();
        user.setUserName(name);
        user.setToken(ZTEHomecareSDK.getAccessToken());
        user.setUserId(((JSONObject) answer.get()).getJSONObject("result").getString("uid"));
        AppMainBackend.getInstance().setUserCache(user);
        idle(30000, () -> AppMainBackend.getInstance().isGuwangLogin());
        AppMainBackend.getInstance().setUserHomeSystem(1); // an account of the new home system, as its sign-in finds it
        // the old and the new server's info (service addresses), which the start asks for (syncDataBeforeLogin) and
        // this sign-in skips (an earlier test's sync may still count as running); requests and handler are the app's
        com.httpRequestAdapter.HttpAdapterManger.getOssxRequest().getServerInfoNew(AppMainBackend.getInstance().getOldServerHost(),
                new ZResponse("/api/server-info", 1, false, com.talletia.common.backend.dataSync.ServerInfoSyncManager.getInstance()));
        com.httpRequestAdapter.HttpAdapterManger.getOssxRequest().getServerInfoNew(AppMainBackend.getInstance().getNewServerHost(),
                new ZResponse("/api/server-info-uac", 1, false, com.talletia.common.backend.dataSync.ServerInfoSyncManager.getInstance()));
        // (an earlier test's info names that test's stand-ins, whose ports are gone: this one's is awaited)
        String cloud = Hosts.CLOUD.getAddress();
        idle(30000, () -> String.valueOf(ZTEHomecareSDK.getServerInfoUac().getAppnorthurl()).endsWith(cloud)
                && String.valueOf(ZTEHomecareSDK.getServerInfo().getAppnorthurl()).endsWith(cloud)
                && String.valueOf(com.talletia.common.backend.PreferenceUtils.getStringPreference(RuntimeEnvironment.getApplication(),
                "key_server_info", null)).contains(cloud));
        // the backend outlives the test whose Application made it and reads its settings there: the server info that
        // the sync stored goes there too (the message lists ask for it)
        com.talletia.common.backend.PreferenceUtils.setStringPreference(AppMainBackend.getInstance().appContext, "key_server_info",
                com.talletia.common.backend.PreferenceUtils.getStringPreference(RuntimeEnvironment.getApplication(), "key_server_info", null));
        // the account's homes, which the app loads once it knows the account's home system (the sign-out empties them)
        AppMainBackend.getInstance().getHomeList();
        idle(5000, () -> AppMainBackend.getInstance().homeList.getValue() != null && !AppMainBackend.getInstance().homeList.getValue().isEmpty());
        return user.getUserId();
    }

    /** Starts the stand-ins and the backend, signed out, as the app starts. */
    public static void start() throws Exception {
        AppMainBackend backend = AppMainBackend.getInstance();
        // the backend sets the cloud's and the routers' SDKs up once a process, as the app starts (initData); a test since
        // may have set them up for its own Application, without the backend's listeners (the LAN search then reads its
        // address setting there, and a dropped sign-in reaches no one): set up again, as the start does
        if (backend.inited || backend.initing) {
            backend.initForGuwang();
        }
        Hosts.start(RuntimeEnvironment.getApplication());
        backend.initData();
    }

    /** Unbinds the device of that type from the signed-in account and waits for the cloud's answer. */
    public static void unbind(String oid, int type) throws InterruptedException {
        java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
        com.httpRequestAdapter.HttpAdapterManger.getOssxRequest().unBindDevice(oid, type, new ZResponse<String>("/api/device-manage/unbind", new ResponseListener() {
            @Override
            public void onSuccess(String api, Object result) {
                answered.set(true);
            }

            @Override
            public void onError(String api, int code, String msg) {
                answered.set(true);
            }
        }));
        idle(10000, answered::get);
    }

    /** Signs the account out (its data cleared, as a sign-out leaves the app) and stops the stand-ins. */
    public static void signOut() throws InterruptedException {
        AppMainBackend.getInstance().setUserCache(null);
        AppMainBackend.getInstance().clearAccountInfo();
        idle(200, () -> false);
        Hosts.stop();
        com.talletia.linkpro.RouterStandIn.sdkAway(); // the mobile routers' SDK named the router stand-in
    }

    public static AppCloudHost app() {
        return AppCloudHost.of(Hosts.CLOUD);
    }

    /** Runs the main looper, its clock going on with the real one, until done or ms pass. */
    public static void idle(long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view under v whose text is text, or null. */
    public static TextView shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
