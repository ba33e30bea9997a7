/*
 * Drives a router firmware-update screen from the view model's update status code. onCreate
 * registers this fragment as the single observer of the status, current version, new version code
 * and new version description LiveData, so any change runs refreshViewWithUpdateState. That method
 * compares the status with mPreUpdateStatusCode and switches between the checking, already-latest,
 * new-version-detail, downloading and installing layouts. initViews picks the first screen, and a
 * 60-second countdown falls back to the already-latest layout if no result arrives. The bottom
 * button either starts a new check or, for an optional package, confirms the update.
 */
package com.talletia.linkpro.ui.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.ztelink.bean.device.WanModeBean;

/**
 * FirmwareUpdateFragment of firmware update.
 *
 */
public class FirmwareUpdateFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "FirmwareUpdateFragment";

    /**
     * The countdown runs for 60000 ms (60 s) and ticks every 1000 ms, but onTick does nothing, so
     * only the finish matters.
     */
    private static final int VERSION_CHECKING_TIMEOUT_IN_MS = 60000;
    /**
     * Dialog ids passed to popupDialog and mapped to concrete dialogs in createDialog.
     */
    private static final int DIALOG_CONFIRM_UPDATE = 101;
    private static final int DIALOG_CANCEL_UPDATE = 102;
    private static final int DIALOG_NETWORK_TIP = 103;
    /**
     * Intent extra read in onCreate; when true, initViews renders the current status directly
     * instead of starting a new check.
     */
    private static final String KEY_LAUNCHED_FROM_DIALOG_HINT = "key_launched_from_dialog_hint";
    /**
     * Written true in onResume and false in onPause, so the stored flag is true only while this
     * screen is resumed.
     */
    private static final String KEY_IN_FIRMWARE_UPDATE_FRAGMENT = "key_in_firmware_update_fragment";
    /**
     * onChanged saves the current firmware version under this key, but only while the new-version
     * detail layout is visible and the value is non-empty.
     */
    private static final String KEY_CURRENT_FIRMWARE_VERSION = "key_current_firmware_version";
    @BindView(R.id.button_bottom)
    Button mButtonBottom;
    @BindView(R.id.textview_no_version_update)
    TextView mNoVersionUpdateTime;


    @BindView(R.id.layout_checking)
    LinearLayout mLayoutChecking;
    @BindView(R.id.layout_already_latest)
    LinearLayout mLayoutAlreadyLatest;
    @BindView(R.id.layout_new_version_detail)
    RelativeLayout mLayoutNewVersionDetail;
    @BindView(R.id.textview_already_latest_version)
    TextView mTextViewCurrentVersion;
    /**
     * Shows the new version code, filled from mNewVersionCode or from the code saved on the
     * backend during an install.
     */
    @BindView(R.id.textview_current_version)
    TextView mTextViewNewVersion;
    @BindView(R.id.textview_checking_timeout)
    TextView mTextViewCheckingTimeout;
    @BindView(R.id.textview_new_version_desc)
    TextView mTextViewNewVersionDesc;
    @BindView(R.id.textview_new_version_size)
    TextView mNewVersionSize;
    @BindView(R.id.textview_already_latest_title)
    TextView mTextViewAlreadyLatestTitle;
    @BindView(R.id.textview_update_time)
    TextView mUpdateTimeText;
    @BindView(R.id.layout_update_time)
    LinearLayout updateTimeLayout;

    @BindView(R.id.loding_image)
    ImageView mLodingImage;

    private AppLocalStorage mAppLocalStorage;
    private FirmwareUpdateViewModel mViewModel;
    private boolean mIsOptionalPackage = false;
    /**
     * The last status handled by refreshViewWithUpdateState. It starts at UPDATE_IDLE, so a first
     * IDLE report counts as unchanged and changes no layout.
     */
    private RouterRunningStateInfo.UpdateStatusCode mPreUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_IDLE;
    /**
     * Stops repeated CHECKING reports from restarting the countdown. Every result layout clears it
     * so the next check can start the timer again.
     */
    private boolean mTimerHasLaunched = false;
    /**
     * Keeps the WAN-disconnected warning during a download to at most one showing per fragment
     * instance.
     */
    private boolean mNetworkDisconnectedDialogShown = false;
    private boolean mIsLaunchedFromDialogHint = false;
    /**
     * Set when the user postpones an optional update. Afterwards, check, download and result
     * failures no longer switch to the latest-version layout. The bottom button then confirms
     * directly, without the dialog.
     */
    private boolean updateDelay = false;//是否延迟启动
    /**
     * Set by initViews when the status already holds a NO_NEW_PACKAGE or OPTIONAL_PACKAGE result
     * from before a new check is requested. That stale result is ignored until the status moves to
     * any other code.
     */
    private boolean isChecking = false;
    private boolean isInstallFinish =false;
    private Handler handler = new Handler();
    /**
     * On finish, acts only if the status is still IDLE, CHECK_FAILED or CHECK_CHECKING. It reloads
     * the current version and shows the latest-version layout: the "already latest" title for
     * IDLE, the timeout text for the other two.
     */
    CountDownTimer mVersionCheckingTimer = new CountDownTimer(VERSION_CHECKING_TIMEOUT_IN_MS, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (mViewModel.mUpdateStatusCode.getValue() == RouterRunningStateInfo.UpdateStatusCode.UPDATE_IDLE ||
                    mViewModel.mUpdateStatusCode.getValue() == RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_FAILED ||
                    mViewModel.mUpdateStatusCode.getValue() == RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CHECKING) {
                ZLog.d(TAG, "checking timer finish");
                mViewModel.getCurrentFirmwareVersion();
                if(mViewModel.mUpdateStatusCode.getValue() == RouterRunningStateInfo.UpdateStatusCode.UPDATE_IDLE) {
                    showLatestVersionLayout(mViewModel.mFirmWareVersion.getValue(), true);
                }else{
                    showLatestVersionLayout(mViewModel.mFirmWareVersion.getValue(), false);
                }
            }
        }
    };

    /**
     * Positive button: shows a loading dialog, disables the bottom button and sends
     * CONFIRM_UPDATE. Negative button: marks the update as delayed, restores the download label,
     * sends CANCEL_UPDATE and pops the delay-tip dialog.
     */
    private Dialog createConfirmDialog(Context context) {
        return new CompatAlertDialog.Builder(context)
                .setCustomTitle(customTitle(getString(R.string.dlg_mention_title)))
                .setMessage(R.string.update_dlg_msg_master)
                .setPositiveButton(R.string.update_now, (dialog12, i) -> {
                    showLoadingDialog();
                    mButtonBottom.setClickable(false);
                    mViewModel.setUpdateOperation(FirmwareUpdateChoice.CONFIRM_UPDATE);
                    // The loading dialog is removed after 8000 ms whatever the router answers. The
                    // button stays unclickable until a later status re-enables it.
                    mButtonBottom.postDelayed(()->{removeLoadingDialog();},8000);
                }
                )
                .setNegativeButton(R.string.update_delay, (dialog1, i) -> {
                    dialog1.dismiss();
                    updateDelay = true;
                    mButtonBottom.setTextColor(getResources().getColor(R.color.white));
                    mButtonBottom.setText(R.string.download_version);
                    mViewModel.setUpdateOperation(FirmwareUpdateChoice.CANCEL_UPDATE);
                    popupDialog(DIALOG_CANCEL_UPDATE, true);
                }).create();
    }

    private void launchTimer() {
        mTimerHasLaunched = true;
        mVersionCheckingTimer.start();
    }

    /**
     * Steps run in a fixed order: the stale-result guard, the network warning, the
     * unchanged-status shortcut, then the status switch, and finally mPreUpdateStatusCode is
     * recorded. Any early return skips that final record.
     */
    private void refreshViewWithUpdateState() {
        RouterRunningStateInfo.UpdateStatusCode status = mViewModel.mUpdateStatusCode.getValue();
        ZLog.d(TAG, "current status code = " + status
                + ", pre status code = " + mPreUpdateStatusCode);
        // isChecking is cleared only when the status leaves the two result codes. Example: a stale
        // OPTIONAL_PACKAGE keeps returning early until CHECK_CHECKING arrives.
        if(status!=RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_NO_NEW_PACKAGE
                &&status!=RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_OPTIONAL_PACKAGE ){
            isChecking =false;

        }
        if(isChecking){
            return;
        }
        // This check sits before the equality test, so it also runs for repeated DOWNLOADING
        // reports until the warning has been shown once.
        if ((status == RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_DOWNLOADING)
                && !mNetworkDisconnectedDialogShown
                && !mViewModel.isWanNetworkingConnect()) {
            mNetworkDisconnectedDialogShown = true;
            new CompatAlertDialog.Builder(getContext())
                    .setCustomTitle(customTitle(getString(R.string.dlg_mention_title)))
                    .setMessage(R.string.firmware_update_network_disconnect)
                    .setPositiveButton(R.string.btn_ok, (d, i) -> {
                        d.dismiss();
                    }).create().show();
        }
        // An unchanged status changes nothing, except that a second consecutive CHECKING starts
        // the timer. Example: IDLE→CHECKING shows the checking layout without a timer, and the
        // next CHECKING report launches the 60 s countdown.
        if (status == mPreUpdateStatusCode) {
            if (status == RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CHECKING) {
                if (!mTimerHasLaunched) {
                    ZLog.d(TAG, "checking timer start");
                    launchTimer();
                }
            }
            return;
        }

        switch (status) {
            case UPDATE_CHECK_NO_NEW_PACKAGE:
                mViewModel.getCurrentFirmwareVersion();
                showLatestVersionLayout(mViewModel.mFirmWareVersion.getValue(), true);
                break;
            // A critical package goes straight to the downloading layout with the button disabled,
            // just like an active download; the user is offered no choice.
            case UPDATE_CHECK_CRITICAL_PACKAGE:
            case UPDATE_DOWNLOAD_DOWNLOADING:
                mViewModel.getUpdatePackageInfo();
                showUpdatingLayout(mViewModel.mNewVersionCode.getValue(), mViewModel.mNewVersionDesc.getValue());
                break;
            case UPDATE_CHECK_OPTIONAL_PACKAGE:
                mViewModel.getUpdatePackageInfo();
                showNewVersionDetailLayout(mViewModel.mNewVersionCode.getValue(), mViewModel.mNewVersionDesc.getValue());
                // Nothing in this class resets this flag, so once an optional package has been
                // seen, the bottom button keeps its confirm behaviour.
                mIsOptionalPackage = true;
                break;
            case UPDATE_INSTALLING:
                Utils.showToastShort(getContext(), getString(R.string.installing_version));
                mViewModel.getUpdatePackageInfo();
                showInstallingLayout(mViewModel.mNewVersionCode.getValue(), mViewModel.mNewVersionDesc.getValue());
                isInstallFinish =true;
                // This app-wide flag outlives this screen. initViews reads it to open directly in
                // the installing layout, and showNewVersionDetailLayout reads it to fall back to
                // the saved code and description.
                AppBackend.getInstance(LinkProApplication.application).isUpdateInstalling = true;

                // Saves only when at least one of the two values is non-empty, so an empty refresh
                // cannot overwrite text saved earlier.
                if ((!TextUtils.isEmpty(mViewModel.mNewVersionCode.getValue()) || !TextUtils.isEmpty(mViewModel.mNewVersionDesc.getValue()))) {
                    //正在安装包时先记录一下
                    AppBackend.getInstance(LinkProApplication.application).mNewVersionCode = mViewModel.mNewVersionCode.getValue();
                    AppBackend.getInstance(LinkProApplication.application).mNewVersionDesc = mViewModel.mNewVersionDesc.getValue();
                }
                break;

            case UPDATE_CHECK_CHECKING:
                showCheckingVersionLayout();
                break;
            case UPDATE_RESULT_SUCCESS:
                Utils.showToastShort(getContext(), getString(R.string.update_success));
                break;
            case UPDATE_CHECK_FAILED:
                // After a postponed update, check failures are ignored. Otherwise they are
                // reported only when they follow CHECKING or IDLE.
                if (!updateDelay) {
                    if (mPreUpdateStatusCode == RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CHECKING
                            || mPreUpdateStatusCode == RouterRunningStateInfo.UpdateStatusCode.UPDATE_IDLE) {
                        mViewModel.getCurrentFirmwareVersion();
                        showLatestVersionLayout(mViewModel.mFirmWareVersion.getValue(), false);
                        Utils.showToastShort(getContext(), getString(R.string.update_failed));
                    }
                }
                break;
            case UPDATE_DOWNLOAD_FAILED:
            case UPDATE_RESULT_FAIL:
            case UPDATE_NETWORK_UNAVAILABLE:
                if(!updateDelay){
                    mViewModel.getCurrentFirmwareVersion();
                    showLatestVersionLayout(mViewModel.mFirmWareVersion.getValue(), false);
                    Utils.showToastShort(getContext(), getString(R.string.update_failed));
                }
                break;
            // IDLE after INSTALLING returns before mPreUpdateStatusCode is updated. Each later
            // IDLE therefore hits this case again, and the installing layout stays until some
            // other status arrives.
            case UPDATE_IDLE:
                if(mPreUpdateStatusCode ==RouterRunningStateInfo.UpdateStatusCode.UPDATE_INSTALLING){
                    return;
                }
                // IDLE right after an optional-package result means the router has moved on, so
                // the button shows the downloading label and is disabled.
                if(mPreUpdateStatusCode ==RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_OPTIONAL_PACKAGE){
                    mButtonBottom.setTextColor(getResources().getColor(R.color.black_12));
                    mButtonBottom.setText(R.string.downloading_version);
                    mButtonBottom.setClickable(false);
                }
                if (mPreUpdateStatusCode == RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CHECKING){
                    mViewModel.getCurrentFirmwareVersion();
                    showLatestVersionLayout(mViewModel.mFirmWareVersion.getValue(), true);

                }
                if(mPreUpdateStatusCode ==RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_FAILED){
                    mViewModel.getCurrentFirmwareVersion();
                    showLatestVersionLayout(mViewModel.mFirmWareVersion.getValue(), false);
                }
                break;
        }
        // Recorded only after the switch. Every case that ends in break reaches this line; the
        // early returns above do not.
        mPreUpdateStatusCode = status;
    }

    /**
     * Starts the loading animation and hides the result layouts and the bottom button. The cast
     * requires the image's drawable to be an AnimationDrawable.
     */
    private void showCheckingVersionLayout() {
        mLayoutChecking.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLodingImage.getDrawable();
        animationDrawable.start();
        mLayoutAlreadyLatest.setVisibility(View.GONE);
        mLayoutNewVersionDetail.setVisibility(View.GONE);
        mButtonBottom.setVisibility(View.GONE);
    }

    /**
     * Reuses the detail layout, then overrides the button so it reads as installing and cannot be
     * clicked.
     */
    private void showInstallingLayout(String newVersion, String newVersionDesp) {
        showNewVersionDetailLayout(newVersion, newVersionDesp);
        mButtonBottom.setTextColor(getResources().getColor(R.color.black_12));
        mButtonBottom.setText(R.string.installing_version);
        mButtonBottom.setClickable(false);
    }

    /**
     * Cancels the countdown and clears its flag so the next check can start it again. isNewVersion
     * true shows the "already latest" title; false shows the timeout text instead.
     */
    private void showLatestVersionLayout(String currentVersion, boolean isNewVersion) {
        mTimerHasLaunched = false;
        mVersionCheckingTimer.cancel();

        mLayoutChecking.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLodingImage.getDrawable();
        animationDrawable.stop();
        mLayoutAlreadyLatest.setVisibility(View.VISIBLE);
        mLayoutNewVersionDetail.setVisibility(View.GONE);
        mTextViewCurrentVersion.setText(currentVersion);
        updateTimeLayout.setVisibility(View.GONE);
        mButtonBottom.setVisibility(View.VISIBLE);
        mButtonBottom.setText(R.string.start_check_version);
        mButtonBottom.setTextColor(getResources().getColor(R.color.white));
        mButtonBottom.setClickable(true);
        mTextViewAlreadyLatestTitle.setVisibility(isNewVersion ? View.VISIBLE : View.GONE);
        mTextViewCheckingTimeout.setVisibility(isNewVersion ? View.GONE : View.VISIBLE);

    }

    /**
     * Also cancels the countdown and asks the view model to refresh the current version. The
     * version texts come from the arguments, or from the backend copy during an install when both
     * arguments are empty.
     */
    private void showNewVersionDetailLayout(String newVersion, String newVersionDesp) {
        mTimerHasLaunched = false;
        mVersionCheckingTimer.cancel();
        mViewModel.getCurrentFirmwareVersion();

        mLayoutChecking.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLodingImage.getDrawable();
        animationDrawable.stop();
        mLayoutAlreadyLatest.setVisibility(View.GONE);
        mLayoutNewVersionDetail.setVisibility(View.VISIBLE);
        mButtonBottom.setVisibility(View.VISIBLE);
        if (AppBackend.getInstance(LinkProApplication.application).isUpdateInstalling) { //正在安装包
            if (TextUtils.isEmpty(newVersion) && TextUtils.isEmpty(newVersionDesp)) {
                mTextViewNewVersion.setText(AppBackend.getInstance(LinkProApplication.application).mNewVersionCode);
                mTextViewNewVersionDesc.setText(AppBackend.getInstance(LinkProApplication.application).mNewVersionDesc);
            } else {
                mTextViewNewVersion.setText(newVersion);
                mTextViewNewVersionDesc.setText(newVersionDesp);
            }
        } else {
            mTextViewNewVersion.setText(newVersion);
            mTextViewNewVersionDesc.setText(newVersionDesp);
        }
        mButtonBottom.setTextColor(getResources().getColor(R.color.white));
        mButtonBottom.setText(R.string.download_version);
        mButtonBottom.setClickable(true);

        String updateSuccessfulTime = mViewModel.getUpdateSuccessfulTime();
        // An empty value or "0" counts as no recorded update time and is shown as "--".
        if (TextUtils.isEmpty(updateSuccessfulTime)||"0".equals(updateSuccessfulTime)) {
            mUpdateTimeText.setText("--");
        } else {
            mUpdateTimeText.setText(updateSuccessfulTime);
        }
    }

    /**
     * Same as the detail layout, but the button is grey, labelled as downloading and disabled.
     */
    private void showUpdatingLayout(String newVersionA, String newVersionB) {
        showNewVersionDetailLayout(newVersionA, newVersionB);
        mButtonBottom.setTextColor(getResources().getColor(R.color.black_12));
        mButtonBottom.setText(R.string.downloading_version);
        mButtonBottom.setClickable(false);
    }

    /**
     * Maps each dialog id to a dialog: the update confirmation, the delay tip, and the no-network
     * tip. Unknown ids are passed to the base class.
     */
    @Override
    public Dialog createDialog(int id) {
        if (id == DIALOG_CONFIRM_UPDATE) {
            return createConfirmDialog(getContext());
        }

        if (id == DIALOG_CANCEL_UPDATE) {
            View view = View.inflate(getContext(), R.layout.dialog_single_button, null);
            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setView(view)
                    .create();
            TextView title =  view.findViewById(R.id.dialog_title);
            title.setText(R.string.dlg_mention_title);
            View ensure_btn =  view.findViewById(R.id.ensure_btn);
            ensure_btn.setOnClickListener(v -> alertDialog.dismiss());
            TextView msg = view.findViewById(R.id.dialog_text);
            msg.setText(R.string.update_delay_tip);
            return alertDialog;
        }

        if (id == DIALOG_NETWORK_TIP) {
            View view = View.inflate(getContext(), R.layout.dialog_single_button, null);
            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setView(view)
                    .create();
            TextView title =  view.findViewById(R.id.dialog_title);
            title.setText(R.string.dlg_mention_title);
            View ensure_btn =  view.findViewById(R.id.ensure_btn);
            ensure_btn.setOnClickListener(v -> {
                // Confirming the no-network tip closes the host activity, not just the dialog.
                getActivity().finish();
            });
            TextView msg = view.findViewById(R.id.dialog_text);
            msg.setText(R.string.firmware_update_no_network);
            return alertDialog;
        }

        return super.createDialog(id);
    }

    /**
     * Chooses the first screen. A backend install flag shows installing. A hint launch renders the
     * current status. An active critical, download or install status is rendered as is. Anything
     * else shows the checking layout and requests a new check.
     */
    @Override
    public void initViews() {
            if(AppBackend.getInstance(LinkProApplication.application).isUpdateInstalling) {
                mViewModel.getUpdatePackageInfo();
                showInstallingLayout(mViewModel.mNewVersionCode.getValue(), mViewModel.mNewVersionDesc.getValue());
                isInstallFinish =true;
            }else {

            if (mIsLaunchedFromDialogHint) {
                refreshViewWithUpdateState();
            } else {
                RouterRunningStateInfo.UpdateStatusCode status = mViewModel.mUpdateStatusCode.getValue();
                if (status == RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CRITICAL_PACKAGE
                        || status == RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_DOWNLOADING
                        || status == RouterRunningStateInfo.UpdateStatusCode.UPDATE_INSTALLING) {
                    refreshViewWithUpdateState();
                } else {
                    if(status == RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_NO_NEW_PACKAGE
                    ||status == RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_OPTIONAL_PACKAGE) {
                         // These codes are results of a previous check, so isChecking makes
                         // refreshViewWithUpdateState ignore them until the new check changes the
                         // status.
                         isChecking =true;
                    }
                    showCheckingVersionLayout();
                    mViewModel.setUpdateOperation(FirmwareUpdateChoice.CHECK_FOR_UPDATE);
                }
            }
        }
    }

    /**
     * Called for any of the four observed LiveData. After the full status refresh, it copies the
     * latest values into whichever layout is visible.
     */
    @Override
    public void onChanged(Object o) {
        refreshViewWithUpdateState();
        if (mLayoutAlreadyLatest.getVisibility() == View.VISIBLE) {
            mTextViewCurrentVersion.setText(mViewModel.mFirmWareVersion.getValue());
        }

        if (mLayoutNewVersionDetail.getVisibility() == View.VISIBLE) {
            String value = mViewModel.mFirmWareVersion.getValue();
            if (!TextUtils.isEmpty(value)) {
                mAppLocalStorage.putString(KEY_CURRENT_FIRMWARE_VERSION, value);
            }
            // Overwrites the version texts unless an install is running and both view model values
            // are empty. In that case the backend-saved text shown by showNewVersionDetailLayout
            // is kept.
            if (!AppBackend.getInstance(LinkProApplication.application).isUpdateInstalling
                    || !TextUtils.isEmpty(mViewModel.mNewVersionCode.getValue())
                    || !TextUtils.isEmpty(mViewModel.mNewVersionDesc.getValue())) {
                mTextViewNewVersion.setText(mViewModel.mNewVersionCode.getValue());
                mTextViewNewVersionDesc.setText(mViewModel.mNewVersionDesc.getValue());
            }
        }
    }

    /**
     * The button has two modes. With an optional package it confirms the update: directly if the
     * update was postponed, otherwise through the confirm dialog. Without one, it starts a new
     * version check.
     */
    @OnClick(R.id.button_bottom)
    public void onClick(View v) {
        if (v.getId() == R.id.button_bottom) {
            if (mIsOptionalPackage) {
                if(updateDelay){
                    showLoadingDialog();
                    mButtonBottom.setClickable(false);
                    mViewModel.setUpdateOperation(FirmwareUpdateChoice.CONFIRM_UPDATE);
                    mButtonBottom.postDelayed(()->{removeLoadingDialog();},8000);
                } else {
                    popupDialog(DIALOG_CONFIRM_UPDATE, false);
                }
            } else {

                // The checking layout and the countdown start at once. CHECK_FOR_UPDATE is sent
                // only after 1000 ms, when the button is also re-enabled; the checking layout has
                // hidden the button by then.
                mButtonBottom.setClickable(false);
                mButtonBottom.setTextColor(getResources().getColor(R.color.black_12));
                showCheckingVersionLayout();
                launchTimer();
                mButtonBottom.postDelayed(() -> {
                    mButtonBottom.setClickable(true);
                    mButtonBottom.setTextColor(getResources().getColor(R.color.white));
                    mViewModel.setUpdateOperation(FirmwareUpdateChoice.CHECK_FOR_UPDATE);
                }, 1000);

            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Requires a host activity with an intent. A missing extra defaults to false, which makes
        // initViews start a fresh check.
        mIsLaunchedFromDialogHint = getActivity().getIntent().getBooleanExtra(KEY_LAUNCHED_FROM_DIALOG_HINT, false);
        mAppLocalStorage = AppLocalStorage.getInstance(getContext());
        mViewModel = new ViewModelProvider(this).get(FirmwareUpdateViewModel.class);
        mViewModel.setRefreshDataOnTimer(this);

        // One observer for all four LiveData, so a change in any of them runs the whole refresh.
        mViewModel.mUpdateStatusCode.observe(this, this);
        mViewModel.mFirmWareVersion.observe(this, this);
        mViewModel.mNewVersionCode.observe(this, this);
        mViewModel.mNewVersionDesc.observe(this, this);
        // Pops the no-network tip each time the WAN mode changes while the WAN connection is down.
        mViewModel.mWanModeData.observe(this, new Observer<WanModeBean>() {
            @Override
            public void onChanged(WanModeBean wanModeBean) {
                if (!mViewModel.isWanNetworkingConnect()) {
                    popupDialog(DIALOG_NETWORK_TIP, false);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.zlink_setting_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.firmware_update_fragment, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops onFinish from touching the view model and views after
        // destruction.
        mVersionCheckingTimer.cancel();
        // Drops any pending handler callbacks before the handler reference is cleared.
        handler.removeCallbacksAndMessages(null);
        handler=null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens AutoUpdateFragment in a SubActivity. The item is still passed to
        // the base class afterwards.
        if (item.getItemId() == R.id.menu_settings) {
            SubActivity.launch(getActivity(), AutoUpdateFragment.class, getString(R.string.update_setting));
        }
        return super.onOptionsItemSelected(item);
    }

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
}
