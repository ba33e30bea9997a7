/*
 * Shows firmware update status for a mesh network and drives checking, downloading and installing
 * through MeshFirmwareUpdateViewModel. initViews first checks WAN connectivity, then starts
 * version checking, a 150-second timer and an observer on the view model's device list. Each list
 * change runs checkStatus, which folds every device's status into tempStatus and then
 * currentState, and then showCheckView, which picks the layout and the bottom button's label. The
 * bottom button starts a fresh check or proceeds to download, through a confirmation dialog unless
 * deferral was already chosen. The observer, the timer and the click handler share isRunning,
 * tempList, checkedList and installList.
 */
package com.talletia.linkpro.ui.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.mesh.MeshDevicesAdapterForUpdate;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceDataForUpdate;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to the view model's setRefreshDataOnTimer as an Observer<Object>, but its
 * onChanged is empty, so only the list observer set up in initViews updates the screen.
 */
public class MeshFirmwareUpdateFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "MeshFirmUpdateFragment";
    private static final String KEY_IN_FIRMWARE_UPDATE_FRAGMENT = "key_in_firmware_update_fragment";
    static final String KEY_MESH_DEVICE_FOTA_DATA = "key_mesh_device_fota_data";
    /**
     * Values shared by currentState and tempStatus. When checkStatus merges devices, INSTALL ranks
     * highest, then UPDATING, FIND_NEW_VERSION, CHECKING and CHECK_UPDATE. checkStatus never
     * produces NO_VERSION.
     */
    private static final int CHECK_UPDATE = 0;
    private static final int FIND_NEW_VERSION = 1;
    private static final int UPDATING = 2;
    private static final int INSTALL = 3;
    private static final int CHECKING = 4;
    private static final int NO_VERSION = 5;
    /**
     * 150 * 1000 = 150000 ms. With the 1000 ms interval below, that is about 150 ticks before
     * onFinish.
     */
    private static final int VERSION_CHECKING_TIMEOUT_IN_MS = 150 * 1000;
    /**
     * Ids passed to popupDialog and resolved to concrete dialogs in createDialog.
     */
    private static final int DIALOG_CONFIRM_UPDATE = 101;
    private static final int DIALOG_CANCEL_UPDATE = 102;
    private static final int DIALOG_NETWORK_TIP = 103;
    private int currentState = CHECK_UPDATE;
    /**
     * Set when the user picks the delay option in the confirm dialog, so a later click in
     * FIND_NEW_VERSION skips the dialog. showCheckView clears it again on reaching CHECK_UPDATE.
     */
    private boolean updateDelay = false;
    /**
     * Per-pass result of checkStatus. It is reset to CHECK_UPDATE (0) at the start of each pass
     * over a non-empty list and only raised by the precedence rules.
     */
    private int tempStatus = 0;
    private Context mContext;
    private MeshDevicesAdapterForUpdate mCapMeshDeviceAdapter;
    private MeshDevicesAdapterForUpdate mSubMeshDeviceAdapter;
    private MeshFirmwareUpdateViewModel mViewModel;
    @BindView(R.id.button_bottom)
    Button mButtonBottom;
    @BindView(R.id.layout_checking)
    LinearLayout mLayoutChecking;
    @BindView(R.id.layout_devicelist)
    LinearLayout mLayoutDeviceList;
    @BindView(R.id.textView_checking_timeout)
    TextView mTextViewCheckingTimeout;
    @BindView(R.id.recyclerview_subdevices_list)
    RecyclerView mRecyclerViewSubDeviceList;
    @BindView(R.id.recyclerview_capdevices_list)
    RecyclerView mRecyclerViewCapDeviceList;
    @BindView(R.id.checking_image)
    ImageView mLodingImage;
    private AppLocalStorage mAppLocalStorage;

    /**
     * True while a version check is considered in progress. initViews, onClick and onTick set it;
     * onFinish and the terminal branches of showCheckView clear it. While it is true,
     * showCheckView may keep the checking layout.
     */
    private boolean isRunning = false;
    /**
     * MAC addresses of devices that have reported download_completed. Entries are only added, so
     * such a device keeps the pass at INSTALL even after its versions match.
     */
    private List<String> installList = new ArrayList<>();
    /**
     * MAC addresses seen in version_checking. They go to both adapters, and showCheckView uses
     * them to treat idle devices as already checked. The bottom button clears them when it starts
     * a new check.
     */
    private List<String> checkedList = new ArrayList<>();
    /**
     * Snapshot of the previous device list. It restores statuses for devices reporting
     * version_processing and is the input for showCheckView. It is null until the first non-empty
     * list arrives.
     */
    private List<MeshDeviceDataForUpdate> tempList;
    private Handler handler = new Handler();
    private boolean isChecking = false;
    /**
     * Reads the view model's list in three passes: normalize transient statuses, split devices
     * between the two adapters, then rank statuses into tempStatus. With an empty list, tempStatus
     * keeps its old value but is still merged into currentState at the end.
     */
    private void checkStatus() {
        if (mViewModel.mMeshDeviceUpdateStateList.getValue() != null) {
            List<MeshDeviceDataForUpdate> list = mViewModel.mMeshDeviceUpdateStateList.getValue();
            if (!list.isEmpty()) {
                tempStatus = 0;
                for (MeshDeviceDataForUpdate obj : list) {
                    // version_processing is treated as transient. For the master, while the
                    // app-wide installing flag is set, it becomes download_completed. For other
                    // devices it takes the status of the same MAC from the previous snapshot.
                    if ("version_processing".equals(obj.getCurrentStatus())) {
                        if ("master".equals(obj.getNodeType()) && AppBackend.getInstance(LinkProApplication.application).isUpdateInstalling) {
                            obj.setCurrentStatus("download_completed");
                            // Skips the snapshot lookup, so the master stays download_completed
                            // regardless of tempList.
                            continue;
                        }
                        if (tempList != null) {
                            for (MeshDeviceDataForUpdate tempBean : tempList) {
                                if (tempBean.getMacAddr().equals(obj.getMacAddr())) {
                                    obj.setCurrentStatus(tempBean.getCurrentStatus());
                                }
                            }
                        }
                    } else if ("version_checking".equals(obj.getCurrentStatus())) {
                        checkedList.add(obj.getMacAddr());
                    }
                }

                List<MeshDeviceDataForUpdate> mCapMeshDeviceBean = new ArrayList<>();
                List<MeshDeviceDataForUpdate> mSubMeshDeviceBean = new ArrayList<>();
                ZLog.d(TAG, "mesh fota list size =" + list.size());
                // Index 0 is the cap device and all later entries are sub devices. For example, a
                // list of three gives one cap row and two sub rows. The click handlers in
                // initViews rely on this same split.
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        mCapMeshDeviceBean.add(list.get(0));
                    } else {
                        mSubMeshDeviceBean.add(list.get(i));
                    }
                }
                // Both adapters receive the same host names and checked MAC list; only their data
                // differs.
                mCapMeshDeviceAdapter.setHostNameList(mViewModel.mHostNameList.getValue(), checkedList);
                mSubMeshDeviceAdapter.setHostNameList(mViewModel.mHostNameList.getValue(), checkedList);
                mCapMeshDeviceAdapter.setData(mCapMeshDeviceBean);
                mSubMeshDeviceAdapter.setData(mSubMeshDeviceBean);
                isChecking = false;
                for (MeshDeviceDataForUpdate meshDeviceBean : list) {
                    String newVersionName = meshDeviceBean.getNewVersion();
                    String currentVersionName = meshDeviceBean.getCurrentVersion();
                    Log.d("masterInfo---", newVersionName + " newVersionName" + " ,currentVersionName " + currentVersionName + "getCurrentStatus " + meshDeviceBean.getCurrentStatus());
                    // No new version, or the new one equals the current one. The device only
                    // affects the result if it previously finished downloading, in which case the
                    // pass is forced to INSTALL.
                    if (TextUtils.isEmpty(newVersionName) || newVersionName.equals(currentVersionName)) {
                        if (installList.contains(meshDeviceBean.getMacAddr())) {
                            tempStatus = INSTALL;
                            continue;
                        }
                    } else {
                        // The "no_new_software" marker counts as the lowest state. It cannot lower
                        // a higher state reached by an earlier device in this pass.
                        if (newVersionName.contains("no_new_software")) {
                            if (tempStatus != CHECKING && tempStatus != INSTALL && tempStatus != UPDATING && tempStatus != FIND_NEW_VERSION) {
                                tempStatus = CHECK_UPDATE;
                            }
                            continue;
                        }
                        // Example of the precedence: device A reports downloading, so tempStatus
                        // becomes UPDATING. Device B then reports version_checking, and CHECKING
                        // is refused because UPDATING outranks it. download_completed sets INSTALL
                        // unconditionally.
                        switch (meshDeviceBean.getCurrentStatus()) {
                            case "version_start":
                            case "version_checking":
                                if (tempStatus != INSTALL && tempStatus != UPDATING && tempStatus != FIND_NEW_VERSION) {
                                    tempStatus = CHECKING;
                                }
                                isChecking = true;
                                break;
                            case "version_processing":
                                break;
                            case "update_failed":
                            case "update_success":
                            case "download_failed":
                                if (tempStatus != CHECKING && tempStatus != INSTALL && tempStatus != UPDATING && tempStatus != FIND_NEW_VERSION) {
                                    tempStatus = CHECK_UPDATE;
                                }
                                // The toast appears on every pass in which a device still reports
                                // one of these three statuses, not just once.
                                Utils.showToastShort(getContext(), getString(meshDeviceBean.getCurrentStatus().equals("update_success") ? R.string.update_success : R.string.update_failed));
                                break;
                            case "downloading":
                                // A download has begun, so the loading dialog opened by the
                                // confirm action is closed.
                                removeLoadingDialog();
                                if (tempStatus != INSTALL) {
                                    tempStatus = UPDATING;
                                }
                                break;
                            case "download_completed":
                                if (!installList.contains(meshDeviceBean.getMacAddr())) {
                                    installList.add(meshDeviceBean.getMacAddr());
                                }
                                if ("master".equals(meshDeviceBean.getNodeType())) {
                                    // App-wide flag read by the first loop, so later
                                    // version_processing reports from the master keep showing
                                    // download_completed.
                                    AppBackend.getInstance(LinkProApplication.application).isUpdateInstalling = true;
                                }
                                tempStatus = INSTALL;
                                break;
                            default:
                                if (tempStatus != INSTALL && tempStatus != UPDATING) {
                                    tempStatus = FIND_NEW_VERSION;
                                }
                                break;
                        }
                    }
                }
                // Stored only after ranking, so the next call compares against this pass's
                // statuses.
                tempList = list;
            }
            // CHECKING or CHECK_UPDATE cannot lower a currentState of INSTALL, UPDATING or
            // FIND_NEW_VERSION; any other tempStatus replaces it. For example, currentState
            // FIND_NEW_VERSION with tempStatus CHECK_UPDATE stays at FIND_NEW_VERSION.
            if (tempStatus == CHECKING || tempStatus == CHECK_UPDATE) {
                if (currentState != INSTALL && currentState != UPDATING && currentState != FIND_NEW_VERSION) {
                    currentState = tempStatus;
                }

            } else {
                currentState = tempStatus;
            }
        }
    }

    /**
     * The positive button shows the loading dialog, disables the bottom button and confirms the
     * update. The negative button records deferral, relabels the button, sends CANCEL_UPDATE and
     * explains the delay in a second dialog.
     */
    private Dialog createConfirmDialog(Context context) {
        CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(context);
        builder.setCustomTitle(customTitle(getString(R.string.dlg_mention_title)));
        builder.setMessage(R.string.update_dlg_msg_master);
        builder.setPositiveButton(R.string.update_now, (dialog, which) -> {
            showLoadingDialog();
            mButtonBottom.setClickable(false);
            updateDevice();
        });
        builder.setNegativeButton(R.string.update_delay, (dialog, which) -> {
            dialog.dismiss();
            updateDelay = true;
            mButtonBottom.setText(R.string.download_version);
            mViewModel.startUpdate(FirmwareUpdateChoice.CANCEL_UPDATE);
            popupDialog(DIALOG_CANCEL_UPDATE, true);
        });
        return builder.create();
    }

    private boolean isRunning() {
        return this.isRunning;
    }

    /**
     * Maps the three dialog ids to their dialogs and passes any other id to the base class.
     */
    @Override
    public Dialog createDialog(int id) {
        if (id == DIALOG_CONFIRM_UPDATE) {
            return createConfirmDialog(getContext());
        } else if (id == DIALOG_CANCEL_UPDATE) {
            CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(getContext());
            builder.setCustomTitle(customTitle(getString(R.string.dlg_mention_title)));
            builder.setMessage(R.string.update_delay_tip);
            builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                dialog.dismiss();
            });
            return builder.create();
        } else if (id == DIALOG_NETWORK_TIP) {
            // The single button finishes the host activity, so without WAN the page cannot be
            // used.
            View view = View.inflate(getContext(), R.layout.dialog_single_button, null);
            Dialog dialog = new AlertDialog.Builder(getContext()).setView(view).create();
            TextView title = view.findViewById(R.id.dialog_title);
            title.setText(R.string.dlg_mention_title);
            View btn = view.findViewById(R.id.ensure_btn);
            btn.setOnClickListener(v -> {
                getActivity().finish();
            });
            TextView textView = view.findViewById(R.id.dialog_text);
            textView.setText(R.string.firmware_update_no_network);
            return dialog;
        }

        return super.createDialog(id);
    }

    @Override
    public void initViews() {
        // Continues when the running-state LiveData or its value is null. It stops only when the
        // state is known and reports WAN disconnected, returning before the timer, adapters and
        // observer are set up.
        if (AppBackend.getInstance(LinkProApplication.application).mRouterRunningStateInfo != null && AppBackend.getInstance(LinkProApplication.application).mRouterRunningStateInfo.getValue() != null && !AppBackend.getInstance(LinkProApplication.application).mRouterRunningStateInfo.getValue().isWanNetworkingConnect) {
            popupDialog(DIALOG_NETWORK_TIP, false);
            return;
        }
        showCheckingVersionLayout();
        // Starts mesh version checking first, then sends CHECK_FOR_UPDATE as the initial choice.
        mViewModel.startMeshedVersionChecking();
        mViewModel.startUpdate(FirmwareUpdateChoice.CHECK_FOR_UPDATE);
        isRunning = true;
        showCheckingVersionLayout();
        mVersionCheckingTimer.start();
        // Adapters are created once and reused if initViews runs again; only the click listeners
        // are reassigned.
        if (mCapMeshDeviceAdapter == null) {
            mCapMeshDeviceAdapter = new MeshDevicesAdapterForUpdate(mContext);
        }
        mCapMeshDeviceAdapter.setOnItemClickListener((position, isInstall) -> {
            // The cap row always maps to index 0 of the live list. The device data and the row's
            // isInstall flag are passed to the detail screen.
            MeshDeviceDataForUpdate meshFotaData = mViewModel.mMeshDeviceUpdateStateList.getValue().get(0);
            ZLog.d(TAG, "mesh cap device clicked =" + meshFotaData.getMacAddr());
            Intent intent = SubActivity.getLaunchIntent(mContext,
                    MeshUpdateDetailFragment.class, mContext.getString(R.string.mesh_device_type_cap));
            intent.putExtra(KEY_MESH_DEVICE_FOTA_DATA, meshFotaData);
            intent.putExtra("isInstall", isInstall);
            mContext.startActivity(intent);
        });
        if (mSubMeshDeviceAdapter == null) {
            mSubMeshDeviceAdapter = new MeshDevicesAdapterForUpdate(mContext);
        }
        mSubMeshDeviceAdapter.setOnItemClickListener((position, isInstall) -> {
            // position + 1 skips the cap entry, matching the split in checkStatus. For example,
            // sub row 0 is list index 1.
            MeshDeviceDataForUpdate meshFotaData = mViewModel.mMeshDeviceUpdateStateList.getValue().get(position + 1);
            ZLog.d(TAG, "mesh sub device clicked =" + meshFotaData.getMacAddr());
            Intent intent = SubActivity.getLaunchIntent(mContext,
                    MeshUpdateDetailFragment.class, mContext.getString(R.string.mesh_device_type_re));
            intent.putExtra(KEY_MESH_DEVICE_FOTA_DATA, meshFotaData);
            intent.putExtra("isInstall", isInstall);
            mContext.startActivity(intent);
        });
        // Rows show loading until the timer finishes or a terminal state cancels it.
        mCapMeshDeviceAdapter.setLoading(true);
        mSubMeshDeviceAdapter.setLoading(true);
        if (mRecyclerViewCapDeviceList.getLayoutManager() == null) {
            mRecyclerViewCapDeviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mRecyclerViewCapDeviceList.setAdapter(mCapMeshDeviceAdapter);
        if (mRecyclerViewSubDeviceList.getLayoutManager() == null) {
            mRecyclerViewSubDeviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mRecyclerViewSubDeviceList.setAdapter(mSubMeshDeviceAdapter);

        // Tied to the fragment's lifecycle. checkStatus must run before showCheckView because
        // showCheckView reads the tempList and currentState it produces.
        mViewModel.mMeshDeviceUpdateStateList.observe(this, new Observer<List<MeshDeviceDataForUpdate>>() {
            @Override
            public void onChanged(List<MeshDeviceDataForUpdate> meshDeviceBeans) {
                checkStatus();
                showCheckView();
            }
        });
    }

    /**
     * Safety net for a check that never resolves. onTick only reasserts isRunning; onFinish
     * re-reads the list and forces a final, non-checking view.
     */
    CountDownTimer mVersionCheckingTimer = new CountDownTimer(VERSION_CHECKING_TIMEOUT_IN_MS, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isRunning = true;
            ZLog.d(TAG, "version checking timer tick");
        }

        @Override
        public void onFinish() {
            checkStatus();
            mVersionCheckingTimer.cancel();

            // Stop loading animation
            ((AnimationDrawable) mLodingImage.getDrawable()).stop();
            // A check still unresolved after 150 s falls back to CHECK_UPDATE, so the button
            // offers a new check.
            if (currentState == CHECKING) {
                currentState = CHECK_UPDATE;
            }
            mCapMeshDeviceAdapter.setLoading(false);
            mSubMeshDeviceAdapter.setLoading(false);
            // Cleared before showCheckView, so its unresolved-device scan is skipped and the
            // checking layout is not forced back.
            isRunning = false;
            showCheckView();
            mLayoutChecking.setVisibility(View.GONE);
            mButtonBottom.setVisibility(View.VISIBLE);
        }
    };

    /**
     * While a check runs, isNewVer ends true if any device still looks unresolved. That means an
     * empty or unchanged new version, or "no_new_software" while the device is still starting or
     * checking, or idle without having been seen in checkedList. In that case the checking layout
     * stays up.
     */
    private void showCheckView() {
        boolean isNewVer = false;
        if (tempList != null && isRunning) {
            for (MeshDeviceDataForUpdate meshDeviceBean : tempList) {
                String newVersionName = meshDeviceBean.getNewVersion();
                String currentVersionName = meshDeviceBean.getCurrentVersion();
                if (!TextUtils.isEmpty(newVersionName) && !newVersionName.equals(currentVersionName)) {
                    if (TextUtils.isEmpty(newVersionName) || !newVersionName.contains("no_new_software")) {
                        continue;
                    }
                    if (!"version_checking".equals(meshDeviceBean.getCurrentStatus()) && !"version_start".equals(meshDeviceBean.getCurrentStatus())) {
                        if (!"version_idle".equals(meshDeviceBean.getCurrentStatus())) {
                            continue;
                        }
                        if (checkedList != null && checkedList.contains(meshDeviceBean.getMacAddr())) {
                            continue;
                        }
                    }
                }
                isNewVer = true;
            }
        }
        // No list has been seen yet, so only the checking layout can be shown.
        if (tempList == null) {
            showCheckingVersionLayout();
            return;
        }
        // While the loading dialog is open, updates are ignored until a download or install
        // starts, or until the 60 s dismissal in updateDevice.
        if (mLoadingDialog != null && currentState != UPDATING && currentState != INSTALL) {
            return;
        }
        if (currentState == UPDATING || currentState == INSTALL) {
            removeLoadingDialog();
        }
        Log.d("masterInfo---", isNewVer + " == " + currentState);
        // Both conditions are needed: an unresolved device keeps the checking layout only while
        // the timer is still considered running.
        if (isNewVer && isRunning()) {
            showCheckingVersionLayout();
            return;
        }
        showDeviceListLayout();
        // Every state except CHECKING ends the check: it cancels the timer and clears isRunning,
        // so later calls skip the unresolved scan.
        switch (currentState) {
            case CHECK_UPDATE:
                // Back to the idle state, so a newly found version asks for confirmation again.
                updateDelay = false;
                mButtonBottom.setTextColor(getResources().getColor(R.color.white));
                mButtonBottom.setClickable(true);
                mButtonBottom.setText(R.string.start_check_version);
                mButtonBottom.setVisibility(View.VISIBLE);
                if (isRunning) {
                    mVersionCheckingTimer.cancel();
                    isRunning = false;
                }
                break;

            case FIND_NEW_VERSION:
                mButtonBottom.setTextColor(getResources().getColor(R.color.white));
                mButtonBottom.setClickable(true);
                mButtonBottom.setText(R.string.download_version);
                mButtonBottom.setVisibility(View.VISIBLE);
                if (isRunning) {
                    mVersionCheckingTimer.cancel();
                    isRunning = false;
                }
                break;

            case UPDATING:
                // The button is greyed out and disabled while downloading or installing, so
                // onClick cannot restart anything.
                mButtonBottom.setTextColor(getResources().getColor(R.color.black_12));
                mButtonBottom.setClickable(false);
                mButtonBottom.setText(R.string.downloading_version);
                mButtonBottom.setVisibility(View.VISIBLE);
                if (isRunning) {
                    mVersionCheckingTimer.cancel();
                    isRunning = false;
                }
                break;

            case INSTALL:
                mButtonBottom.setTextColor(getResources().getColor(R.color.black_12));
                mButtonBottom.setClickable(false);
                mButtonBottom.setText(R.string.installing_version);
                mButtonBottom.setVisibility(View.VISIBLE);
                if (isRunning) {
                    mVersionCheckingTimer.cancel();
                    isRunning = false;
                }
                break;

            // Keeps the checking layout while the timer runs. After it stops, the device list
            // shown above remains.
            case CHECKING:
                if (isRunning) {
                    showCheckingVersionLayout();
                }
                break;
            case NO_VERSION:
                // Besides relabeling the button, this also stops the animation and the adapters'
                // loading state, which the other terminal states leave alone.
                mButtonBottom.setTextColor(getResources().getColor(R.color.white));
                mButtonBottom.setClickable(true);
                mButtonBottom.setText(R.string.start_check_version);
                mLayoutChecking.setVisibility(View.GONE);
                ((AnimationDrawable) mLodingImage.getDrawable()).stop();
                mCapMeshDeviceAdapter.setLoading(false);
                mSubMeshDeviceAdapter.setLoading(false);
                mButtonBottom.setVisibility(View.VISIBLE);
                if (isRunning) {
                    mVersionCheckingTimer.cancel();
                    isRunning = false;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Casts the image's drawable to AnimationDrawable, so checking_image must carry an animation
     * drawable or this throws.
     */
    private void showCheckingVersionLayout() {
        mLayoutChecking.setVisibility(View.VISIBLE);
        ((AnimationDrawable) mLodingImage.getDrawable()).start();
        mButtonBottom.setVisibility(View.GONE);
    }

    private void showDeviceListLayout() {
        mLayoutChecking.setVisibility(View.GONE);
        ((AnimationDrawable) mLodingImage.getDrawable()).stop();
        mLayoutDeviceList.setVisibility(View.VISIBLE);
        mTextViewCheckingTimeout.setVisibility(View.GONE);
    }

    /**
     * Sends CONFIRM_UPDATE. If no downloading status closes the loading dialog first, the delayed
     * action closes it after 60000 ms. Posting on the button runs it on the UI thread.
     */
    private void updateDevice() {
        mViewModel.startUpdate(FirmwareUpdateChoice.CONFIRM_UPDATE);
        mButtonBottom.postDelayed(() -> {
            removeLoadingDialog();
        }, 60000);
    }

    @OnClick({R.id.button_bottom})
    public void onClick(View view) {
        if (view.getId() == R.id.button_bottom) {
            if ((currentState == CHECK_UPDATE) || (currentState == NO_VERSION)) {
                showCheckingVersionLayout();
                mViewModel.startUpdate(FirmwareUpdateChoice.CHECK_FOR_UPDATE);
                isRunning = true;
                // Clearing checkedList makes showCheckView treat idle devices as unchecked again
                // for the new check.
                checkedList.clear();
                // Restarts the countdown from the full 150 s, even if it already ran before.
                mVersionCheckingTimer.start();
                mCapMeshDeviceAdapter.setLoading(true);
                mSubMeshDeviceAdapter.setLoading(true);
            } else if (currentState == FIND_NEW_VERSION) {
                // 已选择过延时升级，则直接更新
                if (updateDelay) {
                    showLoadingDialog();
                    mButtonBottom.setClickable(false);
                    updateDevice();
                }
                // 未选择延时升级，弹窗让用户选择是否立即更新
                else {
                    popupDialog(DIALOG_CONFIRM_UPDATE, false);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mContext = getActivity();
        mViewModel = new ViewModelProvider(this).get(MeshFirmwareUpdateViewModel.class);
        mViewModel.setRefreshDataOnTimer(this);
        mViewModel.getMeshList();
        mAppLocalStorage = AppLocalStorage.getInstance(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.zlink_setting_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mesh_firmware_update_fragment, container, false);
    }

    /**
     * Cancelling the timer keeps onFinish from touching views after destruction. handler is set to
     * null, so it must not be used afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        mVersionCheckingTimer.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the auto-update settings screen and still lets the base class handle the item.
        if (item.getItemId() == R.id.menu_settings) {
            SubActivity.launch(getActivity(), AutoUpdateFragment.class, getString(R.string.update_setting));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The stored flag is true only while this fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        mAppLocalStorage.putBoolean(KEY_IN_FIRMWARE_UPDATE_FRAGMENT, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAppLocalStorage.putBoolean(KEY_IN_FIRMWARE_UPDATE_FRAGMENT, true);
    }

    /**
     * Intentionally empty; screen refreshes come through the device-list observer instead.
     */
    @Override
    public void onChanged(Object o) {
    }
}
