/*
 * Runs a camera network diagnosis in three stages and reports three result rows to a
 * NetworkDiagnUI. doDiagnose starts a timed download on a background AsyncTask to measure the
 * phone's own speed. When the download ends, successfully or not, a start-diagnose request goes to
 * the server. Its success starts a Handler-driven poll for the camera-side result. The poll ends
 * in a full, partial or all-failed verdict, each of which sets finished to stop any running
 * download. onAttach must run before init, and init before doDiagnose, because the list and
 * Handler are created in onAttach.
 */
package com.talletia.homegatewaycamera.moduleInterface;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.utils.camera.Connectivity;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.base.AbstractMediator;
import com.talletia.homegatewaycamera.common.base.AbstractTask;
import com.talletia.homegatewaycamera.entity.NetworkDiagn;
import com.talletia.homegatewaycamera.entity.NetworkDiagnResultItem;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.NetworkDiagnResult;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

public class NetworkDiagnImpl extends AbstractMediator<NetworkDiagnUI> implements NetworkDiagn, ResponseListener {
    private static final String TAG = "NetworkDiagnImpl";
    /**
     * Connect timeout for the speed download; the read timeout is three times this, 30 s.
     */
    private final int timeoutMs = 10 * 1000;
    private final String speedTestUrl = "https://speedtest.example/appSpeedTest/speed";
    /**
     * Minimum phone download rate, in kilobytes per second as computed by DownloadTask, for row 0
     * to be shown as normal.
     */
    private final int SPEED_THRESHOLD = 80;
    private final Activity activity;
    private Handler handler;
    /**
     * The poll gives up when the counter reaches this. Requests go out on counts 1 to 11, so a
     * result arriving after about 120 s of polling is never requested.
     */
    private final static int MAX_RETRY_COUNT = 12;
    private final static int POLL_DELAY_MS = 10000;
    /**
     * Row order is fixed by init: index 0 is the phone network, 1 is the camera speed, and 2 is
     * the Ethernet or Wi-Fi link. The show methods address rows by these indexes.
     */
    private List<NetworkDiagnResultItem> resultItems;
    private Camera camera;
    private int retryCount;
    /**
     * Written by the download thread and read on the main thread when rows are filled. It keeps
     * its last value if the download fails.
     */
    private float speedKbps;
    /**
     * Set by each result display and read by the download loop, so a verdict reached early ends
     * the measurement.
     */
    private boolean finished;
    private DownloadTask downloadTask;

