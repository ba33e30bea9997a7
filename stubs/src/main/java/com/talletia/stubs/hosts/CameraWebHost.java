package com.talletia.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in support (not the app's code): a camera's LAN web page as the NAS screen posts to it
 * (POST /getpage.lua with an IF_ACTION). It holds the NAS devices that the camera finds, each with its
 * share folders: GetDiskSearchInfo lists the devices, DiskConnect the folders of one (a device that
 * isn't anonymous checks its user and password: -1303 otherwise), MountShareDir mounts one of them
 * (the mounted path is kept). Answers are the page's XML (IF_ERRORSTR, Instance with ParaName and
 * ParaValue pairs, ErrCode on failure).
 */
public class CameraWebHost extends HostServer {

    private static final class Nas {
        final Map<String, String> params = new LinkedHashMap<>();
        String user;
        String password;
        List<String> shares;
    }

    private final Map<String, Nas> nas = new LinkedHashMap<>();
    private volatile String mounted;

    /** protocol "2" is SMB; user null: anonymous. */
    public void addNas(String ip, String protocol, String mac, String hostName, String user, String password,
                                    String... shares) {
        Nas dev = new Nas();
        dev.params.put("isIP", ip);
        dev.params.put("isProtocol", protocol);
        dev.params.put("isMac", mac);
        dev.params.put("isHostName", hostName);
        dev.params.put("isAnnoymous", user == null ? "1" : "0");
        dev.params.put("isConn", "0");
        dev.user = user;
        dev.password = password;
        dev.shares = new ArrayList<>(Arrays.asList(shares));
        synchronized (nas) {
            nas.put(ip, dev);
        }
    }

    /** "ip/share" of the mounted folder, or null. */
    public String getMounted() {
        return mounted;
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        // not on this object: HostServer.stop holds it while it waits for a running handler
        synchronized (nas) {
            dispatch(exchange);
        }
    }

    private void dispatch(HttpExchange exchange) throws Exception {
        if (!"/getpage.lua".equals(exchange.getRequestURI().getPath()) || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        Map<String, String> form = form(body(exchange));
        String action = form.get("IF_ACTION");
        StringBuilder xml = new StringBuilder();
        if ("GetDiskSearchInfo".equals(action)) {
            for (Nas dev : nas.values()) {
                xml.append(instance(dev.params));
            }
            answer(exchange, xml, null);
            return;
        }
        Nas dev = nas.get(form.get("isIP"));
        if (dev == null) {
            answer(exchange, xml, "-1302");
        } else if (dev.user != null && !(dev.user.equals(form.get("diskUsername")) && dev.password.equals(form.get("diskPassword")))) {
            answer(exchange, xml, "-1303");
        } else if ("DiskConnect".equals(action)) {
            for (String share : dev.shares) {
                Map<String, String> one = new LinkedHashMap<>();
                one.put("iMntDirName", share);
                xml.append(instance(one));
            }
            answer(exchange, xml, null);
        } else if ("MountShareDir".equals(action) && dev.shares.contains(form.get("iMntDirName"))) {
            mounted = form.get("isIP") + "/" + form.get("iMntDirName");
            answer(exchange, xml, null);
        } else {
            answer(exchange, xml, "-1302");
        }
    }

    private static String instance(Map<String, String> params) {
        StringBuilder xml = new StringBuilder("<Instance>");
        for (Map.Entry<String, String> e : params.entrySet()) {
            xml.append("<ParaName>").append(e.getKey()).append("</ParaName><ParaValue>")
                    .append(e.getValue().replace("&", "&amp;").replace("<", "&lt;")).append("</ParaValue>");
        }
        return xml.append("</Instance>").toString();
    }

    private static void answer(HttpExchange exchange, StringBuilder instances, String errCode) throws java.io.IOException {
        send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><ajax_response_xml_root>"
                + "<IF_ERRORSTR>" + (errCode == null ? "SUCC" : "FAIL") + "</IF_ERRORSTR>"
                + (errCode == null ? "<OBJ_DISK_ID>" + instances + "</OBJ_DISK_ID>" : "<ErrCode>" + errCode + "</ErrCode>")
                + "</ajax_response_xml_root>");
    }
}
