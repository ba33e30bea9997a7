package com.talletia.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for a home router's web API (a device, not rebuilt), the one the ztelink SDK talks to:
 * GET /goform/goform_get_cmd_process?cmd=k1,k2[&multi_data=1] answers {"k1":..,"k2":..} from the
 * values it holds ("" for one it lacks); POST /goform/goform_set_cmd_process with a goformId
 * changes them and answers {"result":"success"} or {"result":"failure"}. A command's plain
 * arguments are kept under their names (a SET_X command's single one under x); a bean argument
 * (JSON) replaces the list entry with the same indexes, or else its fields are kept one by one.
 * LOGIN checks the password it holds ("0" / "3") and opens the session without which every other command but LOGOUT
 * answers "failure" once the router is set up (web_wifi_password_init_flag "1"); before, the initial set-up's commands need
 * none, and its SET_WIFI_AND_WEB_PASSWORD sets the host Wi-Fi and the login password (sent as its SHA-256 digest) and
 * marks the router set up; MODIFY_LOGIN_PASSWORD checks the old one; a device
 * renamed by SET_CURRENTLY_CONNECTED_DEVICE_ALIAS stays renamed; RESTORE_FACTORY_SETTINGS brings
 * back the first values; REBOOT_DEVICE ends this session's login; SELECT_OPERATION's firmware check finds the package
 * that versionCode names (or none), and its confirmation sets the download under way (the poll's updateInfo);
 * MODIFY_PIN checks the SIM's PIN (pin, 1234 from the factory), a wrong one costing one of leftInputPinTimes;
 * the SIM is ready (status modem_ready, its PIN asked for);
 * SET_TRAFFIC_ALERT_INFO keeps the data plan (its limit in bytes or seconds, as sent in MB or hours) where the poll's pppInfo and the traffic info (_clearDate) read it. The state poll's deviceInfo tells whether this session has logged in, and its WAN port and
 * connection follow the WAN cable (wan_cable "1" plugged in) and its link (wan_link "up" or "down"), its
 * opmsWanAutoMode, and the WAN mode read (opms_wan_mode), the cable mode; OPEN_WPS (or
 * START_WPS) sets WPS under way; CREATE_APN adds a manual APN profile, SET_MANUAL_DEFAULT_APN / SET_AUTO_DEFAULT_APN
 * choose the APN mode (and the manual profile in use); SET_WIFI_SPEED makes a device the high-speed one;
 * OPEN_COMMON_WIFI_SETTING turns the guest networks on or off; SET_WIFI5 switches Wi-Fi 5 compatibility, SET_IPV6 IPv6;
 * SET_CPE_CONNECTION_MODE sets the WAN's network mode (a CPE's, which standsFor makes the router); the WAN's cable parameters (_cpeStaticParam, _cpePppoeParam ...) are those that SET_CPE_STATIC_MODE_AND_PARAMETER,
 * SET_CPE_PPPOE_MODE_AND_PARAMETER and SET_CPE_DHCP_MODE set with the cable mode, a PPPoE link reading connected while the
 * WAN is up; a router that meshController makes a mesh controller answers its mesh (online_mesh_device, history_mesh_device,
 * topo_data_of_meshed_devices) and each node's firmware (the poll's meshedUpdateInfo; SELECT_MESHED_UPDATE_OPERATION
 * and MESH_FOTA_UPDATE_BY_MAC check for and take the package that versionCode names) from itself and the satellites it holds (one gone off line in the history alone), the devices it holds connected to itself, REMOVE_MESH_DEVICE taking one out;
 * START_SCAN_WIFI_LIST finds the Wi-Fi networks in reach that it holds (ap_bridge_neighbours) for an AP bridge, and
 * CONNECT_WIFI joins one with the profile's password (ex_wifi_status "connect", else "disconnect"), keeping the profile;
 * SET_BLACK_URL_BY_MAC keeps a device's website black list, which black_white_url reads back for the mac asked; OPTIMIZE_WIFI_CHANNEL_AUTOMATICALLY (and WIFI_MANUAL_OPTIMIZE) moves the router's own entry of its channel scan to the weakest neighbour's channel and stamps the state poll's 2.4G channel selection time.
 */
public class RouterWebHost extends HostServer {
    public static final String GET_CMD = "/goform/goform_get_cmd_process";
    public static final String SET_CMD = "/goform/goform_set_cmd_process";
    public static final String SERIAL = "HR1000000001";
    public static final String MAC = "02:00:00:00:00:01";
    /** The firmware version of the router and its satellites as they leave the factory. */
    public static final String FIRMWARE = "V1.0.0";

