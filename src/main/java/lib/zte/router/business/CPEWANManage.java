/*
 * Reads and sets the router's WAN connection, and reads or starts its speed test. Each is one
 * request whose ZCallback field passes the reply to the listener the call stored. A read turns the
 * router's parameters for Device.Connect.1 into a CPEWAN through CPEWAN.parse, which maps numbers
 * to the enums with toInt and pick. A set goes the other way, with CPEWAN.toParms choosing the few
 * parameters that the chosen Type needs. Enum declaration order matters, since parse picks
 * WANStatus and WANErrorDesc by ordinal, and CPEWAN keeps every parameter read in one map that its
 * getters and setters share.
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
import lib.zte.router.util.ZError;
import lib.zte.router.util.ZGetParmResponse;
import lib.zte.router.util.ZNetResult;

/**
 * The router's Internet (WAN) connection, Device.Connect.1: how it connects (Type), its state and
 * addresses, and the speed test of Device.WANStatus. As in RouterManage, each operation keeps its
 * last listener.
 */
public class CPEWANManage {
    public static final String WAN = "Device.Connect.1";
    public static final String WAN_STATUS = "Device.WANStatus";
    /**
     * Every parameter read for the connection; each one ends up in CPEWAN.values, even those
     * without a getter.
     */
    private static final List<String> WAN_PARAMS = Arrays.asList("Type", "Status", "V4Status", "ErrorDesc", "Username",
            "Password", "IPAddress", "SubnetMask", "Gateway", "DNS1", "DNS2", "MACAddress", "UpTime", "V6Enable",
            "V6Status", "V6Error", "GUA1", "GUA2", "GUA3", "GatewayV6", "DNS1v6", "DNS2v6", "DNS3v6", "IAPDPrefix",
            "IAPDPrefixLen", "RAPrefix1", "RAPrefix1Len", "RAPrefix2", "RAPrefix2Len", "RAPrefix3", "RAPrefix3Len");

    /** The connection type; its value is the router's Type and the index of the screens' mode texts. */
    public enum WANType {
        /**
         * Each value is the router's Type number: parse maps it back with valueOf(int), and
         * toParms sends it.
         */
        Unknown(0), PPPoE(1), DHCP(2), Static(3), Bridge(4), WifiRepeating(5);

        private final int value;

        WANType(int value) {
            this.value = value;
        }

        public int getWANTypeValue() {
            return value;
        }

