/*
 * Runs a step-by-step health check of the managed router and shows each check as a row in a
 * RecyclerView, backed by the view model's list of DiagnosticBean rows. A run starts from
 * diagnosticView or the diagnose control. It resets every row and then walks the list in order:
 * diagnosisItem marks a row as in progress and calls changeStatus, which works out a verdict and
 * records it through setDiagnosticBean; one second later setDiagnosticBean starts the next row,
 * and the last row ends the run. Most checks have a branch for a remotely managed device, which
 * mostly reads cached AppBackend data, and a branch for a local device, which queries the view
 * model. Tapping a row's action button stores its type in mTypeClick and opens the matching
 * settings screen, and onResume then re-checks just that row; that same field also switches
 * setDiagnosticBean from chaining to refreshing a single row. The channel optimisation action
 * instead shows a popup whose text is stepped by CustomHandler's timed messages.
 */
package com.talletia.linkpro.networkdiagnose;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.remotetransferlib.WifiCoverageMode;
import com.talletia.linkpro.newdevice.event.WhiteModeChangeEvent;
import com.talletia.linkpro.setting.NetWorkSettingFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.home.DevicesFragment;
import com.talletia.linkpro.ui.tool.mesh.MeshDevicesContainerFragment;
import com.talletia.linkpro.ui.tool.mesh.MeshGuideFragment;
import com.talletia.linkpro.ui.tool.sleepwakeup.SleepWakeUpFragment;
import com.talletia.linkpro.ui.tool.wifi.CoverageModeFragment;
import com.talletia.linkpro.ui.tool.wifi.WifiSettingsFragment;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.ui.widget.GifView;
import com.talletia.linkpro.wifisetting.WifiSettingItemFragment;
import com.talletia.ztelink.bean.device.WanLinkStatusBean;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceExtendInfoRemote;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Network Diagnostic activity
 */
public class NetworkDiagnosticsActivity extends AbstractActivity {

    public static final String TAG = "NetworkDiagnosticsActivity";
    /**
     * Item type codes, compared with DiagnosticBean.getType() by changeStatus, onResume,
     * refreshWifiInfo, onEvent and clickTypeSwitch. DIA_NETWORK_TITLE is also used directly as a
     * list position in changeStatus (get(DIA_NETWORK_TITLE)), so the network title row is expected
     * at index 0 of the view model's list.
     */
    private static final int DIA_NETWORK_TITLE = 0;
    private static final int DIA_NETWORK_ITEM = 1;
    private static final int DIA_WIFI_TITLE = 2;
    private static final int DIA_WIFI_BROADCAST = 3;
    private static final int DIA_WIFI_MESH = 4;
    private static final int DIA_WIFI_COVERAGE = 5;
    private static final int DIA_WIFI_SLEEP = 6;
    private static final int DIA_WIFI_OPTIMIZE = 7;
    private static final int DIA_WIFI_ONLINE = 8;
    private static final int DIA_WIFI_ENCRYP = 9;
    private static final int DIA_WIFI_BLACK = 10;
    private static final int DIA_NETWORK_WAN3 = 11;
    private static final int DIA_NETWORK_WAN4 = 12;
    private static final int DIA_WIFI_ENCRYP24G = 13;
    private static final int DIA_WIFI_ENCRYP5G = 14;
    private static final int DIA_WIFI_BROADCAST5G = 15;
    private static final int DIA_WIFI_BROADCAST24G = 16;
    private static final int DIA_WIFI_SUB_ONLINE = 17;
    private static final int DIA_WIFI_MAIN_ONLINE = 18;
    private static final int DIA_WIFI_SWITCH = 19;
    /**
     * Message what codes for CustomHandler. optimezeWifi sends STEP2 after one second, and each
     * handled step posts the next one after another second. A local run therefore shows the three
     * texts at about 1 s, 2 s and 3 s after the request and closes the popup at about 4 s.
     */
    private static final int WIFI_OPTIMIZE_STEP2 = 1004;
    private static final int WIFI_OPTIMIZE_STEP3 = 1005;
    private static final int WIFI_OPTIMIZE_STEP4 = 1006;
    /**
     * Dialog id that showOptimize passes to popupDialog when the 2.4 GHz channel is not automatic;
     * createDialog turns it into a one-button message dialog.
     */
    private static final int DIALOG_SWITCH_OPTIMIZE_MODE = 1001;

    /**
     * Type of the row whose action button was last tapped, or -1 during a full run.
     * clickTypeSwitch sets it, and every run start sets it back to -1. While it is above 0,
     * onResume re-checks that row and setDiagnosticBean refreshes a single row instead of chaining
     * to the next one. Because DIA_NETWORK_TITLE is 0, a value of 0 behaves like a full run in
     * both places.
     */
    int mTypeClick = -1;
    /**
     * Diagnose control. It stays unclickable until the view model reports init, is hidden while a
     * run is in progress, and is shown again with the re-diagnose text when a run ends or
     * diagnosisItem catches an exception.
     */
    @BindView(R.id.tv_diagnosis)
    TextView mTextViewDiagnosis;
    /**
     * Holds the DiagnosticBean list, the isInit LiveData, cached router info and the data requests
     * each check uses. It is obtained from ViewModelProvider in onCreate, so the list outlives
     * configuration changes of this activity.
     */
    private DiagnosticViewModel mDiagnosticViewModel;
    @BindView(R.id.rv_diag_recycler_view)
    RecyclerView mDiagRecyclerView;
    @BindView(R.id.iv_diagnosis_img)
    GifView mDiagnosisImg;
    /**
     * Created on the first true isInit emission and reused afterwards. diagnosticView and
     * btnOnClick treat null as not ready and then only request the WAN mode.
     */
    private DiagnosticAdapter mDiagnosticAdapter;
    /**
     * Shows the in-progress text during a run, and the count of failing non-title rows once a run
     * ends or a single row has been re-checked.
     */
    @BindView(R.id.tv_check_num)
    TextView mTextViewCheckNum;

    /**
     * True from startDiag until the last row finishes in the chained path, or until diagnosisItem
     * catches an exception; onBackPressed ignores back presses while it is set.
     */
    private boolean isDiaging = false;
    /**
     * Optimisation progress popup, built lazily in showOptimize. Several dismiss paths also set it
     * to null, and the next showOptimize then builds a new one.
     */
    private PopupWindow optimizePopup;
    /**
     * Animated image inside the popup, fetched again from the popup content on each showOptimize;
     * CustomHandler and optimezeWifi swap it to the done image when optimisation finishes.
     */
    private GifView gifView;
    /**
     * Created on first use and shared by changeStatus and dateToStamp. With the yyyyMMddHHmmss
     * pattern, the first eight characters of a formatted or stored time are the calendar day.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Status text inside the popup. CustomHandler treats null as no popup having been shown yet,
     * and then only dismisses and stops.
     */
    private TextView mOptimizeTextView;
    /**
     * Set in onCreate; onDestroy empties its queue and then clears it.
     */
    private CustomHandler handler;

    /**
     * Steps the optimisation popup text through STEP2, STEP3 and STEP4, and each handled step
     * posts the next one a second later. It is declared static and holds the activity through a
     * WeakReference, so queued messages do not keep a finished activity reachable.
     */
    public static class CustomHandler extends Handler {
        private WeakReference<NetworkDiagnosticsActivity> mWeakReference;

