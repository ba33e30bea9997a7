/*
 * Reads and writes two groups of router parameters through the CPEDevice given at construction.
 * Each public method stores its listener in a field and, when there is a device, sends one GetParm
 * or SetParm request whose reply handler wraps a fixed ZCallback. That callback builds the result
 * from the reply and hands it to whatever listener the field holds when the reply arrives. With no
 * device nothing is sent, and the stored listener is never called.
 */
package lib.zte.router.business;

import static lib.zte.router.business.BusinessSupport.handler;
import static lib.zte.router.business.BusinessSupport.isOk;
import static lib.zte.router.business.BusinessSupport.parms;
import static lib.zte.router.business.BusinessSupport.setParm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;

/**
 * The router's security check (Device.Security: the switches, and the strength the router gives
 * its admin and Wi-Fi passwords) and its guard against password cracking (Device.AntiRubNetwork).
 * Values are the router's text ("true"/"false"); as in RouterManage, each operation keeps its last
 * listener.
 */
public class RouterSecurityManage {
    public static final String SECURITY = "Device.Security";
    public static final String ANTI_RUB_NETWORK = "Device.AntiRubNetwork";
    /**
     * Names asked for under Device.Security; the callback copies each into the field of the same
     * name, so a name added here also needs a field and a copy line, or its value is fetched and
     * then dropped.
     */
    private static final List<String> SECURITY_PARAMS = Arrays.asList("EnableSecurity", "EnablePortScan",
            "EnableAdminPassword", "EnableWiFiPassword", "UserNamePassword", "WiFi2GPassword", "WiFi5GPassword");
    private static final List<String> ANTI_RUB_PARAMS = Arrays.asList("EnableAntiRouterCracker", "EnableAntiWIFICracker");

    /**
     * Each field holds the router's text for one name, or null when the reply left that name out.
     */
    public static class T_RouterSecurityMainInfo {
        public String EnableSecurity;
        public String EnablePortScan;
        public String EnableAdminPassword;
        public String EnableWiFiPassword;
        public String UserNamePassword;
        public String WiFi2GPassword;
        public String WiFi5GPassword;
    }

    public static class T_RouterAntiRubNetworkInfo {
        public String EnableAntiRouterCracker;
        public String EnableAntiWIFICracker;
    }

    /**
     * status is ERROR, NOSUPPORT or SUPPORT as worked out in securityCallback; info is null unless
     * status is SUPPORT.
     */
    public interface GetRouterSecurityMainInfoListener {
        void onGetRouterSecurityMainInfo(T_RouterSecurityMainInfo info, @RouterToolStatus int status);
    }

    public interface SetRouterSecurityMainInfoListener {
        void onSetRouterSecurityMainInfo(boolean success);
    }

    public interface GetRouterAntiRubNetworkListener {
        void onRouterAntiRubNetwork(T_RouterAntiRubNetworkInfo info, boolean success);
    }

    public interface SetRouterAntiRubNetworkListener {
        void onRouterAntiRubNetwork(boolean success);
    }

    /**
     * Public and possibly null; every request method checks it before sending.
     */
    public CPEDevice cpeDevice;
    private GetRouterSecurityMainInfoListener securityListener;
    private SetRouterSecurityMainInfoListener setSecurityListener;
    private GetRouterAntiRubNetworkListener antiRubListener;
    private SetRouterAntiRubNetworkListener setAntiRubListener;

    public RouterSecurityManage(CPEDevice dev) {
        cpeDevice = dev;
    }

    /**
     * Wraps one instance and its names in the map shape callGetParmMethod takes.
     */
    private Map<String, List<String>> attrs(String inst, List<String> params) {
        Map<String, List<String>> attrs = new HashMap<>();
        attrs.put(inst, params);
        return attrs;
    }

    public void getRouterSecurityMainInfo(GetRouterSecurityMainInfoListener listener) {
        securityListener = listener;
        if (cpeDevice != null) {
            // Only the seven SECURITY_PARAMS are requested, all under the single instance
            // Device.Security.
            cpeDevice.callGetParmMethod(attrs(SECURITY, SECURITY_PARAMS), handler(securityCallback), 10, true, false);
        }
    }