        /**
         * Overloads the enum's valueOf(String); any number not listed, such as 7 or -1, gives
         * Unknown rather than an exception.
         */
        static WANType valueOf(int value) {
            for (WANType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    /** The IPv4 connection: 1 connected. */
    public enum WANV4Status {
        /**
         * parse sets CONNECTED only for V4Status 1; any other number, a missing value or text that
         * is not a number gives DISCONNECTED.
         */
        DISCONNECTED(0), CONNECTED(1);

        private final int value;

        WANV4Status(int value) {
            this.value = value;
        }

        public int getStatusValue() {
            return value;
        }
    }

    /** Where the connection is on its way up. */
    public enum WANStatus {
        /**
         * parse picks these by the router's Status number used as ordinal, so reordering or adding
         * constants changes what each number means.
         */
        DISCONNECTED, IN_CONNECTING, IN_AUTHENTICATION, CONNECTED
    }

    /** Why the connection is down; the value indexes the screens' error texts. */
    public enum WANErrorDesc {
        /**
         * Also picked by ordinal, from ErrorDesc: a missing or non-numeric value falls back to
         * ERROR_UNKNOWN's ordinal, and an out-of-range number gives the last constant, which is
         * also ERROR_UNKNOWN.
         */
        ERROR_NONE, ERROR_ISP_TIMEOUT, ERROR_USER_DISCONNECT, ERROR_CABLE, ERROR_AUTH, ERROR_UNKNOWN;

        public int getWANErrorValue() {
            return ordinal();
        }
    }

    /**
     * Wraps the router's V6Enable number as read, with no mapping; CPEWAN holds null when the
     * answer has no V6Enable.
     */
    public static class MV6Enable {
        private final int enable;

        MV6Enable(int enable) {
            this.enable = enable;
        }

        public int getV6Enable() {
            return enable;
        }
    }

    /**
     * The router's V6Status number, unmapped; CPEWAN holds null when it is absent.
     */
    public static class WANV6Status {
        private final int status;

        WANV6Status(int status) {
            this.status = status;
        }

        public int getV6StatusValue() {
            return status;
        }
    }

    /**
     * The router's V6Error number, unmapped; CPEWAN holds null when it is absent.
     */
    public static class WANV6Error {
        private final int error;

        WANV6Error(int error) {
            this.error = error;
        }

        public int getWANV6ErrorValue() {
            return error;
        }
    }

    /** One WAN configuration: as read from the router, or as a screen sets it. */
    public static class CPEWAN {
        /**
         * Never null when built by parse; trySetWANConfig refuses a CPEWAN whose type is null.
         */
        private WANType wanType;
        /**
         * These defaults hold for a CPEWAN made by a screen; parse always replaces them.
         */
        private WANStatus wanStatus = WANStatus.DISCONNECTED;
        private WANV4Status wanV4Status = WANV4Status.DISCONNECTED;
        private WANErrorDesc wanErrorDesc = WANErrorDesc.ERROR_NONE;
        private MV6Enable v6Enable;
        private WANV6Status v6Status;
        private WANV6Error v6Error;
        /**
         * Keyed by the router's parameter names; after parse it holds the whole answer, and the
         * setters below overwrite the same keys, so the getters return what was set.
         */
        private final Map<String, String> values = new HashMap<>();

        public CPEWAN(WANType type) {
            wanType = type;
        }

        public WANType getWANType() {
            return wanType;
        }

        public WANStatus getWANStatus() {
            return wanStatus;
        }

        public WANV4Status getWANV4Status() {
            return wanV4Status;
        }

        public WANErrorDesc getWANErrorDesc() {
            return wanErrorDesc;
        }

        public MV6Enable getMV6Enable() {
            return v6Enable;
        }

        public WANV6Status getWANV6Status() {
            return v6Status;
        }

        public WANV6Error getWANV6Error() {
            return v6Error;
        }

        public String getUserName() { return values.get("Username"); }
        public String getPassword() { return values.get("Password"); }
        public String getIPAddress() { return values.get("IPAddress"); }
        public String getSubnetMask() { return values.get("SubnetMask"); }
        public String getGateway() { return values.get("Gateway"); }
        public String getDns1() { return values.get("DNS1"); }
        public String getDns2() { return values.get("DNS2"); }
        public String getMacAddr() { return values.get("MACAddress"); }
        public String getUpTime() { return values.get("UpTime"); }
        public String getGUA1() { return values.get("GUA1"); }
        public String getGUA2() { return values.get("GUA2"); }
        public String getGUA3() { return values.get("GUA3"); }
        public String getGatewayV6() { return values.get("GatewayV6"); }
        public String getDns1v6() { return values.get("DNS1v6"); }
        public String getDns2v6() { return values.get("DNS2v6"); }
        public String getDns3v6() { return values.get("DNS3v6"); }
        public String getIAPDPrefix() { return values.get("IAPDPrefix"); }
        public String getIAPDPrefixLen() { return values.get("IAPDPrefixLen"); }
        public String getRAPrefix1() { return values.get("RAPrefix1"); }
        public String getRAPrefix1Len() { return values.get("RAPrefix1Len"); }
        public String getRAPrefix2() { return values.get("RAPrefix2"); }
        public String getRAPrefix2Len() { return values.get("RAPrefix2Len"); }
        public String getRAPrefix3() { return values.get("RAPrefix3"); }
        public String getRAPrefix3Len() { return values.get("RAPrefix3Len"); }

        public void setUserName(String userName) { values.put("Username", userName); }
        /**
         * Writes the "Password" key, the one getPassword and toParms read.
         */
        public void setPasswrod(String password) { values.put("Password", password); }
        public void setIPAddress(String ip) { values.put("IPAddress", ip); }
        public void setSubnetMask(String mask) { values.put("SubnetMask", mask); }
        public void setGateway(String gateway) { values.put("Gateway", gateway); }
        public void setDns1(String dns) { values.put("DNS1", dns); }
        public void setDns2(String dns) { values.put("DNS2", dns); }

        /** A configuration read from the router's parameters of Device.Connect.1. */
        static CPEWAN parse(Map<String, String> parms) {
            // A missing or non-numeric Type gives 0, so Unknown.
            CPEWAN wan = new CPEWAN(WANType.valueOf(toInt(parms.get("Type"), 0)));
            // Copied in full, so the raw text of every parameter, including Status and ErrorDesc,
            // stays available through the map.
            wan.values.putAll(parms);
            // Example: Status "2" gives IN_AUTHENTICATION, "9" falls outside the array and gives
            // the last constant CONNECTED, and a missing Status gives 0, DISCONNECTED.
            wan.wanStatus = pick(WANStatus.values(), toInt(parms.get("Status"), 0));
            wan.wanV4Status = toInt(parms.get("V4Status"), 0) == 1 ? WANV4Status.CONNECTED : WANV4Status.DISCONNECTED;
            wan.wanErrorDesc = pick(WANErrorDesc.values(), toInt(parms.get("ErrorDesc"), WANErrorDesc.ERROR_UNKNOWN.ordinal()));
            // The IPv6 wrappers are built only when the router sent the parameter, so their
            // getters return null otherwise; a present but non-numeric value becomes 0.
            if (parms.get("V6Enable") != null) {
                wan.v6Enable = new MV6Enable(toInt(parms.get("V6Enable"), 0));
            }
            if (parms.get("V6Status") != null) {
                wan.v6Status = new WANV6Status(toInt(parms.get("V6Status"), 0));
            }
            if (parms.get("V6Error") != null) {
                wan.v6Error = new WANV6Error(toInt(parms.get("V6Error"), 0));
            }
            return wan;
        }

        /** The parameters that set this configuration: the type, and the account or addresses that it needs. */
        Map<String, String> toParms() {
            Map<String, String> parms = new HashMap<>();
            // Type is always sent. Example: PPPoE gives Type "1" plus Username and Password,
            // Static gives Type "3" plus the five addresses, and DHCP gives only Type "2".
            parms.put("Type", String.valueOf(wanType.getWANTypeValue()));
            List<String> keys = wanType == WANType.PPPoE ? Arrays.asList("Username", "Password")
                    : wanType == WANType.Static ? Arrays.asList("IPAddress", "SubnetMask", "Gateway", "DNS1", "DNS2")
                    : Arrays.<String>asList();
            for (String key : keys) {
                // Keys that were never set or read are left out of the request.
                if (values.get(key) != null) {
                    parms.put(key, values.get(key));
                }
            }
            return parms;
        }
    }

    private static int toInt(String value, int fallback) {
        try {
            // Trims before parsing, so " 2 " gives 2; null or text such as "2a" gives fallback.
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static <T> T pick(T[] values, int index) {
        // An index outside the array gives its last element: pick(WANStatus.values(), 9) is
        // CONNECTED.
        return values[index >= 0 && index < values.length ? index : values.length - 1];
    }

    public interface GetWANConfigListener {
        void onGetWANConfig(CPEWAN wan);
    }

    public interface SetWANConfigListener {
        void onSetWANConfigResult(boolean success, String error);
    }

    public interface GetWanSpeedListener {
        void onGetWanSpeed(int result, int errorCode);
    }

    public interface SetWanSpeedListener {
        void onSetWanSpeed(boolean success);
    }

    public CPEDevice cpeDevice;
    private GetWANConfigListener wanConfigListener;
    private SetWANConfigListener setWanConfigListener;
    private GetWanSpeedListener wanSpeedListener;
    private SetWanSpeedListener setWanSpeedListener;

    public CPEWANManage(CPEDevice dev) {
        cpeDevice = dev;
    }

    /** Reads the WAN configuration and state; the listener gets null when it could not be read. */
    public boolean tryGetWANConfigStatus(GetWANConfigListener listener) {
        // Returns false without storing the listener when there is no device; otherwise the result
        // tells whether the request was sent.
        if (cpeDevice == null) {
            return false;
        }
        wanConfigListener = listener;
        Map<String, List<String>> attrs = new HashMap<>();
        attrs.put(WAN, WAN_PARAMS);
        return cpeDevice.callGetParmMethod(attrs, handler(wanConfigCallback), 10, true, false);
    }

    private final ZCallback wanConfigCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Map<String, Map<String, String>> parms = parms(result);
            Map<String, String> wan = parms == null ? null : parms.get(WAN);
            if (wanConfigListener != null) {
                // The listener gets null when the request failed or the answer had no
                // Device.Connect.1.
                wanConfigListener.onGetWANConfig(wan == null ? null : CPEWAN.parse(wan));
            }
        }
    };

    /** Sets the connection; a failure gives the router's error id. */
    public boolean trySetWANConfig(CPEWAN wan, SetWANConfigListener listener) {
        // A null type is refused here because toParms reads its number.
        if (cpeDevice == null || wan == null || wan.getWANType() == null) {
            return false;
        }
        setWanConfigListener = listener;
        return cpeDevice.callSetParmMethod(setParm(WAN, wan.toParms()), handler(setWanConfigCallback));
    }

    private final ZCallback setWanConfigCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            boolean ok = isOk(result);
            String error = "";
            // On failure the reply is parsed for its error, and the id under "Business" is passed
            // on; any missing step gives "", and success always gives "".
            if (!ok && result != null && result.response != null) {
                ZGetParmResponse response = ZGetParmResponse.parseResponse(result.response);
                ZError zError = response == null ? null : response.getError();
                error = zError == null || zError.getErrorId("Business") == null ? "" : zError.getErrorId("Business");
            }
            if (setWanConfigListener != null) {
                setWanConfigListener.onSetWANConfigResult(ok, error);
            }
        }
    };

