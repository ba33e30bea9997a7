package app.speedtest.ping;

/** The round trips of a ping: how many were sent and answered, and their least, mean and most time (ms). */
public class PingResult {
    public int sent;
    public int received;
    public float minMs;
    public float avgMs;
    public float maxMs;
}
