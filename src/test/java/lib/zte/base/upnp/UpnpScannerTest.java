/*
 * Serves a device description over a loopback HTTP server, parses it the way a search reply's
 * LOCATION leads to, and passes the parsed device through CameraInitUtils' add and remove calls.
 * UpnpScanner.headers reads a search reply into a map looked up by lower-case key. describe
 * fetches the description and builds a Cling Device, or returns null when the fetch fails. The LAN
 * collections in CameraInitUtils are static, so tearDown clears them as well as stopping the
 * server.
 */
package lib.zte.base.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.welvitor.homecare.smartcamera.CameraInitUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.teleal.cling.model.meta.Device;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpnpScannerTest {
    /**
     * Set by serve; it stays null when a test never serves, hence the null check in tearDown.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 stops the server at once, freeing its port without waiting on open
            // exchanges.
            server.stop(0);
        }
        CameraInitUtils.cameraInLan.clear();
        CameraInitUtils.deviceInLan.clear();
        CameraInitUtils.mediaServerInLan.clear();
    }

    private String serve(String xml) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/desc.xml", exchange -> {
            byte[] body = xml.getBytes(StandardCharsets.UTF_8);
            // The declared length equals the byte count, so the client reads exactly the body and
            // no more.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/desc.xml";
    }

    /** A camera that answers the search is described from its LOCATION and joins the cameras in the LAN. */
    @Test
    public void describedCameraJoinsTheLan() throws Exception {
        // The nested device has its own serial "inner"; the assertions show that the root device's
        // serial is the one read.
        String location = serve("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>urn:schemas-upnp-org:device:NetworkCamera:1</deviceType><friendlyName>Door</friendlyName>"
                + "<serialNumber>ztek549a001</serialNumber><UDN>uuid:cam-1</UDN><presentationURL>/index.html</presentationURL>"
                + "<deviceList><device><serialNumber>inner</serialNumber></device></deviceList></device></root>");
        Map<String, String> headers = UpnpScanner.headers("HTTP/1.1 200 OK\r\nLOCATION: " + location
                + "\r\nUSN: uuid:cam-1::upnp:rootdevice\r\n\r\n");
        Device device = UpnpScanner.describe("uuid:cam-1", headers.get("location"));
        assertEquals("ztek549a001", device.getDetails().getSerialNumber());
        // The type is the name between "device:" and the version number: "NetworkCamera".
        assertEquals("NetworkCamera", device.getType().getType());
        assertEquals("/index.html", device.getDetails().getPresentationURI().getPath());

        CameraInitUtils.getInstance().onAddDevice(device);
        // The serial joins cameraInLan upper-cased as "ZTEK549A001", and no media server entry is
        // made for it.
        assertTrue(CameraInitUtils.cameraInLan.contains("ZTEK549A001"));
        assertFalse(CameraInitUtils.mediaServerInLan.containsKey("ZTEK549A001"));
        CameraInitUtils.getInstance().onRemoveDevice(device);
        assertFalse(CameraInitUtils.cameraInLan.contains("ZTEK549A001"));

        // The server has no context for this path and answers 404, so describe returns null rather
        // than a device.
        assertNull(UpnpScanner.describe("uuid:x", "http://127.0.0.1:" + server.getAddress().getPort() + "/none.xml"));
    }
}
