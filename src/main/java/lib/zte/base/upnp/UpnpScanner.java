/*
 * Keeps a live table of LAN UPnP devices from one background scan thread. startScan or
 * startScanByIp stops any earlier scan and starts a daemon thread. That thread sends an M-SEARCH,
 * collects answers for a five-second round, describes each new device over HTTP and reports it,
 * then ages out the devices that were absent from the round. The devices and missed maps are
 * shared by add and update under the devices lock. The running flag and the socket are shared with
 * stopScan, which ends the thread by closing its socket, and listener callbacks run on the scan
 * thread while that lock is held.
 */
package lib.zte.base.upnp;

import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import org.teleal.cling.UpnpService;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.UDAServiceType;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import lib.zte.base.utils.LogUtils;

/**
 * Finds UPnP devices on the LAN by SSDP: it sends an M-SEARCH every few seconds (to the SSDP multicast group,
 * or to one host), reads each answer's LOCATION, fetches the device description (with its services' control URLs
 * and the actions their SCPDs name) and tells the listener of each new device, then the app by the broadcast ACTION_DEVICE_CHANGE;
 * a device that stops answering for three rounds is removed (and told alike).
 */
public class UpnpScanner {

    /**
     * Called inline from the scan loop, so a slow callback delays the next receive.
     */
    public interface UpnpScanResultListener {
        void onAddDevice(Device device);

        void onRemoveDevice(Device device);
    }

    /** Where startScan's M-SEARCH goes: the "search_address" setting of the "upnp_search" preferences, else the SSDP group. */
    public static final String PREFS = "upnp_search";
    public static final String KEY_SEARCH_ADDRESS = "search_address";
    public static final String ACTION_DEVICE_CHANGE = "com.welvitor.homecare.upnpdevice.change";
    private static final String SSDP_GROUP = "239.255.255.250";
    private static final int SSDP_PORT = 1900;
    /**
     * Length of one listening round; with MISSED_ROUNDS it sets how long a silent device lingers,
     * about 15 seconds.
     */
    private static final int ROUND_MS = 5000;
    private static final int MISSED_ROUNDS = 3;

    private final Context context;
    private final String name;
    private final UpnpScanResultListener listener;
    /**
     * Keyed by the USN text before its first "::", and guarded by synchronizing on this map, as
     * missed is too.
     */
    private final Map<String, Device> devices = new HashMap<>();
    /**
     * Consecutive rounds without an answer, per key; reset to 0 whenever the key answers.
     */
    private final Map<String, Integer> missed = new HashMap<>();
    private final UpnpService upnpService = new UpnpService();
    /**
     * Volatile because start and stopScan write it on the caller's thread while the scan thread
     * polls it.
     */
    private volatile boolean running;
    /**
     * The scan thread's socket, kept so that stopScan can close it and wake a blocked receive;
     * accessed under the instance lock.
     */
    private DatagramSocket socket;

    public UpnpScanner(Context context, String name, UpnpScanResultListener listener) {
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    public UpnpScanner(Context context, UpnpScanResultListener listener) {
        this(context, "upnp", listener);
    }

    /** The control point that runs browse actions on the devices found. */
    public UpnpService getUpnpService() {
        return upnpService;
    }

    public void startScan() {
        // Without a context the preferences can't be read, so the multicast group is used.
        start(context == null ? SSDP_GROUP
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SEARCH_ADDRESS, SSDP_GROUP));
    }

    /** Searches one host only (a camera whose address is known). */
    public void startScanByIp(String host) {
        start(host);
    }

    public synchronized void stopScan() {
        running = false;
        if (socket != null) {
            // Closing makes a pending receive throw; the exception leaves both loops and ends in
            // the outer catch without a log, because running is already false.
            socket.close();
        }
    }

