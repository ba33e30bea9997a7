package com.talletia.stubs.hosts;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in support (not the app's code): starts the host stand-ins on 127.0.0.1 for the start
 * command and points the app's settings at them: the cloud at the "server_api" preferences'
 * hostname, AppMainBackend's cloud hosts and the account service's address (ZTEAuthConfig) (and the feedback client at its "key_feedback_url" setting in the app's own preferences,
 * NetworkMonitor's internet probe at its "probe_url" setting),
 * the ztelink SDK's router at the "ztelink_sdk" preferences' router_address and its remote platform at
 * remote_platform_address (REMOTE, to which the router is connected), the routers' LAN search (RouterSearchTask's
 * search_address), the cameras' UPnP search (UpnpScanner's search_address) and the device bus's CoAP discovery
 * (CoapMgr's discover_address) at this machine, the LAN
 * port of lib.zte.router's CPEDevice at the gateway router, the update service's plug-in market at
 * MARKET, the log server (crash reports) at LOG by the "key_log_url" setting, AppMainBackend's formal cloud hosts
 * at the push channel PUSH (the long connection; it hands the cloud's requests on to CLOUD). The gateway router is connected to
 * the cloud's command forwarding. The preferences are written in the given context and in the backend's, through which the
 * router clients read them. The cloud holds the account ACCOUNT / PASSWORD (on the new home system) with the two routers in
 * its device list, the old home system's account OLD_ACCOUNT / OLD_PASSWORD with a router and a camera, and holds the unbound CAMERA (registration code CAMERA_REGCODE) and TERMINAL; the
 * market holds version 1 of the plug-in PLUGIN.
 */
public final class Hosts {
    public static final String ACCOUNT = "13600000000";
    public static final String PASSWORD = "demo1234";
    /** An account of the old home system (its phone number, as a person types it) with two devices to move. */
    public static final String OLD_ACCOUNT = "13600000009";
    public static final String OLD_PASSWORD = "old12345";
    public static final String PLUGIN = "A00901";
    public static final String CAMERA = "CAMZX0000042";
    public static final String CAMERA_REGCODE = "REG5566";
    public static final String TERMINAL = "CT-0001";

    public static final CloudHost CLOUD = new CloudHost();
    public static final RouterWebHost ROUTER = new RouterWebHost();
    public static final GatewayRouterHost GATEWAY = new GatewayRouterHost();
    public static final AppUpdateHost MARKET = new AppUpdateHost();
    public static final LogHost LOG = new LogHost();
    public static final RemotePlatformHost REMOTE = new RemotePlatformHost(CLOUD);
    /** The cloud's push channel (the long connection), in front of CLOUD. */
    public static final PushChannelHost PUSH = new PushChannelHost(CLOUD);

    private static boolean accountAdded;
    private static int pushPort;

    private Hosts() {
    }

    public static synchronized void start(Context context) throws IOException {
        // the backend names its own hosts (account service, router port) when it is made: first that
        com.talletia.common.backend.AppMainBackend.getInstance();
        if (!accountAdded) {
            accountAdded = true;
            CLOUD.addAccount(ACCOUNT, PASSWORD);
            CLOUD.setHomeSystem(ACCOUNT, 1);
            CLOUD.addDevice(ACCOUNT, "OID-ROUTER-1", "HR-1", "Home Router", 5);
            CLOUD.addDevice(ACCOUNT, "OID-GATEWAY-1", "HGR-1", "Home Gateway", 5);
            MARKET.publish(PLUGIN, 1);
            // made and not bound yet: a camera (its label's QR code: CAMERA#CAMERA_REGCODE#86) and a cloud terminal
            try {
                CLOUD.holdDevice(CAMERA, "C1", 1, CAMERA_REGCODE, new org.json.JSONObject().put("smartconfig", 1));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            CLOUD.holdDevice(TERMINAL, "CT1", 31, null, null);
            // the old home system holds phone numbers with the country code that the app puts before them
            CLOUD.addOldAccount("0086" + OLD_ACCOUNT, OLD_PASSWORD);
            CLOUD.addOldDevice("0086" + OLD_ACCOUNT, "OID-OLD-ROUTER-1", "HR-1", "Cottage Router", 5, false);
            CLOUD.addOldDevice("0086" + OLD_ACCOUNT, "OID-OLD-CAM-1", "C1", "Garden Camera", 1, false);
        }
        CLOUD.start(0);
        ROUTER.start(0);
        lib.zte.router.business.CPEDevice.setPort(GATEWAY.start(0));
        CLOUD.setRouterAddress(GATEWAY.getAddress());
        GATEWAY.reportBindsTo(CLOUD);
        CLOUD.commands.connect(GATEWAY); // the router takes the commands that the cloud passes on
        MARKET.start(0);
        LOG.start(0);
        REMOTE.start(0);
        REMOTE.connect(RouterWebHost.SERIAL);
        AppUpgradeHost.HOST.start(context); // the app's own update check (UpdaterNew's key_update_url)
        Context backend = com.talletia.common.backend.AppMainBackend.getInstance().appContext;
        for (Context c : backend == null || backend == context ? new Context[] {context} : new Context[] {context, backend}) {
            write(c);
        }
        // the update service's market (the production URL that AppMainBackend.setProdServerUrl hands it), then
        // its server chosen again, as setProdServerUrl does
        ((cn.com.talletia.router.appupdate.AppUpdateInterface) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/cn_com_talletia_app_update/appUpdateService").navigation()).setRNServerProdUrl(MARKET.getBaseUrl());
        com.talletia.common.backend.AppMainBackend.getInstance().initPluginUpdateServer();
        // the Application may have read the setting already: tell the client too (it stores it again)
        lib.zte.homecare.okhttp.ServerAPI.setHOSTNAME("http://" + CLOUD.getAddress());
        lib.zte.homecare.okhttp.ServerAPI.setOldHostname("http://" + CLOUD.getAddress());
        // the hosts that AppMainBackend read from environment_url.json and hands on to the client on each change
        String cloud = "http://" + CLOUD.getAddress();
        // the formal hosts name the push channel (https: the long connection is its wss://), which passes the rest on
        pushPort = PUSH.start(pushPort); // at the same port each start: the app's clients keep the address they were given
        com.talletia.common.backend.AppMainBackend.guwangFormalServerV1 = PUSH.getUrl();
        com.talletia.common.backend.AppMainBackend.guwangFormalServerV2 = PUSH.getUrl();
        com.talletia.common.backend.AppMainBackend.getInstance().setServerEnv();
        com.talletia.common.backend.AppMainBackend.guwangTestServerV1 = cloud;
        com.talletia.common.backend.AppMainBackend.guwangTestServerV2 = cloud;
        // the account service (sign-out when the cloud refuses a token) that AppMainBackend named
        com.talletia.account.ZTEAuthConfig.setUrl(cloud, cloud, com.talletia.utils.Const.UpdateUrl,
                com.talletia.utils.Const.UPDATE_URL, false);
        System.out.println("host stand-ins: cloud " + CLOUD.getAddress() + ", router " + ROUTER.getAddress()
                + ", gateway " + GATEWAY.getAddress() + ", market " + MARKET.getAddress());
    }

    /** The settings that point the app at the stand-ins, in the preferences of context. */
    private static void write(Context context) throws IOException {
        context.getSharedPreferences("server_api", Context.MODE_PRIVATE).edit()
                .putString("hostname", "http://" + CLOUD.getAddress()).commit();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("key_feedback_url", "http://" + CLOUD.getAddress() + CloudHost.FEEDBACK_PATH).commit();
        // the log server, to which the app uploads its crash reports
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("key_log_url", LOG.getBaseUrl()).commit();
        // NetworkMonitor's internet probe: the cloud stand-in (it answers "/")
        context.getSharedPreferences(com.talletia.common.backend.NetworkMonitor.PREFS, Context.MODE_PRIVATE).edit()
                .putString(com.talletia.common.backend.NetworkMonitor.KEY_PROBE_URL, "http://" + CLOUD.getAddress() + "/").commit();
        context.getSharedPreferences("ztelink_sdk", Context.MODE_PRIVATE).edit()
                .putString("router_address", ROUTER.getAddress())
                .putString("remote_platform_address", REMOTE.getAddress()).commit();
        // the routers' LAN search goes to this machine, where the gateway router answers it
        context.getSharedPreferences(com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask.PREFS, Context.MODE_PRIVATE)
                .edit().putString(com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask.KEY_SEARCH_ADDRESS, "127.0.0.1")
                .commit();
        // the cameras' UPnP search goes to this machine, where the camera stand-ins answer it
        context.getSharedPreferences(lib.zte.base.upnp.UpnpScanner.PREFS, Context.MODE_PRIVATE).edit()
                .putString(lib.zte.base.upnp.UpnpScanner.KEY_SEARCH_ADDRESS, "127.0.0.1").commit();
        // the device bus's CoAP discovery goes to this machine too (no device answers it)
        context.getSharedPreferences(com.talletia.distbus.coap.CoapMgr.PREFS, Context.MODE_PRIVATE).edit()
                .putString(com.talletia.distbus.coap.CoapMgr.KEY_DISCOVER_ADDRESS, "127.0.0.1").commit();
    }

    public static synchronized void stop() {
        CLOUD.stop();
        ROUTER.stop();
        GATEWAY.stop();
        MARKET.stop();
        LOG.stop();
        REMOTE.stop();
        PUSH.stop();
        AppUpgradeHost.HOST.stop();
    }
}
