/*
 * Measures latency as the time needed to open a TCP connection to the configured host and port. It
 * makes up to pingCount attempts and stops early once cancel is called. Every attempt counts as
 * sent. Only a connect that completes within 3 seconds counts as received; it updates the minimum
 * and maximum and adds to a running total, from which the mean is taken at the end.
 */
package app.speedtest.ping;

import java.net.InetSocketAddress;
import java.net.Socket;

import app.speedtest.core.BaseTask;
import app.speedtest.core.TaskProgress;
import app.speedtest.task.TestConfig;

/** Times the TCP connection to the test server, pingCount times. */
public class PingTask extends BaseTask<TestConfig, TaskProgress, PingResult> {
    public PingTask(TestConfig config) {
        super(config);
    }

    @Override
    public PingResult execute(TestConfig config) {
        PingResult result = new PingResult();
        float total = 0f;
        for (int i = 0; i < config.getPingCount() && !cancelled; i++) {
            result.sent++;
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(config.getServerInfo().host, config.getServerInfo().port), 3000);
                float ms = (System.nanoTime() - start) / 1e6f;
                // The first answered attempt sets the minimum outright, because minMs starts at 0
                // and Math.min would otherwise keep that 0.
                result.minMs = result.received == 0 ? ms : Math.min(result.minMs, ms);
                result.maxMs = Math.max(result.maxMs, ms);
                total += ms;
                result.received++;
            } catch (Exception e) {
                // lost
            }
        }
        // With no answers the mean is 0 instead of a division by zero. For example, times of 10
        // and 30 ms give 20.
        result.avgMs = result.received == 0 ? 0f : total / result.received;
        return result;
    }

    @Override
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