    private synchronized void start(final String target) {
        // Closes the socket of any scan in progress before running is set back to true.
        stopScan();
        running = true;
        Thread thread = new Thread(() -> scan(target), name);
        // A daemon thread does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    private void scan(String target) {
        // Bound to an ephemeral port, to which SSDP answers come back unicast; try-with-resources
        // closes it when the loop ends.
        try (DatagramSocket s = new DatagramSocket()) {
            synchronized (this) {
                socket = s;
            }
            // The one-second timeout lets receive return regularly, so the loop can recheck
            // running and the round's end time.
            s.setSoTimeout(1000);
            // HOST always names the SSDP group, even when the packet goes to one host; MX 2 gives
            // devices up to two seconds to answer, inside the five-second round.
            byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + SSDP_GROUP + ":" + SSDP_PORT + "\r\n"
                    + "MAN: \"ssdp:discover\"\r\nMX: 2\r\nST: ssdp:all\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
            // Resolved once per scan; a name that can't be resolved throws, which ends the scan
            // through the catch below.
            InetAddress address = InetAddress.getByName(target);
            while (running) {
                s.send(new DatagramPacket(search, search.length, address, SSDP_PORT));
                // Keys that answered in this round, with their last LOCATION; a new map each
                // round, so absence is measured per round.
                Map<String, String> seen = new HashMap<>();
                long end = System.currentTimeMillis() + ROUND_MS;
                // A datagram longer than 2048 bytes is cut at this length.
                byte[] buffer = new byte[2048];
                while (running && System.currentTimeMillis() < end) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        s.receive(packet);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    Map<String, String> headers = headers(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                    String location = headers.get("location");
                    String usn = headers.get("usn");
                    if (location != null && usn != null) {
                        // For example, USN uuid:1234::urn:schemas-upnp-org:device:MediaServer:1
                        // gives the key uuid:1234, so every announcement of one device shares one
                        // key.
                        seen.put(usn.split("::")[0], location);
                        add(usn.split("::")[0], location); // a new device is told at once, not at the round's end
                    }
                }
                // A stopped scan skips the aging step, so stopping reports no removals.
                if (running) {
                    update(seen);
                }
            }
        } catch (Exception e) {
            if (running) {
                LogUtils.logd(name, "scan stopped: " + e);
            }
        }
    }

    /**
     * Runs once per answer and again from update. It resets the miss count each time, but fetches
     * a description only for unknown keys. A failed describe stores nothing, so the device is
     * tried again on its next answer. The HTTP fetches of describe run while the lock is held.
     */
    private void add(String key, String location) {
        synchronized (devices) {
            missed.put(key, 0);
            if (!devices.containsKey(key)) {
                Device device = describe(key, location);
                if (device != null) {
                    devices.put(key, device);
                    listener.onAddDevice(device);
                    changed();
                }
            }
        }
    }

