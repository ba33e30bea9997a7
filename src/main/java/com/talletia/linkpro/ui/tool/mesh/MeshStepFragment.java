/*
 * Guides the user through joining a mesh node by WPS and tracks progress from the router's
 * reported mesh state. The start button sends a push-button WPS request, shows an animated
 * three-step popup and starts a 180-second timer; the PIN dialog sends a PIN-mode request the same
 * way. onChanged watches the shared router state and acts only when the mesh state string changes.
 * States "3" and "4" tick off steps one and two. State "1", or a deployed flag of "1" during
 * initial setup, finishes the activity. State "0" runs the timeout outcome early. On timeout the
 * flow succeeds only if initial setup is on and the router reports the mesh as deployed; otherwise
 * a failure dialog is shown.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WpsParams;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.wifi.WifiSettingsFragment;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.utils.ConfigUtil;

import java.util.List;

/**
 * mesh step fragment.
 */
public class MeshStepFragment extends BaseFragment implements Observer<Object> {
    private static final int DIALOG_WPA3_ALERT = 102;
    private static final int DIALOG_MESH_FAILED = 103;
    private static final int DIALOG_MESH_START = 104;
    /**
     * Access point index and chip index sent in every WpsParams. Chip index 0 is also the one
     * getHost24gAp matches.
     */
    private static final int HOST_ACCESS_POINT_INDEX = 0;
    private static final int LOW_BAND_CHIP_INDEX = 0;
    /**
     * Bound by MeshStepFragment_ViewBinding, which looks this view up by R.id.start_mesh_btn.
     */
    @BindView(5895)
    Button mStartMesh;

    @BindView(R.id.imageView_mesh_tip1)
    ImageView mImgMeshTip1;
    @BindView(R.id.imageView_mesh_tip2)
    ImageView mImgMeshTip2;
    @BindView(R.id.imageView_mesh_tip3)
    ImageView mImgMeshTip3;
    private MeshStepViewModel mMeshStepViewModel;
    private AlertDialog stepDialog;
    /**
     * Read from the launching intent's "isInitialize" extra, defaulting to false. Only when it is
     * true does a deployed flag count as success and lead to the mesh device manager.
     */
    private boolean isInitialize;
    private CountDownTimer countDownTimer;
    /**
     * Last mesh state handled by onChanged. It is seeded in onCreate so that the state present at
     * launch is not acted on.
     */
    private String currentMeshStatus;
    /**
     * These step images and their animations exist only after the start popup is built, which is
     * why every use checks them for null.
     */
    private ImageView mMeshStep1;
    private ImageView mMeshStep2;
    private ImageView mMeshStep3;

    private AnimationDrawable step1Animaton = null;
    private AnimationDrawable step2Animaton = null;
    private AnimationDrawable step3Animaton = null;

