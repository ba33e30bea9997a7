/*
 * Reads and sets the router's Wi-Fi with one request per call, each answered by a ZCallback field
 * that stores what it parsed in the public fields and then calls the listener the call stored.
 * Every get asks for several objects at once but judges support by one of them: the main 2.4 GHz
 * SSID for the SSID read, the 2.4 GHz radio for power, and the schedule object for the schedule.
 * The main SSID, guest SSID, guest switch, optimisation and schedule sets all pass through
 * setSSID, so they share one listener and one reconnect flag. configRouter sends a prepared
 * request array and hands back the raw answer.
 */
package lib.zte.router.business;

import static lib.zte.router.business.BusinessSupport.handler;
import static lib.zte.router.business.BusinessSupport.isOk;
import static lib.zte.router.business.BusinessSupport.parms;

import org.json.JSONArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;

/**
 * The router's Wi-Fi: the SSIDs of both radios (Device.WiFi.Radio.N.SSID.1, the guest SSIDs .SSID.2),
 * the radios' power (Device.WiFi.Radio.N), the Wi-Fi schedule (Device.WiFi.Schedule) and one-key
 * optimisation (Device.WiFi.Optimize). The get requests fill the public fields and then call the
 * listener with a RouterToolStatus; as in RouterManage, each operation keeps its last listener.
 */
public class CPEWLANManage {
    public static final String RADIO_2G = "Device.WiFi.Radio.1";
    public static final String RADIO_5G = "Device.WiFi.Radio.2";
    public static final String SCHEDULE = "Device.WiFi.Schedule";
    public static final String OPTIMIZE = "Device.WiFi.Optimize";
    /**
     * The parameters read for each of the four SSIDs; parseSSID maps Password to the field pd and
     * OpenTime to openTime.
     */
    private static final List<String> SSID_PARAMS = Arrays.asList("Name", "Password", "Enable", "Upstream",
            "Downstream", "MaxUpRate", "MaxDownRate", "OpenTime");

    public enum FrequencyBands {
        FB2_4G, FB5G
    }

    /** One SSID as the router reports it. */
    public static class RadioSSID {
        /**
         * The object path it was read from, such as Device.WiFi.Radio.1.SSID.1; null in a
         * RadioSSID no read has filled.
         */
        public String instName;
        /**
         * The text fields start as "", so a screen reading m_2GSSID before any read gets empty
         * strings, not null.
         */
        public String Name = "";
        public String pd = "";
        public boolean Enable;
        public String Upstream = "";
        public String Downstream = "";
        public String MaxUpRate = "";
        public String MaxDownRate = "";
        public String openTime = "";
    }

    /** One SSID as a screen sets it. */
    public static class T_SSIDCfg {
        public String Name;
        public String pd;
        /**
         * Starts true, so a config that never sets Enable turns the SSID on.
         */
        public boolean Enable = true;
        public String Upstream;
        public String Downstream;
        /** How long a guest SSID stays open, in seconds; "0" for always. */
        public String openTime;
    }

    /** A radio: whether it is on. */
    public static class WLANRadio {
        public boolean Enable;
    }

    public static class T_WLANPowerCfg {
        public boolean PowerUpEnable;
        public String TxPower = "";
    }

    /** Wi-Fi off from EndTime to StartTime (minutes after midnight) while TimerEnable. */
    public static class T_WLANScheduleCfg {
        public boolean TimerEnable;
        public int StartTime;
        public int EndTime;
    }

    public interface GetWLANInfoListener {
        void onGetWLANInfo(CPEWLANManage manage, @RouterToolStatus int status);
    }

    public interface SetWLANSSIDListener {
        void onSetWLANSSID(Boolean success, boolean reconnect);
    }

    public interface GetWLANPowerListener {
        void onGetWLANPowerInfo(CPEWLANManage manage, @RouterToolStatus int status);
    }

    public interface SetWLANPowerListener {
        void onSetWLANPowerInfo(Boolean success, boolean reconnect);
    }

    public interface GetWLANScheduleInfoListener {
        void onGetWLANScheduleInfo(CPEWLANManage manage, @RouterToolStatus int status);
    }

    public interface SetWANWLANListener {
        void onSetWANWLANListener(ZNetResult result);
    }

    public CPEDevice cpeDevice;
    /**
     * Only m_2GSSID, m_WlanPower and m_WLANSchedule start non-null, and a failed or partial read
     * keeps them; the other fields are replaced on each successful read and may become null.
     */
    public RadioSSID m_2GSSID = new RadioSSID();
    public RadioSSID m_5GSSID;
    public RadioSSID m_2GGuestSSID;
    public RadioSSID m_5GGuestSSID;
    public WLANRadio m_5GRadio;
    public T_WLANPowerCfg m_WlanPower = new T_WLANPowerCfg();
    public T_WLANPowerCfg m_Wlan5GPower;
    public T_WLANScheduleCfg m_WLANSchedule = new T_WLANScheduleCfg();

