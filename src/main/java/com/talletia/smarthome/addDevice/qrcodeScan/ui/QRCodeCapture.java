/*
 * Scans QR codes and barcodes from the camera through BarcodeScannerManager and draws the detected
 * codes on an overlay. When exactly one code is seen, it is opened after a short delay; when
 * several are seen, the user must tap one. The decoded text then takes one of two paths: in RN
 * mode it is posted on EventBus as an OnQrScanResult and the activity closes; otherwise it goes to
 * QrCodeCaptureViewModel.handleDecode. The view model answers through the Callback and its
 * LiveData. For Wi‑Fi QR codes the phone must first be on the code's SSID, and only then does
 * gateway discovery start, under a 20 s timeout. pendingWifiQrRouterInfo and wifiQrFlowActive are
 * shared by the callbacks, the scan-finish observer and onResume, and every delayed step runs on
 * one main-looper handler.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.Result;
import com.permissionx.guolindev.PermissionX;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.msg.rn.OnQrScanResult;
import com.talletia.common.qrparser.parsedData.RouterParsedInfo;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.AddDeviceViewModel;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.ScanDataMessage;
import com.talletia.smarthome.addDevice.ui.ManualAddCameraActivity;
import com.talletia.smarthome.addDevice.ui.ManualAddCloudTerminalActivity;
import com.talletia.ztelink.WifiSuggestionBuilderFactory;
import com.talletia.ztelink.WifiSuggestionSupport;
import com.welvitor.homecare.entity.DevHost.OdmTypes;
import com.welvitor.homecare.utils.WifiConnectingUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class QRCodeCapture extends BaseHomeActivity {

    private static final String TAG = "WifiQRCodeCapture";
    /** 解码成功后自动跳转（ms）；用户可在此期间点击筛选框 */
    private static final long AUTO_NAVIGATE_DELAY_MS = 600L;
    /** 兼容模式/Wi‑Fi 建议连接成功后，再等待的时间再进入网关识别（单位：毫秒） */
    private static final long DELAY_MS_WIFI_QR_AFTER_PANEL = 3000L;
    private static final int REQUEST_CODE_OVERLAY_PERMISSION = 101;
    private static final int REQUEST_CODE_ENABLE_WIFI = 102;
    /**
     * Matched in onActivityResult to resume the Wi‑Fi QR flow after the system add-networks panel
     * closes.
     */
    private static final int REQUEST_CODE_WIFI_ADD_NETWORKS = 201;
    /**
     * Milliseconds that gateway discovery may run before gotoWifiQrScanFailure is called, unless
     * the timeout runnable has been removed first.
     */
    private static final int WIFI_QR_DISCOVERY_TIMEOUT_MS = 20000;
    /**
     * Per-channel volume for MediaPlayer.setVolume on the 0 to 1 scale, so the beep plays at one
     * tenth of the stream volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds for each successful decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    private QrCodeCaptureViewModel mViewModel;
    private AddDeviceViewModel addDeviceViewModel;

    private boolean playBeep;
    ImageView flashlightIcon;
    TextView flashlightHint;
    View surfaceLayout;
    ViewfinderView viewfinderView;
    private PreviewView previewView;
    private ImageView frozenImageView;
    private BarcodeOverlayView overlayView;
    private TextView multiCodeHintTextView;
    /**
     * Runs auto navigation, the post-panel SSID checks and the discovery timeout on the UI thread;
     * onDestroy removes everything pending on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pending single-code navigation. Every path that navigates removes it, and so do onPause and
     * onDestroy, so a tap and the timer don't both forward the same code.
     */
    private Runnable autoNavigateRunnable;
    private boolean vibrate;
    private WifiManager mWifiManager;
    private AlertDialog mBindFailedDialog;
    private Button manualInput;
    private LinearLayout progress;
    private MediaPlayer mediaPlayer;
    /**
     * Set only by onRequestWifiAddNetworks, to compare against the SSID the phone is on now.
     */
    private String targetWifiSsid;
    /** 已解析的路由信息（WiFi 二维码） */
    private RouterParsedInfo pendingWifiQrRouterInfo;
    /**
     * The one pending discovery timeout; it is replaced on each discovery start and removed on
     * failure and in onDestroy.
     */
    private Runnable wifiQrDiscoveryTimeoutRunnable;
    /** 为 false 时忽略扫描完成通知，避免误进绑定 */
    private volatile boolean wifiQrFlowActive;
    /**
     * Acts only while a discovery is running with parsed router info, and only once
     * isRealScanFinish reports a real finish. A true value ends the flow and hands the router info
     * to WifiQrAutoBindHelper, with gotoWifiQrScanFailure as its failure path; any other value
     * goes straight to the failure screen.
     */
    private final Observer<Boolean> wifiQrScanFinishObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(final Boolean aBoolean) {
            if (!wifiQrFlowActive || pendingWifiQrRouterInfo == null) {
                return;
            }
            if (addDeviceViewModel == null || !addDeviceViewModel.isRealScanFinish()) {
                return;
            }
            if (Boolean.TRUE.equals(aBoolean)) {
                // Cleared before binding, so a second emission returns at the first check instead
                // of starting another bind.
                wifiQrFlowActive = false;
                // inputType is passed on only when it equals "5"; every other type, including
                // null, sends null.
                String wifiType = "5".equals(inputType) ? inputType : null;
                WifiQrAutoBindHelper.tryAutoBindAfterWifiQrScan(
                        QRCodeCapture.this,
                        addDeviceViewModel,
                        pendingWifiQrRouterInfo,
                        wifiType,
                        false,
                        QRCodeCapture.this::gotoWifiQrScanFailure);
            } else {
                ZLog.d(TAG, "wifiQrScanFinishObserver onChanged failed");
                gotoWifiQrScanFailure();
            }
        }
    };

    /**
     * 扫码结果及 Wi‑Fi 二维码连接流程的回调。
     */
    QrCodeCaptureViewModel.Callback mWifiQrCodeCaptureCallback = new QrCodeCaptureViewModel.Callback() {
        // Hands the raw text to the EventBus subscriber and closes. rnScan is already false by
        // now, so onDestroy won't also post an empty result.
        public final void finishWithScanResult(String result) {
            EventBus.getDefault().post(new OnQrScanResult(result));
            finish();
        }

        @Override
        public void onDecodeSuccess(Result obj) {
            ZLog.d(TAG, "onDecodeSuccess start");
            // The beep and vibration run on the shared AsyncTask pool, while the UI thread goes on
            // hiding the viewfinder and parsing.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    playBeepSoundAndVibrate();
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            ZLog.d(TAG, "onDecodeSuccess play end");

            // The viewfinder is hidden and the spinner shown before parsing; previewRestartedData
            // true or bindingCamera false brings the viewfinder back.
            viewfinderView.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);

            mViewModel.handleDecode(obj, inputType);
            ZLog.d(TAG, "onDecodeSuccess parse end");
        }

        @Override
        public void onNewDecodeSuccess(String result) {
            ZLog.d(TAG, "onNewDecodeSuccess start");
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    playBeepSoundAndVibrate();
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            ZLog.d(TAG, "onDecodeSuccess play end");

            viewfinderView.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);

            // In RN mode the raw text goes back to the caller unparsed. rnScan is cleared first,
            // so a later decode or onDestroy can't post a second result.
            if(rnScan){
                rnScan = false;
                // 在主线程中更新 UI 并执行异步操作
                runOnUiThread(() -> finishWithScanResult(result));
            }else {
                mViewModel.handleDecode(result, inputType);
                ZLog.d(TAG, "onDecodeSuccess parse end");
            }
        }

        @Override
        public void onWifiConnectComplete(boolean success) {
        }

        @Override
        public void onRequestWifiAddNetworks(String ssid, String password, boolean hidden) {
            ZLog.d(TAG, "onRequestWifiAddNetworks (API 30+) ssid=" + ssid);
            targetWifiSsid = ssid;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pendingWifiQrRouterInfo = new RouterParsedInfo();
                pendingWifiQrRouterInfo.setSsid(ssid);
                if (!TextUtils.isEmpty(password)) {
                    pendingWifiQrRouterInfo.setPwd(password);
                }
                WifiConnectingUtils.ensureWifiPermissions(QRCodeCapture.this);
                String currentSsid = Utils.getCurrentWiFiName(QRCodeCapture.this);
                // The current SSID must be readable and exactly equal to the QR SSID; the platform
                // placeholder counts as unreadable.
                if (!wifiQrNoWifiInfo(currentSsid) && !TextUtils.isEmpty(targetWifiSsid)
                        && targetWifiSsid.equals(currentSsid)) {
                    ZLog.d(TAG, "onRequestWifiAddNetworks already connect!");
                    startWifiQrRouterDiscovery();
                    return;
                }
                if (WifiConnectingUtils.needSkipWifiPanel()) {
                    ZLog.d(TAG, "onRequestWifiAddNetworks needSkipWifiPanel, fail");
                    gotoWifiQrScanFailure();
                    return;
                }
                try {
                    // Any exception while building the suggestion or launching the panel,
                    // including one from ensureAvailable, ends in the failure screen.
                    WifiSuggestionSupport.ensureAvailable();
                    WifiNetworkSuggestion.Builder builder =
                            WifiSuggestionBuilderFactory.create()
                                    .setSsid(ssid)
                                    .setIsAppInteractionRequired(true);
                    if (!TextUtils.isEmpty(password)) {
                        // With no password the suggestion carries no passphrase, so it describes
                        // an open network.
                        builder.setWpa2Passphrase(password);
                    }
                    ArrayList<WifiNetworkSuggestion> suggestions = new ArrayList<>();
                    suggestions.add(builder.build());
                    Intent intent = new Intent(Settings.ACTION_WIFI_ADD_NETWORKS);
                    intent.putParcelableArrayListExtra(Settings.EXTRA_WIFI_NETWORK_LIST, suggestions);
                    startActivityForResult(intent, REQUEST_CODE_WIFI_ADD_NETWORKS);
                    ZLog.d(TAG, "onRequestWifiAddNetworks ACTION_WIFI_ADD_NETWORKS started");
                } catch (Exception e) {
                    ZLog.d(TAG, "onRequestWifiAddNetworks error: " + e.getMessage());
                    gotoWifiQrScanFailure();
                }
            }
        }

        @Override
        public void onWifiQrAndroid10(RouterParsedInfo parsed) {
            ZLog.d(TAG, "onWifiQrAndroid10");
            pendingWifiQrRouterInfo = parsed;
            WifiConnectingUtils.ensureWifiPermissions(QRCodeCapture.this);
            // The SSID check is posted to the UI thread because onWifiQrInfoReady changes views.
            runOnUiThread(() -> onWifiQrInfoReady(parsed));
        }

        @Override
        public void onWifiQrLegacyAfterAutoConnect(RouterParsedInfo parsed) {
            ZLog.d(TAG, "onWifiQrLegacyAfterAutoConnect");
            pendingWifiQrRouterInfo = parsed;
            progress.setVisibility(View.VISIBLE);
            // Waits DELAY_MS_WIFI_QR_AFTER_PANEL (3000 ms) for the automatic connection to settle
            // before comparing SSIDs.
            handler.postDelayed(() -> onWifiQrLegacyDelayed(parsed), DELAY_MS_WIFI_QR_AFTER_PANEL);
        }

        // Null info, an unreadable current SSID, an empty QR SSID or any mismatch all fail. For
        // example, a QR SSID "Home" while the phone is on "Home_5G" fails, because equals is exact
        // and case-sensitive.
        public final void onWifiQrInfoReady(RouterParsedInfo parsed) {
            if (parsed == null) {
                gotoWifiQrScanFailure();
                return;
            }
            progress.setVisibility(View.VISIBLE);
            String currentSsid = Utils.getCurrentWiFiName(QRCodeCapture.this);
            String qrSsid = parsed.getSsid();
            if (wifiQrNoWifiInfo(currentSsid)
                    || TextUtils.isEmpty(qrSsid)
                    || !qrSsid.equals(currentSsid)) {
                gotoWifiQrScanFailure();
                return;
            }
            startWifiQrRouterDiscovery();
        }

        public final void onWifiQrLegacyDelayed(RouterParsedInfo parsed) {
            // The delayed post can fire after the user has left, so a finishing activity is
            // skipped.
            if (isFinishing() || parsed == null) {
                return;
            }

            String currentSsid = Utils.getCurrentWiFiName(QRCodeCapture.this);
            String qrSsid = parsed.getSsid();
            if (wifiQrNoWifiInfo(currentSsid)
                    || TextUtils.isEmpty(qrSsid)
                    || !qrSsid.equals(currentSsid)) {
                gotoWifiQrScanFailure();
                return;
            }
            startWifiQrRouterDiscovery();
        }

    };

    /**
     * Starts as "1" but is overwritten in resolveIntent by the "type" extra, which gives null when
     * that extra is absent.
     */
    String inputType = "1";
    private BarcodeScannerManager scannerManager;
    private BarcodeScannerManager.BarcodeScanListener barcodeScanListener = new BarcodeScannerManager.BarcodeScanListener() {
      @Override
      public void onValidBarcodesDetected(List<Barcode> barcodes, int barcodeCount, Barcode bestBarcode,
                                          int imageWidth, int imageHeight, int rotationDegrees) {
        // 更新 OverlayView 显示识别到的码
        overlayView.setImageInfo(imageWidth, imageHeight, rotationDegrees);
        overlayView.setBarcodes(barcodes);

        if (barcodes != null) {
          ZLog.d(TAG, "onValidBarcodesDetected: size = " + barcodes.size());
          for (Barcode barcode : barcodes) {
            Log.d(TAG, "onValidBarcodesDetected: format = " + barcode.getFormat());
          }
        }

        // Exactly one code arms navigation after AUTO_NAVIGATE_DELAY_MS (600 ms). Any other count,
        // including zero, shows the multi-code hint and waits for a tap.
        if (barcodes.size() == 1) {
          String code = barcodes.get(0).getRawValue();
          multiCodeHintTextView.setVisibility(View.GONE);

          // 自动跳转逻辑：延迟后自动跳转到结果页
          autoNavigateRunnable = () -> navigateToScannedCode(code);
          handler.postDelayed(autoNavigateRunnable, AUTO_NAVIGATE_DELAY_MS);
        } else {
          multiCodeHintTextView.setVisibility(View.VISIBLE);
        }
      }

        // Removes the timer, clears the boxes and hint, then sends the code down the same path as
        // an overlay tap.
        public final void navigateToScannedCode(String code) {
          if (autoNavigateRunnable != null) {
            handler.removeCallbacks(autoNavigateRunnable);
            autoNavigateRunnable = null;
          }
          overlayView.clearBarcodes();
          multiCodeHintTextView.setVisibility(View.GONE);

          if (mWifiQrCodeCaptureCallback != null) {
            mWifiQrCodeCaptureCallback.onNewDecodeSuccess(code);
          }
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.qr_code_scan);

        Toolbar toolbar = findViewById(R.id.toolbar_camera);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.add_device);

        initView();
        mViewModel = new ViewModelProvider(this).get(QrCodeCaptureViewModel.class);
        addDeviceViewModel = new ViewModelProvider(this).get(AddDeviceViewModel.class);
        // Bound to this activity's lifecycle, so updates arrive only while it is at least started.
        addDeviceViewModel.isScanFinished.observe(this, wifiQrScanFinishObserver);
        mViewModel.setCallback(mWifiQrCodeCaptureCallback);
        initBeepSound();
        mWifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);

        initDataListener();
        resolveIntent(getIntent());
        setFullscreen();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        scannerManager = new BarcodeScannerManager(this, previewView, frozenImageView,
                overlayView, barcodeScanListener);

        final String[] requestCameraPermission = new String[]{Manifest.permission.CAMERA};
        checkNeedShowPermissionTips(requestCameraPermission,
                getString(R.string.permission_title_camera),
                getString(R.string.permission_tip_camera));
        PermissionX.init(this)
                .permissions(requestCameraPermission)
                .onExplainRequestReason((scope, deniedList, beforeRequest) -> {
                    scope.showRequestReasonDialog(deniedList, getString(R.string.permission_camera_message),
                            getString(android.R.string.ok),
                            getString(android.R.string.cancel));
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, getString(R.string.permission_goto_settings),
                            getString(android.R.string.ok),
                            getString(android.R.string.cancel));
                })
                .request((allGranted, grantedList, deniedList) -> {
                    // The permission tip is removed whatever the outcome; a denial closes the
                    // scanner.
                    removePermissionTip();
                    if (allGranted) {
                        surfaceLayout.setVisibility(View.VISIBLE);
                        scannerManager.startCamera();
                    } else {
                        finish();
                    }
                });

        setupOverlayClickListener();
    }

  /**
   * Picks the hint in stages. The default is used first, then the combined hint when the backend
   * reports the new home system, then the barcode hint with the rectangular frame when inputType
   * is "31". RN mode overrides all of these with the RN hint, or outside home RN with the caller's
   * scanTip, and always turns isRec off.
   */
  public void changeScanTextAndSize() {
    String string = getString(R.string.qrcode_hint);
    boolean isRec = false;
    if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
      string = getString(R.string.qr_oneD_code_hint);
      if ("31".equals(inputType)) {
        // 条形码
        string = getString(R.string.oneD_code_hint);
        isRec = true;
      }
    }
    // RN 扫描自定义提示语
    if (rnScan) {
      string = getString(R.string.qr_rn_scan_hint);
      if (!isHomeRn) {
        string = scanTip;
      }
      isRec = false;
    }
    viewfinderView.setParms(string, isRec, rnScan, scanTip, isHomeRn);
    viewfinderView.requestLayout();
    viewfinderView.invalidate();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_WIFI_ADD_NETWORKS) {
      ZLog.d(TAG, "onActivityResult WIFI_ADD_NETWORKS resultCode=" + resultCode);
      progress.setVisibility(View.VISIBLE);
      handler.postDelayed(() -> {
        if (isFinishing()) {
          return;
        }

        String currentSsid = Utils.getCurrentWiFiName(this);
        String targetSsid = pendingWifiQrRouterInfo != null ? pendingWifiQrRouterInfo.getSsid() : null;
        ZLog.d(TAG, "onActivityResult currentSsid =" + currentSsid + ",targetSsid=" + targetSsid);
        if (wifiQrNoWifiInfo(currentSsid)
                || TextUtils.isEmpty(targetSsid)
                || !targetSsid.equals(currentSsid)) {
          gotoWifiQrScanFailure();
          return;
        }
        startWifiQrRouterDiscovery();
      }, DELAY_MS_WIFI_QR_AFTER_PANEL);
    }
  }

    /**
     * Resets the Wi‑Fi QR state and removes the timeout before opening the result screen, so
     * neither the scan-finish observer nor a late timeout can act again.
     */
    private void gotoWifiQrScanFailure() {
        wifiQrFlowActive = false;
        pendingWifiQrRouterInfo = null;
        progress.setVisibility(View.GONE);
        if (wifiQrDiscoveryTimeoutRunnable != null) {
            handler.removeCallbacks(wifiQrDiscoveryTimeoutRunnable);
            wifiQrDiscoveryTimeoutRunnable = null;
        }
        QrCodeCaptureViewModel.gotoQRCodeResultActivity(this, false, null, 4, 4, "error from gotoWifiQrScanFailure");
        finish();
    }

    /**
     * 已连上目标 Wi‑Fi 后开始查找网关，超时则按失败处理。
     */
    private void startWifiQrRouterDiscovery() {
        // Set first so the scan-finish observer accepts results from this discovery; onResume also
        // reads it to keep the spinner.
        wifiQrFlowActive = true;
        if (progress.getVisibility() == View.GONE) {
            progress.setVisibility(View.VISIBLE);
        }
        // Any earlier timeout is removed, so only one 20 s timer is pending per discovery.
        if (wifiQrDiscoveryTimeoutRunnable != null) {
            handler.removeCallbacks(wifiQrDiscoveryTimeoutRunnable);
        }
        wifiQrDiscoveryTimeoutRunnable = () -> {
            ZLog.d(TAG, "startWifiQrRouterDiscovery timeout, force cleanup");
            gotoWifiQrScanFailure();
        };
        handler.postDelayed(wifiQrDiscoveryTimeoutRunnable, WIFI_QR_DISCOVERY_TIMEOUT_MS);
        AppMainBackend.getInstance().clearZteLinkFoundDevice();
        addDeviceViewModel.scanDeviceOnWiFiConnect(true);
        addDeviceViewModel.scanZlink2Device();
    }

    /**
     * True for a null or empty SSID, or for the "<unknown ssid>" placeholder WifiManager reports
     * when the name can't be read.
     */
    private boolean wifiQrNoWifiInfo(String ssid) {
        return TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid);
    }

    /**
     * Connects QrCodeCaptureViewModel LiveData to the UI; it needs initView and mViewModel to have
     * run first.
     */
    private void initDataListener() {
        mViewModel.finishCurrent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finish) {
                ZLog.d(TAG, "BaseViewModel finishCurrent onChanged:" + finish);
                if (finish) {
                    finish();
                }
            }
        });

        mViewModel.previewRestartedData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    ZLog.d(TAG, "restartPreview viewfinderView visi");
                    viewfinderView.setVisibility(View.VISIBLE);
                }
            }
        });
        mViewModel.bindingCamera.observe(this, bind -> {
            onBindState(bind);
        });

        // For router results, posts the info on EventBus and opens the router config screen by
        // intent action. It forwards this activity's extras plus addChannel 0 and the parsed info,
        // then closes the scanner.
        mViewModel.routerParsedInfoData.observe(this, routerParsedInfo -> {
            EventBus.getDefault().post(new ScanDataMessage(routerParsedInfo));
            Intent intent  = new Intent("com.talletia.homegatewayrouter.config.new");
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                intent.putExtras(bundle);
            }
            intent.putExtra("addChannel", 0);
            intent.putExtra("routerParsedInfo", routerParsedInfo);
            startActivity(intent);
            finish();
        });

        flashlightIcon.setOnClickListener(v -> {
            mViewModel.toggleFlashlight();
        });

        mViewModel.isFlashlightOn.observe(this, s -> {
            updateFlashlight(s); // 手电筒状态改变时更新
        });

        mViewModel.cameraFeatureFinished.observe(this, s -> {
            mViewModel.checkUserHomeSystemAndBindCamera(this, false, null);
        });

        mViewModel.thirdDeviceScanned.observe(this, s -> {
            mViewModel.checkUserHomeSystemAndBindThirdDevice(this);
        });

        mViewModel.migrateTip.observe(this, s -> {
            if (s) {
                showMigrateLoadingDialog(getString(R.string.migrate_loding), false);
            } else {
                removeMigrateLoadingDialog();
            }
        });

        // Hides the spinner before showing the failure dialog.
        mViewModel.thirdDeviceBindFailed.observe(this, s -> {
            progress.setVisibility(View.GONE);
            createBindFailedDialog(s);
        });
    }

    /**
     * True when the caller wants the raw text back. Whoever posts an OnQrScanResult clears it, so
     * each time it is set only one result is posted.
     */
    boolean rnScan;
    boolean isHomeRn;
    String scanTip;
    /**
     * Called from onCreate and onNewIntent. It re-reads every extra, so a new intent replaces the
     * mode, type, hint text and manual-entry handler.
     */
    private void resolveIntent(Intent intent) {
        rnScan = intent.getBooleanExtra("rnScan" ,false);
        isHomeRn = intent.getBooleanExtra("isHomeRn",false);
        scanTip = intent.getStringExtra("scanTip");
        if(rnScan){
        // RN 时设置标题
            initActionBar(getSupportActionBar(), R.string.scan_towD_code);
        }
        inputType = intent.getStringExtra("type");
        final boolean obtainQR = intent.getBooleanExtra("obtainQR", false);

        mViewModel.setObtainQR(obtainQR);
        ZLog.d(TAG, "resolveIntent inputType:" + inputType + "; rnScan = " + rnScan + "; obtainQR = " + obtainQR);
        // Camera types get a manual-entry handler only when not obtaining a QR. "13321" shows the
        // button and opens cloud terminal entry with the same type and obtainQR, and any other
        // type hides it.
        if (OdmTypes.isCameraDevice(inputType) && !obtainQR) {
            manualInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.startInterActivity(QRCodeCapture.this, ManualAddCameraActivity.class);
                    finish();
                }
            });
        } else if ("13321".equals(inputType)) {
            manualInput.setVisibility(View.VISIBLE);
            manualInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QRCodeCapture.this, ManualAddCloudTerminalActivity.class);
                    intent.putExtra("type", inputType);
                    intent.putExtra("obtainQR", obtainQR);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            manualInput.setVisibility(View.GONE);
        }
        changeScanTextAndSize();
    }


    private void initView() {
        viewfinderView = findViewById(R.id.viewfinder_view);
        flashlightIcon = findViewById(R.id.flashlightIcon);
        flashlightHint = findViewById(R.id.flashlightHint);
        previewView = findViewById(R.id.previewView);
        surfaceLayout = findViewById(R.id.preview_layout);
        progress = findViewById(R.id.progress);
        manualInput = findViewById(R.id.manual_input);
        overlayView = findViewById(R.id.overlayView);
        frozenImageView = findViewById(R.id.frozenImageView);
        multiCodeHintTextView = findViewById(R.id.multiCodeHintTextView);
    }

    /**
     * true means work is in progress: spinner on, viewfinder off; false restores scanning visuals.
     */
    private void onBindState(boolean bind) {
        ZLog.d(TAG, "onBindState bind:" + bind);
        if (bind) {
            viewfinderView.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
            viewfinderView.setVisibility(View.VISIBLE);
        }
    }

    private void setupOverlayClickListener() {
        // A tap skips the timer; null or empty raw values are ignored, so the boxes stay and
        // scanning goes on.
        overlayView.setOnBarcodeClickListener((code, index) -> {
            String codeValue = code.getRawValue();
            if (codeValue != null && !codeValue.isEmpty()) {
                if (autoNavigateRunnable != null) {
                    handler.removeCallbacks(autoNavigateRunnable);
                    autoNavigateRunnable = null;
                }
                overlayView.clearBarcodes();
                multiCodeHintTextView.setVisibility(View.GONE);
                if (mWifiQrCodeCaptureCallback != null) {
                  mWifiQrCodeCaptureCallback.onNewDecodeSuccess(codeValue);
                }
            }
        });
    }

    /**
     * Looks in the message for a masked phone number of three digits, four asterisks and four
     * digits, such as "123****4567". If one is found, the localized bound-by-another-account text
     * built from it is shown; otherwise the raw message is.
     */
    private void createBindFailedDialog(String message) {
        ZLog.d(TAG, "createBindFailedDialog: ");
        // Only one dialog at a time: any earlier one is dismissed first.
        if (mBindFailedDialog != null) {
            mBindFailedDialog.dismiss();
            mBindFailedDialog = null;
        }

        String ownerPhone = "";
        if (!TextUtils.isEmpty(message)) {
            Pattern pattern = Pattern.compile("\\d{3}\\*{4}\\d{4}");
            Matcher matcher = pattern.matcher(message);

            if (matcher.find()) {
                ownerPhone = matcher.group();
            }
        }

        String showMessage = message;
        if (!TextUtils.isEmpty(ownerPhone)) {
            showMessage = getString(R.string.devices_bind_by_other_account, ownerPhone);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confignet_string_attention);
        builder.setMessage(showMessage);
        builder.setPositiveButton(R.string.confignet_string_positive_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        mBindFailedDialog = builder.create();
        mBindFailedDialog.setCanceledOnTouchOutside(false);
        // Neither back nor outside taps close it, so the button, which also finishes the activity,
        // is the only way out.
        mBindFailedDialog.setCancelable(false);
        mBindFailedDialog.show();
    }

  @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resolveIntent(intent);
    }

  /**
   *  离开界面时停止识别、关闭手电筒并暂停扫码。
   */
  @Override
    public void onPause() {
    mViewModel.stopCapture();
    // Set before super.onPause while the observer is still active, so updateFlashlight(false)
    // actually turns the torch off.
    mViewModel.isFlashlightOn.setValue(false);
        super.onPause();
        scannerManager.pauseScanning();
        // 取消自动跳转
        if (autoNavigateRunnable != null) {
            handler.removeCallbacks(autoNavigateRunnable);
            autoNavigateRunnable = null;
        }
  }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume");
        // 隐藏多码提示
        multiCodeHintTextView.setVisibility(View.GONE);
        // Wi‑Fi 二维码流程进行中时保持进度圈，不恢复扫码
        if (!wifiQrFlowActive && pendingWifiQrRouterInfo == null) {
            onBindState(false);
            // Scanning resumes only when no Wi‑Fi QR flow is pending. Returning from the
            // add-networks panel, for instance, keeps the spinner because pendingWifiQrRouterInfo
            // is still set.
            scannerManager.resumeScanning();
        } else {
            ZLog.d(TAG, "onResume: wifiQrFlowActive=true, keep progress visible");
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理自动跳转
        if (autoNavigateRunnable != null) {
            handler.removeCallbacks(autoNavigateRunnable);
            autoNavigateRunnable = null;
        }
        // Removes every pending callback, including the delayed SSID checks, which nothing else
        // cancels.
        handler.removeCallbacksAndMessages(null);
        clearBeepSound();

        if (mBindFailedDialog != null) {
            if (mBindFailedDialog.isShowing()) {
                mBindFailedDialog.dismiss();
            }
            mBindFailedDialog = null;
        }
        if (scannerManager != null) {
            scannerManager.release();
            scannerManager = null;
        }
        // If RN mode never delivered a result, the caller still gets one, as an empty string.
        if(rnScan){
            rnScan = false;
            // 未扫到结果时发送空结果
            EventBus.getDefault().post(new OnQrScanResult(""));
        }
        if(addDeviceViewModel != null){
            addDeviceViewModel.clearMessage();
        }
        if (wifiQrDiscoveryTimeoutRunnable != null) {
            handler.removeCallbacks(wifiQrDiscoveryTimeoutRunnable);
            wifiQrDiscoveryTimeoutRunnable = null;
        }
        // Flow state is reset last, after the timeout is removed.
        wifiQrFlowActive = false;
        pendingWifiQrRouterInfo = null;
    }

    /**
     * If toggleTorch throws, the exception is only printed and the icon and hint keep their
     * previous state.
     */
    private void updateFlashlight(boolean on) {
        if (on) {
            try {
                scannerManager.toggleTorch(true);
                flashlightIcon.setImageResource(R.drawable.flashlight_on);
                flashlightHint.setText(R.string.flashlightOff_hint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                scannerManager.toggleTorch(false);
                flashlightIcon.setImageResource(R.drawable.flashlight_off);
                flashlightHint.setText(R.string.flashlightOn_hint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void turnOnWifi(View view) {
        // Opens the system Wi‑Fi settings screen for a result.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivityForResult(intent, REQUEST_CODE_ENABLE_WIFI);
    }

    private boolean isWifiEnabled() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /**
     * 清理蜂鸣声资源
     */
    private void clearBeepSound() {
        // Stops and releases the player; called from onDestroy after handler callbacks are
        // removed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * 初始化蜂鸣声资源
     */
    private void initBeepSound() {
        // The beep is enabled only in normal ringer mode, so silent and vibrate modes turn it off.
        // On IOException mediaPlayer becomes null and playBeepSoundAndVibrate skips the sound,
        // while vibration stays enabled in every case.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // Closed right after setDataSource, once the player has the descriptor's offset and
            // length.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        ZLog.d(TAG, "mediaPlayer setOnPreparedListener");
                    }
                });
                // Prepares in the background; a start before preparation completes plays nothing.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
        vibrate = true;
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play, so the next start plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepSoundAndVibrate() {
        // Sound needs both playBeep and a player that survived setup; vibration depends only on
        // vibrate.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

  /**
     * 设置沉浸式全屏并将状态栏设为黑色。
     */
    public void setFullscreen() {
      // Lays content under the status and navigation bars with sticky immersive mode, then paints
      // the status bar black to match the black action bar set in onCreate.
      ZLog.d(TAG, "into setFullscreen:");
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.BLACK);
    }
}
