package com.talletia.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in support (not the app's code): a camera in the LAN as its Wi-Fi set-up finds it and talks to its web pages.
 * It answers the UPnP search on 127.0.0.1:1900 (SsdpListener) as that camera: its description's device type names a
 * camera, its serial number is the camera's oid upper-cased and its presentation URL is this server. Its pages
 * (/getpage.lua?pid=1005&nextpage=PAGE) answer from what it holds, the Wi-Fi networks in its reach (hold):
 * Internet_Wlan_ScanAP_lua.lua scans and lists them, Internet_Wlan_ListAP_lua.lua lists the last scan's,
 * Internet_Wlan_Profile_lua.lua takes the network to join (posted ESSID and WPAPSK) and reads back the network it was
 * told to join with its ConnectStatus (1 joined: a network of the last scan, open or with its password; 0 not joined),
 * Control_SSID_ByApp.lua keeps the StaSetting it is sent. Answers are the pages' XML: IF_ERRORSTR, and an Instance of
 * ParaName and ParaValue pairs for each network or setting.
 */
public class CameraLanHost extends HostServer {
    private static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:IPCamera:1";
    /** The AuthMode of each security that hold takes. */
    private static final Map<String, Integer> AUTH_MODES = Map.of("None", 0, "WEP", 1, "WPAPSK", 2, "WPA2PSK", 3);

    private final String serial;
    /** Name -> signal, security, password. */
    private final Map<String, String[]> inReach = new LinkedHashMap<>();
    private final List<String> lastScan = new ArrayList<>();
    private String joining = "";
    private boolean joined;
    private String staSetting = "0";

    /** oid: the camera's oid. */
    public CameraLanHost(String oid) {
        this.serial = oid.toUpperCase();
    }

    /** Holds a Wi-Fi network in reach: its name, signal (0 to 100), security (None, WEP, WPAPSK or WPA2PSK) and password. */
    public void hold(String name, int signal, String security, String password) {
        synchronized (inReach) {
            inReach.put(name, new String[]{String.valueOf(signal), security, password});
        }
    }

    /** The network that the camera was told to join last ("" before any). */
    public String joining() {
        synchronized (inReach) {
            return joining;
        }
    }

    /** Whether the camera joined the network that it was told to join. */
    public boolean joined() {
        synchronized (inReach) {
            return joined;
        }
    }

    @Override
    public synchronized int start(int port) throws IOException {
        int httpPort = super.start(port);
        SsdpListener.add(udn(), DEVICE_TYPE, "http://" + getAddress() + "/description.xml");
        return httpPort;
    }

    @Override
    public synchronized void stop() {
        SsdpListener.remove(udn());
        super.stop();
    }

    private String udn() {
        return "uuid:camera-" + serial;
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        // not on this object: HostServer.stop holds it while it waits for a running handler
        synchronized (inReach) {
            dispatch(exchange);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        if ("/description.xml".equals(path)) {
            send(exchange, 200, "text/xml", "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                    + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                    + "<deviceType>" + DEVICE_TYPE + "</deviceType><friendlyName>Camera " + xml(serial) + "</friendlyName>"
                    + "<serialNumber>" + xml(serial) + "</serialNumber><UDN>" + xml(udn()) + "</UDN>"
                    + "<presentationURL>http://" + getAddress() + "</presentationURL></device></root>");
            return;
        }
        String page = form(exchange.getRequestURI().getRawQuery()).get("nextpage");
        if (!"/getpage.lua".equals(path) || page == null) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        Map<String, String> form = post ? form(body(exchange)) : new LinkedHashMap<>();
        StringBuilder instances = new StringBuilder();
        if ("Internet_Wlan_ScanAP_lua.lua".equals(page) && post) {
            lastScan.clear();
            lastScan.addAll(inReach.keySet());
            listLastScan(instances);
        } else if ("Internet_Wlan_ListAP_lua.lua".equals(page)) {
            listLastScan(instances);
        } else if ("Internet_Wlan_Profile_lua.lua".equals(page)) {
            if (post) {
                joining = form.getOrDefault("ESSID", "");
                String[] network = lastScan.contains(joining) ? inReach.get(joining) : null;
                joined = network != null && (AUTH_MODES.get(network[1]) == 0 || network[2].equals(form.get("WPAPSK")));
            } else {
                Map<String, String> profile = new LinkedHashMap<>();
                profile.put("ESSID", joining);
                profile.put("ConnectStatus", joined ? "1" : "0");
                instances.append(instance(profile));
            }
        } else if ("Control_SSID_ByApp.lua".equals(page)) {
            staSetting = form.getOrDefault("StaSetting", staSetting);
            instances.append(instance(Map.of("StaSetting", staSetting)));
        } else {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><ajax_response_xml_root>"
                + "<IF_ERRORSTR>SUCC</IF_ERRORSTR>" + instances + "</ajax_response_xml_root>");
    }

    private void listLastScan(StringBuilder instances) {
        for (int i = 0; i < lastScan.size(); i++) {
            String[] network = inReach.get(lastScan.get(i));
            if (network == null) {
                continue;
            }
            int authMode = AUTH_MODES.get(network[1]);
            Map<String, String> params = new LinkedHashMap<>();
            params.put("_InstID", String.valueOf(i + 1));
            params.put("Essid", lastScan.get(i));
            params.put("MacAddr", String.format("02:00:00:00:00:%02x", i + 1));
            params.put("AuthMode", String.valueOf(authMode));
            params.put("EncrypType", authMode == 2 ? "1" : "0"); // TKIP for WPA, else AES
            params.put("Signal", network[0]);
            params.put("ListConnectStatus", lastScan.get(i).equals(joining) && joined ? "1" : "0");
            instances.append(instance(params));
        }
    }

    private static String instance(Map<String, String> params) {
        StringBuilder xml = new StringBuilder("<Instance>");
        for (Map.Entry<String, String> e : params.entrySet()) {
            xml.append("<ParaName>").append(e.getKey()).append("</ParaName><ParaValue>").append(xml(e.getValue()))
                    .append("</ParaValue>");
        }
        return xml.append("</Instance>").toString();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