    private GetWLANInfoListener wlanInfoListener;
    private SetWLANSSIDListener ssidListener;
    /**
     * Computed by setSSID for the set in flight and read by setSSIDCallback; a second set before
     * the reply replaces it.
     */
    private boolean ssidReconnect;
    private GetWLANPowerListener powerListener;
    private SetWLANPowerListener setPowerListener;
    private GetWLANScheduleInfoListener scheduleListener;
    private SetWANWLANListener configListener;

    public CPEWLANManage(CPEDevice dev) {
        cpeDevice = dev;
    }

    /**
     * ssidInst(RADIO_2G, 2) gives "Device.WiFi.Radio.1.SSID.2", the 2.4 GHz guest SSID.
     */
    private static String ssidInst(String radio, int index) {
        return radio + ".SSID." + index;
    }

    private static RadioSSID parseSSID(String inst, Map<String, String> values) {
        // null when the answer lacks this SSID; the callers treat that as an SSID the router does
        // not have.
        if (values == null) {
            return null;
        }
        RadioSSID ssid = new RadioSSID();
        ssid.instName = inst;
        ssid.Name = nonNull(values.get("Name"));
        ssid.pd = nonNull(values.get("Password"));
        ssid.Enable = isTrue(values.get("Enable"));
        ssid.Upstream = nonNull(values.get("Upstream"));
        ssid.Downstream = nonNull(values.get("Downstream"));
        ssid.MaxUpRate = nonNull(values.get("MaxUpRate"));
        ssid.MaxDownRate = nonNull(values.get("MaxDownRate"));
        ssid.openTime = nonNull(values.get("OpenTime"));
        return ssid;
    }

