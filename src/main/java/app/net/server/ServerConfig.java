package app.net.server;

/** The server a speed test runs against: its host (an IPv6 literal when ipv6), port and type (0: one that validates). */
public class ServerConfig {
    public String host = "";
    public boolean ipv6;
    public int port;
    public int serverType;
}
