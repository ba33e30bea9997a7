/*
 * Runs one full speed test: an optional ping, then a validation request that gets a token from the
 * server, then optional download and upload transfers, all gathered into one TestResult. The
 * constructor rewrites the config's speed threshold and thread counts before anything runs.
 * execute checks cancelled between stages. setResultCode passes a code to both transfer tasks and
 * keeps it as resultCode, which execute returns on early cancellation. After the transfers,
 * checkServerStatus posts the token back, and its outcome is only logged.
 */
package app.speedtest.task;

import android.annotation.SuppressLint;

import app.net.info.AppPrefs;
import app.speedtest.core.BaseTask;
import app.speedtest.core.TaskProgress;
import app.speedtest.ping.PingTask;
import app.util.AppLog;
import app.util.HttpHelper;

import com.caict.speed.api.Jni;

public class SpeedTestTask extends BaseTask<TestConfig, TaskProgress, TestResult> {
    public PingTask pingTask;
    public SpeedUpDownTask downloadTask;
    public SpeedUpDownTask uploadTask;

    @SuppressLint("DefaultLocale")
    public final int requestValidation(boolean valid) {
        // Servers whose serverType is not 0 skip validation and report success, so the test goes
        // on with whatever token the config already holds.
        if (config.getServerInfo().serverType != 0) return 0;
        String flag = String.valueOf(valid);
        String host = config.getServerInfo().host;

        // IPv6 literal hosts need brackets in URLs
        if (config.getServerInfo().ipv6) {
            host = "[" + host + "]";
        }
        String imei = config.getImei();
        // The time is in Unix seconds. The same value is sent in the query and fed into the token
        // input.
        String nowTime = "" + System.currentTimeMillis() / 1000;
        String appName = config.getAppName();
        // The native Jni.b call builds the token from the comma-joined fields that the query also
        // carries: an empty key, imei, platform, time, threshold as whole Mbps and app name.
        String token = Jni.b(String.format("%s,%s,%s,%s,%d,%s", "", imei, "Android", nowTime, (int) config.getSpeedThreshold(), appName));

        String url = String.format("http://%s:%s/speed/dovalid?key=%s&flag=%s&bandwidth=%d&model=%s&imei=%s&time=%s&app=%s&token=%s&pkg=%s",
                host, config.getServerInfo().port, "", flag, (int) config.getSpeedThreshold(), "Android", imei, nowTime, appName, token,AppPrefs.appContext.getPackageName());
        HttpHelper.Response respInfo = null;
        // Makes up to three GET attempts with a 3000 ms timeout each and stops at the first
        // response that did not fail, so respInfo holds the last attempt.
        for (int i = 0; i < 3; i++) {
            AppLog.info("SpeedTestTask", "enqueue try " + i);

            respInfo = HttpHelper.get(url, null, 3000);

            if (!respInfo.failed) {
                break;
            }
        }

        // A transport failure gives 130, an empty body 131, a body starting with "0" 132, "2" 133
        // and "-1" 134. Any other body is accepted.
        if (respInfo.failed == true) {
            return 130;
        } else if (respInfo.body.equals("")) {
            return 131;
        } else if (respInfo.body.startsWith("0")) {
            return 132;
        } else if (respInfo.body.startsWith("2")) {
            return 133;
        } else if (respInfo.body.startsWith("-1")) {
            return 134;
        } else {
            // The token is the body from index 2 on; for example, "1:xyz" stores "xyz". Both
            // transfer URLs and checkServerStatus read it from config.
            config.setToken(respInfo.body.substring(2));
        }
        return 0;
    }

