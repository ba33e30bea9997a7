/*
 * Measures one transfer direction: a LoadGenerator drives traffic while a Sampler polls its byte
 * count and feeds the resulting speeds into a SpeedResult. createLoader must run before call,
 * because execute uses loader without creating it. execute waits until the sampler finishes, the
 * task is cancelled or 20 s pass. It then stops both and sets the result code from the average
 * speed.
 */
package app.speedtest.task;

import app.speedtest.core.BaseTask;
import app.util.AppLog;
import app.util.ThreadUtil;

import android.os.Build;
import android.os.SystemClock;

public class SpeedUpDownTask extends BaseTask<TestConfig, SpeedSample, SpeedResult>
        implements Sampler.SamplerListener, SpeedControl {
    public Sampler sampler = null;
    public LoadGenerator loader = null;
    public SpeedResult result = null;
    public boolean isUpload;
    public boolean finished = false;

    @Override
    public void setResultCode(int errorCode) {
        result.setCode(errorCode);
    }

    @Override
    public long currentBytes() {
        if (Build.VERSION.SDK_INT >= 35) {
            // From API level 35 on, the loader's traffic byte count is scaled by 1.04, so
            // 1,000,000 becomes 1,040,000. Earlier levels use the loader's own counted bytes.
            return (long) (loader.getTrafficBytes() * 1.04);
        } else {
            return loader.getCountedBytes();
        }
    }

    @Override
    public void onFinish() {
        // Written from the Sampler's Timer thread and polled by the wait loop in execute.
        finished = true;
    }

    @Override
    public void onStopped() {

    }

    @Override
    public SpeedResult execute(TestConfig config) {
        String host = this.config.getServerInfo().host;

        if (this.config.getServerInfo().ipv6) host = "[" + host + "]";
        String url = isUpload ?
                ("http://" + host + ":" + this.config.getServerInfo().port + "/speed/" + "File(1G).dl" + "?r=" + System.currentTimeMillis() / 1000 + "&key=" + this.config.getToken()) :
                ("http://" + host + ":" + this.config.getServerInfo().port + "/speed/" + "doAnalsLoad.do");

        loader.setToken(this.config.getToken());

        // If prepare or connect fails, the sampler never starts, and the code is 990 when
        // cancelled or 130 otherwise.
        if (!loader.prepare(url) || !loader.connect()) {
            loader.stop();
            if (cancelled)
                result.setCode(990);
            else
                result.setCode(130);
            return result;
        }

        sampler.start();

        loader.start();
        AppLog.info("SpeedUpDownTask", "waiting sampler...");
        long startMs = SystemClock.elapsedRealtime();
        while (!finished && !cancelled) {
            // With the default 4 preheat and 16 real ticks at 500 ms, the sampler finishes after
            // about 10 s. The 20 s cap therefore applies only to longer configs or stalled timers.
            if (SystemClock.elapsedRealtime() - startMs > 20 * 1000) {
                //timeout
                AppLog.info("SpeedUpDownTask", "speed timeout");
                break;
            }
            ThreadUtil.sleep(100);
        }

        AppLog.info("SpeedUpDownTask", "waiting sampler finish.");
        loader.stop();
        sampler.stop();

        if (cancelled) {
            return result;
        }

        // An average below 0.001 Mbps gives 137 for upload and 138 for download. A run that timed
        // out still gets 0 if its samples averaged above that.
        if (result.getAvgSpeed() < 0.001) {
            AppLog.warn("SpeedUpDownTask", "getAvgSpeedAI zero");
            result.setCode(isUpload ? 137 : 138);
        } else {
            if (cancelled == false)
                result.setCode(0);
        }
        return result;
    }

    @Override
    public void onSample(SpeedSample smp) {
        // Only real samples enter the average, but both kinds are published through
        // onPreheatSample.
        result.addSample(smp.getSpeed());
        onPreheatSample(smp);
    }

    @Override
    public void onPreheatSample(SpeedSample smp) {
        if (config.getPingCount() == 1) {
                publishProgress(smp);
        }
    }


    public SpeedUpDownTask(TestConfig config, boolean isUpload) {
        super(config);
        this.isUpload = isUpload;
        result = new SpeedResult(isUpload);
        // Sample counts and interval are read once here, so config changes made after construction
        // do not reach this sampler.
        sampler = new Sampler(config.getSampleCount(), config.getSampleIntervalMs(), config.getShortSampleCount(), this);
    }

    public void createLoader() {
        // The loader is built from the config as it stands now, including the token that
        // SpeedTestTask's validation stored just before.
        loader = new LoadGenerator(isUpload ? config.getDownThreads() : config.getUpThreads(), isUpload, config.getServerInfo().ipv6, config.getToken(), 5, SpeedUpDownTask.this);
    }

}