    /**
     * Reads the speed test's state: the listener gets status (0 not measured yet) and RouterToolStatus.SUPPORT, or -1 and
     * RouterToolStatus.ERROR when it could not be read.
     */
    public void getWanSpeed(GetWanSpeedListener listener) {
        // Stored before the device check, so with no device the listener is kept but never called.
        wanSpeedListener = listener;
        if (cpeDevice == null) {
            return;
        }
        Map<String, List<String>> attrs = new HashMap<>();
        attrs.put(WAN_STATUS, Arrays.asList("status"));
        cpeDevice.callGetParmMethod(attrs, handler(wanSpeedCallback), 10, true, false);
    }

    private final ZCallback wanSpeedCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Map<String, Map<String, String>> parms = parms(result);
            Map<String, String> status = parms == null ? null : parms.get(WAN_STATUS);
            if (wanSpeedListener != null) {
                if (status == null) {
                    // A failed request and an answer without WANStatus both give -1 with ERROR; a
                    // present but non-numeric status gives 0.
                    wanSpeedListener.onGetWanSpeed(-1, RouterToolStatus.ERROR);
                } else {
                    wanSpeedListener.onGetWanSpeed(toInt(status.get("status"), 0), RouterToolStatus.SUPPORT);
                }
            }
        }
    };

    /** Starts ("1") or stops ("0") the router's speed test. */
    public void setWanSpeedInfo(String start, SetWanSpeedListener listener) {
        setWanSpeedListener = listener;
        if (cpeDevice == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        // The value is sent as given, as the only parameter of Device.WANStatus in this request.
        values.put("start", start);
        cpeDevice.callSetParmMethod(setParm(WAN_STATUS, values), handler(setWanSpeedCallback));
    }

    private final ZCallback setWanSpeedCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            boolean ok = isOk(result);
            if (setWanSpeedListener != null) {
                setWanSpeedListener.onSetWanSpeed(ok);
            }
        }
    };
}