    @Override
    public TestResult execute(TestConfig config) {
        TestResult result = new TestResult();
        result.setServer(config.getServerInfo());
        if (pingTask != null) {
            AppLog.info("SpeedTestTask", "ping");
            pingTask.call();
            result.setPingResult(pingTask.getResult());
        }
        // resultCode holds whatever setResultCode last received.
        if (cancelled) {
            result.setCode(resultCode);
            return result;
        }
        // A validation code from 130 to 134 becomes the result, and neither transfer runs.
        int validCode = requestValidation(true);
        if (validCode != 0) {
            result.setCode(validCode);
            return result;
        }
        if (cancelled) {
            result.setCode(resultCode);
            return result;
        }
        int errorCode = 0;
        // Any exception from creating a loader or running a transfer ends both transfers and sets
        // code 999. That code survives the checks below unless the test was cancelled.
        try {
            if (downloadTask != null) {
                AppLog.info("SpeedTestTask", "download");
                downloadTask.createLoader();
                downloadTask.call();
                result.setDownloadResult(downloadTask.getResult());
            }
            if (cancelled) {
                result.setCode(resultCode);
                return result;
            }

            if (uploadTask != null) {
                AppLog.info("SpeedTestTask", "upload");
                uploadTask.createLoader();
                uploadTask.call();
                result.setUploadResult(uploadTask.getResult());
            }

        } catch (Exception e1) {
            AppLog.error("SpeedTestTask",e1);
            result.setCode(999);
            errorCode = 999;
        }
        // Cancellation seen after the transfers reports 990, not resultCode.
        if (cancelled) {
            result.setCode(990);
            return result;
        }
        int code = 0;

        // When both transfers fail, the download's code wins; for example, download 138 with
        // upload 137 gives 138.
        if (errorCode != 0) {
            code = errorCode;
        } else if (result.getDownloadResult().getCode() == 0 && result.getUploadResult().getCode() == 0) {
            code = 0;
        } else {
            code = result.getDownloadResult().getCode() != 0 ? result.getDownloadResult().getCode() : result.getUploadResult().getCode();
        }
        result.setCode(code);
        // The status code is only logged and never changes the result.
        AppLog.info("SpeedTestTask", "dequeue=" + checkServerStatus());
        return result;
    }

    public SpeedTestTask(TestConfig config, PingTask _pingTask, SpeedUpDownTask _downloadTask, SpeedUpDownTask _uploadTask) {
        super(config);
        pingTask = _pingTask;
        downloadTask = _downloadTask;
        uploadTask = _uploadTask;
        // Both adjustments write into config before execute, so they override values the caller
        // set.
        adjustSpeedThreshold();
        adjustThreadCounts();
    }

    @Override
    public void setResultCode(int result) {
        // Each transfer task receives the code through its own cancel.
        if (downloadTask != null) downloadTask.cancel(result);
        if (uploadTask != null) uploadTask.cancel(result);
        resultCode = result;
    }

    /**
     * netClass 9 forces 200. Otherwise networkType 13, 18, 19 or 139 gives 150, 20 gives 300, and
     * any other value gives 50. This always replaces TestConfig's default of 10.
     */
    public void adjustSpeedThreshold() {
        float speedThreshold = 50.0f;

        if (config.getNetClass() == 9) {
            config.setSpeedThreshold(200.0f);
        } else {
            switch (config.getNetworkType()) {
                case 13:
                case 18:
                case 19:
                    speedThreshold = 150.0f;
                    break;
                case 20:
                    speedThreshold = 300.0f;
                    break;
                case 139:
                    speedThreshold = 150.0f;
                    break;
            }
            config.setSpeedThreshold(speedThreshold);
        }
    }

    /**
     * Posts an empty body to the dovalid endpoint with the stored token as key. It returns 130 on
     * transport failure, 131 on any status other than 200, and 0 otherwise, or 0 at once for
     * servers whose serverType is not 0.
     */
    public final int checkServerStatus() {
        if (config.getServerInfo().serverType != 0) return 0;
        String host = config.getServerInfo().host;
        if (config.getServerInfo().ipv6) host = "[" + host + "]";
        String token = config.getToken();
        String url = String.format("http://%s:%s/speed/dovalid?key=%s", host, config.getServerInfo().port, token);
        HttpHelper.Response respInfo = HttpHelper.post(url, "");

        if (respInfo.failed == true) {
            return 130;
        } else if (respInfo.statusCode != 200) {
            return 131;
        } else {
            return 0;
        }
    }

    public final void adjustThreadCounts() {
        // Runs when either count is 0 and then overwrites both, so a config with only one count
        // set loses it. netClass 4 gives 10 down and 4 up, 5 gives 16 and 6, and any other value
        // gives 8 and 4.
        if (config.getDownThreads() == 0 || config.getUpThreads() == 0) {
            switch (config.getNetClass()) {
                case 4:
                    config.setDownThreads(10);
                    config.setUpThreads(4);
                    break;
                case 5:
                    config.setDownThreads(16);
                    config.setUpThreads(6);
                    break;
                default:
                    config.setDownThreads(8);
                    config.setUpThreads(4);
                    break;
            }
            AppLog.info("SpeedTestTask", " netClass: " + config.getNetClass() + " down_thread:" + config.getDownThreads() + " up_thread:" + config.getUpThreads());
        }
    }
}