    /**
     * Re-adding the round's keys first resets their counts; then each known key absent from the
     * round gets one more miss.
     */
    private void update(Map<String, String> seen) {
        synchronized (devices) {
            for (Map.Entry<String, String> entry : seen.entrySet()) {
                add(entry.getKey(), entry.getValue());
            }
            Iterator<Map.Entry<String, Device>> it = devices.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Device> entry = it.next();
                if (!seen.containsKey(entry.getKey())) {
                    // For example, a device answers in round 1 and then falls silent: its count
                    // becomes 1, 2 and 3 at the ends of rounds 2, 3 and 4, and it is removed at
                    // the end of round 4.
                    int count = missed.containsKey(entry.getKey()) ? missed.get(entry.getKey()) + 1 : 1;
                    missed.put(entry.getKey(), count);
                    if (count >= MISSED_ROUNDS) {
                        // Deleting through the iterator avoids a ConcurrentModificationException;
                        // dropping the miss count lets a returning device start fresh.
                        it.remove();
                        missed.remove(entry.getKey());
                        listener.onRemoveDevice(entry.getValue());
                        changed();
                    }
                }
            }
        }
    }

    private void changed() {
        if (context != null) {
            // The broadcast carries no device data and is sent once per device added or removed.
            context.sendBroadcast(new Intent(ACTION_DEVICE_CHANGE));
        }
    }

    /** The header lines of an SSDP answer, names in lower case. */
    static Map<String, String> headers(String message) {
        Map<String, String> headers = new HashMap<>();
        // Only the first colon splits a line, so a LOCATION URL keeps its own colons. A status
        // line such as HTTP/1.1 200 OK has no colon and is skipped, and a repeated header keeps
        // its last value.
        for (String line : message.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    /** The action names that a service's SCPD lists; none when it can't be had. */
    static Set<String> actions(URI scpd) {
        Set<String> names = new HashSet<>();
        if (scpd == null) {
            return names;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) scpd.toURL().openConnection();
            // Connect and read timeouts of 3 seconds each bound how long one service can hold up
            // describe.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (InputStream in = connection.getInputStream()) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    // an action's own name, not its arguments' (action/argumentList/argument/name)
                    if (event == XmlPullParser.START_TAG && "name".equals(parser.getName()) && parser.getDepth() == 4) {
                        // nextText reads the element's text and moves to its end tag.
                        names.add(parser.nextText().trim());
                    }
                }
            }
        } catch (Exception e) {
            // A network or XML failure keeps the names read so far, possibly none.
            LogUtils.logd("upnp", "no SCPD at " + scpd + ": " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return names;
    }

    /** Fetches and reads a device description; null when it can't be had. */
    static Device describe(String udn, String location) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(location).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // Fields and services are collected first, and the Device is built only after the
            // whole document has been read.
            Map<String, String> fields = new HashMap<>();
            List<Map<String, String>> services = new ArrayList<>();
            Map<String, String> service = null;
            try (InputStream in = connection.getInputStream()) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                String tag = null;
                // Depth of the first device element, the root device; the fields of nested devices
                // are deeper and are not taken.
                int depthOfDevice = -1;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                        if ("device".equals(tag) && depthOfDevice < 0) {
                            depthOfDevice = parser.getDepth();
                        } else if ("service".equals(tag) && parser.getDepth() == depthOfDevice + 2) {
                            service = new HashMap<>();
                            services.add(service);
                        }
                    } else if (event == XmlPullParser.TEXT && tag != null && parser.getDepth() == depthOfDevice + 1
                            && !fields.containsKey(tag)) {
                        // Text directly inside the root device, such as friendlyName or UDN; the
                        // first value of a tag wins.
                        fields.put(tag, parser.getText().trim());
                    } else if (event == XmlPullParser.TEXT && tag != null && service != null) {
                        // Text inside an open service, such as serviceType or controlURL.
                        service.put(tag, parser.getText().trim());
                    } else if (event == XmlPullParser.END_TAG) {
                        if ("service".equals(parser.getName())) {
                            service = null;
                        }
                        // Clearing tag at each end tag keeps the whitespace between elements from
                        // being stored under the closed element's name.
                        tag = null;
                    }
                }
            }
            String presentation = fields.get("presentationURL");
            // A relative presentationURL is resolved against the location, so /index.html becomes
            // that page on the description's host.
            URI presentationUri = presentation == null || presentation.isEmpty() ? null : URI.create(location).resolve(presentation);
            // Falls back to the key derived from the USN when the description has no UDN.
            String deviceUdn = fields.containsKey("UDN") ? fields.get("UDN") : udn;
            Device device = new Device(deviceUdn, DeviceType.valueOf(fields.get("deviceType")),
                    new DeviceDetails(fields.get("friendlyName"), fields.get("serialNumber"), presentationUri));
            for (Map<String, String> each : services) {
                UDAServiceType type = UDAServiceType.valueOf(each.get("serviceType"));
                // A service whose type gives null or that has no controlURL is skipped; each
                // service kept costs one more HTTP fetch for its SCPD.
                if (type != null && each.get("controlURL") != null) {
                    device.getServices().add(new Service(device, type, URI.create(location).resolve(each.get("controlURL")),
                            actions(each.get("SCPDURL") == null ? null : URI.create(location).resolve(each.get("SCPDURL")))));
                }
            }
            return device;
        } catch (Exception e) {
            // Any exception from the fetch, the parsing or the building gives null.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
