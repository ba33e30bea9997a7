package com.talletia.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a home or gateway router in the LAN (a device, not rebuilt), the one that
 * lib.zte.router's CPEDevice posts its JSON requests to: {"id", "method", "params"} in, {"id",
 * "result"} or {"id", "error": {"code", "message", "data"}} out. It holds a data model of objects
 * ("Device.WiFi.Radio.1.SSID.1") and their parameters: GetParm / GetMeshParm read them, SetParm
 * changes them, each asked in the routers' list form ([{"InstName", "ParamList"}], names to read,
 * {"Name", "Value"} pairs to set) or as a map ({obj: [names]}, {obj: {name: value}}); GetParm
 * answers in the list form; ListInst lists the instances under an object, AddInst adds one (the
 * answer is its name), DelInst deletes one with what lies under it; Login takes the cookie it
 * holds, Bind keeps the binding's token and UUID, GetRouterAbility answers the abilities it
 * holds, under the client's names (a Bind is reported to the cloud that reportBindsTo names, which joins the router to the
 * account of the Bind's token, or refuses it); GetMeshParm of Device.Topology answers the mesh as a tree (the node
 * Device.Topology with its parameters, its nodes Device.Topology.N under ChildList; each node as a router's reply carries it:
 * its Hostname, Mac, IP and ModelName); a node's lamp (Device.TopoLight.<its Mac>,
 * Switch, on at first) and reboot command (Device.TopoReboot.<its Mac>, Reboot) are held once asked for. Device.DeviceInfo's MAC and RouterID are its
 * MACAddress and SerialNumber. The Wi-Fi names, passwords and switches of Device.Wlan are those of the radios' first SSIDs
 * (its WiFi2G and WiFi5G name those instances), its 2.4 GHz guest network's (switch, name, password, rates) those of
 * Radio.1's second SSID; it holds the dual-band sync (Device.DualBandSync) and Wi-Fi 5 compatibility (Device.Wifi5). It
 * holds the objects that lib.zte.router.business's managers ask for: access devices (Device.Hosts), LAN
 * ports, family concern, Wi-Fi schedule (minutes of the day) and optimizing, the radios' power (PowerUpEnable, TxPower
 * "1" or "5"), the WAN and its speed test (Device.WANStatus: start "1" measures the WAN it holds into status, see
 * wanSpeed; "0" stops it, status 0), parental
 * control (its version the one with rule aliases), security, the administrator's password (Device.Auth.1), the reboot and
 * reset commands (Device.Management, kept as set), the timed reboot (Device.Management.SmartReboot: Day 0 is off),
 * the timed upgrade's switch and window (Device.TimerUpgrade, minutes of the day), IPTV (Device.EthDev: the LAN ports'
 * count, kinds and names; Device.IptvScene's IPTVInterface; Device.IptvBind: BindLanName, a 1 or 0 for each port, set a port
 * at a time by its name with IPTVEnable, and the VLAN, set through Device.IptvVlan; the ports' lamps, Device.IptvLighting); the black list, family concern list, parental rules and USB devices start empty.
 * Its firmware: GetLatestVersion answers the version that Device.Firmware holds (new when it is not
 * the running Device.DeviceInfo SoftwareVersion) and its release notes; UpgradeVersion makes it the
 * running version (OpResult 0), or fails (1) when there is nothing newer.
 * GetOneKeyUpgradeLatestVer (the one-key upgrade's query, carried by the cloud) answers the running and the held version,
 * whether the held one is new, and its host and model name.
 * SetDiagnosis runs a check of the fault detection on what it holds (the WAN's connection, the main SSIDs' switches);
 * GetDiagnosis answers the result of the last one.
 * As a wireless repeater it lists the networks in its reach and joins the one that a new Device.STAProfile names.
 * Its mesh role is Device.MultiAP's Mode (2, a controller, at first); Device.WifiNetWorkCfg is the network that it offers a
 * sub-router (its 2.4 GHz Wi-Fi's name, password and security). A second instance, serving at another of this machine's
 * addresses (serveAt) and joined to a gateway (joinsMeshOf), stands for a sub-router: a Device.STAProfile that names the
 * gateway's network with its password joins it, and the gateway lists it as a node of its Device.Topology.
 * It also answers the routers' LAN search (RouterSearchTask's JSON-RPC "Search" to UDP port 8887 of
 * 127.0.0.1, where the app's search-address setting sends it) with its record, sent to the
 * asker's port 8888: its Oid, host and model name, firmware, the cookie that Login takes, and
 * whether it is bound (Device.Bind). It is a main router (DevRole 0) of the old pages
 * (NewSmartRouter 0), in its first configuration (isFirstConfig 1) while its set-up wizard is still to be shown
 * (Device.Wizard IsAutoShowWizard "1"; "0" at first, as the wizard's result page sets it), running (Status 1), speaking plain JSON (Encryption 0).
 */
public class GatewayRouterHost extends HostServer {
    private final Map<String, JSONObject> objects = new TreeMap<>();
    private String cookie = "lan-cookie";
    /** The UDP port that the LAN search is sent to, and the one that its answer goes to. */
    public static final int SEARCH_PORT = 8887;
    public static final int SEARCH_REPLY_PORT = 8888;
    private DatagramSocket search;
    /** Parameters that are another object's: "obj#name" -> the object and name that hold the value. */
    private static final Map<String, String[]> SAME = new TreeMap<>();

    static {
        SAME.put("Device.DeviceInfo#MAC", new String[]{"Device.DeviceInfo", "MACAddress"});
        SAME.put("Device.DeviceInfo#RouterID", new String[]{"Device.DeviceInfo", "SerialNumber"});
        SAME.put("Device.Wlan#WiFi2GSSID", new String[]{"Device.WiFi.Radio.1.SSID.1", "Name"});
        SAME.put("Device.Wlan#WiFi2GPassword", new String[]{"Device.WiFi.Radio.1.SSID.1", "Password"});
        SAME.put("Device.Wlan#WiFi5GSSID", new String[]{"Device.WiFi.Radio.2.SSID.1", "Name"});
        SAME.put("Device.Wlan#WiFi5GPassword", new String[]{"Device.WiFi.Radio.2.SSID.1", "Password"});
        SAME.put("Device.Wlan#WiFi2GEnable", new String[]{"Device.WiFi.Radio.1.SSID.1", "Enable"});
        SAME.put("Device.Wlan#WiFi5GEnable", new String[]{"Device.WiFi.Radio.2.SSID.1", "Enable"});
        SAME.put("Device.Wlan#WiFi2GGuestEnable", new String[]{"Device.WiFi.Radio.1.SSID.2", "Enable"});
        SAME.put("Device.Wlan#WiFi2GGuestSSID", new String[]{"Device.WiFi.Radio.1.SSID.2", "Name"});
        SAME.put("Device.Wlan#WiFi2GGuestPassword", new String[]{"Device.WiFi.Radio.1.SSID.2", "Password"});
        SAME.put("Device.Wlan#WiFi2GGuestUpRate", new String[]{"Device.WiFi.Radio.1.SSID.2", "MaxUpRate"});
        SAME.put("Device.Wlan#WiFi2GGuestDownRate", new String[]{"Device.WiFi.Radio.1.SSID.2", "MaxDownRate"});
        SAME.put("Device.IptvVlan#VlanEnable", new String[]{"Device.IptvBind", "VlanEnable"});
        SAME.put("Device.IptvVlan#VlanID", new String[]{"Device.IptvBind", "VlanID"});
        SAME.put("Device.WifiNetWorkCfg#ESSID", new String[]{"Device.WiFi.Radio.1.SSID.1", "Name"});
        SAME.put("Device.WifiNetWorkCfg#WPAPSK", new String[]{"Device.WiFi.Radio.1.SSID.1", "Password"});
        SAME.put("Device.WifiNetWorkCfg#AuthMode", new String[]{"Device.WiFi.Radio.1", "AuthMode"});
    }

    public GatewayRouterHost() {
        try {
            put("Device.DeviceInfo", "Oid", "OID-GATEWAY-1", "ModelName", "HGR-1", "Manufacturer", "Home", "SoftwareVersion", "V1.0.0",
                    "SerialNumber", "HGR100000001", "MACAddress", "02:00:00:00:01:00", "HostName", "Home Gateway");
            put("Device.WiFi.Radio.1.SSID.1", "Name", "Gateway-2.4G", "Password", "12345678", "Enable", "true");
            put("Device.WiFi.Radio.2.SSID.1", "Name", "Gateway-5G", "Password", "12345678", "Enable", "true");
            put("Device.WiFi.Radio.1", "Channel", "6", "AuthMode", "WPA2PSK", "PowerUpEnable", "true",
                    "Enable", "true", "TxPower", "1");
            put("Device.WiFi.Radio.2", "Channel", "36", "AuthMode", "WPA2PSK", "PowerUpEnable", "true",
                    "Enable", "true", "TxPower", "1");
            put("Device.Wlan", "DualBandSync", "false", "WiFi2G", "Device.WiFi.Radio.1.SSID.1", "WiFi5G", "Device.WiFi.Radio.2.SSID.1");
            put("Device.DualBandSync", "EnableSync", "0");
            put("Device.Wifi5", "Enable", "false");
            put("Device.Led", "EnableLEDCfg", "true", "LEDMode", "1", "LEDStatus", "1", "StartTime", "1320", "EndTime", "420");
            put("Device.TopoAccessDev.Host.1", "HostName", "phone", "MacAddr", "02:00:00:00:01:21",
                    "IpAddr", "192.168.1.100", "AccessType", "WiFi", "Band", "5G", "Rssi", "-45");
            put("Device.TopoAccessDev.Host.2", "HostName", "laptop", "MacAddr", "02:00:00:00:01:22",
                    "IpAddr", "192.168.1.101", "AccessType", "LAN", "Band", "", "Rssi", "0");
            put("Device.TopoAccessDev.02:00:00:00:01:00", "HostName", "Home Gateway", "MacAddr", "02:00:00:00:01:00");
            put("Device.RouterAbility", "guestWiFi", "1", "mesh", "1", "oneKeyUpgrade", "1", "diagnosis", "1", "acl", "1",
                    "smartReboot", "1", "iPTV", "1");
            put("Device.RouterAbility", "autoDetect", "1", "repeater", "1", "bridge", "1");
            holdSetUpWays();
            put("Device.Topology", "Hostname", "Home Gateway", "Mac", "02:00:00:00:01:00", "IP", "192.168.1.1", "ModelName", "HGR-1");
            put("Device.Hosts.1", "HostName", "phone", "Alias", "", "MacAddr", "02:00:00:00:01:21", "IpAddr",
                    "192.168.1.100", "Active", "true", "AssocTime", "3600", "AccessType", "0", "Band", "1", "Rssi", "-45",
                    "BytesSend", "1048576", "BytesRecv", "4194304", "DevType", "phone");
            put("Device.Hosts.2", "HostName", "laptop", "Alias", "", "MacAddr", "02:00:00:00:01:22", "IpAddr",
                    "192.168.1.101", "Active", "true", "AssocTime", "7200", "AccessType", "1", "Band", "0", "Rssi", "0",
                    "BytesSend", "2097152", "BytesRecv", "8388608", "DevType", "pc");
            put("Device.FamilyConcernCfg", "Enable", "false", "NotifyInterval", "21600");
            put("Device.EthDev.1", "Name", "LAN1", "Status", "1", "Speed", "1000", "Attribute", "0");
            put("Device.EthDev.2", "Name", "WAN", "Status", "1", "Speed", "1000", "Attribute", "1");
            put("Device.WiFi.Radio.1.SSID.2", "Name", "Gateway-Guest", "Password", "12345678", "Enable", "false");
            put("Device.WiFi.Radio.2.SSID.2", "Name", "Gateway-Guest-5G", "Password", "12345678", "Enable", "false");
            put("Device.WiFi.Schedule", "TimerEnable", "false", "StartTime", "1380", "EndTime", "420");
            put("Device.WiFi.Optimize", "Optimize", "0");
            put("Device.WANStatus", "status", "0", "start", "0");
            put("Device.Connect.1", "Type", "0", "Status", "1", "V4Status", "1", "ErrorDesc", "0", "IPAddress",
                    "10.0.0.2", "SubnetMask", "255.255.255.0", "Gateway", "10.0.0.1", "DNS1", "10.0.0.1", "DNS2", "",
                    "MACAddress", "02:00:00:00:01:01", "UpTime", "3600", "Username", "", "Password", "",
                    "Upstream", "3145728", "Downstream", "12582912", "UpRate", "0Kb/s", "DownRate", "0Kb/s");
            put("Device.ParentCtrl", "Enable", "true", "ParentCtrlVersion", "Version_Add_Alias_20170117");
            put("Device.Security", "EnableSecurity", "true", "EnablePortScan", "true", "EnableAdminPassword", "true",
                    "EnableWiFiPassword", "true", "UserNamePassword", "1", "WiFi2GPassword", "1", "WiFi5GPassword", "1");
            put("Device.Firmware", "Version", "V1.1.0", "Description", "");
            put("Device.Auth.1", "Password", "Admin@123", "EnableGetPassword", "1");
            put("Device.Management", "Reboot", "0", "Reset", "0");
            put("Device.Management.SmartReboot", "Day", "0", "RealTime1", "120");
            put("Device.TimerUpgrade", "TimerEnable", "false", "StartTime", "120", "EndTime", "300");
            put("Device.EthDev", "PhyIFNum", "4", "DevType", "0,2,2,2", "DevName", "LAN1,LAN2,LAN3,LAN4");
            put("Device.IptvScene", "IPTVInterface", "false");
            put("Device.IptvBind", "BindLanName", "0,0,0,0", "VlanEnable", "false", "VlanID", "0");
            put("Device.IptvVlan");
            put("Device.IptvLighting", "Lighting", "false", "LanName", "", "IsConnectAP", "false");
            put("Device.AntiRubNetwork", "EnableAntiRouterCracker", "true", "EnableAntiWIFICracker", "true");
            put("Device.Wizard", "IsAutoShowWizard", "0");
            put("Device.Wps.1", "WpsDevice", "1", "WpsOn", "false"); // the WPS that a sub-router joins the mesh by, off
            put("Device.MultiAP", "Mode", "2"); // its mesh role: the controller, which takes sub-routers
            put("Device.WifiNetWorkCfg", "EncrypType", "AES", "WEPAuthMode", "", "WEPKeyIndex", "", "Key1", "", "Key2", "",
                    "Key3", "", "Key4", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cloud that a Bind is reported to (null: none, the binding stays the router's own). */
    private CloudHost cloud;

    /** Reports each Bind to cloud, as a router in service reports its binding. */
    public synchronized void reportBindsTo(CloudHost cloud) {
        this.cloud = cloud;
    }

    /** A Bind joins the router (its Oid and host name) to the list of the account whose cloud token it carries; the cloud's refusal fails it. */
    private void reportBinding(String token) {
        if (cloud != null && !cloud.bindReported(token, get("Device.DeviceInfo", "Oid"), get("Device.DeviceInfo", "HostName"))) {
            throw new IllegalArgumentException("the cloud refused the binding");
        }
    }

    /** Starts the JSON API on 127.0.0.1 at port (0: any free port) and the answers to the LAN search; returns the port. */
    @Override
    public synchronized int start(int port) throws IOException {
        int started = super.start(port);
        if (search == null) {
            search = new DatagramSocket(null);
            search.setReuseAddress(true);
            search.bind(new InetSocketAddress(address, SEARCH_PORT));
            DatagramSocket socket = search;
            Thread answering = new Thread(() -> answerSearches(socket), "router-search");
            answering.setDaemon(true);
            answering.start();
        }
        return started;
    }

    @Override
    public void stop() {
        super.stop(); // outside this host's lock: the server waits for requests that take it
        synchronized (this) {
            if (search != null) {
                search.close();
                search = null;
            }
        }
    }

    private void answerSearches(DatagramSocket socket) {
        byte[] data = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket asked = new DatagramPacket(data, data.length);
                socket.receive(asked);
                JSONObject request = new JSONObject(new String(data, 0, asked.getLength(), StandardCharsets.UTF_8));
                if (!"Search".equals(request.optString("method"))) {
                    continue;
                }
                byte[] reply;
                synchronized (this) {
                    reply = new JSONObject().put("jsonrpc", "2.0").put("id", request.opt("id")).put("result", new JSONObject()
                            .put("Oid", get("Device.DeviceInfo", "Oid")).put("Hostname", get("Device.DeviceInfo", "HostName"))
                            .put("ModelName", get("Device.DeviceInfo", "ModelName"))
                            .put("SoftwareVersion", get("Device.DeviceInfo", "SoftwareVersion")).put("Cookie", cookie)
                            .put("BindStatus", objects.containsKey("Device.Bind") ? 1 : 0).put("DevRole", 0)
                            .put("NewSmartRouter", 0)
                            .put("isFirstConfig", "1".equals(get("Device.Wizard", "IsAutoShowWizard")) ? 1 : 0).put("Status", 1).put("Encryption", "0"))
                            .toString().getBytes(StandardCharsets.UTF_8);
                }
                socket.send(new DatagramPacket(reply, reply.length, asked.getAddress(), SEARCH_REPLY_PORT));
            } catch (JSONException e) {
                // not a JSON-RPC request: no answer
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Sets parameters of obj (names and values in turn), making the object if the router has none. */
    public synchronized void put(String obj, String... nameValues) throws JSONException {
        JSONObject params = objects.computeIfAbsent(obj, k -> new JSONObject());
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1]);
        }
    }

    /** Takes obj away, as from a router that doesn't have it. */
    public synchronized void remove(String obj) {
        objects.remove(obj);
    }

    /** The LAN cookie that Login takes (the app's CPEDevice carries it). */
    public synchronized void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /** A parameter's value as the router holds it, or null. */
    public synchronized String get(String obj, String name) {
        String[] same = SAME.get(obj + "#" + name);
        if (same != null) {
            return get(same[0], same[1]);
        }
        JSONObject params = objects.get(obj);
        return params == null || !params.has(name) ? null : params.optString(name);
    }

    private void set(String obj, String name, String value) throws JSONException {
        String[] same = SAME.get(obj + "#" + name);
        if (same != null) {
            set(same[0], same[1], value);
        } else {
            objects.get(obj).put(name, value);
        }
    }

    /** Every name of obj: its own and those it shares with another object. */
    private JSONArray names(String obj) {
        JSONArray names = objects.get(obj).names();
        names = names == null ? new JSONArray() : names;
        for (String key : SAME.keySet()) {
            if (key.startsWith(obj + "#")) {
                names.put(key.substring(obj.length() + 1));
            }
        }
        return names;
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "");
            return;
        }
        JSONObject request = new JSONObject(body(exchange));
        JSONObject reply = new JSONObject().put("id", request.opt("id"));
        synchronized (this) {
            try {
                reply.put("result", call(request.getString("method"), request.opt("params")));
            } catch (JSONException | IllegalArgumentException e) {
                reply.remove("result");
                reply.put("error", new JSONObject().put("code", -32602).put("message", "Invalid params")
                        .put("data", new JSONObject().put("Business", String.valueOf(e.getMessage()))));
            }
        }
        send(exchange, 200, "application/json", reply.toString());
    }

    private Object call(String method, Object params) throws JSONException {
        JSONObject in = params instanceof JSONObject ? (JSONObject) params : new JSONObject();
        switch (method) {
            case "GetMeshParm":
                if (params instanceof JSONArray && "Device.Topology".equals(((JSONArray) params).optJSONObject(0).optString("InstName"))) {
                    return topology("Device.Topology");
                }
                return getParm(params);
            case "GetParm":
                return getParm(params);
            case "SetParm":
                return setParm(params);
            case "ListInst":
                return listInst(in.getString("obj"));
            case "AddInst":
                return addInst(in.getString("obj"), in.optJSONObject("params"));
            case "DelInst":
                return delInst(in.getString("obj"));
            case "Login":
                if (!cookie.equals(in.optString("Cookie"))) {
                    throw new IllegalArgumentException("cookie");
                }
                return "OK";
            case "Bind":
                reportBinding(in.getString("Token"));
                put("Device.Bind", "Token", in.getString("Token"), "UUID", in.getString("UUID"));
                return "OK";
            case "KeepAlive":
                return "OK";
            case "GetLatestVersion": {
                String latest = get("Device.Firmware", "Version");
                boolean isNew = !latest.equals(get("Device.DeviceInfo", "SoftwareVersion"));
                return new JSONObject().put("IsNewVersion", isNew ? "1" : "0").put("Version", latest)
                        .put("Description", get("Device.Firmware", "Description")).put("VerSearchState", "0");
            }
            case "UpgradeVersion": {
                String latest = get("Device.Firmware", "Version");
                boolean isNew = !latest.equals(get("Device.DeviceInfo", "SoftwareVersion"));
                put("Device.DeviceInfo", "SoftwareVersion", latest);
                return new JSONObject().put("OpResult", isNew ? "0" : "1");
            }
            case "GetOneKeyUpgradeLatestVer": {
                // the one-key upgrade's version query, which the cloud passes on
                String latest = get("Device.Firmware", "Version");
                String running = get("Device.DeviceInfo", "SoftwareVersion");
                return new JSONObject().put("oldVersion", running).put("Version", latest).put("IsNewVersion", !latest.equals(running))
                        .put("Description", get("Device.Firmware", "Description")).put("AliasName", get("Device.DeviceInfo", "HostName"))
                        .put("ModelName", get("Device.DeviceInfo", "ModelName")).put("VerSearchState", "0");
            }
            case "GetRouterAbility":
                return objects.get("Device.RouterAbility");
            case "SetDiagnosis":
                diagnose(in.getString("Primary"), in.getString("SubClass"));
                return new JSONObject();
            case "GetDiagnosis":
                if (!in.getString("Primary").equals(get("Device.Diagnosis", "Primary"))
                        || !in.getString("SubClass").equals(get("Device.Diagnosis", "SubClass"))) {
                    throw new IllegalArgumentException("no diagnosis " + in.getString("Primary") + in.getString("SubClass"));
                }
                return new JSONObject().put("Result", get("Device.Diagnosis", "Result"))
                        .put("ErrorCode", get("Device.Diagnosis", "ErrorCode"));
            default:
                throw new IllegalArgumentException("no method " + method);
        }
    }

    /**
     * Runs a check of the fault detection on what the router holds, kept in Device.Diagnosis for GetDiagnosis: Primary
     * 01 the WAN (SubClass 01 the connection, 02 to 04 the pings through it), 04 the Wi-Fi (the radios' main SSIDs
     * on). Result 1 passed, 2 failed with the ErrorCode of the failure.
     */
    private void diagnose(String primary, String subClass) throws JSONException {
        String error;
        if ("01".equals(primary)) {
            boolean up = "1".equals(get("Device.Connect.1", "V4Status"));
            // the connection's errors: 0001 cable out, 0002 PPP authentication, 0003 no PPP answer
            String cause = "3".equals(get("Device.Connect.1", "ErrorDesc")) ? "0001"
                    : "4".equals(get("Device.Connect.1", "ErrorDesc")) ? "0002" : "0003";
            error = up ? "0000" : "01".equals(subClass) ? cause : "0001";
        } else if ("04".equals(primary)) {
            boolean on2G = "true".equals(get("Device.WiFi.Radio.1.SSID.1", "Enable"));
            boolean on5G = "true".equals(get("Device.WiFi.Radio.2.SSID.1", "Enable"));
            // 0007 the 2.4 GHz SSID off, 0008 the 5 GHz one, 0009 both
            error = on2G && on5G ? "0000" : on5G ? "0007" : on2G ? "0008" : "0009";
        } else {
            throw new IllegalArgumentException("no diagnosis " + primary + subClass);
        }
        put("Device.Diagnosis", "Primary", primary, "SubClass", subClass, "Result", "0000".equals(error) ? "1" : "2",
                "ErrorCode", error);
    }

    /** The values asked for, always in the list form that the client's ZGetParmResponse reads. */
    private JSONArray getParm(Object params) throws JSONException {
        JSONArray asked = new JSONArray();
        if (params instanceof JSONArray) {
            asked = (JSONArray) params;
        } else {
            for (Iterator<String> it = ((JSONObject) params).keys(); it.hasNext(); ) {
                String obj = it.next();
                asked.put(new JSONObject().put("InstName", obj).put("ParamList", ((JSONObject) params).optJSONArray(obj)));
            }
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject one = asked.getJSONObject(i);
            String obj = held(one.optString("InstName"));
            JSONArray names = one.optJSONArray("ParamList");
            names = names == null || names.length() == 0 ? names(obj) : names;
            JSONArray values = new JSONArray();
            for (int j = 0; j < names.length(); j++) {
                String value = get(obj, names.getString(j));
                values.put(new JSONObject().put("Name", names.getString(j)).put("Value", value == null ? "" : value));
            }
            result.put(new JSONObject().put("InstName", obj).put("ParamList", values));
        }
        return result;
    }

    /** The mesh node obj with its parameters, and under ChildList the nodes obj.1, obj.2 ... in the same form. */
    private JSONObject topology(String obj) throws JSONException {
        JSONObject node = new JSONObject(objects.get(held(obj)).toString());
        JSONArray children = new JSONArray();
        for (String name : objects.keySet()) {
            if (name.startsWith(obj + ".") && name.substring(obj.length() + 1).matches("\\d+")) {
                children.put(topology(name));
            }
        }
        return node.put("ChildList", children);
    }

    private String held(String obj) throws JSONException {
        // a mesh node's lamp and reboot (Device.TopoLight.<mac>, Device.TopoReboot.<mac>): those of a node in Device.Topology
        java.util.regex.Matcher node = java.util.regex.Pattern.compile("Device\\.Topo(Light|Reboot)\\.(.+)").matcher(obj);
        if (!objects.containsKey(obj) && node.matches() && objects.keySet().stream().anyMatch(name ->
                name.matches("Device\\.Topology\\.\\d+") && node.group(2).equalsIgnoreCase(objects.get(name).optString("Mac")))) {
            put(obj, "Light".equals(node.group(1)) ? "Switch" : "Reboot", "Light".equals(node.group(1)) ? "true" : "false");
        }
        if (!objects.containsKey(obj)) {
            throw new IllegalArgumentException("no object " + obj);
        }
        return obj;
    }

    private JSONObject setParm(Object params) throws JSONException {
        Map<String, JSONObject> changes = new TreeMap<>();
        if (params instanceof JSONArray) {
            JSONArray list = (JSONArray) params;
            for (int i = 0; i < list.length(); i++) {
                JSONObject one = list.getJSONObject(i);
                JSONObject values = changes.computeIfAbsent(held(one.optString("InstName")), k -> new JSONObject());
                JSONArray pairs = one.getJSONArray("ParamList");
                for (int j = 0; j < pairs.length(); j++) {
                    values.put(pairs.getJSONObject(j).getString("Name"), pairs.getJSONObject(j).optString("Value"));
                }
            }
        } else {
            JSONObject values = (JSONObject) params;
            for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                String obj = it.next();
                changes.put(held(obj), values.getJSONObject(obj));
            }
        }
        JSONObject bind = changes.get("Device.IptvBind");
        if (bind != null && bind.has("IPTVEnable")) {
            bindIptv(bind.getString("BindLanName"), "true".equals(bind.getString("IPTVEnable")));
            changes.remove("Device.IptvBind");
        }
        for (Map.Entry<String, JSONObject> change : changes.entrySet()) {
            for (Iterator<String> names = change.getValue().keys(); names.hasNext(); ) {
                String name = names.next();
                set(change.getKey(), name, change.getValue().getString(name));
            }
        }
        if (changes.containsKey("Device.WANStatus") && changes.get("Device.WANStatus").has("start")) {
            put("Device.WANStatus", "status", "1".equals(get("Device.WANStatus", "start")) ? wanSpeed() : "0");
        }
        setUpWays(changes);
        return new JSONObject();
    }

    /** Turns IPTV on or off for the LAN port named lan: its place in Device.EthDev's DevName is its flag in BindLanName. */
    private void bindIptv(String lan, boolean on) throws JSONException {
        int port = java.util.Arrays.asList(get("Device.EthDev", "DevName").split(",")).indexOf(lan);
        String[] bound = get("Device.IptvBind", "BindLanName").split(",");
        if (port < 0 || port >= bound.length) {
            throw new IllegalArgumentException("no LAN port " + lan);
        }
        bound[port] = on ? "1" : "0";
        put("Device.IptvBind", "BindLanName", String.join(",", bound));
    }

    /**
     * The speed test's result on the WAN that it holds: 4 (failed) with the connection down, else the level of its
     * Downstream (bytes a second): 1 from 100 Mbit/s, 2 from 10 Mbit/s, 3 below.
     */
    private String wanSpeed() {
        if (!"1".equals(get("Device.Connect.1", "V4Status"))) {
            return "4";
        }
        long down = Long.parseLong(get("Device.Connect.1", "Downstream"));
        return down >= 12_500_000L ? "1" : down >= 1_250_000L ? "2" : "3";
    }

    /** The instances right under obj ("obj.1", "obj.2" ...), and under each of its named children. */
    private JSONArray listInst(String obj) {
        String prefix = obj.endsWith(".") ? obj : obj + ".";
        JSONArray list = new JSONArray();
        for (String name : objects.keySet()) {
            if (name.startsWith(prefix) && name.substring(prefix.length()).matches("([^.]+\\.)?\\d+")) {
                list.put(name);
            }
        }
        return list;
    }

    private String addInst(String obj, JSONObject params) throws JSONException {
        String prefix = obj.endsWith(".") ? obj : obj + ".";
        int next = 1;
        for (String name : objects.keySet()) {
            String rest = name.startsWith(prefix) ? name.substring(prefix.length()) : "";
            if (rest.matches("\\d+")) {
                next = Math.max(next, Integer.parseInt(rest) + 1);
            }
        }
        String inst = prefix + next;
        objects.put(inst, params == null ? new JSONObject() : new JSONObject(params.toString()));
        return inst;
    }

    /** Deletes the instance obj and the objects under it. */
    private String delInst(String obj) throws JSONException {
        held(obj);
        objects.keySet().removeIf(name -> name.equals(obj) || name.startsWith(obj + "."));
        return "OK";
    }

    // The set-up wizard's other ways: WAN detection, the repeater (AP) join of a network in range, bridge mode.

    /** The kind of line on its WAN port that WAN detection finds: "DHCP", "PPPoE" or "none" (no cable). */
    private String line = "DHCP";
    /** The Wi-Fi networks in range of a repeater scan, in their order: name -> band (2.4G, 5G), signal, security, password. */
    private final Map<String, String[]> inRange = new java.util.LinkedHashMap<>();

    /** Holds the line that WAN detection finds: "DHCP", "PPPoE" or "none". */
    public synchronized void holdLine(String kind) {
        line = kind;
    }

    /** Holds a Wi-Fi network in range: its name, band ("2.4G" or "5G"), signal (dBm), security (e.g. WPA2PSK) and password. */
    public synchronized void holdNetwork(String name, String band, int signal, String security, String password) {
        inRange.put(name, new String[]{band, String.valueOf(signal), security, password});
    }

    private void holdSetUpWays() throws JSONException {
        put("Device.Detect", "Type", "0", "Status", "0");
        put("Device.ScanFrequence", "FreqSupport", "3");
        put("Device.ScanTrigger", "ScanStart", "false");
        put("Device.AP", "EnableAp", "0");
        put("Device.Synchroniz", "EnableSynchroniz", "false");
        put("Device.STAProfile", "ESSID", "", "Bssid", "", "AuthMode", "", "WPAPSK", "", "ConnectStatus", "0");
        put("Device.Bridge", "EnableBr", "0");
        holdNetwork("Neighbour-2.4G", "2.4G", -48, "WPA2PSK", "neighbour1");
        holdNetwork("Office-5G", "5G", -67, "WPA2PSK", "office5678");
        scan();
    }

    /**
     * After a SetParm: Device.Detect set starts WAN detection, which finds the line it holds (Type 3 DHCP, 4 PPPoE, 2
     * no line; Status 1 done); Device.ScanTrigger's ScanStart "true" scans the networks in range on the bands of
     * Device.ScanFrequence into Device.ListAp.N; a join makes it a wireless repeater that stays in the LAN
     * (Device.Connect.1 Type 5): connected where the last scan listed the network and its password is the one held (with
     * Device.Synchroniz on, its Wi-Fi then takes that network's name and password), else not connected.
     */
    private void setUpWays(Map<String, JSONObject> changes) throws JSONException {
        if (changes.containsKey("Device.Detect")) {
            put("Device.Detect", "Status", "1", "Type", "DHCP".equals(line) ? "3" : "PPPoE".equals(line) ? "4" : "2");
        }
        if (changes.containsKey("Device.ScanTrigger") && "true".equals(get("Device.ScanTrigger", "ScanStart"))) {
            scan();
        }
        if (changes.containsKey("Device.STAProfile")) {
            String name = get("Device.STAProfile", "ESSID");
            String password = get("Device.STAProfile", "WPAPSK");
            boolean joined = inRange.containsKey(name) && inRange.get(name)[3].equals(password)
                    && objects.entrySet().stream().anyMatch(o -> o.getKey().matches("Device\\.ListAp\\.\\d+")
                    && name.equals(o.getValue().optString("ESSID")))
                    || controller != null && controller.takeIntoMesh(name, password, get("Device.DeviceInfo", "HostName"),
                    get("Device.DeviceInfo", "MACAddress"), address.getHostAddress(), get("Device.DeviceInfo", "ModelName"));
            String connected = joined ? "1" : "0";
            put("Device.STAProfile", "ConnectStatus", connected);
            put("Device.Connect.1", "Type", "5", "Status", connected, "V4Status", connected, "ErrorDesc", joined ? "0" : "5");
            if (joined && "true".equals(get("Device.Synchroniz", "EnableSynchroniz"))) {
                put("Device.WiFi.Radio.1.SSID.1", "Name", name, "Password", password);
                put("Device.WiFi.Radio.2.SSID.1", "Name", name, "Password", password);
            }
        }
    }

    /**
     * Scans the networks in range on the bands of Device.ScanFrequence (FreqSupport 1 2.4 GHz, 2 5 GHz, 3 both) into
     * Device.ListAp.N, in place of the last scan's.
     */
    private void scan() throws JSONException {
        objects.keySet().removeIf(name -> name.matches("Device\\.ListAp\\.\\d+"));
        String bands = get("Device.ScanFrequence", "FreqSupport");
        int n = 0;
        for (Map.Entry<String, String[]> network : inRange.entrySet()) {
            String[] held = network.getValue();
            boolean on24 = "2.4G".equals(held[0]);
            if ("3".equals(bands) || "1".equals(bands) == on24) {
                n++;
                put("Device.ListAp." + n, "ESSID", network.getKey(), "Channel", on24 ? "1" : "149",
                        "MacAddr", String.format("02:00:00:00:0a:%02x", n), "AuthMode", held[2], "Signal", held[1],
                        "Standard", on24 ? "11bgn" : "11ac", "EncrypType", "AES");
            }
        }
    }

    // Mesh networking: its role, and a second router in the LAN that joins the mesh as a sub-router.

    /** The address that it serves at: 127.0.0.1, or another of this machine's (a second router in the LAN). */
    private InetAddress address = InetAddress.getLoopbackAddress();
    /** The gateway whose mesh it joins when a Device.STAProfile names that gateway's Wi-Fi (null: none). */
    private GatewayRouterHost controller;

    /** Holds its mesh role, Device.MultiAP's Mode (2 or 3: a controller, which takes sub-routers); null: mesh networking off, no role to read. */
    public synchronized void holdMeshRole(String mode) throws JSONException {
        if (mode == null) {
            remove("Device.MultiAP");
        } else {
            put("Device.MultiAP", "Mode", mode);
        }
    }

    /** Serves (before start) at ip, e.g. "127.0.0.2": a second router in the LAN, at the port that the app reaches every router at. */
    public synchronized void serveAt(String ip) throws IOException {
        address = InetAddress.getByName(ip);
    }

    /** Joins the mesh of gateway, as its sub-router, when it is told to take the Wi-Fi that gateway offers it. */
    public synchronized void joinsMeshOf(GatewayRouterHost gateway) {
        controller = gateway;
    }

    @Override
    protected com.sun.net.httpserver.HttpServer create(InetSocketAddress at) throws IOException {
        return super.create(new InetSocketAddress(address, at.getPort()));
    }

    @Override
    public String getAddress() {
        return address.getHostAddress() + ":" + getPort();
    }

    /**
     * A router asks to join its mesh with the name and password of the network it took: as a controller (mode 2 or 3)
     * whose Device.WifiNetWorkCfg they are, it lists the router as a node of Device.Topology (the one of its Mac, else a
     * new one).
     */
    private synchronized boolean takeIntoMesh(String ssid, String password, String hostName, String mac, String ip, String model)
            throws JSONException {
        String mode = get("Device.MultiAP", "Mode");
        if (!("2".equals(mode) || "3".equals(mode)) || !ssid.equals(get("Device.WifiNetWorkCfg", "ESSID"))
                || !password.equals(get("Device.WifiNetWorkCfg", "WPAPSK"))) {
            return false;
        }
        int n = 1;
        while (objects.containsKey("Device.Topology." + n) && !mac.equalsIgnoreCase(get("Device.Topology." + n, "Mac"))) {
            n++;
        }
        put("Device.Topology." + n, "Hostname", hostName, "Mac", mac, "IP", ip, "ModelName", model);
        return true;
    }
}
