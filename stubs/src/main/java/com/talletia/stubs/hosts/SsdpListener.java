package com.talletia.stubs.hosts;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in support (not the app's code): the SSDP listener on 127.0.0.1:1900 that the UPnP device stand-ins share (a
 * camera's TF-card media server, a camera in the LAN). Each running device is added with its UDN, its device type and
 * its description's URL; an M-SEARCH gets an answer from each device added, as the devices of a LAN answer it. The
 * socket is open while a device is added.
 */
final class SsdpListener {
    static final int PORT = 1900;

    /** UDN -> device type, LOCATION. */
    private static final Map<String, String[]> DEVICES = new LinkedHashMap<>();
    private static DatagramSocket socket;

    private SsdpListener() {
    }

    static synchronized void add(String udn, String type, String location) throws IOException {
        DEVICES.put(udn, new String[]{type, location});
        if (socket == null) {
            DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
            socket = s;
            Thread thread = new Thread(() -> answerSearches(s), "ssdp");
            thread.setDaemon(true);
            thread.start();
        }
    }

    static synchronized void remove(String udn) {
        DEVICES.remove(udn);
        if (DEVICES.isEmpty() && socket != null) {
            socket.close();
            socket = null;
        }
    }

    private static void answerSearches(DatagramSocket s) {
        byte[] buffer = new byte[2048];
        try {
            while (!s.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                s.receive(packet);
                if (!new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).startsWith("M-SEARCH")) {
                    continue;
                }
                List<byte[]> answers = new ArrayList<>();
                synchronized (SsdpListener.class) {
                    for (Map.Entry<String, String[]> device : DEVICES.entrySet()) {
                        answers.add(("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                                + "LOCATION: " + device.getValue()[1] + "\r\nST: " + device.getValue()[0] + "\r\n"
                                + "USN: " + device.getKey() + "::" + device.getValue()[0] + "\r\n\r\n")
                                .getBytes(StandardCharsets.US_ASCII));
                    }
                }
                for (byte[] answer : answers) {
                    s.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            }
        } catch (IOException e) {
            // closed by remove()
        }
    }
}