    static boolean isTrue(String value) {
        // Case-insensitive for "true", exact for "1": "TRUE" and "1" give true, while "yes", "0"
        // and null give false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    // ---- SSIDs ----

    /** Reads both radios' SSIDs and guest SSIDs; a router without 5 GHz leaves the 5G fields null. */
    public boolean tryGetWLANInfo(GetWLANInfoListener listener) {
        if (cpeDevice == null) {
            return false;
        }
        wlanInfoListener = listener;
        Map<String, List<String>> attrs = new HashMap<>();
        // All four SSIDs and the 5 GHz radio's switch go in one request.
        attrs.put(ssidInst(RADIO_2G, 1), SSID_PARAMS);
        attrs.put(ssidInst(RADIO_2G, 2), SSID_PARAMS);
        attrs.put(ssidInst(RADIO_5G, 1), SSID_PARAMS);
        attrs.put(ssidInst(RADIO_5G, 2), SSID_PARAMS);
        attrs.put(RADIO_5G, Arrays.asList("Enable"));
        return cpeDevice.callGetParmMethod(attrs, handler(wlanInfoCallback), 10, true, false);
    }

    private final ZCallback wlanInfoCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Map<String, Map<String, String>> parms = parms(result);
            int status = RouterToolStatus.ERROR;
            if (parms != null) {
                RadioSSID main2G = parseSSID(ssidInst(RADIO_2G, 1), parms.get(ssidInst(RADIO_2G, 1)));
                // Support is judged by the main 2.4 GHz SSID alone; if it is missing, the old
                // m_2GSSID is kept and NOSUPPORT is reported.
                status = main2G == null ? RouterToolStatus.NOSUPPORT : RouterToolStatus.SUPPORT;
                if (main2G != null) {
                    m_2GSSID = main2G;
                }
                // The guest and 5 GHz fields are replaced on each answer, so an SSID missing from
                // the answer becomes null.
                m_2GGuestSSID = parseSSID(ssidInst(RADIO_2G, 2), parms.get(ssidInst(RADIO_2G, 2)));
                m_5GSSID = parseSSID(ssidInst(RADIO_5G, 1), parms.get(ssidInst(RADIO_5G, 1)));
                m_5GGuestSSID = parseSSID(ssidInst(RADIO_5G, 2), parms.get(ssidInst(RADIO_5G, 2)));
                Map<String, String> radio5G = parms.get(RADIO_5G);
                if (radio5G == null) {
                    m_5GRadio = null;
                } else {
                    m_5GRadio = new WLANRadio();
                    m_5GRadio.Enable = isTrue(radio5G.get("Enable"));
                }
            }
            if (wlanInfoListener != null) {
                wlanInfoListener.onGetWLANInfo(CPEWLANManage.this, status);
            }
        }
    };

    /**
     * Name, Password and Enable are always put in; Upstream, Downstream and OpenTime only when
     * set, so null leaves them out of the request.
     */
    private static Map<String, String> ssidValues(T_SSIDCfg cfg) {
        Map<String, String> values = new HashMap<>();
        values.put("Name", cfg.Name);
        values.put("Password", cfg.pd);
        values.put("Enable", String.valueOf(cfg.Enable));
        if (cfg.Upstream != null) {
            values.put("Upstream", cfg.Upstream);
        }
        if (cfg.Downstream != null) {
            values.put("Downstream", cfg.Downstream);
        }
        if (cfg.openTime != null) {
            values.put("OpenTime", cfg.openTime);
        }
        return values;
    }

    /** Sets the main SSIDs: set5G may be null (no 5 GHz, or both bands in one). The phone loses the Wi-Fi, so reconnect is true. */
    public boolean trySetWLANSSIDNamePassword(T_SSIDCfg set2G, T_SSIDCfg set5G, SetWLANSSIDListener listener) {
        Map<String, Map<String, String>> param = new HashMap<>();
        param.put(ssidInst(RADIO_2G, 1), ssidValues(set2G));
        if (set5G != null) {
            param.put(ssidInst(RADIO_5G, 1), ssidValues(set5G));
        }
        return setSSID(param, listener);
    }

    /** Sets the guest SSIDs; set5G may be null. */
    public boolean trySetWLANGuestSSIDNamePassword(T_SSIDCfg set2G, T_SSIDCfg set5G, SetWLANSSIDListener listener) {
        Map<String, Map<String, String>> param = new HashMap<>();
        param.put(ssidInst(RADIO_2G, 2), ssidValues(set2G));
        if (set5G != null) {
            param.put(ssidInst(RADIO_5G, 2), ssidValues(set5G));
        }
        return setSSID(param, listener);
    }

    public boolean trySetWLANGuestSSIDEnable(FrequencyBands band, boolean enable, SetWLANSSIDListener listener) {
        Map<String, String> values = new HashMap<>();
        values.put("Enable", String.valueOf(enable));
        Map<String, Map<String, String>> param = new HashMap<>();
        // Any band other than FB5G, including null, targets the 2.4 GHz guest SSID.
        param.put(ssidInst(band == FrequencyBands.FB5G ? RADIO_5G : RADIO_2G, 2), values);
        return setSSID(param, listener);
    }

    /** Lets the router choose its channels and power again. */
    public boolean trySetOneKeyOptimize(boolean optimize, SetWLANSSIDListener listener) {
        Map<String, String> values = new HashMap<>();
        // Sent to Device.WiFi.Optimize as "1" or "0".
        values.put("Optimize", optimize ? "1" : "0");
        Map<String, Map<String, String>> param = new HashMap<>();
        param.put(OPTIMIZE, values);
        return setSSID(param, listener);
    }

    private boolean setSSID(Map<String, Map<String, String>> param, SetWLANSSIDListener listener) {
        if (cpeDevice == null) {
            return false;
        }
        ssidListener = listener;
        // Reconnect is asked for unless the set touches the schedule or a guest SSID: main SSIDs
        // and optimisation give true, while guest names, the guest switch and the schedule give
        // false.
        ssidReconnect = !param.containsKey(SCHEDULE) && !param.containsKey(ssidInst(RADIO_2G, 2))
                && !param.containsKey(ssidInst(RADIO_5G, 2));
        return cpeDevice.callSetParmMethod(param, handler(setSSIDCallback));
    }

    private final ZCallback setSSIDCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            boolean ok = isOk(result);
            if (ssidListener != null) {
                // The flag is passed on only with success; a failure always reports false.
                ssidListener.onSetWLANSSID(ok, ok && ssidReconnect);
            }
        }
    };

    // ---- power ----

    public boolean tryGetWLANPowerInfo(GetWLANPowerListener listener) {
        if (cpeDevice == null) {
            return false;
        }
        powerListener = listener;
        Map<String, List<String>> attrs = new HashMap<>();
        // Both radios are asked in one request.
        attrs.put(RADIO_2G, Arrays.asList("PowerUpEnable", "TxPower"));
        attrs.put(RADIO_5G, Arrays.asList("PowerUpEnable", "TxPower"));
        return cpeDevice.callGetParmMethod(attrs, handler(powerCallback), 10, true, false);
    }

    private static T_WLANPowerCfg parsePower(Map<String, String> values) {
        if (values == null) {
            return null;
        }
        T_WLANPowerCfg power = new T_WLANPowerCfg();
        power.PowerUpEnable = isTrue(values.get("PowerUpEnable"));
        power.TxPower = nonNull(values.get("TxPower"));
        return power;
    }

    private final ZCallback powerCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Map<String, Map<String, String>> parms = parms(result);
            int status = RouterToolStatus.ERROR;
            if (parms != null) {
                T_WLANPowerCfg power = parsePower(parms.get(RADIO_2G));
                // Status follows the 2.4 GHz radio alone: its absence keeps the old m_WlanPower,
                // while m_Wlan5GPower is replaced and is null when the 5 GHz radio is absent.
                status = power == null ? RouterToolStatus.NOSUPPORT : RouterToolStatus.SUPPORT;
                if (power != null) {
                    m_WlanPower = power;
                }
                m_Wlan5GPower = parsePower(parms.get(RADIO_5G));
            }
            if (powerListener != null) {
                powerListener.onGetWLANPowerInfo(CPEWLANManage.this, status);
            }
        }
    };

    /** Sets both radios' power; the Wi-Fi restarts, so reconnect is true. */
    public boolean trySetWLANPowerInfo(boolean powerUpEnable, String txPower, SetWLANPowerListener listener) {
        if (cpeDevice == null) {
            return false;
        }
        setPowerListener = listener;
        Map<String, String> values = new HashMap<>();
        values.put("PowerUpEnable", String.valueOf(powerUpEnable));
        values.put("TxPower", txPower);
        Map<String, Map<String, String>> param = new HashMap<>();
        param.put(RADIO_2G, values);
        // The same map instance is sent for both radios, so both get identical values.
        param.put(RADIO_5G, values);
        return cpeDevice.callSetParmMethod(param, handler(setPowerCallback));
    }

    private final ZCallback setPowerCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            boolean ok = isOk(result);
            if (setPowerListener != null) {
                // Reconnect simply mirrors success.
                setPowerListener.onSetWLANPowerInfo(ok, ok);
            }
        }
    };

    // ---- schedule ----

    public boolean tryGetWLANScheduleInfo(GetWLANScheduleInfoListener listener) {
        if (cpeDevice == null) {
            return false;
        }
        scheduleListener = listener;
        Map<String, List<String>> attrs = new HashMap<>();
        attrs.put(SCHEDULE, Arrays.asList("TimerEnable", "StartTime", "EndTime"));
        return cpeDevice.callGetParmMethod(attrs, handler(scheduleCallback), 10, true, false);
    }

    private final ZCallback scheduleCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Map<String, Map<String, String>> parms = parms(result);
            int status = RouterToolStatus.ERROR;
            if (parms != null) {
                Map<String, String> values = parms.get(SCHEDULE);
                status = values == null ? RouterToolStatus.NOSUPPORT : RouterToolStatus.SUPPORT;
                if (values != null) {
                    try {
                        T_WLANScheduleCfg schedule = new T_WLANScheduleCfg();
                        schedule.TimerEnable = isTrue(values.get("TimerEnable"));
                        // Integer.parseInt throws NumberFormatException for null as well, so a
                        // missing or non-numeric time turns the status to ERROR and keeps the
                        // previous m_WLANSchedule.
                        schedule.StartTime = Integer.parseInt(values.get("StartTime"));
                        schedule.EndTime = Integer.parseInt(values.get("EndTime"));
                        m_WLANSchedule = schedule;
                    } catch (NumberFormatException e) {
                        status = RouterToolStatus.ERROR;
                    }
                }
            }
            if (scheduleListener != null) {
                scheduleListener.onGetWLANScheduleInfo(CPEWLANManage.this, status);
            }
        }
    };

    /** Turns the schedule on with its times (minutes after midnight), or off (the times may then be null). */
    public boolean trySetWLANSchedule(Boolean enable, Integer startTime, Integer endTime, SetWLANSSIDListener listener) {
        Map<String, String> values = new HashMap<>();
        // A null enable is sent as "false"; TimerEnable is always sent.
        values.put("TimerEnable", String.valueOf(Boolean.TRUE.equals(enable)));
        // Null times are left out of the request, so turning the schedule off need not send them.
        if (startTime != null) {
            values.put("StartTime", String.valueOf(startTime));
        }
        if (endTime != null) {
            values.put("EndTime", String.valueOf(endTime));
        }
        Map<String, Map<String, String>> param = new HashMap<>();
        param.put(SCHEDULE, values);
        // Goes through setSSID, so it uses the SSID listener slot and never asks to reconnect.
        return setSSID(param, listener);
    }

    // ---- configuration by request array ----

    /** Sends a SetParm array built by RouterSetJsonApi; the listener gets the raw answer. */
    public boolean configRouter(JSONArray params, SetWANWLANListener listener) {
        if (cpeDevice == null) {
            return false;
        }
        configListener = listener;
        // Uses the JSONArray form of callSetParmMethod; the array is sent as given.
        return cpeDevice.callSetParmMethod(params, handler(configCallback), 10, true, false);
    }

    private final ZCallback configCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            if (configListener != null) {
                // The result is passed on unchecked, on success and on failure alike, so the
                // listener has to test it.
                configListener.onSetWANWLANListener(result);
            }
        }
    };
}
