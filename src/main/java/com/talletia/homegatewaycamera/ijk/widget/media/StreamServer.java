package com.talletia.homegatewaycamera.ijk.widget.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A small HTTP server on the loopback address that hands the player one stream at a time; the subclass says
 * what the stream is. GET with an optional "Range: bytes=FROM-" header is served.
 */
public abstract class StreamServer {
    private final ServerSocket serverSocket;
    private volatile boolean running = true;

    protected StreamServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::accept, "StreamServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** The length of the current stream, or -1 when there is none. */
    protected abstract long length();

    protected abstract String contentType();

    /** Writes the current stream from the given offset. */
    protected abstract void write(OutputStream out, long from) throws IOException;

    private void accept() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> serve(socket), "StreamServer-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            long from = 0;
            StringBuilder line = new StringBuilder();
            for (int c; (c = in.read()) != -1; ) {
                if (c != '\n') {
                    line.append((char) c);
                    continue;
                }
                String header = line.toString().trim();
                line.setLength(0);
                if (header.isEmpty()) {
                    break;
                }
                if (header.toLowerCase().startsWith("range: bytes=")) {
                    String start = header.substring("range: bytes=".length()).split("-")[0].trim();
                    from = start.isEmpty() ? 0 : Long.parseLong(start);
                }
            }
            long length = length();
            if (length < 0 || from >= Math.max(length, 1)) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String head = (from > 0 ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + (length - 1) + "/" + length
                    : "HTTP/1.1 200 OK") + "\r\nContent-Type: " + contentType() + "\r\nAccept-Ranges: bytes\r\nContent-Length: "
                    + (length - from) + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            write(out, from);
            out.flush();
        } catch (IOException | RuntimeException ignored) {
            // the player closed the connection or the stream failed; it asks again
        }
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }
}
