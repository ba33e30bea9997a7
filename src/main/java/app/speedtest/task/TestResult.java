/*
 * A mutable holder that a test fills in step by step. It starts with a download result and an
 * upload result already created for their directions, a code of -1, and a null server and ping
 * until those are set.
 */
package app.speedtest.task;

import app.net.server.ServerConfig;
import app.speedtest.ping.PingResult;

/** A whole test: the server, the ping, the download and upload, and the code of the test (0 done). */
public class TestResult {
    private ServerConfig server;
    private PingResult pingResult;
    /**
     * These are created up front so callers can add samples without a null check; the setters can
     * still replace them.
     */
    private SpeedResult downloadResult = new SpeedResult(false);
    private SpeedResult uploadResult = new SpeedResult(true);
    private int code = -1;

    public ServerConfig getServer() {
        return server;
    }

    public void setServer(ServerConfig server) {
        this.server = server;
    }

    public PingResult getPingResult() {
        return pingResult;
    }

    public void setPingResult(PingResult pingResult) {
        this.pingResult = pingResult;
    }

    public SpeedResult getDownloadResult() {
        return downloadResult;
    }

    public void setDownloadResult(SpeedResult downloadResult) {
        this.downloadResult = downloadResult;
    }

    public SpeedResult getUploadResult() {
        return uploadResult;
    }

    public void setUploadResult(SpeedResult uploadResult) {
        this.uploadResult = uploadResult;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