    public NetworkDiagnImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        resultItems = new ArrayList<>();
        handler = new Handler();
    }

    @Override
    public void onDetach() {
        // stopPolling uses the Handler, so it has to run before the Handler is cleared. The null
        // Handler then tells the response callbacks to ignore late replies.
        stopPolling();
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        handler = null;
        super.onDetach();
    }

    @Override
    public void init(Camera camera) {
        this.camera = camera;
        // Each call appends three rows, so calling init twice would leave six rows in the list.
        resultItems.add(new NetworkDiagnResultItem(R.string.zhc_cfg_network_diagn_result_phone_network, R.string.zhc_cfg_network_diagn_result_phone_network_abnormal));
        resultItems.add(new NetworkDiagnResultItem(R.string.zhc_cfg_network_diagn_result_speed, R.string.zhc_cfg_network_diagn_result_speed_abnormal));
        // Only an "ETH" physical link gives the Ethernet row. Any other value, including null,
        // gives the Wi-Fi row. showFullResult repeats the same test to pick its rule for row 2.
        if ("ETH".equals(this.camera.getCameraState().getPhylink())) {
            resultItems.add(new NetworkDiagnResultItem(R.string.zhc_cfg_network_diagn_result_eth, R.string.zhc_cfg_network_diagn_result_eth_abnormal));
        } else {
            resultItems.add(new NetworkDiagnResultItem(R.string.zhc_cfg_network_diagn_result_wifi, R.string.zhc_cfg_network_diagn_result_wifi_abnormal));
        }
    }

    @Override
    public void doDiagnose() {
        if (!Connectivity.isConnected(mCTX)) {
            ToastUtil.makeText(R.string.internet_error, Toast.LENGTH_SHORT);
        } else {
            // The speed test runs first because the server diagnosis is only requested from
            // DownloadTask.onPostExecute.
            startSpeedTest();
            mUI.onShowWorking(resultItems);
        }
    }

    private void requestDiagnoseResult() {
        ZResponse response = new ZResponse("/api/v3/get-diagnose-result", this);
        HttpAdapterManger.getCameraRequest().getNetworkDiagnResult(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), response);
    }

    private void startSpeedTest() {
        finished = false;
        downloadTask = new DownloadTask();
        downloadTask.execute(speedTestUrl);
    }

    private void handleDiagnoseResult(NetworkDiagnResult result) {
        long currentTime = System.currentTimeMillis();
        // The timestamp is divided by 1000 before it is compared with the current time in
        // milliseconds. A result dated in the future, or more than 120000 ms in the past, ends
        // polling with the partial verdict.
        long resultTime = result.getTimestamp() / 1000;
        if (currentTime < resultTime || currentTime - resultTime > 120 * 1000) {
            stopPolling();
            showPartialResult();
            ToastUtil.makeText(R.string.zhc_cfg_network_diagn_fail1, Toast.LENGTH_SHORT);
            return;
        }
        // Status 2 gives the full verdict and status 3 gives the partial one. Any other status
        // leaves the poll running, so the next pollTask run asks again.
        switch (result.getStatus()) {
            case 2:
                stopPolling();
                showFullResult(result);
                break;
            case 3:
                stopPolling();
                showPartialResult();
                ToastUtil.makeText(R.string.zhc_cfg_network_diagn_fail2, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    private void showAllFailed() {
        finished = true;
        for (int i = 0; i < resultItems.size(); i++) {
            resultItems.get(i).onCheckingFail();
        }
        mUI.onShowResult(resultItems);
    }

    private void showPartialResult() {
        finished = true;
        // The phone row is judged from the local download alone. For example, 600 KB read in 5 s
        // gives 120, which is at least 80, so the row is normal.
        if (speedKbps >= SPEED_THRESHOLD) {
            resultItems.get(0).onNormal();
        } else {
            resultItems.get(0).onAbnormal();
        }
        // Server-side rows cannot be judged without a server result, so each row from index 1 is
        // marked as failed to check.
        for (int i = 1; i < resultItems.size(); i++) {
            resultItems.get(i).onCheckingFail();
        }
        mUI.onShowResult(resultItems);
    }

    private void showFullResult(NetworkDiagnResult result) {
        finished = true;
        if (speedKbps >= SPEED_THRESHOLD) {
            resultItems.get(0).onNormal();
        } else {
            resultItems.get(0).onAbnormal();
        }
        // The camera speed row needs a reported speed above 512. A speed of exactly 512 is shown
        // as abnormal.
        if (result.getSpeed() > 512) {
            resultItems.get(1).onNormal();
        } else {
            resultItems.get(1).onAbnormal();
        }
        if ("ETH".equals(camera.getCameraState().getPhylink())) {
            if (result.getSpeed() > 0) {
                resultItems.get(2).onNormal();
            } else {
                resultItems.get(2).onAbnormal();
            }
        } else {
            // Wi-Fi counts as normal only if the signal is stronger than -70 and the falsecca
            // count is below 1000. For example, -65 with 800 passes, while -70 fails.
            if (result.getSignal() > -70 && result.getFalsecca() < 1000) {
                resultItems.get(2).onNormal();
            } else {
                resultItems.get(2).onAbnormal();
            }
        }
        mUI.onShowResult(resultItems);
    }

    private void startPolling() {
        retryCount = 0;
        // Removing any pending run first keeps only one poll chain alive, even if the start reply
        // arrives twice. The first request goes out after POLL_DELAY_MS, not at once.
        handler.removeCallbacks(pollTask);
        handler.postDelayed(pollTask, POLL_DELAY_MS);
    }

    private void stopPolling() {
        handler.removeCallbacks(pollTask);
        retryCount = 0;
    }

    private class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url)) return false;
            InputStream input = null;
            try {
                URL u = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) u.openConnection();
                connection.setConnectTimeout(timeoutMs);
                // The stream is opened before the start time is read, so connection setup is not
                // counted in the speed.
                connection.setReadTimeout(timeoutMs * 3);
                input = connection.getInputStream();
                long startTime = System.currentTimeMillis();
                byte[] data = new byte[1024];
                connection.connect();
                long totalBytes = 0;
                long lastUpdateTime = startTime;
                long currentTime = 0;
                int count;
                // Download for at most 5 seconds, refreshing the measured speed about once per second
                do {
                    count = input.read(data);
                    if (count == -1 || finished) {
                        break;
                    }
                    currentTime = System.currentTimeMillis();
                    totalBytes += count;
                    // The running speed is refreshed only when more than one second has passed
                    // since the last refresh. The value after the loop overwrites it with the
                    // full-period rate.
                    if ((currentTime - lastUpdateTime) / 1000.0f > 1) {
                        speedKbps = totalBytes / 1024.0f / ((float) (currentTime - startTime) / 1000);
                        lastUpdateTime = currentTime;
                    }
                } while (!((currentTime - startTime) / 1000.0f > 5));
                // If the first read returns -1, currentTime is still 0 and this division uses a
                // negative elapsed time.
                speedKbps = totalBytes / 1024.0f / ((float) (currentTime - startTime) / 1000);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Boolean value) {
            // This runs whether the download succeeded or failed, so the camera diagnosis starts
            // anyway, with speedKbps as it stood.
            HttpAdapterManger.getCameraRequest().setNetworkDiagnStart(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), camera.getType(), camera.getCameraState().getFwversion(), new ZResponse("/api/v3/start-diagnose-test", NetworkDiagnImpl.this));
        }
    }

    private final AbstractTask pollTask = new AbstractTask() {

        @Override
        public void taskRun(Object data) throws Exception {
            retryCount++;
            // This check comes first, so on the twelfth run the poll ends with the partial verdict
            // even if the phone is online.
            if (retryCount >= MAX_RETRY_COUNT) {
                retryCount = 0;
                showPartialResult();
                ToastUtil.makeText(R.string.zhc_cfg_network_diagn_fail2, Toast.LENGTH_SHORT);
            } else if (!Connectivity.isConnected(mCTX)) {
                // Losing the phone's connection ends the poll without rescheduling, and every row,
                // including the local speed row, is marked failed.
                showAllFailed();
                ToastUtil.makeText(R.string.internet_error, Toast.LENGTH_SHORT);
            } else {
                requestDiagnoseResult();
                // The next run is scheduled without waiting for the reply. A verdict reached in
                // handleDiagnoseResult removes this pending run through stopPolling.
                handler.postDelayed(pollTask, POLL_DELAY_MS);
            }
        }

        @Override
        public void taskFin(Object data) throws Exception {

        }

    };

    @Override
    public void onError(String url, int code, String msg) {
        // A reply that comes after onDetach finds no screen to fill.
        if (handler == null) {
            return;
        }
        stopPolling();
        // A code of -1 marks every row failed. Any other error code keeps the local speed verdict
        // for row 0.
        if (-1 == code) {
            showAllFailed();
        } else {
            showPartialResult();
        }
        ToastUtil.makeText(R.string.zhc_cfg_network_diagn_fail2, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(String url, Object obj) {
        if (handler == null) {
            return;
        }
        // Replies are told apart by the path string given to each ZResponse. Both branches depend
        // on those strings matching exactly.
        switch (url) {
            case "/api/v3/start-diagnose-test":
                startPolling();
                break;
            case "/api/v3/get-diagnose-result":
                handleDiagnoseResult((NetworkDiagnResult) obj);
                break;
            default:
                break;
        }
    }
}
