/*
 * Imitates the camera's TF-card media server as a UPnP MediaServer on the loopback address.
 * Starting it registers its UDN with SsdpListener, so M-SEARCHes get back its description's
 * LOCATION. handle then serves that description, the ContentDirectory SCPD, SOAP Browse over the
 * folder that stands for the card, and the files themselves under /media/.
 */
package com.talletia.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in support (not the app's code): the camera's TF-card media server, a UPnP MediaServer on 127.0.0.1.
 * It answers SSDP M-SEARCHes sent to 127.0.0.1:1900 (SsdpListener) with its description's LOCATION, serves the description
 * (serial number = the camera's cid, one ContentDirectory service), the service's SCPD (Browse) and the SOAP
 * Browse of the folder it holds: object "0" is that folder, every other object id is a path under it; the direct
 * children, sorted by title and paged as asked, are answered as DIDL-Lite containers (with their childCount) and
 * items (one res each, served under /media/).
 */
public class TfCardMediaHost extends HostServer {
    private static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaServer:1";
    private static final String SERVICE_TYPE = "urn:schemas-upnp-org:service:ContentDirectory:1";

    private final String serial;
    private final File root;

    /** serial: the camera's cid; root: the folder that stands for the TF card. */
    public TfCardMediaHost(String serial, File root) {
        this.serial = serial;
        this.root = root;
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
        return "uuid:tfcard-" + serial;
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if ("/description.xml".equals(path)) {
            send(exchange, 200, "text/xml", "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                    + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                    + "<deviceType>" + DEVICE_TYPE + "</deviceType><friendlyName>TF card " + xml(serial) + "</friendlyName>"
                    + "<serialNumber>" + xml(serial) + "</serialNumber><UDN>" + xml(udn()) + "</UDN><serviceList><service>"
                    + "<serviceType>" + SERVICE_TYPE + "</serviceType><serviceId>urn:upnp-org:serviceId:ContentDirectory</serviceId>"
                    + "<SCPDURL>/cds.xml</SCPDURL><controlURL>/cds/control</controlURL><eventSubURL>/cds/event</eventSubURL>"
                    + "</service></serviceList></device></root>");
        } else if ("/cds.xml".equals(path)) {
            StringBuilder arguments = new StringBuilder();
            for (String in : new String[]{"ObjectID", "BrowseFlag", "Filter", "StartingIndex", "RequestedCount", "SortCriteria"}) {
                arguments.append("<argument><name>").append(in).append("</name><direction>in</direction></argument>");
            }
            for (String out : new String[]{"Result", "NumberReturned", "TotalMatches"}) {
                arguments.append("<argument><name>").append(out).append("</name><direction>out</direction></argument>");
            }
            send(exchange, 200, "text/xml", "<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">"
                    + "<specVersion><major>1</major><minor>0</minor></specVersion><actionList><action><name>Browse</name>"
                    + "<argumentList>" + arguments + "</argumentList></action></actionList></scpd>");
        } else if ("/cds/control".equals(path) && "POST".equals(exchange.getRequestMethod())) {
            browse(exchange, body(exchange));
        } else if (path.startsWith("/media/") && "GET".equals(exchange.getRequestMethod())) {
            File file = file(URLDecoder.decode(path.substring("/media/".length()), StandardCharsets.UTF_8));
            if (file == null || !file.isFile()) {
                send(exchange, 404, "text/plain", "no such file");
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", mime(file));
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** The file of an object id ("0" is the root); null when the id leaves the root. */
    private File file(String id) throws IOException {
        File file = "0".equals(id) ? root : new File(root, id);
        String rootPath = root.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(rootPath) || path.startsWith(rootPath + File.separator) ? file : null;
    }

    private static String mime(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    private static String argument(String soap, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + ">([^<]*)</").matcher(soap);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
    }

    private void browse(HttpExchange exchange, String soap) throws IOException {
        File folder = file(argument(soap, "ObjectID"));
        if (folder == null || !folder.exists()) {
            send(exchange, 500, "text/xml", fault(701, "No such object"));
            return;
        }
        List<File> objects = new ArrayList<>();
        if ("BrowseMetadata".equals(argument(soap, "BrowseFlag"))) {
            objects.add(folder);
        } else if (folder.isDirectory()) {
            objects.addAll(Arrays.asList(children(folder)));
            // In the UPnP ContentDirectory standard, SortCriteria lists signed property names.
            // This stub only checks for a leading minus and, if there is one, reverses the name
            // order; any other criteria keep the name order from children.
            if (argument(soap, "SortCriteria").startsWith("-")) {
                objects.sort(Comparator.comparing(File::getName).reversed());
            }
        }
        int total = objects.size();
        int first = Math.min(total, Integer.parseInt(argument(soap, "StartingIndex")));
        int count = Integer.parseInt(argument(soap, "RequestedCount"));
        List<File> page = objects.subList(first, count <= 0 ? total : Math.min(total, first + count));
        StringBuilder didl = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (File each : page) {
            String id = each.equals(root) ? "0" : root.toPath().relativize(each.toPath()).toString().replace(File.separatorChar, '/');
            String parent = each.equals(root) ? "-1" : each.getParentFile().equals(root) ? "0"
                    : root.toPath().relativize(each.getParentFile().toPath()).toString().replace(File.separatorChar, '/');
            if (each.isDirectory()) {
                didl.append("<container id=\"").append(xml(id)).append("\" parentID=\"").append(xml(parent))
                        .append("\" childCount=\"").append(children(each).length).append("\" restricted=\"1\"><dc:title>")
                        .append(xml(each.getName())).append("</dc:title><upnp:class>object.container.storageFolder</upnp:class></container>");
            } else {
                String mime = mime(each);
                String url = "http://" + getAddress() + "/media/" + URLEncoder.encode(id, StandardCharsets.UTF_8).replace("%2F", "/");
                didl.append("<item id=\"").append(xml(id)).append("\" parentID=\"").append(xml(parent))
                        .append("\" restricted=\"1\"><dc:title>").append(xml(each.getName())).append("</dc:title><upnp:class>object.item.")
                        .append(mime.startsWith("video") ? "videoItem" : mime.startsWith("image") ? "imageItem.photo" : "")
                        .append("</upnp:class><res protocolInfo=\"http-get:*:").append(mime).append(":*\" size=\"")
                        .append(each.length()).append("\">").append(xml(url)).append("</res></item>");
            }
        }
        didl.append("</DIDL-Lite>");
        // UpdateID is always 0 here, and the Filter argument is never read, so every property is
        // sent whatever the client asks for.
        send(exchange, 200, "text/xml", "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:BrowseResponse xmlns:u=\""
                + SERVICE_TYPE + "\"><Result>" + xml(didl.toString()) + "</Result><NumberReturned>" + page.size()
                + "</NumberReturned><TotalMatches>" + total + "</TotalMatches><UpdateID>0</UpdateID></u:BrowseResponse>"
                + "</s:Body></s:Envelope>");
    }

    /** A folder's entries sorted by name (the title). */
    private static File[] children(File folder) {
        File[] files = folder.listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files, Comparator.comparing(File::getName));
        return files;
    }

    private static String fault(int code, String description) {
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode>"
                + "<errorDescription>" + description + "</errorDescription></UPnPError></detail></s:Fault></s:Body></s:Envelope>";
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
