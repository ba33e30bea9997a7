/*
 * Samples a byte count supplied by a listener on a Timer thread and turns each reading into a Mbps
 * value. The first sampleWindow ticks are reported as preheat samples and the next maxSamples
 * ticks as real samples. After the last real sample it calls onFinish. Call start once; stop
 * cancels the Timer for good, since a cancelled java.util.Timer cannot be scheduled again.
 */
package app.speedtest.task;

import android.annotation.SuppressLint;

import app.net.info.SpeedFormat;
import app.util.AppLog;

import java.util.Timer;
import java.util.TimerTask;

public class Sampler {
    public int sampleWindow = 4;

    public int sampleIndex = 0;

    public interface SamplerListener {
        long currentBytes();

        void onFinish();

        void onSample(SpeedSample sample);

        void onPreheatSample(SpeedSample sample);
    }

    public Sampler(int maxSamples, int intervalMs,int preheat, SamplerListener _listener) {
        this.maxSamples = maxSamples;
        this.intervalMs = intervalMs;
        listener = _listener;
        // The preheat count always replaces the initializer value 4, so sampleWindow is set only
        // by the caller.
        sampleWindow = preheat;
    }

    public int maxSamples = 0;
    public int intervalMs = 500;

    public SamplerListener listener = null;

    public Timer timer = new Timer();
    public long lastBytes = 0;
    public long totalBytes = 0;

    public void start() {
        // The first tick runs after one interval and then every intervalMs on the Timer's own
        // thread, so listener callbacks arrive off the caller's thread.
        timer.schedule(new SampleTask(), intervalMs, intervalMs);
    }

    public void stop(){timer.cancel();}

    @SuppressLint("DefaultLocale")
    public class SampleTask extends TimerTask {
        @Override
        public void run() {
            sampleIndex++;
            // Only ticks after the last real sample reach this branch, because the Timer keeps
            // firing until stop. For example, with maxSamples 16 and sampleWindow 4, tick 20 is
            // the last real sample and ticks 21 and later call onFinish again.
            if (sampleIndex > maxSamples + sampleWindow) {
                listener.onFinish();
                return;
            }
            float speed;
            long currenbytes = listener.currentBytes();
            // Once a previous sample exists, the speed is averaged over the last two intervals
            if (lastBytes > 0) {
                speed = SpeedFormat.calcSpeedMbps(lastBytes + currenbytes, intervalMs * 2);
            } else {
                speed = SpeedFormat.calcSpeedMbps(currenbytes, intervalMs);
            }
            // A reading of 0 stored here makes the next tick fall back to the single-interval
            // formula.
            lastBytes = currenbytes;
            totalBytes += currenbytes;
            // Ticks 1 to sampleWindow only warm up the link and go to onPreheatSample.
            if (sampleIndex <= sampleWindow) {
                AppLog.info("Sampler", "preheat " + sampleIndex + " " + speed);
                SpeedSample smp = new SpeedSample(speed, currenbytes, true);
                listener.onPreheatSample(smp);
            } else {
                AppLog.info("Sampler", (sampleIndex-sampleWindow) + " " + speed);
                SpeedSample smp = new SpeedSample(speed, currenbytes, false);
                listener.onSample(smp);
                if (sampleIndex >= maxSamples + sampleWindow) {
                    listener.onFinish();
                }
            }
        }
    }
}