        public CustomHandler(NetworkDiagnosticsActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            NetworkDiagnosticsActivity activity = mWeakReference.get();
            // No popup text view has been set up, so there is nothing to update: any showing popup
            // is closed and the step chain stops here.
            if (activity != null && activity.mOptimizeTextView == null) {
                if (activity.optimizePopup != null && activity.optimizePopup.isShowing()) {
                    activity.optimizePopup.dismiss();
                }
                return;
            }
            switch (msg.what) {
                case WIFI_OPTIMIZE_STEP2:
                    // Second stage text; the third stage is queued one second later through the
                    // same handler.
                    activity.mOptimizeTextView.setText(activity.getString(R.string.optimization_algorithm_doing));
                    postDelayed(() -> {
                        Message message = Message.obtain();
                        message.what = WIFI_OPTIMIZE_STEP3;
                        sendMessage(message);
                    }, 1000);
                    break;
                case WIFI_OPTIMIZE_STEP3:
                    // Third stage text, followed one second later by the final stage.
                    activity.mOptimizeTextView.setText(activity.getString(R.string.switch_best_channel));
                    postDelayed(() -> {
                        Message message = Message.obtain();
                        message.what = WIFI_OPTIMIZE_STEP4;
                        sendMessage(message);
                    }, 1000);
                    break;
                case WIFI_OPTIMIZE_STEP4:
                    // For a remotely managed device, the final text and animation come from the
                    // wifiManualOptimize callback in optimezeWifi, so the timed chain stops here
                    // without touching the popup.
                    if (Utils.isTypeOfCurrentManagedDeviceRemote(activity.getApplication())) {
                        return;
                    }
                    // Local device: the timed chain shows the done text itself and replaces the
                    // looping scan animation with a single play of the done image.
                    activity.mOptimizeTextView.setText(activity.getString(R.string.wifi_channel_optimize_done));
                    if (activity.gifView != null) {
                        activity.gifView.setAnimation(false);
                        activity.gifView.setBackgroundResource(R.drawable.img_scanning_done);
                        activity.gifView.setAnimation(true);
                        activity.gifView.displayOnce(true);
                    }
                    // Closes the popup one second after the done state, so the done animation has
                    // time to play; the popup's dismiss listener then restores the window alpha.
                    postDelayed(() -> {
                        if (activity.optimizePopup != null && activity.optimizePopup.isShowing()) {
                            activity.optimizePopup.dismiss();
                        }
                    }, 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets up the list, then waits for the view model's isInit before building the adapter. It
     * starts the first run automatically once isInit is true, and only then lets the user start
     * runs by hand.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_diagnostics);
        setActionTitle(getString(R.string.net_diag));
        // Registered here and unregistered in onDestroy, so onEvent receives white/black list mode
        // changes for as long as this activity exists.
        EventBus.getDefault().register(this);
        handler = new CustomHandler(this);
        // Blocks manual starts until isInit delivers true; the observer below enables the control.
        mTextViewDiagnosis.setClickable(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mDiagRecyclerView.setLayoutManager(linearLayoutManager);
        mDiagnosticViewModel = new ViewModelProvider(this).get(DiagnosticViewModel.class);
        // The first isInit emission removes this loading dialog, whatever its value.
        showLoadingDialog();
        mDiagnosticViewModel.isInit.observe(this, aBoolean -> {
            removeLoadingDialog();
            ZLog.d(TAG, "init = " + aBoolean);
            // A false init leaves the diagnose control unclickable and starts nothing.
            if (!aBoolean) {
                return;
            }
            // The first true emission builds the adapter with the view model's list. A later
            // emission gives the existing adapter the current list and attaches the listeners
            // again. In both cases arrow taps toggle expansion and button taps go to
            // clickTypeSwitch.
            if (mDiagnosticAdapter == null) {
                mDiagnosticAdapter = new DiagnosticAdapter(this, mDiagnosticViewModel.getDiagnosticBeanList());
                mDiagnosticAdapter.setOptimizeClickListener(new DiagnosticAdapter.OptimizeClickListener() {
                    @Override
                    public void arrowClickListener(DiagnosticBean diagnosticBean) {
                        expandView(diagnosticBean);
                    }

                    @Override
                    public void btnClickListener(DiagnosticBean diagnosticBean) {
                        clickTypeSwitch(diagnosticBean);
                    }
                });
                mDiagRecyclerView.setAdapter(mDiagnosticAdapter);
            } else {
                mDiagnosticAdapter.setDiagnosticBeanList(mDiagnosticViewModel.getDiagnosticBeanList());
                mDiagnosticAdapter.setOptimizeClickListener(new DiagnosticAdapter.OptimizeClickListener() {
                    @Override
                    public void arrowClickListener(DiagnosticBean diagnosticBean) {
                        expandView(diagnosticBean);
                    }

                    @Override
                    public void btnClickListener(DiagnosticBean diagnosticBean) {
                        clickTypeSwitch(diagnosticBean);
                    }
                });
                mDiagRecyclerView.setAdapter(mDiagnosticAdapter);
            }
            // Starts a full run as soon as data is ready, then allows manual re-runs through
            // btnOnClick.
            diagnosticView();
            mTextViewDiagnosis.setClickable(true);
        });

        // Clicks do nothing until the init observer above makes the control clickable.
        mTextViewDiagnosis.setOnClickListener(btnOnClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending popup step messages and delayed runnables, so none of them touch views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Handles a white/black list mode switch. It stores the mode in the view model, where the
     * DIA_WIFI_BLACK check reads it next time. It then renames that row to the white or black list
     * name, sets the waiting text and clears the tip and button. Only the first row of that type
     * changes, and the check itself is not run again here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WhiteModeChangeEvent event) {
        mDiagnosticViewModel.isWhiteMode = event.isWhite;
        if (event.isWhite) {
            if (mDiagnosticViewModel.getDiagnosticBeanList() != null) {
                List<DiagnosticBean> diagnosticBeanList = mDiagnosticViewModel.getDiagnosticBeanList();
                for (DiagnosticBean diagnosticBean : diagnosticBeanList) {
                    if (diagnosticBean.getType() == DIA_WIFI_BLACK) {
                        diagnosticBean.setItemName(getApplication().getString(R.string.white_list));
                        diagnosticBean.setContent(getApplication().getString(R.string.net_diag_wait_network));
                        diagnosticBean.setTipText(null);
                        diagnosticBean.setButtonText(null);
                        mDiagnosticAdapter.notifyItemChanged(diagnosticBeanList.indexOf(diagnosticBean));
                        return;
                    }
                }
            }
        } else {
            if (mDiagnosticViewModel.getDiagnosticBeanList() != null) {
                List<DiagnosticBean> diagnosticBeanList = mDiagnosticViewModel.getDiagnosticBeanList();
                for (DiagnosticBean diagnosticBean : diagnosticBeanList) {
                    if (diagnosticBean.getType() == DIA_WIFI_BLACK) {
                        diagnosticBean.setItemName(getApplication().getString(R.string.net_diag_wifi_black));
                        diagnosticBean.setContent(getApplication().getString(R.string.net_diag_wait_network));
                        diagnosticBean.setTipText(null);
                        diagnosticBean.setButtonText(null);
                        mDiagnosticAdapter.notifyItemChanged(diagnosticBeanList.indexOf(diagnosticBean));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Re-checks after returning from a settings screen that clickTypeSwitch opened. mTypeClick
     * keeps its value until the next run start sets it to -1, so every later resume repeats the
     * same re-check.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppBackend.getInstance(getApplicationContext()).setRemoteFunctionUIShowing(true);
        ZLog.d(TAG, "onResume mTypeClick = " + mTypeClick);
        // Only a tapped row (type above 0) triggers a re-check; during or after a full run the
        // value is -1.
        if (mTypeClick > 0) {
            for (DiagnosticBean diagnosticBean : mDiagnosticViewModel.getDiagnosticBeanList()) {
                // For any type outside the six broadcast and encryption types, the first row with
                // the tapped type is re-checked and the loop ends. For any of those six types,
                // which all open the same Wi-Fi settings screen, every row of the six types is
                // re-checked as the loop passes it.
                if (mTypeClick != DIA_WIFI_BROADCAST && mTypeClick != DIA_WIFI_ENCRYP
                        && mTypeClick != DIA_WIFI_ENCRYP24G && mTypeClick != DIA_WIFI_ENCRYP5G
                        && mTypeClick != DIA_WIFI_BROADCAST5G && mTypeClick != DIA_WIFI_BROADCAST24G) {
                    if (diagnosticBean.getType() == mTypeClick) {
                        changeStatus(diagnosticBean, mTypeClick);
                        return;
                    }
                } else {
                    refreshWifiInfo(diagnosticBean);
                }
            }
        }
    }

    /**
     * Re-checks the row only if it is one of the six broadcast or encryption types; other rows
     * pass through unchanged. Example: with mTypeClick set to DIA_WIFI_ENCRYP5G, onResume
     * refreshes the rows of types 3, 9, 13, 14, 15 and 16.
     */
    private void refreshWifiInfo(DiagnosticBean diagnosticBean) {
        if (diagnosticBean.getType() == DIA_WIFI_BROADCAST) {
            changeStatus(diagnosticBean, DIA_WIFI_BROADCAST);
        }
        if (diagnosticBean.getType() == DIA_WIFI_ENCRYP) {
            changeStatus(diagnosticBean, DIA_WIFI_ENCRYP);
        }
        if (diagnosticBean.getType() == DIA_WIFI_ENCRYP24G) {
            changeStatus(diagnosticBean, DIA_WIFI_ENCRYP24G);
        }
        if (diagnosticBean.getType() == DIA_WIFI_ENCRYP5G) {
            changeStatus(diagnosticBean, DIA_WIFI_ENCRYP5G);
        }
        if (diagnosticBean.getType() == DIA_WIFI_BROADCAST5G) {
            changeStatus(diagnosticBean, DIA_WIFI_BROADCAST5G);
        }
        if (diagnosticBean.getType() == DIA_WIFI_BROADCAST24G) {
            changeStatus(diagnosticBean, DIA_WIFI_BROADCAST24G);
        }
    }

    /**
     * @param diagnosticBean the diag bean which need to re Diag
     */
    private void changeStatus(DiagnosticBean diagnosticBean, int typeClickFlag) {
        // Works out one row's verdict from its type and records it with setDiagnosticBean. It uses
        // cached values directly, or waits for a view model request and records the verdict in the
        // callback. The Wi-Fi title is the exception: it updates the network title's problem count
        // and starts the next row itself. During a full run, a case moves on to the next row only
        // through setDiagnosticBean or diagnosisItem.
        ZLog.d(TAG, "getType = " + diagnosticBean.getType());
        switch (diagnosticBean.getType()) {
            case DIA_NETWORK_ITEM:
                // A remotely managed device is reported as connected without querying the port
                // state.
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    setDiagnosticBean(diagnosticBean, true,
                            getString(R.string.net_diag_network_used), null, null);
                } else {
                    // Local device: asks the router for its running state; a failed request shows
                    // the failed text with no tip or button.
                    mDiagnosticViewModel.getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
                        @Override
                        public void onFailure() {
                            setDiagnosticBean(diagnosticBean, false,
                                    getString(R.string.net_diag_failed), null, null);
                        }

                        @Override
                        public void onSuccess(RouterRunningStateInfo routerRunningStateInfo) {
                            // A port status starting with "1" leads to a check of the phone's own
                            // connectivity: connected passes, and not connected fails with the LAN
                            // no-network text and the optimise button. An empty status, or any
                            // other first character, fails with the lan_port_out text and the LAN
                            // tip.
                            if (!TextUtils.isEmpty(routerRunningStateInfo.mPortStatus)) {
                                if (routerRunningStateInfo.mPortStatus.startsWith("1")) {
                                    if (Utils.isNetworkConnected(NetworkDiagnosticsActivity.this)) {
                                        setDiagnosticBean(diagnosticBean, true,
                                                getString(R.string.net_diag_network_used), null, null);
                                    } else {
                                        setDiagnosticBean(diagnosticBean, false,
                                                getString(R.string.net_diag_lan_no_network), null, getString(R.string.net_diag_optimize));
                                    }
                                } else {
                                    setDiagnosticBean(diagnosticBean, false,
                                            getString(R.string.net_diag_lan_port_out), getString(R.string.net_diag_lan_network_tip), null);
                                }
                            } else {
                                setDiagnosticBean(diagnosticBean, false,
                                        getString(R.string.net_diag_lan_port_out), getString(R.string.net_diag_lan_network_tip), null);
                            }
                        }
                    });
                }
                break;
            // Reached when a full run arrives at the Wi-Fi title. The remote branch clears the
            // network title's status. The local branch puts this title in progress and writes the
            // count of failing network rows to the network title at index 0. Either way the next
            // row starts at once, without the one-second delay that setDiagnosticBean adds.
            case DIA_WIFI_TITLE:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    mDiagnosticViewModel.getDiagnosticBeanList().get(DIA_NETWORK_TITLE).setTitleStatus(null);
                    mDiagnosticAdapter.notifyItemChanged(DIA_NETWORK_TITLE);
                    mDiagnosticAdapter.notifyItemChanged(mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean));

                    diagnosisItem(mDiagnosticViewModel.getDiagnosticBeanList().get(mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean) + 1));

                } else {
                    diagnosticBean.setTitleStatus(getString(R.string.net_diag_diaging));
                    boolean isCompleteAll = true;
                    int i = 1;
                    int num = 0;
                    // Scans rows from 1 up to, but not including, this title. Example: with rows
                    // [network title, network item failed, WAN3 passed, Wi-Fi title], i covers 1
                    // and 2, num ends at 1, and the single-problem text is used.
                    while (i < mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean)) {
                        DiagnosticBean temp = mDiagnosticViewModel.getDiagnosticBeanList().get(i);
                        if (!temp.isResult()) {
                            isCompleteAll = false;
                            num++;

                        }
                        i++;
                    }
                    if (!isCompleteAll) {
                        if (num == 1)
                            mDiagnosticViewModel.getDiagnosticBeanList().get(DIA_NETWORK_TITLE).setTitleStatus(getString(R.string.net_diag_num_tip_one));
                        else mDiagnosticViewModel.getDiagnosticBeanList().get(DIA_NETWORK_TITLE).setTitleStatus(getString(R.string.net_diag_num_tip, num));
                    } else {
                        mDiagnosticViewModel.getDiagnosticBeanList().get(DIA_NETWORK_TITLE).setTitleStatus(null);
                    }
                    mDiagnosticAdapter.notifyItemChanged(DIA_NETWORK_TITLE);
                    mDiagnosticAdapter.notifyItemChanged(mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean));
                    diagnosisItem(mDiagnosticViewModel.getDiagnosticBeanList().get(mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean) + 1));
                }
                break;
            // Remote: without cached remote router info, the SSID broadcast is reported unused
            // with the optimise button. Otherwise the first entry of AppBackend's AP list decides,
            // and the row passes when that entry is not hidden.
            case DIA_WIFI_BROADCAST:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    LiveData<RemoteRouterInfo> detailRemoteRouterInfoLiveData = mDiagnosticViewModel.mRemoteRouterInfo;
                    if (detailRemoteRouterInfoLiveData == null || detailRemoteRouterInfoLiveData.getValue() == null) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                    } else {
                        if (AppBackend.getInstance(getApplicationContext()).mAPList.getValue() != null
                                && AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(0) != null
                                && !AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(0).mHideHotSpot) {

                            setDiagnosticBean(diagnosticBean, true,
                                    getString(R.string.net_diag_used), null, null);
                        } else {
                            setDiagnosticBean(diagnosticBean, false,
                                    getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                        }
                    }
                } else {
                    // Local: a missing or empty host AP list is a failed check. Otherwise any host
                    // 2.4 GHz entry with a hidden SSID fails the row. The break statements leave
                    // the whole switch early.
                    List<BackendAccessPointInfo> hostWifiApList = mDiagnosticViewModel.getHostWifiApList();
                    if (hostWifiApList == null || hostWifiApList.size() == 0) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_failed), null, null);
                        break;
                    }

                    boolean isHideSSID = false;
                    for (BackendAccessPointInfo info : hostWifiApList) {
                        if (info.mIsHost && info.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                            if (info.mHideHotSpot) {
                                isHideSSID = true;
                            }
                        }
                    }
                    if (isHideSSID) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                        break;
                    }
                    setDiagnosticBean(diagnosticBean, true,
                            getString(R.string.net_diag_used), null, null);
                }
                break;
            // Remote: asks for the mesh sub-device MAC. A failed request falls back to the cached
            // remote router info, so a second-host MAC that is already known still reports the
            // mesh as built. An empty MAC or missing data reports abnormal, with no button.
            case DIA_WIFI_MESH:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    mDiagnosticViewModel.getRemoteMeshSubMac(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
                        @Override
                        public void onFailure() {
                            RemoteRouterInfo temp = mDiagnosticViewModel.mRemoteRouterInfo != null
                                    ? mDiagnosticViewModel.mRemoteRouterInfo.getValue() : null;
                            if (temp == null || TextUtils.isEmpty(temp.getMeshHost2MAC())) {
                                setDiagnosticBean(diagnosticBean, false,
                                        getString(R.string.net_diag_abnormal), null, null);
                            } else {
                                setDiagnosticBean(diagnosticBean, true,
                                        getString(R.string.mesh_built), null, null);
                            }
                        }

                        @Override
                        public void onSuccess(RemoteRouterInfo remoteRouterInfo) {
                            if (remoteRouterInfo == null || TextUtils.isEmpty(remoteRouterInfo.getMeshHost2MAC())) {
                                setDiagnosticBean(diagnosticBean, false,
                                        getString(R.string.net_diag_abnormal), null, null);
                            } else {
                                setDiagnosticBean(diagnosticBean, true,
                                        getString(R.string.mesh_built), null, null);
                            }
                        }
                    });
                } else {
                    // Local: the view model reports whether mesh devices exist. Both false and a
                    // failed request report abnormal with the optimise button.
                    mDiagnosticViewModel.getDataOfMeshDevices(new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onFailure() {
                            setDiagnosticBean(diagnosticBean, false,
                                    getString(R.string.net_diag_abnormal), null, getString(R.string.net_diag_optimize));
                        }

                        @Override
                        public void onSuccess(Boolean result) {
                            if (result) {
                                setDiagnosticBean(diagnosticBean, true,
                                        getString(R.string.mesh_built), null, null);
                            } else {
                                setDiagnosticBean(diagnosticBean, false,
                                        getString(R.string.net_diag_abnormal), null, getString(R.string.net_diag_optimize));
                            }
                        }
                    });
                }
                break;
            // Remote with no cached router info: the penetrate mode is reported as passing.
            case DIA_WIFI_COVERAGE:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    LiveData<RemoteRouterInfo> detailRemoteRouterInfoLiveData = mDiagnosticViewModel.mRemoteRouterInfo;
                    if (detailRemoteRouterInfoLiveData == null || detailRemoteRouterInfoLiveData.getValue() == null) {
                        setDiagnosticBean(diagnosticBean, true,
                                getString(R.string.coverage_mode_penetrate), null, null);
                    } else {
                        // Prefers AppBackend's stored coverage mode. While mWifiSetingChange is
                        // true and a temporary mode is stored, the temporary mode is used instead.
                        // Near and standard fail with the coverage tip and optimise button, and
                        // penetrate passes.
                        if (AppBackend.getInstance(getApplication()).mCoverageCode.getValue() != null) {
                            WifiCoverageMode wifiCoverageModev = AppBackend.getInstance(getApplication()).mCoverageCode.getValue();
                            ZLog.d(TAG, "mWifiSetingChange = "
                                    + AppBackend.getInstance(getApplication()).mWifiSetingChange.getValue()
                                    + "mCoverageCode mode = " + wifiCoverageModev);
                            if (AppBackend.getInstance(getApplication()).mWifiSetingChange.getValue()
                                    && AppBackend.getInstance(getApplication()).mTempCoverageCode.getValue() != null) {
                                wifiCoverageModev = AppBackend.getInstance(getApplication()).mTempCoverageCode.getValue();
                            }
                            switch (wifiCoverageModev) {
                                case MODE_NEAR:
                                    setDiagnosticBean(diagnosticBean, false,
                                            getString(R.string.coverage_mode_near) + " | " + getString(R.string.net_diag_coverage_tip), null, getString(R.string.net_diag_optimize));
                                    break;
                                case MODE_STANDARD:
                                    setDiagnosticBean(diagnosticBean, false,
                                            getString(R.string.coverage_mode_standard) + " | " + getString(R.string.net_diag_coverage_tip), null, getString(R.string.net_diag_optimize));
                                    break;
                                case MODE_PENETRATE:
                                    setDiagnosticBean(diagnosticBean, true,
                                            getString(R.string.coverage_mode_penetrate), null, null);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // With no coverage mode in AppBackend, the remote router's coverage
                            // value string decides: "40" and "60" map to near, "80" to standard
                            // and "100" to penetrate. Any other string is treated as near.
                            String coverageValue = mDiagnosticViewModel.mRemoteRouterInfo.getValue().getWiFiCoverageValue();
                            switch (coverageValue) {
                                case "40":
                                    setDiagnosticBean(diagnosticBean, false,
                                            getString(R.string.coverage_mode_near) + " | " + getString(R.string.net_diag_coverage_tip), null, getString(R.string.net_diag_optimize));
                                    break;
                                case "60":
                                    setDiagnosticBean(diagnosticBean, false,
                                            getString(R.string.coverage_mode_near) + " | " + getString(R.string.net_diag_coverage_tip), null, getString(R.string.net_diag_optimize));
                                    break;
                                case "80":
                                    setDiagnosticBean(diagnosticBean, false,
                                            getString(R.string.coverage_mode_standard) + " | " + getString(R.string.net_diag_coverage_tip), null, getString(R.string.net_diag_optimize));
                                    break;
                                case "100":
                                    setDiagnosticBean(diagnosticBean, true,
                                            getString(R.string.coverage_mode_penetrate), null, null);
                                    break;
                                default:
                                    setDiagnosticBean(diagnosticBean, false,
                                            getString(R.string.coverage_mode_near) + " | " + getString(R.string.net_diag_coverage_tip), null, getString(R.string.net_diag_optimize));
                                    break;
                            }
                        }
                    }
                } else {
                    // Local: reads the coverage mode from the router and applies the same
                    // near/standard/penetrate rules; a failed request shows the failed text.
                    mDiagnosticViewModel.getWifiCoverageMode(new DeviceManagerEntry.Callback<WifiCoverageMode>() {
                        @Override
                        public void onFailure() {
                            setDiagnosticBean(diagnosticBean, false,
                                    getString(R.string.net_diag_failed), null, null);
                        }

                        @Override
                        public void onSuccess(WifiCoverageMode wifiCovMode) {
                            switch (wifiCovMode) {
                                case MODE_NEAR:
                                    setDiagnosticBean(diagnosticBean, false,
                                            getString(R.string.coverage_mode_near) + " | " + getString(R.string.net_diag_coverage_tip), null, getString(R.string.net_diag_optimize));
                                    break;
                                case MODE_STANDARD:
                                    setDiagnosticBean(diagnosticBean, false,
                                            getString(R.string.coverage_mode_standard) + " | " + getString(R.string.net_diag_coverage_tip), null, getString(R.string.net_diag_optimize));
                                    break;
                                case MODE_PENETRATE:
                                    setDiagnosticBean(diagnosticBean, true,
                                            getString(R.string.coverage_mode_penetrate), null, null);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                break;
            // Remote: while mTimePlanSetingChange is true and a temporary sleep/wake plan is
            // stored, that plan is used; otherwise the saved plan is used. The row passes when
            // either the open or the close schedule is enabled. Missing router info fails with the
            // optimise button.
            case DIA_WIFI_SLEEP:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    LiveData<RemoteRouterInfo> detailRemoteRouterInfoLiveData = mDiagnosticViewModel.mRemoteRouterInfo;
                    if (detailRemoteRouterInfoLiveData == null || detailRemoteRouterInfoLiveData.getValue() == null) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                    } else {
                        WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo = new WakeupAndSleepTimeInfo();
                        if (AppBackend.getInstance(getApplicationContext()).mTimePlanSetingChange.getValue()
                                && AppBackend.getInstance(getApplicationContext()).mTempWakeupAndSleepTimeInfo.getValue() != null) {
                            wakeupAndSleepTimeInfo = AppBackend.getInstance(getApplicationContext()).mTempWakeupAndSleepTimeInfo.getValue();
                        } else {
                            wakeupAndSleepTimeInfo = AppBackend.getInstance(getApplicationContext()).mWakeupAndSleepTimeInfo.getValue();
                        }
                        if (!wakeupAndSleepTimeInfo.getOpenEnable() && !wakeupAndSleepTimeInfo.getCloseEnable()) {
                            setDiagnosticBean(diagnosticBean, false,
                                    getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                        } else {
                            setDiagnosticBean(diagnosticBean, true,
                                    getString(R.string.net_diag_used), null, null);
                        }
                    }
                } else {
                    // Local: a null plan, or one with both schedules disabled, fails with the
                    // optimise button; a failed request shows the failed text.
                    mDiagnosticViewModel.getTimeInfo(new DeviceManagerEntry.Callback<WakeupAndSleepTimeInfo>() {
                        @Override
                        public void onFailure() {
                            setDiagnosticBean(diagnosticBean, false,
                                    getString(R.string.net_diag_failed), null, null);
                        }

                        @Override
                        public void onSuccess(WakeupAndSleepTimeInfo timeInfo) {
                            if (timeInfo == null || (!timeInfo.getOpenEnable() && !timeInfo.getCloseEnable())) {
                                setDiagnosticBean(diagnosticBean, false,
                                        getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                            } else {
                                setDiagnosticBean(diagnosticBean, true,
                                        getString(R.string.net_diag_used), null, null);
                            }
                        }
                    });
                }
                break;
            // Remote: compares the stored last optimisation time with the current day. An empty
            // string, or one shorter than eight characters, fails with the optimise tip and
            // button.
            case DIA_WIFI_OPTIMIZE:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    ZLog.d(TAG, "mOpimizatonTime.getValue() = "
                            + AppBackend.getInstance(getApplicationContext()).mOpimizatonTime.getValue());
                    String opimizatonTime = AppBackend.getInstance(getApplicationContext()).mOpimizatonTime.getValue();
                    if (TextUtils.isEmpty(opimizatonTime)) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.wifi_optimize_tip),
                                null, getString(R.string.net_diag_optimize));
                    } else {
                        // The same calendar day, taken from the first eight characters of
                        // yyyyMMddHHmmss, passes. Otherwise whole elapsed days are counted by
                        // integer division by 86400000 ms, and a ParseException leaves day at 0.
                        // Example: a time 36 hours ago gives 129600000 / 86400000 = 1 and the
                        // net_diag_optimize_tip text with 1. A time 20 hours ago that falls on the
                        // previous day gives 0 and the one-day text.
                        if (opimizatonTime.length() >= 8) {
                            if (simpleDateFormat == null) {
                                simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            }
                            String newDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                            newDate = newDate.substring(0, 8);
                            String preDate = opimizatonTime.substring(0, 8);
                            if (newDate.equals(preDate)) {
                                setDiagnosticBean(diagnosticBean, true,
                                        getString(R.string.wifi_channel_optimize_done), null, null);
                            } else {
                                long day = 0;
                                try {
                                    day = (System.currentTimeMillis() - dateToStamp(opimizatonTime)) / (1000 * 3600 * 24);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (day == 0) {
                                    setDiagnosticBean(diagnosticBean, false,
                                            getString(R.string.net_diag_optimize_tip_one),
                                            null, getString(R.string.net_diag_optimize));
                                } else {
                                    setDiagnosticBean(diagnosticBean, false,
                                            getString(R.string.net_diag_optimize_tip, day),
                                            null, getString(R.string.net_diag_optimize));
                                }
                            }
                        } else {
                            setDiagnosticBean(diagnosticBean, false,
                                    getString(R.string.wifi_optimize_tip),
                                    null, getString(R.string.net_diag_optimize));
                        }
                    }
                } else {
                    // Local: the router's last ACS time string decides. An empty string, or a
                    // failed request, fails with the optimise tip. A string starting with "200"
                    // passes directly; any other string goes through the same same-day and
                    // elapsed-days rules as the remote branch.
                    mDiagnosticViewModel.getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
                        @Override
                        public void onFailure() {
                            setDiagnosticBean(diagnosticBean, false, getString(R.string.wifi_optimize_tip),
                                    null, getString(R.string.net_diag_optimize));
                        }

                        @Override
                        public void onSuccess(RouterRunningStateInfo routerRunningStateInfo) {
                            String timeStr = routerRunningStateInfo.mWifiAcsTime;
                            if (TextUtils.isEmpty(timeStr)) {
                                setDiagnosticBean(diagnosticBean, false, getString(R.string.wifi_optimize_tip),
                                        null, getString(R.string.net_diag_optimize));
                            } else {
                                if (timeStr.startsWith("200")) {
                                    setDiagnosticBean(diagnosticBean, true,
                                            getString(R.string.wifi_channel_optimize_done), null, null);
                                } else {
                                    if (timeStr.length() >= 8) {
                                        if (simpleDateFormat == null) {
                                            simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                        }
                                        String newDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                                        newDate = newDate.substring(0, 8);
                                        String preDate = timeStr.substring(0, 8);
                                        if (newDate.equals(preDate)) {
                                            setDiagnosticBean(diagnosticBean, true,
                                                    getString(R.string.wifi_channel_optimize_done), null, null);
                                        } else {
                                            long day = 0;
                                            try {
                                                day = (System.currentTimeMillis() - dateToStamp(timeStr)) / (1000 * 3600 * 24);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            if (day == 0) {
                                                setDiagnosticBean(diagnosticBean, false,
                                                        getString(R.string.net_diag_optimize_tip_one),
                                                        null, getString(R.string.net_diag_optimize));
                                            } else {
                                                setDiagnosticBean(diagnosticBean, false,
                                                        getString(R.string.net_diag_optimize_tip, day),
                                                        null, getString(R.string.net_diag_optimize));
                                            }
                                        }
                                    } else {
                                        setDiagnosticBean(diagnosticBean, false, getString(R.string.wifi_optimize_tip),
                                                null, getString(R.string.net_diag_optimize));
                                    }
                                }
                            }
                        }
                    });
                }
                break;
            // Fails with the online tip when fewer than three connection slots remain. Example:
            // with a maximum of 32, 30 online leaves 2 slots and fails, while 29 online leaves 3
            // and passes. The content shows the current count either way.
            case DIA_WIFI_ONLINE:
                int currentDevices = mDiagnosticViewModel.getCurrentDevices();
                int maxDevices = mDiagnosticViewModel.getMaxConnectionNum();
                ZLog.d(TAG, "maxDevices = " + maxDevices + ","
                        + "currentDevices = " + currentDevices);

                if (maxDevices - currentDevices < 3) {
                    setDiagnosticBean(diagnosticBean, false, String.valueOf(currentDevices),
                            getString(R.string.net_diag_online_tip), null);
                } else {
                    setDiagnosticBean(diagnosticBean, true, String.valueOf(currentDevices),
                            null, null);
                }
                break;
            // Uses the first topology node of type 0 and applies the same three-slot rule to its
            // connected device count against the view model's maximum. An empty topology, or a
            // failed request, shows the failed text.
            case DIA_WIFI_MAIN_ONLINE:
                int maxConnect = mDiagnosticViewModel.getMaxConnectionNum();
                mDiagnosticViewModel.getTopoDataOfMeshedDevices(new DeviceManagerEntry.Callback<List<TopoDevice>>() {
                    @Override
                    public void onFailure() {
                        setDiagnosticBean(diagnosticBean, false, getString(R.string.net_diag_failed),
                                null, null);
                    }

                    @Override
                    public void onSuccess(List<TopoDevice> topoDevices) {
                        if (topoDevices.isEmpty()) {
                            setDiagnosticBean(diagnosticBean, false, getString(R.string.net_diag_failed),
                                    null, null);
                        } else {
                            for (TopoDevice topoDevice : topoDevices) {
                                if (topoDevice.getNodeType() == 0) {
                                    if (maxConnect - topoDevice.getConnectedDevicesList().size() < 3) {
                                        setDiagnosticBean(diagnosticBean, false,
                                                String.valueOf(topoDevice.getConnectedDevicesList().size()),
                                                getString(R.string.net_diag_online_tip), null);
                                    } else {
                                        setDiagnosticBean(diagnosticBean, true,
                                                String.valueOf(topoDevice.getConnectedDevicesList().size()), null, null);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
                break;
            // Adds up the connected devices of every topology node of type 1 and records that
            // total as the content with result false. An empty topology or a failed request shows
            // the failed text.
            case DIA_WIFI_SUB_ONLINE:
                mDiagnosticViewModel.getTopoDataOfMeshedDevices(new DeviceManagerEntry.Callback<List<TopoDevice>>() {
                    @Override
                    public void onFailure() {
                        setDiagnosticBean(diagnosticBean, false, getString(R.string.net_diag_failed),
                                null, null);
                    }

                    @Override
                    public void onSuccess(List<TopoDevice> topoDevices) {
                        if (topoDevices.isEmpty()) {
                            setDiagnosticBean(diagnosticBean, false, getString(R.string.net_diag_failed),
                                    null, null);
                        } else {
                            int totalSubDevices = 0;
                            for (TopoDevice topoDevice : topoDevices) {
                                if (topoDevice.getNodeType() == 1) {
                                    totalSubDevices += topoDevice.getConnectedDevicesList().size();
                                }
                            }
                            setDiagnosticBean(diagnosticBean, false, String.valueOf(totalSubDevices),
                                    null, null);
                        }
                    }
                });
                break;
            // Remote: the auth mode of the first AP list entry decides. Any mode other than OPEN
            // passes with its label from modetoStringValue; OPEN, or missing data, shows "Open"
            // with the optimise button.
            case DIA_WIFI_ENCRYP:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    LiveData<RemoteRouterInfo> detailRemoteRouterInfoLiveData = mDiagnosticViewModel.mRemoteRouterInfo;
                    if (detailRemoteRouterInfoLiveData == null || detailRemoteRouterInfoLiveData.getValue() == null) {
                        setDiagnosticBean(diagnosticBean, false, "Open", null, getString(R.string.net_diag_optimize));
                    } else {
                        ZLog.d(TAG, "getWifiSecurity1 = " + mDiagnosticViewModel.mRemoteRouterInfo.getValue().getWifiSecurity1());
                        if (AppBackend.getInstance(getApplicationContext()).mAPList.getValue() != null
                                && AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(0) != null
                                && AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(0).mAuthMode
                                        != BackendAccessPointInfo.AuthMode.OPEN) {
                            setDiagnosticBean(diagnosticBean, true, modetoStringValue(
                                    AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(0).mAuthMode
                            ), null, null);
                        } else {
                            setDiagnosticBean(diagnosticBean, false, "Open", null, getString(R.string.net_diag_optimize));
                        }
                    }
                } else {
                    // Local: scans every host 2.4 GHz entry without stopping. One open entry fails
                    // the row, and the label shown on a pass comes from the last matching entry.
                    List<BackendAccessPointInfo> hostWifiApList = mDiagnosticViewModel.getHostWifiApList();
                    if (hostWifiApList == null || hostWifiApList.size() == 0) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_failed), null, null);
                        break;
                    }

                    boolean isOpen24G = false;
                    String wifiSecurity = null;

                    for (BackendAccessPointInfo info : hostWifiApList) {
                        if (info.mIsHost && info.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                            if (info.mAuthMode == BackendAccessPointInfo.AuthMode.OPEN) {
                                isOpen24G = true;
                            }
                            wifiSecurity = info.mAuthMode.toString();
                        }
                    }
                    if (isOpen24G) {
                        setDiagnosticBean(diagnosticBean, false, "Open", null, getString(R.string.net_diag_optimize));
                    } else {
                        setDiagnosticBean(diagnosticBean, true, switchAuthMode(wifiSecurity), null, null);
                    }
                }
                break;
            // Same rules as DIA_WIFI_ENCRYP, with two differences: missing remote router info
            // passes with "Open", and the local scan stops at the first host 2.4 GHz entry.
            case DIA_WIFI_ENCRYP24G:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    LiveData<RemoteRouterInfo> detailRemoteRouterInfoLiveData = mDiagnosticViewModel.mRemoteRouterInfo;
                    if (detailRemoteRouterInfoLiveData == null || detailRemoteRouterInfoLiveData.getValue() == null) {
                        setDiagnosticBean(diagnosticBean, true, "Open", null, null);
                    } else {
                        ZLog.d(TAG, "getWifiSecurity1 = " + mDiagnosticViewModel.mRemoteRouterInfo.getValue().getWifiSecurity1());
                        if (AppBackend.getInstance(getApplicationContext()).mAPList.getValue() != null
                                && AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(0) != null
                                && AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(0).mAuthMode
                                        != BackendAccessPointInfo.AuthMode.OPEN) {
                            setDiagnosticBean(diagnosticBean, true, modetoStringValue(
                                    AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(0).mAuthMode
                            ), null, null);
                        } else {
                            setDiagnosticBean(diagnosticBean, false, "Open", null, getString(R.string.net_diag_optimize));
                        }
                    }
                } else {
                    List<BackendAccessPointInfo> hostWifiApList = mDiagnosticViewModel.getHostWifiApList();
                    if (hostWifiApList == null || hostWifiApList.size() == 0) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_failed), null, null);
                        break;
                    }

                    boolean isOpen24G = false;
                    String wifiSecurity = null;

                    for (BackendAccessPointInfo info : hostWifiApList) {
                        if (info.mIsHost && info.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                            if (info.mAuthMode == BackendAccessPointInfo.AuthMode.OPEN) {
                                isOpen24G = true;
                            }
                            wifiSecurity = info.mAuthMode.toString();
                            break;
                        }
                    }
                    if (isOpen24G) {
                        setDiagnosticBean(diagnosticBean, false, "Open", null, getString(R.string.net_diag_optimize));
                    } else {
                        setDiagnosticBean(diagnosticBean, true, switchAuthMode(wifiSecurity), null, null);
                    }
                }
                break;
            // Remote: reads the AP list entry at index 2 instead of index 0 for the auth mode.
            // Local: the first host 5 GHz entry decides between "Open" with the optimise button
            // and a pass with its label.
            case DIA_WIFI_ENCRYP5G:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    LiveData<RemoteRouterInfo> detailRemoteRouterInfoLiveData = mDiagnosticViewModel.mRemoteRouterInfo;
                    if (detailRemoteRouterInfoLiveData.getValue() == null) {
                        setDiagnosticBean(diagnosticBean, true, "Open", null, null);
                    } else {
                        ZLog.d(TAG, "getWifiSecurity3 = " + mDiagnosticViewModel.mRemoteRouterInfo.getValue().getWifiSecurity3());
                        if (AppBackend.getInstance(getApplicationContext()).mAPList.getValue() != null
                                && AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(2) != null
                                && AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(2).mAuthMode
                                        != BackendAccessPointInfo.AuthMode.OPEN) {
                            setDiagnosticBean(diagnosticBean, true, modetoStringValue(
                                    AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(2).mAuthMode
                            ), null, null);
                        } else {
                            setDiagnosticBean(diagnosticBean, false, "Open", null, getString(R.string.net_diag_optimize));
                        }
                    }
                } else {
                    List<BackendAccessPointInfo> hostWifiApList = mDiagnosticViewModel.getHostWifiApList();
                    if (hostWifiApList == null || hostWifiApList.size() == 0) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_failed), null, null);
                        break;
                    }

                    boolean isOpen5G = false;
                    String wifiSecurity = null;

                    for (BackendAccessPointInfo info : hostWifiApList) {
                        if (info.mIsHost && info.mBand == BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ) {
                            if (info.mAuthMode == BackendAccessPointInfo.AuthMode.OPEN) {
                                isOpen5G = true;
                            }
                            wifiSecurity = info.mAuthMode.toString();
                            break;
                        }
                    }
                    if (isOpen5G) {
                        setDiagnosticBean(diagnosticBean, false, "Open", null, getString(R.string.net_diag_optimize));
                    } else {
                        setDiagnosticBean(diagnosticBean, true, switchAuthMode(wifiSecurity), null, null);
                    }
                }
                break;
            // Remote: the AP list entry at index 2 must not be hidden for the row to pass. Local:
            // any host 5 GHz entry with a hidden SSID fails the row, and a missing or empty list
            // shows the failed text.
            case DIA_WIFI_BROADCAST5G:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    LiveData<RemoteRouterInfo> detailRemoteRouterInfoLiveData = mDiagnosticViewModel.mRemoteRouterInfo;
                    if (detailRemoteRouterInfoLiveData == null || detailRemoteRouterInfoLiveData.getValue() == null) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                    } else {
                        if (AppBackend.getInstance(getApplicationContext()).mAPList.getValue() != null
                                && AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(2) != null
                                && (!AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(2).mHideHotSpot)) {
                            setDiagnosticBean(diagnosticBean, true,
                                    getString(R.string.net_diag_used), null, null);
                        } else {
                            setDiagnosticBean(diagnosticBean, false,
                                    getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                        }
                    }
                } else {
                    List<BackendAccessPointInfo> hostWifiApList = mDiagnosticViewModel.getHostWifiApList();
                    if (hostWifiApList == null || hostWifiApList.size() == 0) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_failed), null, null);
                        break;
                    }

                    boolean isHideSSID5G = false;
                    for (BackendAccessPointInfo info : hostWifiApList) {
                        if (info.mIsHost && info.mBand == BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ) {
                            if (info.mHideHotSpot) {
                                isHideSSID5G = true;
                            }
                        }
                    }
                    if (isHideSSID5G) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                        break;
                    }
                    setDiagnosticBean(diagnosticBean, true,
                            getString(R.string.net_diag_used), null, null );
                }
                break;
            // Same rules as DIA_WIFI_BROADCAST: index 0 of the AP list for a remote device, and
            // any hidden host 2.4 GHz entry for a local one.
            case DIA_WIFI_BROADCAST24G:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    LiveData<RemoteRouterInfo> detailRemoteRouterInfoLiveData = mDiagnosticViewModel.mRemoteRouterInfo;
                    if (detailRemoteRouterInfoLiveData == null || detailRemoteRouterInfoLiveData.getValue() == null) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                    } else {
                        if (AppBackend.getInstance(getApplicationContext()).mAPList.getValue() != null
                                && AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(0) != null
                                && (!AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(0).mHideHotSpot)) {
                            setDiagnosticBean(diagnosticBean, true,
                                    getString(R.string.net_diag_used), null, null);
                        } else {
                            setDiagnosticBean(diagnosticBean, false,
                                    getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                        }
                    }
                } else {
                    List<BackendAccessPointInfo> hostWifiApList = mDiagnosticViewModel.getHostWifiApList();
                    if (hostWifiApList == null || hostWifiApList.size() == 0) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_failed), null, null);
                        break;
                    }

                    boolean isHideSSID = false;
                    for (BackendAccessPointInfo info : hostWifiApList) {
                        if (info.mIsHost && info.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                            if (info.mHideHotSpot) {
                                isHideSSID = true;
                            }
                        }
                    }
                    if (isHideSSID) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                        break;
                    }
                    setDiagnosticBean(diagnosticBean, true,
                            getString(R.string.net_diag_used), null, null );
                }
                break;
            // Picks the filter list to inspect. In white mode on a local device it takes the
            // renamed white list when that list is non-empty, else the white list. In black mode
            // it takes the renamed black list when non-empty, else the black list. In white mode
            // on a remote device no list is picked, so the row reports unused. Every outcome
            // carries the block-settings button.
            case DIA_WIFI_BLACK:
                List<ClientMACFilterInfo.MACFilterItem> currMacFilterInfo = null;
                if (mDiagnosticViewModel.clientMACFilterInfo != null) {
                    if (mDiagnosticViewModel.isWhiteMode) {
                        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                            if (mDiagnosticViewModel.clientMACFilterInfo.mRenameWhiteList.size() > 0) {
                                currMacFilterInfo =
                                        mDiagnosticViewModel.clientMACFilterInfo.mRenameWhiteList;
                            } else {
                                currMacFilterInfo = mDiagnosticViewModel.clientMACFilterInfo.mWhiteList;
                            }
                        }
                    } else {
                        if (mDiagnosticViewModel.clientMACFilterInfo.mRenameBlackList.size() > 0) {
                            currMacFilterInfo =
                                    mDiagnosticViewModel.clientMACFilterInfo.mRenameBlackList;
                        } else {
                            currMacFilterInfo = mDiagnosticViewModel.clientMACFilterInfo.mBlackList;
                        }
                    }

                    // Only entries with a non-empty host name count, and one such entry is enough
                    // for the row to pass.
                    List<ClientMACFilterInfo.MACFilterItem> nameList = new ArrayList<>();
                    if (currMacFilterInfo != null && !currMacFilterInfo.isEmpty()) {
                        for (int i = 0; i < currMacFilterInfo.size(); i++) {
                            if (!TextUtils.isEmpty(currMacFilterInfo.get(i).mHostName)) {
                                nameList.add(currMacFilterInfo.get(i));
                            }
                        }
                    }
                    if (nameList.size() > 0) {
                        setDiagnosticBean(diagnosticBean, true,
                                getString(R.string.net_diag_used), null, getString(R.string.net_diag_block_set));
                    } else {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_block_set));
                    }
                } else {
                    setDiagnosticBean(diagnosticBean, false,
                            getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_block_set));
                }
                break;
            // Remote: passes when the first AP entry's hotspot switch is enabled, and missing data
            // fails with the optimise button. A local device passes without any check.
            case DIA_WIFI_SWITCH:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    LiveData<RemoteRouterInfo> detailRemoteRouterInfoLiveData = mDiagnosticViewModel.mRemoteRouterInfo;
                    if (detailRemoteRouterInfoLiveData == null || detailRemoteRouterInfoLiveData.getValue() == null) {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                    } else {
                        if (AppBackend.getInstance(getApplicationContext()).mAPList.getValue() != null
                                && AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(0) != null
                                && AppBackend.getInstance(getApplicationContext()).mAPList.getValue().get(0).mEnableHotSpotSwitch) {
                            setDiagnosticBean(diagnosticBean, true,
                                    getString(R.string.net_diag_used), null, null);
                        } else {
                            setDiagnosticBean(diagnosticBean, false,
                                    getString(R.string.net_diag_un_use), null, getString(R.string.net_diag_optimize));
                        }
                    }
                } else {
                    setDiagnosticBean(diagnosticBean, true,
                            getString(R.string.net_diag_used), null, null);
                }
                break;
            // Remote: uses the router's wanlink2 status, and any non-empty value other than
            // "Disconnected" passes. Local: uses the wanlan2 link state. "port_out" fails with the
            // lan_port_out text and LAN tip. "link_ok" passes only if the cached running state
            // also reports the WAN as connected. Anything else fails with the no-network text and
            // the optimise button.
            case DIA_NETWORK_WAN3:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    RemoteRouterInfo remoteInfo = mDiagnosticViewModel.mRemoteRouterInfo != null
                            ? mDiagnosticViewModel.mRemoteRouterInfo.getValue() : null;
                    String wanlink2Status = remoteInfo != null ? remoteInfo.getWanlink2Status() : null;

                    if (!TextUtils.isEmpty(wanlink2Status) && (!"Disconnected".equals(wanlink2Status))) {
                        setDiagnosticBean(diagnosticBean, true,
                                getString(R.string.net_diag_network_used), null, null);
                    } else {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_lan_port_out), getString(R.string.net_diag_lan_network_tip), null);
                    }
                } else {
                    mDiagnosticViewModel.getWanLanStatus(new DeviceManagerEntry.Callback<WanLinkStatusBean>() {
                        @Override
                        public void onFailure() {
                            setDiagnosticBean(diagnosticBean, false,
                                    getString(R.string.net_diag_failed), null, null);
                        }

                        @Override
                        public void onSuccess(WanLinkStatusBean wanLinkStatusBean) {
                            if ("port_out".equals(wanLinkStatusBean.getMwan_wanlan2_link_state())) {
                                setDiagnosticBean(diagnosticBean, false,
                                        getString(R.string.net_diag_lan_port_out), getString(R.string.net_diag_lan_network_tip), null);
                            } else if ("link_ok".equals(wanLinkStatusBean.getMwan_wanlan2_link_state())
                                    && mDiagnosticViewModel.mRouterRunningStateInfo.getValue().isWanNetworkingConnect) {
                                setDiagnosticBean(diagnosticBean, true,
                                        getString(R.string.net_diag_network_used), null, null);
                            } else if ("link_fail".equals(wanLinkStatusBean.getMwan_wanlan2_link_state())) {
                                setDiagnosticBean(diagnosticBean, false,
                                        getString(R.string.net_diag_lan_no_network), null, getString(R.string.net_diag_optimize));
                            } else {
                                setDiagnosticBean(diagnosticBean, false,
                                        getString(R.string.net_diag_lan_no_network), null, getString(R.string.net_diag_optimize));
                            }
                        }
                    });
                }
                break;
            // Same rules as DIA_NETWORK_WAN3, but it reads wanlink1 for a remote device and the
            // wanlan1 link state for a local one.
            case DIA_NETWORK_WAN4:
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    RemoteRouterInfo remoteInfo = mDiagnosticViewModel.mRemoteRouterInfo != null
                            ? mDiagnosticViewModel.mRemoteRouterInfo.getValue() : null;
                    String wanlink1Status = remoteInfo != null ? remoteInfo.getWanlink1Status() : null;

                    if (!TextUtils.isEmpty(wanlink1Status) && (!"Disconnected".equals(wanlink1Status))) {
                        setDiagnosticBean(diagnosticBean, true,
                                getString(R.string.net_diag_network_used), null, null);
                    } else {
                        setDiagnosticBean(diagnosticBean, false,
                                getString(R.string.net_diag_lan_port_out), getString(R.string.net_diag_lan_network_tip), null);
                    }
                } else {
                    mDiagnosticViewModel.getWanLanStatus(new DeviceManagerEntry.Callback<WanLinkStatusBean>() {
                        @Override
                        public void onFailure() {
                            setDiagnosticBean(diagnosticBean, false,
                                    getString(R.string.net_diag_failed), null, null);
                        }

                        @Override
                        public void onSuccess(WanLinkStatusBean wanLinkStatusBean) {
                            if ("port_out".equals(wanLinkStatusBean.getMwan_wanlan1_link_state())) {
                                setDiagnosticBean(diagnosticBean, false,
                                        getString(R.string.net_diag_lan_port_out), getString(R.string.net_diag_lan_network_tip), null);
                            } else if ("link_ok".equals(wanLinkStatusBean.getMwan_wanlan1_link_state())
                                    && mDiagnosticViewModel.mRouterRunningStateInfo.getValue().isWanNetworkingConnect) {
                                setDiagnosticBean(diagnosticBean, true,
                                        getString(R.string.net_diag_network_used), null, null);
                            } else if ("link_fail".equals(wanLinkStatusBean.getMwan_wanlan1_link_state())) {
                                setDiagnosticBean(diagnosticBean, false,
                                        getString(R.string.net_diag_lan_no_network), null, getString(R.string.net_diag_optimize));
                            } else {
                                setDiagnosticBean(diagnosticBean, false,
                                        getString(R.string.net_diag_lan_no_network), null, getString(R.string.net_diag_optimize));
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    /**
     * Stores a finished verdict on the row and moves the work forward. With mTypeClick above 0 it
     * refreshes only this row, its section title and the bottom count, straight away. Otherwise it
     * waits one second, refreshes the row, and then either starts the next row or, after the last
     * row, ends the run.
     */
    private void setDiagnosticBean(DiagnosticBean diagnosticBean, boolean isResult, String content, String tipText, String buttonText) {
        diagnosticBean.setResult(isResult);
        diagnosticBean.setContent(content);
        diagnosticBean.setTipText(tipText);
        diagnosticBean.setButtonText(buttonText);
        diagnosticBean.setDiagnostingStatus(DiagnostingStatus.FINISH);
        if (mTypeClick > 0) {
            /*resume refresh item result*/
            mDiagnosticAdapter.notifyItemChanged(mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean));
            ZLog.d(TAG, "Refresh the item index = " + mTypeClick);
            int titleIndex = -1;
            int num = 0;
            // Walks back from the end of the list to the nearest title and counts failing rows in
            // that last section. Example: rows [network title, network item failed, Wi-Fi title, A
            // passed, B failed, C failed] give num 2 and titleIndex 2, so the Wi-Fi title shows
            // the count text for 2.
            for (int i = mDiagnosticViewModel.getDiagnosticBeanList().size() - 1; i >= 0; i--) {
                if (mDiagnosticViewModel.getDiagnosticBeanList().get(i).isTitle()) {
                    titleIndex = i;
                    break;
                } else {
                    if (!mDiagnosticViewModel.getDiagnosticBeanList().get(i).isResult())
                        num++;
                }
            }
            // Counts failing non-title rows in every section for the bottom summary; in the
            // example above checkNum is 3.
            int checkNum = 0;
            for (DiagnosticBean bean : mDiagnosticViewModel.getDiagnosticBeanList()) {
                if(!bean.isTitle() && !bean.isResult()){
                    checkNum++;
                }
            }
            if (num != 0) {
                if (num == 1)
                    mDiagnosticViewModel.getDiagnosticBeanList().get(titleIndex).setTitleStatus(getString(R.string.net_diag_num_tip_one));
                else
                    mDiagnosticViewModel.getDiagnosticBeanList().get(titleIndex).setTitleStatus(getString(R.string.net_diag_num_tip, num));
            } else {
                mDiagnosticViewModel.getDiagnosticBeanList().get(titleIndex).setTitleStatus(null);
            }
            mDiagnosticAdapter.notifyItemChanged(titleIndex);
            // A single re-check also shows the re-diagnose control again and tells the adapter
            // that no run is in progress.
            mTextViewDiagnosis.setVisibility(View.VISIBLE);
            mTextViewDiagnosis.setText(getString(R.string.net_diag_re_diag));
            mTextViewDiagnosis.setClickable(true);

            mTextViewCheckNum.setVisibility(View.VISIBLE);
            if (checkNum == 1) mTextViewCheckNum.setText(getString(R.string.net_diag_num_tip_one));
            else mTextViewCheckNum.setText(getString(R.string.net_diag_num_tip, checkNum));
            mDiagnosticAdapter.setDiaging(false);

        } else {
            /*first diag in page refresh item result*/
            mDiagRecyclerView.postDelayed(() -> {
                // Runs one second after the verdict on the UI thread, so each row stays in view
                // for at least that long before the next one starts.
                mDiagnosticAdapter.notifyItemChanged(mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean));
                // The last row ends the run: the done image plays once, isDiaging is cleared and
                // the tallies are written.
                if (mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean) >= mDiagnosticViewModel.getDiagnosticBeanList().size() - 1) {

                    mDiagnosisImg.setAnimation(false);
                    mDiagnosisImg.setBackgroundResource(R.drawable.img_diagnose_done);
                    mDiagnosisImg.setAnimation(true);
                    mDiagnosisImg.displayOnce(true);
                    isDiaging = false;
                    int titleIndex = -1;
                    int num = 0;
                    for (int i = mDiagnosticViewModel.getDiagnosticBeanList().size() - 1; i >= 0; i--) {
                        // The same backward scan as above, except that it also stops at index 0
                        // when no title is found on the way.
                        if (mDiagnosticViewModel.getDiagnosticBeanList().get(i).isTitle() || i == 0) {
                            titleIndex = i;
                            break;
                        } else {
                            if (!mDiagnosticViewModel.getDiagnosticBeanList().get(i).isResult())
                                num++;
                        }
                    }

                    int checkNum = 0;
                    for (DiagnosticBean bean : mDiagnosticViewModel.getDiagnosticBeanList()) {
                        if(!bean.isTitle() && !bean.isResult()){
                            checkNum++;
                        }
                    }
                    if (num != 0) {
                        if (num == 1)
                            mDiagnosticViewModel.getDiagnosticBeanList().get(titleIndex).setTitleStatus(getString(R.string.net_diag_num_tip_one));
                        else
                            mDiagnosticViewModel.getDiagnosticBeanList().get(titleIndex).setTitleStatus(getString(R.string.net_diag_num_tip, num));
                    } else {
                        mDiagnosticViewModel.getDiagnosticBeanList().get(titleIndex).setTitleStatus(null);
                    }

                    mDiagnosticAdapter.notifyItemChanged(titleIndex);
                    mTextViewDiagnosis.setVisibility(View.VISIBLE);
                    mTextViewDiagnosis.setText(getString(R.string.net_diag_re_diag));
                    mTextViewDiagnosis.setClickable(true);

                    mTextViewCheckNum.setVisibility(View.VISIBLE);
                    if (checkNum == 1) mTextViewCheckNum.setText(getString(R.string.net_diag_num_tip_one));
                    else
                        mTextViewCheckNum.setText(getString(R.string.net_diag_num_tip, checkNum));
                    mDiagnosticAdapter.setDiaging(false);

                    // Saves the end time of a completed full run in the diagnose_time preferences
                    // under the key time.
                    long mTime = System.currentTimeMillis();
                    SharedPreferences sharedPreferences = getSharedPreferences("diagnose_time",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("time", mTime);
                    editor.apply();
                } else {
                    // Any row before the last one hands over to the next row.
                    diagnosisItem(mDiagnosticViewModel.getDiagnosticBeanList().get(mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean) + 1));
                }

            }, 1000);
        }
    }

    /**
     * Maps an AP auth mode to its display label. WPAPSKWPA2PSK gives the WPA/WPA2 label; WPA3PSK
     * and WPA2PSKWPA3PSK give the WPA2/WPA3 label; every other mode gives the WPA2(AES) label. The
     * callers in changeStatus pass only modes other than OPEN. The escaped literal puts a
     * backslash before the slash in the WPA2/WPA3 label.
     */
    private String modetoStringValue(BackendAccessPointInfo.AuthMode mode) {
        ZLog.d(TAG, "modetoStringValue authMode = " + mode);
        switch (mode) {
            case WPAPSKWPA2PSK:
                return "WPA-PSK/WPA2-PSK";

            case WPA3PSK:
            case WPA2PSKWPA3PSK:
                return "WPA2-PSK\\/WPA3-PSK";

            default:
                return "WPA2(AES)-PSK";
        }
    }

    /**
     * Maps the auth mode name that changeStatus gets from mAuthMode.toString() to the same labels
     * modetoStringValue uses. A name with no case here, WPA3PSK among them, falls to the default,
     * which returns "OPEN" in capitals rather than the "Open" of the first case.
     */
    private String switchAuthMode(String mode) {
        String result;
        switch (mode) {
            case "OPEN":
                result = "Open";
                break;
            case "WPAPSKWPA2PSK":
                result = "WPA-PSK/WPA2-PSK";
                break;
            case "WPA2PSKWPA3PSK":
                result = "WPA2-PSK\\/WPA3-PSK";
                break;
            case "WPA2PSK":
                result = "WPA2(AES)-PSK";
                break;
            default:
                result = "OPEN";
                break;
        }
        return result;
    }

    /**
     * @param diagnosticBean The diagnostic item whose type defines which method to diagnose
     */
    private void diagnosisItem(DiagnosticBean diagnosticBean) {
        // Starts one row of a run. The network title is not passed to changeStatus: its status is
        // set and the next row starts immediately. Other titles and check rows are marked in
        // progress and handed to changeStatus, which carries the chain on. An exception raised
        // synchronously here or in changeStatus, such as reading past the end of the list, ends
        // the run and restores the diagnose control.
        try {
            // Scrolls the row into view before it starts, so the user can follow the run down the
            // list.
            mDiagRecyclerView.scrollToPosition(mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean));
            if (diagnosticBean.getType() == DIA_NETWORK_TITLE) {
                diagnosticBean.setTitleStatus(getString(R.string.net_diag_diaging));
                mDiagnosticAdapter.notifyItemChanged(mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean));
                diagnosisItem(mDiagnosticViewModel.getDiagnosticBeanList().get(mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean) + 1));
            } else {
                if (diagnosticBean.isTitle()) {
                    diagnosticBean.setTitleStatus(getString(R.string.net_diag_diaging));
                } else {
                    diagnosticBean.setDiagnostingStatus(DiagnostingStatus.DIAGING);
                    diagnosticBean.setContent(getString(R.string.net_diag_diaging));
                }
                mDiagnosticAdapter.notifyItemChanged(mDiagnosticViewModel.getDiagnosticBeanList().indexOf(diagnosticBean));
                changeStatus(diagnosticBean, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isDiaging = false;
            mTextViewDiagnosis.setVisibility(View.VISIBLE);
            mTextViewDiagnosis.setText(getString(R.string.net_diag_re_diag));
            mTextViewDiagnosis.setClickable(true);
            if (mDiagnosticAdapter != null) {
                mDiagnosticAdapter.setDiaging(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the optimisation popup is open or a run is in progress.
        if (optimizePopup != null && optimizePopup.isShowing()) {
            return;
        }
        if (isDiaging) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Starts the automatic first run after init. A remote device first has its router details
     * refreshed; a local device starts at once.
     */
    private void diagnosticView() {
        mTextViewDiagnosis.setVisibility(View.INVISIBLE);
        if (mDiagnosticAdapter == null) {
            // Without an adapter no rows can be shown, so only the WAN mode is requested.
            mDiagnosticViewModel.getWanMode();
        } else if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
            showLoadingDialog();
            // Remote device: fetches fresh router details first. On failure the run starts with
            // whatever data is cached. On success, if the first Wi-Fi is disabled, the item list
            // is reloaded and the start waits 500 ms instead of 10 ms.
            AppBackend.getInstance(getApplication()).getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                @Override
                public void onFailure() {
                    removeLoadingDialog();
                    mTextViewCheckNum.setVisibility(View.VISIBLE);
                    mTextViewCheckNum.setText(getString(R.string.net_diag_diaging));
                    mDiagnosisImg.displayOnce(false);
                    mDiagnosisImg.setBackgroundResource(R.drawable.img_diagnose_animation);
                    mDiagnosisImg.setAnimation(true);
                    for (DiagnosticBean diagnosticBean : mDiagnosticViewModel.getDiagnosticBeanList()
                    ) {
                        // Every row is reset to START, made visible and expanded before the run,
                        // and mTypeClick is set to -1 so setDiagnosticBean chains through the list
                        // rather than refreshing a single row.
                        diagnosticBean.setDiagnostingStatus(DiagnostingStatus.START);
                        diagnosticBean.setGone(false);
                        diagnosticBean.setExpand(true);
                    }
                    mDiagnosticAdapter.notifyDataSetChanged();
                    mDiagnosticAdapter.setDiaging(true);
                    mTypeClick = -1;
                    startDiag();
                }

                @Override
                public void onSuccess(Boolean dataResult) {
                    removeLoadingDialog();
                    int delay = 10;
                    if (!mDiagnosticViewModel.mRemoteRouterInfo.getValue().getWifienable1()) {
                        mDiagnosticViewModel.reloadDianosticItem();
                        delay = 500;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTextViewCheckNum.setVisibility(View.VISIBLE);
                            mTextViewCheckNum.setText(getString(R.string.net_diag_diaging));
                            mDiagnosisImg.displayOnce(false);
                            mDiagnosisImg.setBackgroundResource(R.drawable.img_diagnose_animation);
                            mDiagnosisImg.setAnimation(true);
                            ZLog.d(TAG, "mDiagnosticViewModel.getDiagnosticBeanList() = " + mDiagnosticViewModel.getDiagnosticBeanList().size());
                            for (DiagnosticBean diagnosticBean : mDiagnosticViewModel.getDiagnosticBeanList()
                            ) {
                                diagnosticBean.setDiagnostingStatus(DiagnostingStatus.START);
                                diagnosticBean.setGone(false);
                                diagnosticBean.setExpand(true);
                            }
                            mDiagnosticAdapter.notifyDataSetChanged();
                            mDiagnosticAdapter.setDiaging(true);
                            mTypeClick = -1;
                            startDiag();
                        }
                    }, delay);
                }
            });
        } else {
            mTextViewCheckNum.setVisibility(View.VISIBLE);

            mTextViewCheckNum.setText(getString(R.string.net_diag_diaging));
            mDiagnosisImg.displayOnce(false);
            mDiagnosisImg.setBackgroundResource(R.drawable.img_diagnose_animation);
            mDiagnosisImg.setAnimation(true);
            for (DiagnosticBean diagnosticBean : mDiagnosticViewModel.getDiagnosticBeanList()
            ) {
                diagnosticBean.setDiagnostingStatus(DiagnostingStatus.START);
                diagnosticBean.setGone(false);
                diagnosticBean.setExpand(true);
            }
            mDiagnosticAdapter.notifyDataSetChanged();
            mDiagnosticAdapter.setDiaging(true);
            mTypeClick = -1;
            startDiag();
        }
    }

    /**
     * Parses a yyyyMMddHHmmss string into epoch milliseconds in the default time zone, using the
     * shared formatter. Unparseable input throws ParseException, which changeStatus catches,
     * leaving the elapsed-day count at 0.
     */
    private long dateToStamp(String s) throws ParseException {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        }
        Date date = simpleDateFormat.parse(s);

        long time = date.getTime();
        return time;
    }

    /**
     * Marks a run as active, calls reset on every row, then starts the chain at index 0;
     * diagnosisItem and setDiagnosticBean carry it on from there.
     */
    private void startDiag() {
        isDiaging = true;
        for (DiagnosticBean diagnosticBean : mDiagnosticViewModel.getDiagnosticBeanList()
        ) {
            diagnosticBean.reset();
        }
        diagnosisItem(mDiagnosticViewModel.getDiagnosticBeanList().get(0));
    }


    /**
     * @param diagnosticBean The item needed to expand
     */
    private void expandView(DiagnosticBean diagnosticBean) {
        // Flips the row's expanded flag and starts a 500 ms decelerating animator, running from 0
        // to -180 when collapsing and from -180 to 0 when expanding.
        ValueAnimator valueAnimator = null;
        if (diagnosticBean.isExpand()) {
            diagnosticBean.setExpand(false);
            valueAnimator = ValueAnimator.ofFloat(0f, -180f);
        } else {
            diagnosticBean.setExpand(true);
            valueAnimator = ValueAnimator.ofFloat(-180f, 0f);
        }
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.start();
    }

    /**
     * @param diagnosticBean Expand item needed to go to page to operate it
     */
    private void clickTypeSwitch(DiagnosticBean diagnosticBean) {
        // Stores the tapped row's type in mTypeClick before leaving, so onResume re-checks that
        // row. It then opens the screen for that setting. The three network rows open network
        // settings, and the six broadcast and encryption rows open Wi-Fi settings. The mesh row
        // opens mesh management in CAP start mode and the mesh guide otherwise. The filter row
        // opens devices, and the sleep, coverage and Wi-Fi switch rows open their own screens. The
        // optimise row stays here and shows the popup.
        ZLog.d(TAG, "clickTypeSwitch TYPE = " + diagnosticBean.getType());
        mTypeClick = diagnosticBean.getType();
        switch (diagnosticBean.getType()) {
            case DIA_NETWORK_ITEM:
            case DIA_NETWORK_WAN3:
            case DIA_NETWORK_WAN4:
                startActivity(SubActivity.getLaunchIntent(getApplication(),
                        NetWorkSettingFragment.class, getApplication().getString(R.string.setting_network_settings)));
                break;
            case DIA_WIFI_BROADCAST:
            case DIA_WIFI_ENCRYP:
            case DIA_WIFI_ENCRYP24G:
            case DIA_WIFI_ENCRYP5G:
            case DIA_WIFI_BROADCAST5G:
            case DIA_WIFI_BROADCAST24G:
                startActivity(SubActivity.getLaunchIntent(NetworkDiagnosticsActivity.this, WifiSettingsFragment.class,
                        getApplication().getString(R.string.tool_wifi_settings)));
                break;
            case DIA_WIFI_MESH:
                if(AppBackend.getInstance(getApplication()).isWifiStartModeCAP()) {
                    startActivity(SubActivity.getLaunchIntent(getApplication(), MeshDevicesContainerFragment.class,  getApplication().getString(R.string.mesh_manager_title)));

                }
                else{
                    startActivity(SubActivity.getLaunchIntent(getApplication(), MeshGuideFragment.class, getApplication().getString(R.string.mesh_manager_title)));
                }
                break;
            case DIA_WIFI_BLACK:
                SubActivity.launch(NetworkDiagnosticsActivity.this, DevicesFragment.class, getApplication().getString(R.string.home_bottom_navigation_title_devices));
                break;
            case DIA_WIFI_SLEEP:
                startActivity(SubActivity.getLaunchIntent(NetworkDiagnosticsActivity.this, SleepWakeUpFragment.class,
                        getString(R.string.tool_sleep_wake_up)));
                break;
            case DIA_WIFI_OPTIMIZE:
                showOptimize();
                break;
            case DIA_WIFI_COVERAGE:
                startActivity(SubActivity.getLaunchIntent(getApplication(), CoverageModeFragment.class,getApplication().getString(R.string.more_tool_cover_mode_title)));
                break;
            case DIA_WIFI_SWITCH:
                startActivity(SubActivity.getLaunchIntent(NetworkDiagnosticsActivity.this, WifiSettingItemFragment.class,
                            getApplication().getString(R.string.initial_setup_wifi_settings)));
                break;
            default:
                break;
        }
    }


    /**
     * The listener of diagnosis
     */
    View.OnClickListener btnOnClick = new View.OnClickListener() {
        // Manual re-run with the same start sequence as diagnosticView. It also refreshes the MAC
        // filter info before starting, and hides and disables the diagnose control itself.
        @Override
        public void onClick(View v) {
            // Adapter not ready yet: request the WAN mode again
            if (mDiagnosticAdapter == null){
                mDiagnosticViewModel.getWanMode();
            }else{

                mDiagnosticViewModel.refreshFilterInfo(); //get the latest MAC filter info before diagnosing
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
                    showLoadingDialog();
                    AppBackend.getInstance(getApplication()).getRemoteRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onFailure() {
                            removeLoadingDialog();
                            mTextViewDiagnosis.setClickable(false);
                            mTextViewDiagnosis.setVisibility(View.INVISIBLE);
                            mTextViewCheckNum.setVisibility(View.VISIBLE);
                            mTextViewCheckNum.setText(getString(R.string.net_diag_diaging));
                            mDiagnosisImg.displayOnce(false);
                            mDiagnosisImg.setBackgroundResource(R.drawable.img_diagnose_animation);
                            mDiagnosisImg.setAnimation(true);
                            for (DiagnosticBean diagnosticBean : mDiagnosticViewModel.getDiagnosticBeanList()
                            ) {
                                diagnosticBean.setDiagnostingStatus(DiagnostingStatus.START);
                                diagnosticBean.setGone(false);
                                diagnosticBean.setExpand(true);
                            }
                            mDiagnosticAdapter.notifyDataSetChanged();
                            mDiagnosticAdapter.setDiaging(true);
                            mTypeClick = -1;
                            startDiag();
                        }

                        @Override
                        public void onSuccess(Boolean dataResult) {
                            removeLoadingDialog();
                            int delay = 10;
                            // Same start delay as diagnosticView: 500 ms after reloading the items
                            // when the first Wi-Fi is reported disabled, otherwise 10 ms.
                            if (!mDiagnosticViewModel.mRemoteRouterInfo.getValue().getWifienable1()) {
                                mDiagnosticViewModel.reloadDianosticItem();
                                delay = 500;
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mTextViewDiagnosis.setClickable(false);
                                    mTextViewDiagnosis.setVisibility(View.INVISIBLE);
                                    mTextViewCheckNum.setVisibility(View.VISIBLE);
                                    mTextViewCheckNum.setText(getString(R.string.net_diag_diaging));
                                    mDiagnosisImg.displayOnce(false);
                                    mDiagnosisImg.setBackgroundResource(R.drawable.img_diagnose_animation);
                                    mDiagnosisImg.setAnimation(true);
                                    ZLog.d(TAG, "mDiagnosticViewModel.getDiagnosticBeanList() = " + mDiagnosticViewModel.getDiagnosticBeanList().size());
                                    for (DiagnosticBean diagnosticBean : mDiagnosticViewModel.getDiagnosticBeanList()
                                    ) {
                                        diagnosticBean.setDiagnostingStatus(DiagnostingStatus.START);
                                        diagnosticBean.setGone(false);
                                        diagnosticBean.setExpand(true);
                                    }
                                    mDiagnosticAdapter.notifyDataSetChanged();
                                    mDiagnosticAdapter.setDiaging(true);
                                    mTypeClick = -1;
                                    startDiag();
                                }
                            }, delay);
                        }
                    });
                } else {
                    mTextViewDiagnosis.setClickable(false);
                    mTextViewDiagnosis.setVisibility(View.INVISIBLE);
                    mTextViewCheckNum.setVisibility(View.VISIBLE);
                    mTextViewCheckNum.setText(getString(R.string.net_diag_diaging));
                    mDiagnosisImg.displayOnce(false);
                    mDiagnosisImg.setBackgroundResource(R.drawable.img_diagnose_animation);
                    mDiagnosisImg.setAnimation(true);
                    for (DiagnosticBean diagnosticBean : mDiagnosticViewModel.getDiagnosticBeanList()
                    ) {
                        diagnosticBean.setDiagnostingStatus(DiagnostingStatus.START);
                        diagnosticBean.setGone(false);
                        diagnosticBean.setExpand(true);
                    }
                    mDiagnosticAdapter.notifyDataSetChanged();
                    mDiagnosticAdapter.setDiaging(true);
                    mTypeClick = -1;
                    startDiag();
                }
            }
        }
    };

    /**
     * For DIALOG_SWITCH_OPTIMIZE_MODE it builds a themed message dialog whose OK button only
     * dismisses it; any other id goes to the base class.
     */
    @Override
    public Dialog createDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case DIALOG_SWITCH_OPTIMIZE_MODE:
                dialog =
                        new CompatAlertDialog.Builder(new ContextThemeWrapper(this, R.style.ZTEDialogTheme))
                                .setMessage(R.string.wifi_optimize_promption)
                                .setPositiveButton(R.string.btn_ok,
                                        (dialog1, which) -> dialog1.dismiss())
                                .create();
                break;
            default:
                dialog = super.createDialog(id);
        }

        return dialog;
    }


    /**
     * @return boolean true if the 2.4G channel is selected automatically (channel 0) or no access point is known
     */
    public boolean IsWifi24GChannelFrequencyAuto() {
        // Reads the channel of the entry with chip index 0 and access point index 0; if several
        // entries match, the last one wins. Example: channel 6 returns false, while channel 0 or
        // no matching entry returns true.
        List<BackendAccessPointInfo> apList = AppBackend.getInstance(getApplication()).mAPList.getValue();
        int mChannel = 0;
        if (apList != null && !apList.isEmpty()) {
            for (BackendAccessPointInfo backendAccessPointInfo : apList) {
                if (backendAccessPointInfo.mChipIndex == 0 && backendAccessPointInfo.mAccessPointIndex == 0) {
                    mChannel = backendAccessPointInfo.mChannel;
                }
            }

            if (mChannel != 0) {
                return false;
            }
        }

        return true;
    }


    /**
     * Opens the optimisation flow, and in both branches that continue it then shows the popup with
     * the scanning text and dims the window.
     */
    private void showOptimize() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext())) {
            List<BackendAccessPointInfo> apList = AppBackend.getInstance(getApplication()).mAPList.getValue();
            ZLog.d(TAG, "apList.size() = " + (apList == null ? 0 : apList.size()));
            // Remote: the first AP's hotspot switch being off ends the flow with a toast and no
            // popup.
            if (apList != null && apList.size() > 0 && !apList.get(0).mEnableHotSpotSwitch) {
                Utils.showToastShort(getApplication(), getApplication().getResources().getString(R.string.wifi_close_statue));
                return;
            }
            DeviceManagerEntry.getInstance(getApplication()).getDeviceExtendInfoRemote(new DeviceManagerEntry.Callback<DeviceExtendInfoRemote>() {

                @Override
                public void onFailure() {
                    // mWifiSetingChange is cleared before optimezeWifi runs, because its remote
                    // branch sends the request only while the flag is FALSE.
                    AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(Boolean.FALSE);
                    optimezeWifi();
                }

                @Override
                public void onSuccess(DeviceExtendInfoRemote deviceExtendInfoRemote) {
                    AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(Boolean.FALSE);
                    // A disabled Wi-Fi, or a channel the device reports as final, closes and drops
                    // the popup and shows a toast instead of optimising.
                    if (!deviceExtendInfoRemote.getWifiEnable()) {
                        if (optimizePopup != null && optimizePopup.isShowing()) {
                            optimizePopup.dismiss();
                            optimizePopup = null;
                        }
                        Utils.showToastShort(getApplication(), getApplication().getResources().getString(R.string.wifi_close_statue));
                    } else if (deviceExtendInfoRemote.isFinalChannel()) {

                        if (optimizePopup != null && optimizePopup.isShowing()) {
                            optimizePopup.dismiss();
                            optimizePopup = null;
                        }
                        Utils.showToastShort(getApplication(), getApplication().getResources().getString(R.string.wifi_optimize_promption));
                    } else {
                        optimezeWifi();
                    }
                }
            });
            // Set right after the extended-info request is issued and cleared in either of its
            // callbacks.
            AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(Boolean.TRUE);
        } else {
            if (!IsWifi24GChannelFrequencyAuto()) {
                // Local: a manually set 2.4 GHz channel shows the explanatory dialog and ends the
                // flow; otherwise optimisation starts at once.
                popupDialog(DIALOG_SWITCH_OPTIMIZE_MODE, true);
                return;
            }
            optimezeWifi();
        }

        // The popup is built once and reused until a dismiss path drops it: full width, 400 dp
        // tall, and not closed by touches outside it.
        if (optimizePopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.optimize_popup,
                    null);
            optimizePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    dip2px(400));

            optimizePopup.setAnimationStyle(R.style.PopupWindowAnim);
            optimizePopup.setOutsideTouchable(false);
            optimizePopup.setTouchable(true);
            optimizePopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    (Bitmap) null));
        }
        // The content views are read again on every call, so CustomHandler and optimezeWifi update
        // the popup currently shown.
        gifView = optimizePopup.getContentView().findViewById(R.id.optimize_img);
        mOptimizeTextView = optimizePopup.getContentView().findViewById(R.id.optimize_tv);
        gifView.displayOnce(false);
        gifView.setBackgroundResource(R.drawable.img_scanning);
        gifView.setAnimation(true);
        viewClick();

        // Stops the animation and restores full window alpha whenever the popup closes, whichever
        // path closes it.
        optimizePopup.setOnDismissListener(() -> {
            gifView.setAnimation(false);
            viewClickEnable();
        });

        mOptimizeTextView.setText(getText(R.string.scaning_current_channel));

        // Anchored to the recycler view's window and placed at the bottom of the screen.
        optimizePopup.showAtLocation(mDiagRecyclerView,
                Gravity.BOTTOM, 0, 0);
    }


    /**
     * Schedules the popup step messages, then asks the router through the view model to optimise
     * its channel.
     */
    private void optimezeWifi() {
        Message message = Message.obtain();
        message.what = WIFI_OPTIMIZE_STEP2;
        // STEP2 goes out one second from now and starts the CustomHandler chain.
        handler.postDelayed(() -> handler.sendMessage(message), 1000);
        // Taken for a remote device while no other Wi-Fi setting change is marked in progress: the
        // flag is set for the request and cleared in both callbacks. Any other case, including a
        // remote device whose flag is already TRUE, takes the second branch.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext()) && !AppBackend.getInstance(getApplication()).mWifiSetingChange.getValue()) {
            ZLog.d(TAG, "wifiManualOptimize REMOTE");
            AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(Boolean.TRUE);
            mDiagnosticViewModel.wifiManualOptimize(new DeviceManagerEntry.Callback<Boolean>() {

                @Override
                public void onFailure() {
                    AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(Boolean.FALSE);
                    ZLog.d(TAG, "wifiManualOptimize onFailure");
                    if (optimizePopup != null && optimizePopup.isShowing()) {
                        Utils.showToastShort(NetworkDiagnosticsActivity.this, getString(R.string.wifi_channel_optimize_fail_remote));
                        optimizePopup.dismiss();
                        optimizePopup = null;
                    }
                }

                @Override
                public void onSuccess(Boolean data) {
                    AppBackend.getInstance(getApplication()).mWifiSetingChange.setValue(Boolean.FALSE);
                    ZLog.d(TAG, "wifiManualOptimize data = " + data);

                    // A false result, or a failed request, closes the popup with the remote
                    // failure toast and drops it, so the next attempt builds a new one.
                    if (!data) {
                        if (optimizePopup != null && optimizePopup.isShowing()) {
                            Utils.showToastShort(NetworkDiagnosticsActivity.this, getString(R.string.wifi_channel_optimize_fail_remote));
                            optimizePopup.dismiss();
                            optimizePopup = null;
                        }
                    } else {
                        // Success shows the done state here, because CustomHandler stops before
                        // its final step for remote devices; the popup closes one second later.
                        mOptimizeTextView.setText(getString(R.string.wifi_channel_optimize_done));
                        if (gifView != null) {
                            gifView.setAnimation(false);
                            gifView.setBackgroundResource(R.drawable.img_scanning_done);
                            gifView.setAnimation(true);
                            gifView.displayOnce(true);
                        }

                        mHandler.postDelayed(() -> {
                            if (optimizePopup != null && optimizePopup.isShowing()) {
                                optimizePopup.dismiss();
                                optimizePopup = null;
                            }
                        }, 1000);
                    }

                    // After success the optimise row is found by its item name and checked again.
                    // clickTypeSwitch set mTypeClick to DIA_WIFI_OPTIMIZE, so setDiagnosticBean
                    // refreshes that row and the tallies in place.
                    if (data) {
                        for (DiagnosticBean diagnosticBean : mDiagnosticViewModel.getDiagnosticBeanList()
                        ) {
                            if (getApplication().getString(R.string.net_diag_wifi_optimize).equals(diagnosticBean.getItemName())) {
                                changeStatus(diagnosticBean, -1);
                            }

                        }
                    }
                }
            });
        } else {
            // Local: a failed request or a false result closes the popup with a toast, and on
            // success the timed CustomHandler chain shows the done state.
            mDiagnosticViewModel.wifiManualOptimize(new DeviceManagerEntry.Callback<Boolean>() {
                @Override
                public void onFailure() {
                    if (optimizePopup != null && optimizePopup.isShowing()) {
                        optimizePopup.dismiss();
                        Utils.showToastShort(NetworkDiagnosticsActivity.this, getString(R.string.wifi_channel_optimize_fail));
                    }
                }

                @Override
                public void onSuccess(Boolean data) {
                    if (!data) {
                        if (optimizePopup != null && optimizePopup.isShowing()) {
                            optimizePopup.dismiss();
                            Utils.showToastShort(NetworkDiagnosticsActivity.this, getString(R.string.wifi_channel_optimize_fail));
                        }
                    }

                    // The optimise row is checked again after any answer that reaches onSuccess,
                    // true or false.
                    for (DiagnosticBean diagnosticBean : mDiagnosticViewModel.getDiagnosticBeanList()
                    ) {

                        if (getApplication().getString(R.string.net_diag_wifi_optimize).equals(diagnosticBean.getItemName())) {
                            changeStatus(diagnosticBean, -1);
                        }

                    }
                }
            });
        }
    }


    /**
     * Converts dp to pixels, rounding half up. Example: 10 dp at density 1.75 gives 17.5 + 0.5 =
     * 18 px, and 400 dp at density 3 gives 1200 px.
     */
    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Dims the whole activity window to half opacity while the popup is shown.
     */
    public void viewClick() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity; the popup's dismiss listener calls it.
     */
    public void viewClickEnable() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1;
        this.getWindow().setAttributes(lp);
    }
}
