/*
 * Holds the settings of one speed test and is shared by SpeedTestTask and SpeedUpDownTask, which
 * also write back the threshold, thread counts and token. The sample counts are derived: setting
 * the interval, duration or ping count recomputes them, so those setters must run before a
 * SpeedUpDownTask builds its Sampler.
 */
package app.speedtest.task;

import app.net.server.ServerConfig;
import app.speedtest.core.TaskConfig;

public class TestConfig extends TaskConfig {
    /**
     * Both starting values equal what updateSampleCounts gives for the defaults: 8000 / 500 = 16
     * real samples, and 2000 / 500 = 4 preheat ticks.
     */
    private int sampleCount = 8 * 1000 / 500;
    private int shortSampleCount = 4 * 500 / 500;

    private int sampleIntervalMs = 500;

    private ServerConfig serverInfo = null;
    private int networkType = 0;
    private int netClass = 0;

    /**
     * SpeedTestTask's constructor always replaces this value.
     */
    private float speedThreshold = 10.0f;

    /**
     * The token stays empty until validation stores the server's reply.
     */
    private String token = "";

    private String imei = "";
    /**
     * A count of 0 lets adjustThreadCounts choose both counts from netClass.
     */
    private int downThreads = 0;
    private int upThreads = 0;
    private String appName = "";

    /**
     * SpeedUpDownTask publishes progress only when this is 1.
     */
    private int pingCount = 0;

    private int testDurationSec = 8;

    public void setSpeedThreshold(float speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

    public void setSampleIntervalMs(int sampleIntervalMs) {
        this.sampleIntervalMs = sampleIntervalMs;
        updateSampleCounts();
    }

    public float getSpeedThreshold() {
        return speedThreshold;
    }

    public int getDownThreads() {
        return downThreads;
    }

    public String getImei() {
        return imei;
    }

    public int getSampleIntervalMs() {
        return sampleIntervalMs;
    }

    public int getNetClass() {
        return netClass;
    }

    public void setDownThreads(int downThreads) {
        this.downThreads = downThreads;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setTestDurationSec(int testDurationSec) {
        this.testDurationSec = testDurationSec;
        updateSampleCounts();
    }

    public void setNetClass(int netClass) {
        this.netClass = netClass;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setPingCount(int pingCount) {
        this.pingCount = pingCount;
        updateSampleCounts();
    }

    public void setUpThreads(int upThreads) {
        this.upThreads = upThreads;
    }

    public void setServerInfo(ServerConfig serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public int getShortSampleCount() {
        return shortSampleCount;
    }

    public int getPingCount() {
        return pingCount;
    }

    public ServerConfig getServerInfo() {
        return serverInfo;
    }

    public String getAppName() {
        return appName;
    }

    public int getUpThreads() {
        return upThreads;
    }

    public String getToken() {
        return token;
    }

    /**
     * Integer division drops remainders: for example, 10 s at 300 ms gives 10000 / 300 = 33
     * samples and 2000 / 300 = 6 preheat ticks. Preheat always covers about 2 s whatever the
     * duration. An interval above 2000 ms gives 0 preheat ticks, and an interval of 0 throws
     * ArithmeticException.
     */
    public final void updateSampleCounts() {
        int testDurationMs = testDurationSec * 1000;
        sampleCount = testDurationMs / sampleIntervalMs;
        shortSampleCount = 2000 / sampleIntervalMs;
    }
}