    // not this object's monitor, which HostServer.stop holds while it waits for the requests under way
    private final Object lock = new Object();
    private JSONObject values;
    private boolean loggedIn;
    /** What the router is: a UFI (a mobile router, its modem's IMEI none), or a CPE that standsFor makes it. */
    private String productType = "UFI";
    private String imei = "";

    public RouterWebHost() {
        reset();
    }

    /** The values of a router as it leaves the factory. */
    public void reset() {
        synchronized (lock) {
            factory();
        }
    }

    private void factory() {
        try {
            values = new JSONObject()
                    .put("password", "admin").put("pin", "1234")
                    // the SIM: ready, its PIN asked for at start, three tries of the PIN and ten of the PUK left
                    .put("status", "modem_ready").put("pinProtectedEnabled", "true")
                    .put("leftInputPinTimes", "3").put("leftInputPukTimes", "10")
                    .put("deviceManufacturer", "Home")
                    .put("deviceName", "Home Router")
                    .put("marketName", "HR-1")
                    .put("device_country_code", "CN")
                    .put("device_serial_number", SERIAL)
                    .put("serialNumber", SERIAL)
                    .put("productType", productType).put("imei", imei)
                    // the state poll: on line over the cable (plugged in, its link up), the modem ready, no update under way
                    .put("wan_cable", "1").put("wan_link", "up")
                    .put("deviceInfo", new JSONObject().put("cableMode", "DHCP")
                            .put("cpeConnectionMode", "CABLE").put("modemState", "modem_ready"))
                    .put("updateInfo", new JSONObject().put("updateStatus", "UPDATE_IDLE")).put("pppInfo", new JSONObject())
                    .put("web_config", new JSONObject().put("INCLUDE_MOBILE", "true").put("MAX_STATION_NUMBER", "32")
                            .put("MAX_STATION_NUMBER_5G", "32")
                            .put("AUTO_MODES", "[{\"name\":\"Automatic\",\"value\":\"NETWORK_auto\"},"
                                    + "{\"name\":\"4G Only\",\"value\":\"Only_LTE\"}]"))
                    .put("network_selection_type", "NETWORK_auto")
                    // auto restart off, weekly on Sunday at 03:00; the indicator light always on
                    .put("reboot_schedule_enable", "0").put("reboot_schedule_mode", "1").put("reboot_dow", "0")
                    .put("reboot_dod", "7").put("reboot_hour1", "3").put("reboot_min1", "0").put("reboot_hour2", "3")
                    .put("reboot_min2", "0").put("reboot_timeframe_hours1", "0").put("reboot_timeframe_hours2", "0")
                    .put("night_mode_switch", "0").put("night_mode_start_time", "22:00")
                    .put("night_mode_end_time", "07:00").put("night_mode_close_all_led", "1")
                    .put("web_wifi_password_init_flag", "1") // its Wi-Fi password set up (the initial set-up done)
                    .put("wpsDoing", false).put("responseList", new JSONArray())
                    // APN: automatic, one profile
                    .put("apnMode", "AUTO").put("currentIndex", "0").put("pdpType", "IP")
                    .put("apnAutoProfileList", new JSONArray().put(new JSONObject().put("index", "0")
                            .put("profileName", "internet").put("ipv4WanApn", "internet").put("pdpType", "IP")
                            .put("ipv4PppAuthMode", "NONE")))
                    .put("apnManualProfileList", new JSONArray())
                    .put("apnProfileNameMaxLength", 30).put("defaultApnSize", 1).put("maxApnSize", 10)
                    .put("ipv6SupportStatus", "IPV4V6").put("forbiddenAutoApn", false)
                    .put("sleep_time", "10").put("hotspot_coverage", "medium_mode")
                    .put("auto_optimize_wifi_channel_status", "true")
                    .put("access_point_list", new JSONArray()
                            .put(accessPoint(0, 0, "Home-2.4G", true))
                            .put(accessPoint(1, 0, "Home-5G", true))
                            .put(accessPoint(0, 1, "Home-Guest", false))
                            .put(accessPoint(1, 1, "Home-Guest-5G", false)))
                    // the WAN's cable parameters: none static, no PPPoE account
                    .put("_cpeStaticParam", new JSONObject()).put("_cpePppoeParam", new JSONObject().put("_dialMode", "AUTO_DIAL"))
                    .put("_cpePppoeParamWlan1", new JSONObject()).put("_cpePppoeParamWlan2", new JSONObject())
                    // the Wi-Fi networks in reach that an AP bridge may join (each with its password), found by a scan
                    .put("ap_bridge_neighbours", new JSONArray()
                            .put(neighbour("Office-2.4G", "2.4", "WPA2PSK", "AES", "4", "office123"))
                            .put(neighbour("Cafe-Free", "5", "OPEN", "NONE", "2", "")))
                    .put("mesh_satellites", new JSONArray()).put("mesh_satellites_offline", new JSONArray()).put("hostNameMap", new JSONObject()) // no node named by the user
                    .put("mesh_fota", new JSONObject()) // each node's firmware, by MAC: version, new version, status
                    // a client's details: its WAN (automatic) and no parental-control rules ("0", as the app reads none)
                    .put("wanlan_num", "auto").put("child_mac_rule_info", "0").put("black_urls", new JSONObject())
                    .put("currently_connected_wired_devices_info", new JSONArray()
                            .put(host("1", "02:00:00:00:00:11", "desktop", "192.168.0.100"))
                            .put(host("2", "02:00:00:00:00:12", "printer", "192.168.0.101")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        loggedIn = false;
    }

    /** An access point: index 0 of a chip is its host network, index 1 its guest network. */
    private static JSONObject accessPoint(int chip, int index, String ssid, boolean on) throws JSONException {
        return new JSONObject().put("chipIndex", chip).put("accessPointIndex", index).put("enableHotSpotSwitch", on)
                .put("ssidInfo", new JSONObject().put("ssid", ssid).put("password", "12345678")
                        .put("authMode", "WPA2PSK").put("maxConnectedCount", 32));
    }

    private static JSONObject neighbour(String ssid, String band, String auth, String encryption, String level, String password)
            throws JSONException {
        return new JSONObject().put("ssid", ssid).put("band", band).put("authmode", auth).put("encryption", encryption)
                .put("rssi_level", level).put("password", password);
    }

    private static JSONObject host(String index, String mac, String name, String ip) throws JSONException {
        return new JSONObject().put("index", index).put("macAddr", mac).put("hostname", name).put("ipAddr", ip)
                .put("type", "wired").put("addressType", "DHCP");
    }

    /** Makes the router one of productType ("UFI" or "CPE") with its modem's IMEI, from now on and after a reset. */
    public void standsFor(String productType, String imei) throws JSONException {
        synchronized (lock) {
            this.productType = productType;
            this.imei = imei;
            values.put("productType", productType).put("imei", imei);
        }
    }

    /** Makes the router a mesh controller (its poll says so) with satellites (their MACs) in its mesh. */
    public void meshController(String... satellites) throws JSONException {
        synchronized (lock) {
            values.getJSONObject("deviceInfo").put("wifiStartMode", "CAP").put("wifi_mesh_deployed", "1");
            for (String mac : satellites) {
                values.getJSONArray("mesh_satellites").put(mac);
            }
        }
    }

    /** Satellites (their MACs) of the mesh that went off line: the mesh's history lists them, its online list and topology not. */
    public void meshSatellitesOffline(String... satellites) throws JSONException {
        synchronized (lock) {
            for (String mac : satellites) {
                values.getJSONArray("mesh_satellites_offline").put(mac);
            }
        }
    }

    /** The mesh's nodes, this router first (node type 0), as list names them (online, history or topology). */
    private JSONArray mesh(String list) throws JSONException {
        JSONArray satellites = values.getJSONArray("mesh_satellites");
        JSONArray nodes = new JSONArray();
        for (int i = "history_mesh_device".equals(list) ? 0 : -1; i < satellites.length(); i++) {
            String mac = i < 0 ? MAC : satellites.getString(i);
            String model = i < 0 ? values.getString("marketName") : "HR-1S";
            JSONObject node = new JSONObject();
            if ("topo_data_of_meshed_devices".equals(list)) {
                // the devices the router holds are connected to it, none to a satellite
                JSONArray connected = new JSONArray();
                for (Iterator<String> keys = values.keys(); i < 0 && keys.hasNext(); ) {
                    String key = keys.next();
                    if (key.matches("currently_connected_.*_devices_info")) {
                        JSONArray devices = values.getJSONArray(key);
                        for (int d = 0; d < devices.length(); d++) {
                            connected.put(devices.getJSONObject(d).getString("macAddr"));
                        }
                    }
                }
                node.put("nodeType", i < 0 ? 0 : 1).put("macAddr", mac).put("modelName", model).put("connectedDevices", connected);
            } else if ("online_mesh_device".equals(list)) {
                node.put("nodeType", i < 0 ? 0 : 1).put("mac_addr", mac).put("model_name", model).put("ip_addr", "192.168.0." + (i + 2));
            } else {
                node.put("mac_addr", mac);
            }
            nodes.put(node);
        }
        JSONArray offline = values.getJSONArray("mesh_satellites_offline");
        for (int i = 0; "history_mesh_device".equals(list) && i < offline.length(); i++) {
            nodes.put(new JSONObject().put("mac_addr", offline.getString(i)));
        }
        return nodes;
    }

    public boolean isLoggedIn() {
        synchronized (lock) {
            return loggedIn;
        }
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (GET_CMD.equals(path)) {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            synchronized (lock) {
                answer = read(query.get("cmd"));
                if ("black_white_url".equals(query.get("cmd"))) { // the website black list of the device asked for
                    answer = new JSONObject().put("black_white_url", values.getJSONObject("black_urls").optString(query.get("mac"))).toString();
                }
            }
        } else if (SET_CMD.equals(path) && "POST".equals(exchange.getRequestMethod())) {
            Map<String, String> params = form(body(exchange));
            synchronized (lock) {
                answer = new JSONObject().put("result", command(params.remove("goformId"), params)).toString();
            }
        } else {
            send(exchange, 404, "text/plain", "");
            return;
        }
        send(exchange, 200, "application/json", answer);
    }

    String read(String cmd) throws JSONException {
        JSONObject answer = new JSONObject();
        for (String key : cmd == null ? new String[0] : cmd.split(",")) {
            if (key.equals("devicelogininfo")) { // whether this app's session is logged in
                answer.put(key, loggedIn ? "ok" : "no");
            } else if (key.matches("online_mesh_device|history_mesh_device|topo_data_of_meshed_devices")) {
                answer.put(key, mesh(key));
            } else if (key.equals("meshedUpdateInfo")) { // the state poll's firmware of each node, which goes on a step
                answer.put(key, meshedUpdateInfo());
            } else if (key.equals("result")) { // the nodes' firmware info asked for (mesh_fota_info_begin): it is at hand
                answer.put(key, "success");
            } else if (key.equals("_cpeConnectionMode")) { // the cable mode, as the state poll gives it
                answer.put(key, new JSONObject().put("cableMode", values.getJSONObject("deviceInfo").optString("cableMode")));
            } else if (key.equals("opms_wan_mode")) { // the WAN mode: the cable's mode
                answer.put(key, values.getJSONObject("deviceInfo").optString("cableMode"));
            } else if (!key.isEmpty()) {
                answer.put(key, values.opt(key) == null ? "" : values.get(key));
                if ("deviceInfo".equals(key)) { // the poll tells whether this session has logged in
                    answer.put(key, wan(new JSONObject(values.getJSONObject(key).toString()).put("logined", loggedIn)));
                }
                if ("pppInfo".equals(key) && "PPPOE".equals(values.getJSONObject("deviceInfo").optString("cableMode"))) {
                    boolean up = wan(new JSONObject(values.getJSONObject("deviceInfo").toString())).getBoolean("wanNetworkingConnect");
                    answer.put(key, new JSONObject(values.getJSONObject(key).toString())
                            .put("connectionState", up ? "PPP_CONNECTED" : "PPP_DISCONNECTED"));
                }
            }
        }
        return answer.toString();
    }

    /** The poll's WAN as the cable and the link stand: a cable out reads port out, a link down reads disconnected. */
    private JSONObject wan(JSONObject info) throws JSONException {
        boolean cable = "1".equals(values.optString("wan_cable"));
        boolean up = cable && "up".equals(values.optString("wan_link"));
        String mode = info.optString("cableMode");
        return info.put("port_status", cable ? "1" : "0").put("wanNetworkingConnect", up).put("opmsWanAutoMode", "AUTO_" + mode)
                .put("dhcpWanStatus", up && "DHCP".equals(mode) ? "1" : "0")
                .put("staticWanStatus", up && "STATIC".equals(mode) ? "1" : "0")
                .put("pppoeStatus", up && "PPPOE".equals(mode) ? "ppp_connected" : "ppp_disconnected");
    }

    String command(String goformId, Map<String, String> params) throws JSONException {
        if (goformId == null || goformId.isEmpty()) {
            return "failure";
        }
        // once set up (web_wifi_password_init_flag not "0"), a change needs the session LOGIN opened
        if (!loggedIn && !"0".equals(values.optString("web_wifi_password_init_flag"))
                && !goformId.matches("LOGIN|LOGIN_WITH_USER_NAME|LOGOUT")) {
            return "failure";
        }
        switch (goformId) {
            case "LOGIN":
            case "LOGIN_WITH_USER_NAME":
                // the password as set, or as the initial set-up sent it (its SHA-256 digest)
                loggedIn = values.optString("password").equals(params.get("passWord"))
                        || values.optString("password").equals(sha256(String.valueOf(params.get("passWord"))).toUpperCase(Locale.ROOT));
                return loggedIn ? "0" : "3";
            case "LOGOUT":
                loggedIn = false;
                return "success";
            case "MODIFY_LOGIN_PASSWORD":
                if (!values.optString("password").equals(params.get("oldPassword")) || empty(params.get("newPassword"))) {
                    return "failure";
                }
                values.put("password", params.get("newPassword"));
                return "success";
            case "SET_CURRENTLY_CONNECTED_DEVICE_ALIAS":
                return rename(params.get("mac"), params.get("name")) ? "success" : "failure";
            case "RESTORE_FACTORY_SETTINGS":
                factory();
                return "success";
            case "MODIFY_PIN": // the SIM's PIN changes from the right one only; a wrong one costs a try
                if (!values.optString("pin").equals(params.get("oldPin"))) {
                    values.put("leftInputPinTimes", String.valueOf(Math.max(0, values.optInt("leftInputPinTimes", 3) - 1)));
                    return "failure";
                }
                values.put("pin", params.get("newPin"));
                break; // and keeps the command's own arguments
            case "REBOOT_DEVICE": // the router starts again, and this session with it
                loggedIn = false;
                return "success";
            case "SET_TRAFFIC_ALERT_INFO": { // the data plan, which the poll's pppInfo and the traffic info read back
                JSONObject plan = new JSONObject(params.get("trafficAlertInformation"));
                // the limit comes in MB or hours; the router keeps it in bytes or seconds
                long unit = "DATA".equals(plan.optString("_trafficLimitUnit")) ? 1024 * 1024 : 3600;
                values.getJSONObject("pppInfo").put("trafficLimitSwitch", plan.opt("_trafficLimitSwitch"))
                        .put("dataVolumeLimitUnit", plan.opt("_trafficLimitUnit"))
                        .put("trafficLimitSize", Math.round(plan.optDouble("_trafficLimitSize", 0) * unit))
                        .put("trafficLimitAlertPercent", plan.opt("_trafficLimitPercent"));
                values.put("_clearDate", plan.opt("_trafficClearDate")).put("_clearSwitch", plan.opt("_trafficClearSwitch"));
                break; // and keeps the plan's own fields
            }
            case "SELECT_OPERATION": { // the firmware update: a check finds the package held (versionCode), a confirmation downloads it
                String choice = params.get("userChoice");
                String status = !"CHECK_FOR_UPDATE".equals(choice) ? "CONFIRM_UPDATE".equals(choice) ? "UPDATE_DOWNLOAD_DOWNLOADING" : "UPDATE_IDLE"
                        : empty(values.optString("versionCode")) ? "UPDATE_CHECK_NO_NEW_PACKAGE" : "UPDATE_CHECK_OPTIONAL_PACKAGE";
                values.put("userChoice", choice).getJSONObject("updateInfo").put("updateStatus", status);
                return "success";
            }
            case "SELECT_MESHED_UPDATE_OPERATION": // every node of the mesh checks for, or takes, its update
            case "MESH_FOTA_UPDATE_BY_MAC": { // one node (meshDeviceUpdateParam's macAddress) does
                String mac = goformId.startsWith("MESH") ? new JSONObject(params.get("meshDeviceUpdateParam")).optString("macAddress") : null;
                JSONArray nodes = mesh("online_mesh_device");
                for (int i = 0; i < nodes.length(); i++) {
                    if (mac == null || mac.equalsIgnoreCase(nodes.getJSONObject(i).getString("mac_addr"))) {
                        choose(fota(nodes.getJSONObject(i).getString("mac_addr")), params.get("userChoice"));
                    }
                }
                return "success";
            }
            case "START_WPS":
            case "OPEN_WPS":
                values.put("wpsDoing", true);
                return "success";
            case "CREATE_APN": {
                JSONArray manual = values.getJSONArray("apnManualProfileList");
                JSONObject apn = new JSONObject(params.get("aPNConfigItem"));
                if (!apn.has("pdpType")) { // the router keeps the profile's PDP type under its own name, as in its lists
                    apn.put("pdpType", apn.optString("pdptype"));
                }
                int next = 0;
                for (int i = 0; i < manual.length(); i++) {
                    next = Math.max(next, manual.getJSONObject(i).optInt("index") + 1);
                }
                manual.put(apn.put("index", String.valueOf(next)));
                return "success";
            }
            case "SET_MANUAL_DEFAULT_APN":
                values.put("apnMode", "MANUAL").put("currentIndex", params.get("profileId")).put("pdpType", params.get("pdpType"));
                return "success";
            case "WIFI_MANUAL_OPTIMIZE":
            case "OPTIMIZE_WIFI_CHANNEL_AUTOMATICALLY": { // the router moves to the channel of the weakest neighbour
                JSONArray scan = values.optJSONArray("scan_wifi_channel");
                JSONObject me = null;
                JSONObject quietest = null;
                for (int i = 0; scan != null && i < scan.length(); i++) {
                    JSONObject channel = scan.getJSONObject(i);
                    if (channel.optBoolean("isMe")) {
                        me = channel;
                    } else if (quietest == null || channel.optInt("channelRssiLevel") < quietest.optInt("channelRssiLevel")) {
                        quietest = channel;
                    }
                }
                if (me != null && quietest != null) {
                    me.put("channel", quietest.getInt("channel"));
                }
                // the time of its last 2.4G channel selection, which the state poll's pppInfo reads back
                values.getJSONObject("pppInfo").put("wifi_2g_acs_time", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()));
                return "success";
            }
            case "OPEN_COMMON_WIFI_SETTING": { // the guest networks (index 1 of each chip) on or off
                JSONArray points = values.getJSONArray("access_point_list");
                for (int i = 0; i < points.length(); i++) {
                    if (points.getJSONObject(i).optInt("accessPointIndex") == 1) {
                        points.getJSONObject(i).put("enableHotSpotSwitch", Boolean.parseBoolean(params.get("enable")));
                    }
                }
                return "success";
            }
            case "SET_WIFI_SPEED": // the high-speed device (the first of the MAC list) and the switch, as the speed query reads them
                values.put("wifi_speed_control_enable", "true".equals(params.get("networkLimitSwitch")) ? "1" : "0")
                        .put("highMac", String.valueOf(params.get("rxLimitSwitch")).split(";")[0]);
                return "success";
            case "SET_WIFI5": // Wi-Fi 5 compatibility ("1") or Wi-Fi 6 ("0"), which the state poll's deviceInfo reads back
                values.getJSONObject("deviceInfo").put("web_wifi5_compatible_switch", params.get("oldWifi5"));
                return "success";
            case "SET_IPV6": // IPv4 only ("0") or IPv4 and IPv6 ("1"), which the state poll's deviceInfo reads back
                values.getJSONObject("deviceInfo").put("ipv6_switch_enable", params.get("oldIpv6"));
                return "success";
            case "SET_BLACK_URL_BY_MAC": // a device's website black list ("a.com;b.org;"), kept by its MAC
                values.getJSONObject("black_urls").put(params.get("mac"), params.get("hostName"));
                return "success";
            case "SET_CPE_CONNECTION_MODE": { // the WAN's network mode, as the poll names it: a cable by its cable mode
                String mode = params.get("cpeMode");
                JSONObject device = values.getJSONObject("deviceInfo");
                device.put("cpeConnectionMode", "CABLE".equals(mode) ? device.optString("cableMode") : "MULTICABLE".equals(mode) ? "MULTIWAN" : mode);
                return "success";
            }
            case "SET_WIFI_AND_WEB_PASSWORD": { // the initial set-up: host Wi-Fi names and passwords (Base64), login password
                JSONObject setUp = new JSONObject(params.get("initialSetupWifiAndWebPasswordBean"));
                JSONArray points = values.getJSONArray("access_point_list");
                for (int i = 0; i < points.length(); i++) {
                    JSONObject point = points.getJSONObject(i);
                    // one name for both bands while band steering (wifi_lbd_enable "1") is on
                    String band = point.optInt("chipIndex") == 1 && !"1".equals(setUp.optString("wifi_lbd_enable")) ? "_5G" : "";
                    if (point.optInt("accessPointIndex") == 0) {
                        point.getJSONObject("ssidInfo").put("ssid", setUp.optString("sSID" + band)).put("password", new String(
                                Base64.getDecoder().decode(setUp.optString("wifi_password" + band)), StandardCharsets.UTF_8));
                    }
                }
                values.getJSONObject("deviceInfo").put("wifi_lbd_enable", setUp.optString("wifi_lbd_enable"))
                        .put("web_wifi5_compatible_switch", setUp.optString("web_wifi5_compatible_switch"))
                        .put("ipv6_switch_enable", setUp.optString("ipv6_switch_enable"));
                values.put("password", setUp.optString("web_password")).put("web_wifi_password_init_flag", "1");
                break; // and keeps the set-up's own fields
            }
            case "START_SCAN_WIFI_LIST": { // the AP bridge's scan: the networks in reach, without their passwords
                JSONArray found = new JSONArray();
                JSONArray neighbours = values.getJSONArray("ap_bridge_neighbours");
                for (int i = 0; i < neighbours.length(); i++) {
                    JSONObject network = new JSONObject(neighbours.getJSONObject(i).toString());
                    network.remove("password");
                    found.put(network);
                }
                values.put("ap_bridge_wifi_scan_list", found).put("scan_finish", "1");
                return "success";
            }
            case "CONNECT_WIFI": { // joins the network of the profile ("ssid,0,0,level,ssid,auth,encryption,password,0")
                JSONObject profile = new JSONObject(params.get("wifiProfileBean"));
                keepBean(profile);
                String[] fields = profile.optString("wifi_profile").split(",", -1);
                String password = fields.length > 2 ? fields[fields.length - 2] : "";
                String status = "disconnect";
                JSONArray neighbours = values.getJSONArray("ap_bridge_neighbours");
                for (int i = 0; i < neighbours.length(); i++) {
                    JSONObject network = neighbours.getJSONObject(i);
                    if (network.optString("ssid").equals(profile.optString("eX_SSID1"))
                            && ("OPEN".equals(network.optString("authmode")) || network.optString("password").equals(password))) {
                        status = "connect";
                    }
                }
                values.put("ex_wifi_status", status);
                return "success";
            }
            case "SET_CPE_DHCP_MODE":
                values.getJSONObject("deviceInfo").put("cableMode", "DHCP");
                return "success";
            case "SET_CPE_PPPOE_MODE_AND_PARAMETER":
                values.put("_cpePppoeParam", new JSONObject(params.get("cpePppoeParam")));
                values.getJSONObject("deviceInfo").put("cableMode", "PPPOE");
                return "success";
            case "SET_CPE_STATIC_MODE_AND_PARAMETER":
                values.put("_cpeStaticParam", new JSONObject(params.get("cpeStaticParam")));
                values.getJSONObject("deviceInfo").put("cableMode", "STATIC");
                return "success";
            case "REMOVE_MESH_DEVICE": { // a satellite leaves the mesh
                String mac = new JSONObject(params.get("removeMeshDeviceParam")).optString("macAddress");
                JSONArray satellites = values.getJSONArray("mesh_satellites");
                for (int i = 0; i < satellites.length(); i++) {
                    if (satellites.getString(i).equalsIgnoreCase(mac)) {
                        satellites.remove(i);
                        return "success";
                    }
                }
                return "failure";
            }
            case "SET_AUTO_DEFAULT_APN":
                values.put("apnMode", "AUTO");
                return "success";
            default:
                break;
        }
        if (goformId.startsWith("DELETE_") || goformId.startsWith("REMOVE_")) {
            String id = params.containsKey("mac") ? params.get("mac") : params.get("index");
            return id != null && removeEntries(id) ? "success" : "failure";
        }
        keep(goformId.startsWith("SET_") ? goformId.substring(4).toLowerCase(Locale.ROOT) : null, params);
        return "success";
    }

    /** Values the router holds from now on, as a command's arguments are kept (a JSON object under its fields). */
    public void hold(Map<String, String> params) throws JSONException {
        synchronized (lock) {
            keep(null, params);
        }
    }

    /** Keeps arguments under their names (a single one under single, when given), a bean's by its indexes or fields. */
    private void keep(String single, Map<String, String> params) throws JSONException {
        for (Map.Entry<String, String> e : params.entrySet()) {
            Object value = parse(e.getValue());
            if (value instanceof JSONObject) {
                keepBean((JSONObject) value);
            } else if (single != null && params.size() == 1) {
                values.put(single, e.getValue());
            } else {
                values.put(e.getKey(), e.getValue());
            }
        }
    }

    /** A node's firmware as the router keeps it (version, newVersion, status), at first its version and no check made. */
    private JSONObject fota(String mac) throws JSONException {
        JSONObject nodes = values.getJSONObject("mesh_fota");
        if (!nodes.has(mac)) {
            nodes.put(mac, new JSONObject().put("version", FIRMWARE).put("newVersion", "").put("status", "version_idle"));
        }
        return nodes.getJSONObject(mac);
    }

    /** A node takes the user's choice: a check begins, a confirmed new version downloads, a cancel ends that. */
    private void choose(JSONObject node, String choice) throws JSONException {
        if ("CHECK_FOR_UPDATE".equals(choice)) {
            node.put("status", "version_checking");
        } else if ("CONFIRM_UPDATE".equals(choice) && !empty(node.optString("newVersion"))
                && !node.getString("newVersion").equals(node.getString("version")) && !node.getString("newVersion").contains("no_new")) {
            node.put("status", "downloading");
        } else if (choice != null && choice.startsWith("CANCEL_UPDATE")) {
            node.put("status", "version_idle");
        }
    }

    /**
     * The poll's firmware of the nodes: "node type,MAC,name,version,new version,status" of this router (master) and of
     * each satellite (slaver), the package's description. Each poll takes a node under way one step on: a check finds
     * the package held (versionCode) or none, a download completes, a completed one installs (its version the new one,
     * no newer one offered).
     */
    private JSONObject meshedUpdateInfo() throws JSONException {
        JSONObject info = new JSONObject();
        JSONArray nodes = mesh("online_mesh_device");
        for (int i = 0; i < nodes.length() && i < 4; i++) {
            JSONObject node = nodes.getJSONObject(i);
            JSONObject firmware = fota(node.getString("mac_addr"));
            switch (firmware.getString("status")) {
                case "version_checking":
                    boolean found = !empty(values.optString("versionCode"));
                    firmware.put("newVersion", found ? values.getString("versionCode") : "no_new_software")
                            .put("status", found ? "version_has_new_optional_software" : "version_idle");
                    break;
                case "downloading":
                    firmware.put("status", "download_completed");
                    break;
                case "download_completed":
                    firmware.put("version", firmware.getString("newVersion")).put("newVersion", "").put("status", "update_success");
                    break;
                default:
                    break;
            }
            String line = String.join(",", i == 0 ? "master" : "slaver", node.getString("mac_addr"), node.getString("model_name"),
                    firmware.getString("version"), firmware.getString("newVersion"), firmware.getString("status"));
            info.put(i == 0 ? "master_device_information" : "slaver_device_information_" + i, line)
                    .put(i == 0 ? "dm_description" : "slaver_dm_description_" + i, values.optString("description"));
        }
        return info;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Object parse(String text) {
        if (text == null || !text.startsWith("{")) {
            return text;
        }
        try {
            return new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            return text;
        }
    }

    /** Replaces the list entry with the bean's indexes (its fields named ...Index), else keeps its fields. */
    private void keepBean(JSONObject bean) throws JSONException {
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            JSONArray list = values.optJSONArray(keys.next());
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject entry = list.optJSONObject(i);
                if (entry != null && sameIndexes(entry, bean)) {
                    for (Iterator<String> it = bean.keys(); it.hasNext(); ) {
                        String k = it.next();
                        entry.put(k, bean.get(k));
                    }
                    return;
                }
            }
        }
        for (Iterator<String> it = bean.keys(); it.hasNext(); ) {
            String k = it.next();
            values.put(k, bean.get(k));
        }
    }

    private static boolean sameIndexes(JSONObject entry, JSONObject bean) {
        boolean any = false;
        for (Iterator<String> it = bean.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.endsWith("Index")) {
                if (!entry.has(k) || !entry.optString(k).equals(bean.optString(k))) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    private boolean rename(String mac, String name) throws JSONException {
        boolean found = false;
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            JSONArray list = values.optJSONArray(keys.next());
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject entry = list.optJSONObject(i);
                if (entry != null && mac != null && mac.equalsIgnoreCase(entry.optString("macAddr"))) {
                    entry.put("hostname", name);
                    found = true;
                }
            }
        }
        return found;
    }

    private boolean removeEntries(String id) {
        boolean found = false;
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            JSONArray list = values.optJSONArray(keys.next());
            for (int i = list == null ? -1 : list.length() - 1; i >= 0; i--) {
                JSONObject entry = list.optJSONObject(i);
                if (entry != null && (id.equalsIgnoreCase(entry.optString("macAddr")) || id.equals(entry.optString("index")))) {
                    list.remove(i);
                    found = true;
                }
            }
        }
        return found;
    }
}