    private final ZCallback securityCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            // A null map from parms counts as a failed request and gives ERROR. A map without a
            // Device.Security entry means the router answered without that object, which gives
            // NOSUPPORT with null info; anything else gives SUPPORT. For example, a reply holding
            // only Device.AntiRubNetwork yields NOSUPPORT.
            Map<String, Map<String, String>> parms = parms(result);
            Map<String, String> values = parms == null ? null : parms.get(SECURITY);
            T_RouterSecurityMainInfo info = null;
            if (values != null) {
                info = new T_RouterSecurityMainInfo();
                info.EnableSecurity = values.get("EnableSecurity");
                info.EnablePortScan = values.get("EnablePortScan");
                info.EnableAdminPassword = values.get("EnableAdminPassword");
                info.EnableWiFiPassword = values.get("EnableWiFiPassword");
                info.UserNamePassword = values.get("UserNamePassword");
                info.WiFi2GPassword = values.get("WiFi2GPassword");
                info.WiFi5GPassword = values.get("WiFi5GPassword");
            }
            if (securityListener != null) {
                securityListener.onGetRouterSecurityMainInfo(info, parms == null ? RouterToolStatus.ERROR
                        : info == null ? RouterToolStatus.NOSUPPORT : RouterToolStatus.SUPPORT);
            }
        }
    };

    /** Sets the switches given by name ("EnableSecurity" -> "true" ...). */
    public void setRouterSecurityMainInfo(Map<String, String> values, SetRouterSecurityMainInfoListener listener) {
        setSecurityListener = listener;
        if (cpeDevice != null) {
            // The caller's map is passed on as given, not limited to SECURITY_PARAMS.
            cpeDevice.callSetParmMethod(setParm(SECURITY, values), handler(setSecurityCallback));
        }
    }

    private final ZCallback setSecurityCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            // Success is only what isOk reports for the reply; the listener gets no values or
            // error detail back.
            boolean ok = isOk(result);
            if (setSecurityListener != null) {
                setSecurityListener.onSetRouterSecurityMainInfo(ok);
            }
        }
    };

    public void getRouterAntiRubNetwork(GetRouterAntiRubNetworkListener listener) {
        antiRubListener = listener;
        if (cpeDevice != null) {
            cpeDevice.callGetParmMethod(attrs(ANTI_RUB_NETWORK, ANTI_RUB_PARAMS), handler(antiRubCallback), 10, true, false);
        }
    }

    private final ZCallback antiRubCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Map<String, Map<String, String>> parms = parms(result);
            Map<String, String> values = parms == null ? null : parms.get(ANTI_RUB_NETWORK);
            // Unlike the security read, info is never null here: on any failure its fields stay
            // null and success is false, so a failed request and a router without
            // Device.AntiRubNetwork look the same.
            T_RouterAntiRubNetworkInfo info = new T_RouterAntiRubNetworkInfo();
            if (values != null) {
                info.EnableAntiRouterCracker = values.get("EnableAntiRouterCracker");
                info.EnableAntiWIFICracker = values.get("EnableAntiWIFICracker");
            }
            if (antiRubListener != null) {
                antiRubListener.onRouterAntiRubNetwork(info, values != null);
            }
        }
    };

    public void setRouterAntiRubNetwork(Map<String, String> values, SetRouterAntiRubNetworkListener listener) {
        setAntiRubListener = listener;
        if (cpeDevice != null) {
            // Writes under Device.AntiRubNetwork; as with the security switches, names and values
            // come straight from the caller's map.
            cpeDevice.callSetParmMethod(setParm(ANTI_RUB_NETWORK, values), handler(setAntiRubCallback));
        }
    }

    private final ZCallback setAntiRubCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            boolean ok = isOk(result);
            if (setAntiRubListener != null) {
                setAntiRubListener.onRouterAntiRubNetwork(ok);
            }
        }
    };
}