    /**
     * Builds a non-cancelable dialog that reads a WPS PIN. OK hides the keyboard, and only a
     * non-empty PIN accepted by Utils.isWpsPinValid closes the dialog, sends a PIN-mode WPS
     * request and starts the timer. An invalid PIN leaves the dialog open and shows no message.
     */
    private Dialog createEditLocationConfirmDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ZTEDialogTheme);
        View view = View.inflate(context, R.layout.dialog_edit_mesh_location, null);
        final EditText editText = view.findViewById(R.id.editText_location);
        Button cancelBtn = view.findViewById(R.id.cancel_button);
        Button okBtn = view.findViewById(R.id.ok_button);
        builder.setView(view);
        // dialog cannot be cancelled
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        cancelBtn.setOnClickListener(it -> dialog.dismiss());

        okBtn.setOnClickListener(view1 -> {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            String pin = editText.getText().toString().trim();

            if (!TextUtils.isEmpty(pin) && Utils.isWpsPinValid(pin)) {
                dialog.dismiss();

                // With no host access point on chip index 0, the SSID is sent as an empty string.
                WpsParams wpsParams = new WpsParams(HOST_ACCESS_POINT_INDEX,
                        LOW_BAND_CHIP_INDEX,
                        pin, WpsParams.WpsMode.PIN,
                        getHost24gAp() == null ? "" : getHost24gAp().mSSID);

                mMeshStepViewModel.startWps(wpsParams);

                startCountDownTimer();
            }
        });

        return dialog;
    }

    /**
     * Each call replaces countDownTimer and shows the step popup before starting it. The 3 s ticks
     * do nothing; only the finish after 180000 ms matters.
     */
    private void startCountDownTimer() {
        countDownTimer = new CountDownTimer(180000, 3000) {
            @Override
            public void onTick(long l) {
                return;
            }

            @Override
            public void onFinish() {
                // Closes the popup, then decides the outcome from the latest shared state. Success
                // needs both isInitialize and mMeshDeployed equal to "1", and then a toast is
                // shown and the mesh device manager opens.
                if (stepDialog != null) {
                    stepDialog.dismiss();
                }
                if (isInitialize) {
                    if ("1".equals(mMeshStepViewModel.mRouterRunningStateInfo.getValue().mMeshDeployed)) {
                        Utils.showToastShort(getContext(), getString(R.string.mesh_success_tip));
                        SubActivity.launch(getActivity(), MeshDevicesContainerFragment.class, getString(R.string.mesh_manager_title));
                    } else {
                        popupDialog(DIALOG_MESH_FAILED, false);
                    }
                } else {
                    popupDialog(DIALOG_MESH_FAILED, false);
                }
            }
        };
        popupDialog(DIALOG_MESH_START, false);
        countDownTimer.start();
    }

    /**
     * Push-button mode, so the PIN is empty. The SSID falls back to an empty string when no host
     * access point on chip index 0 is known.
     */
    private void startWpsMesh() {
        WpsParams wpsServiceParam = new WpsParams(HOST_ACCESS_POINT_INDEX, LOW_BAND_CHIP_INDEX, "",
                WpsParams.WpsMode.PBC,
                getHost24gAp() == null ? "" : getHost24gAp().mSSID);

        mMeshStepViewModel.startWps(wpsServiceParam);

        startCountDownTimer();
    }

    /**
     * Builds the dialogs for this fragment's three ids, and any other id goes to the base class.
     */
    @Override
    public Dialog createDialog(int dialogId) {
        switch (dialogId) {
            // The positive button opens the Wi-Fi settings screen, and cancel just closes the
            // dialog.
            case DIALOG_WPA3_ALERT:
                return new CompatAlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.mesh_encryp_tip)
                        .setPositiveButton(R.string.mesh_to,
                                (dialog, which) -> startActivity(SubActivity.getLaunchIntent(getActivity(), WifiSettingsFragment.class,
                                        getString(R.string.tool_wifi_settings))))
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
            case DIALOG_MESH_FAILED:
                // Building the failure dialog also stops the timer and clears the field, so its
                // onFinish cannot fire again.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                return new CompatAlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.mesh_failed_dialog_tip)
                        .setPositiveButton(R.string.confirm,
                                (dialog, which) -> dialog.dismiss())
                        .create();
            case DIALOG_MESH_START:
                AlertDialog.Builder stepBuilder = new AlertDialog.Builder(getContext());
                stepBuilder.setCustomTitle(customTitle(""));
                View view = View.inflate(getContext(), R.layout.mesh_step_popup, null);
                stepBuilder.setView(view);
                // Keeps the step views and animations in fields for onChanged. The layout's step
                // images must hold AnimationDrawables, or the casts throw ClassCastException.
                mMeshStep1 = view.findViewById(R.id.mesh_step1);
                mMeshStep2 = view.findViewById(R.id.mesh_step2);
                mMeshStep3 = view.findViewById(R.id.mesh_step3);
                step1Animaton = (AnimationDrawable) mMeshStep1.getDrawable();
                step2Animaton = (AnimationDrawable) mMeshStep2.getDrawable();
                step3Animaton = (AnimationDrawable) mMeshStep3.getDrawable();
                step1Animaton.start();
                step2Animaton.start();
                step3Animaton.start();
                // Kept in a field so that the timer and onChanged can dismiss the popup.
                stepDialog = stepBuilder.create();
                return stepDialog;
            default:
                return super.createDialog(dialogId);
        }
    }

    /**
     * Returns the first access point in AppBackend's list that is the host on chip index 0.
     * Returns null when the list is null or empty, or when no entry matches.
     */
    public BackendAccessPointInfo getHost24gAp() {
        List<BackendAccessPointInfo> list = AppBackend.getInstance(getContext()).mAPList.getValue();
        if (list == null || list.isEmpty()) {
            return null;
        }

        for (BackendAccessPointInfo ap : list) {
            if (ap.mIsHost && ap.mChipIndex == LOW_BAND_CHIP_INDEX) {
                return ap;
            }
        }

        return null;
    }

    @Override
    public void initViews() {
        // use the 5400 style mesh tip images on 5400 devices
        if (ConfigUtil.is5400Device()) {
            mImgMeshTip1.setImageResource(R.drawable.img_mesh_near_5400);
            mImgMeshTip2.setImageResource(R.drawable.img_mesh_wps_5400);
            mImgMeshTip3.setImageResource(R.drawable.img_mesh_wps_done_5400);
        }

        // The start button always starts push-button WPS through startWpsMesh.
        mStartMesh.setOnClickListener(view -> startWpsMesh());
    }

    /**
     * The argument is ignored and the state is read again from the ViewModel, so that value must
     * be non-null.
     */
    @Override
    public void onChanged(Object o) {
        // An empty mesh state carries no progress and is skipped without updating
        // currentMeshStatus.
        if (TextUtils.isEmpty(mMeshStepViewModel.mRouterRunningStateInfo.getValue().mMeshState)) {
            return;
        }

        if (currentMeshStatus.equals(mMeshStepViewModel.mRouterRunningStateInfo.getValue().mMeshState)) {
            // only act when the mesh status has changed, otherwise the same state would be handled repeatedly
            return;
        }

        // During initial setup a deployed flag of "1" takes priority over the mesh state. The
        // popup closes, a toast shows, the timer is cancelled, the manager opens, the observer is
        // removed and the activity finishes.
        if (isInitialize & "1".equals(mMeshStepViewModel.mRouterRunningStateInfo.getValue().mMeshDeployed)) {
            if (stepDialog != null) {
                stepDialog.dismiss();
            }
            Utils.showToastShort(getContext(), getString(R.string.mesh_success_tip));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (isInitialize) {
                SubActivity.launch(getActivity(), MeshDevicesContainerFragment.class, getString(R.string.mesh_manager_title));
            }
            mMeshStepViewModel.mRouterRunningStateInfo.removeObserver(this);
            getActivity().finish();
            return;
        }

        // Recorded before the switch, so the same state is not handled twice.
        currentMeshStatus = mMeshStepViewModel.mRouterRunningStateInfo.getValue().mMeshState;
        switch (mMeshStepViewModel.mRouterRunningStateInfo.getValue().mMeshState) {
            // Closes the popup and timer and finishes the activity, opening the mesh device
            // manager first only during initial setup. No success toast is shown in this case.
            case "1":
                if (step3Animaton != null) {
                    step3Animaton.stop();
                }
                if (stepDialog != null) {
                    stepDialog.dismiss();
                }

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (isInitialize) {
                    SubActivity.launch(getActivity(), MeshDevicesContainerFragment.class, getString(R.string.mesh_manager_title));
                }
                // The observer is removed before finishing, so no further state changes reach this
                // fragment.
                mMeshStepViewModel.mRouterRunningStateInfo.removeObserver(this);
               getActivity().finish();
                break;
            // Marks step one done by stopping its animation and showing a check mark.
            case "3":
                if (step1Animaton != null) {
                    step1Animaton.stop();
                }
                if (mMeshStep1 != null) {
                    mMeshStep1.setImageResource(R.drawable.ic_mesh_check);
                }
                break;
            // Marks step two done the same way.
            case "4":
                if (step2Animaton != null) {
                    step2Animaton.stop();
                }
                if (mMeshStep2 != null) {
                    mMeshStep2.setImageResource(R.drawable.ic_mesh_check);
                }

                break;
            // Runs the timer's finish logic at once, so the success or failure outcome appears
            // without waiting out the 180 s.
            case "0":
                if (step3Animaton != null) {
                    step3Animaton.stop();
                }
                if (stepDialog != null) {
                    stepDialog.dismiss();
                }

                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers this fragment for the ViewModel's timed refresh and as an observer of the shared
     * router state. It then seeds currentMeshStatus, so the state at launch does not trigger
     * onChanged; getValue() must already be non-null here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMeshStepViewModel = new ViewModelProvider(this).get(MeshStepViewModel.class);
        mMeshStepViewModel.setRefreshDataOnTimer(this);
        mMeshStepViewModel.mRouterRunningStateInfo.observe(this, this);
        isInitialize = getActivity().getIntent().getBooleanExtra("isInitialize", false);
        currentMeshStatus = mMeshStepViewModel.mRouterRunningStateInfo.getValue().mMeshState;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mesh_help, container, false);
    }

    /**
     * Cancels the timer so that its onFinish cannot show dialogs or navigate after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_help:
                SubActivity.launch(getActivity(), MeshHelpFragment.class,
                        getString(R.string.menu_help));
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
