/*
 * Shows a camera's memory card capacity, free space and status, and lets the user format it or
 * safely remove it through a bottom dialog. A dialog confirm or retry calls formatOrDeleteTFcard,
 * which sends a "format" or "unmount" command. Its success reply makes MyHandler schedule status
 * polls; each status reply is stored in temporaryState and judged by tfcardOperateResult, which
 * either ends with a result icon or asks the handler for another poll. The dialog views are bound
 * into fields by showAlertDialog and shared by the click, polling and result code, so the dialog
 * must be built before any operation starts. When the camera lacks the sdformat feature,
 * formatting instead runs FormatRunnable after 5 seconds and shows its recorded outcome from
 * tfcardRunnable after 20 seconds, with no polling.
 */
package com.talletia.homegatewaycamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.view.dialog.AlignBottomDialog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import lib.zte.homecare.entity.CameraTFStatus;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.StorageTrigger;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * Serves as the click listener for the dialog buttons and as the response listener for the command
 * and status requests. onSuccess tells the two replies apart by the path string each ZResponse is
 * built with.
 */
public class TFCardUniverseSettingActivity extends HomecareActivity implements View.OnClickListener, ResponseListener {
    private Camera mCamera;
    private TextView tfcardCapacity;
    private TextView tfcardSurplusCapacity;
    private RelativeLayout formatTfcardLayout;
    private RelativeLayout deleteTfcardLayout;
    private TextView tfcardState;
    private LinearLayout tfcardStateError;
    private LinearLayout tfcardStateErrorTip;
    private Handler tfcardHandle;
    private TextView StorageText;
    private AlignBottomDialog popupCard;
    /**
     * These dialog views stay null until showAlertDialog has run, and each new dialog rebinds
     * them.
     */
    LinearLayout layout_tip,ly_do_clear;
    TextView do_clear_tip;
    ProgressBar tfcard_processbar;
    private LinearLayout tryFormatTipsLayout;
    private TextView popTitle;
    private TextView popTips;
    private LinearLayout tryFormatButtonLayout;
    ImageView single_select_close;
    ImageView tfcard_img_result;
    /**
     * Becomes true only when an unmount poll reports status 1, and finish hands it back to the
     * caller.
     */
    private boolean deleteSuccess;
    /**
     * Progress counter for the running operation: it rises by 3 per status-5 reply while
     * formatting and by 2 per status 2 or 4 reply while removing. It is checked against 58 and 30
     * for a timeout.
     */
    private int formatOrDeleteTime;
    /**
     * Written by FormatRunnable's own listener and read later by tfcardRunnable.
     */
    boolean tfcardOldResult;
    /**
     * Latest sdstatus from a status reply, carried from onSuccess to the handler's case 2.
     */
    private int temporaryState;
    /**
     * Selects format or unmount for the dialog texts, the command sent and the result rules. Each
     * row click sets it before building the dialog.
     */
    private boolean isFormatTf;
    /**
     * Counts, in steps of 3, the status-2 replies that arrive during a format before any status-5
     * reply has raised formatOrDeleteTime.
     */
    private int isNormal;
    /**
     * Delay in milliseconds before each follow-up status poll scheduled by handler case 3.
     */
    private final int operateInterval = 3000;

    /**
     * These triggers are read only on the path without the sdformat feature, to block formatting
     * while any of them is enabled.
     */
    private StorageTrigger trigger0;
    private StorageTrigger trigger1;
    private StorageTrigger trigger2;
    private boolean trigger0Enabled;
    private boolean trigger1Enabled;
    private boolean trigger2Enabled;
    /**
     * Stays true unless the camera's sdformat feature differs from 1. It decides between the
     * command-and-poll path and the timed runnables.
     */
    private boolean isNewFormat = true;

    public TFCardUniverseSettingActivity() {
        super(R.string.null_tilte, TFCardUniverseSettingActivity.class, 7);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.local_storage_tfcard_setting);
        // The camera must arrive in the intent under "camera"; later code dereferences it without
        // a null check.
        mCamera = (Camera) getIntent().getSerializableExtra("camera");
        // Created during onCreate, so the handler is bound to the main thread's looper, and the
        // request replies reach the views through it.
        tfcardHandle = new MyHandler();
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        initActionBar(getSupportActionBar(), R.string.TFCardUniverseTitle);
        initView();
    }

    @Override
    public void onDestroy() {
        // Drops pending polls and format runnables so none of them touches views after the
        // activity is gone.
        tfcardHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The toolbar home button also ends here, so the caller always gets RESULT_FIRST_USER with
        // the "delete" flag, false unless a removal succeeded.
        Intent intent = new Intent();
        intent.putExtra("delete", deleteSuccess);
        setResult(Activity.RESULT_FIRST_USER, intent);
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Removing callbacks stops the poll chain, because every next poll is a runnable posted on
        // this handler.
        if (v.getId() == R.id.button_cancel || v.getId() == R.id.cancel_format) {
            tfcardHandle.removeCallbacksAndMessages(null);
            popupCard.dismiss();
        } else if (v.getId() == R.id.try_again_format || v.getId() == R.id.button_clear) {
            // Confirm and retry both send the command again; the following lines switch the dialog
            // from its question or result view to the progress view.
            formatOrDeleteTFcard();
            layout_tip.setVisibility(View.GONE);
            tryFormatTipsLayout.setVisibility(View.GONE);
            tryFormatButtonLayout.setVisibility(View.GONE);
            tfcard_img_result.setVisibility(View.GONE);
            ly_do_clear.setVisibility(View.VISIBLE);
            tfcard_processbar.setVisibility(View.VISIBLE);
            single_select_close.setVisibility(View.VISIBLE);
            if (isFormatTf) {
                do_clear_tip.setText(getString(R.string.tf_confirm_formatting_tips));
            } else {
                do_clear_tip.setText(R.string.tfcard_safe_deleting);
            }
        }
    }

    /**
     * Dispatches on arg2: 1 means the command was accepted, 2 means a new status is stored in
     * temporaryState, and 3 means poll again.
     */
    public class MyHandler extends Handler {
        private MyHandler() {}

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.arg2) {
                    case 1:
                        // The first status poll follows 2 seconds after the command is accepted.
                        tfcardHandle.postDelayed(getTFStateRunnable, 2000);
                        break;
                    case 2:
                        tfcardOperateResult(temporaryState);
                        break;
                    case 3:
                        tfcardHandle.postDelayed(getTFStateRunnable, operateInterval);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // An exception here is only printed, and no further poll is scheduled.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String url, int code, String msg) {
        // Shared by the command and the status requests. No new message is sent, so polling ends,
        // and the retry buttons are offered with a network error text.
        tfcard_processbar.setVisibility(View.GONE);
        tfcard_img_result.setVisibility(View.VISIBLE);
        tryFormatButtonLayout.setVisibility(View.VISIBLE);
        do_clear_tip.setText(R.string.response_networkerror);
        tfcard_img_result.setImageResource(R.drawable.failicon);
    }

    private void showAlertDialog() {
        // A new dialog is built on every open, and its views are rebound into the fields that
        // tfcardOperateResult later updates.
        popupCard = new AlignBottomDialog(this, R.layout.local_tfcard_clear);
        if (popupCard.getContentView() != null) {
            Button buttonCancel = popupCard.getContentView().findViewById(R.id.button_cancel);
            Button buttonClear = popupCard.getContentView().findViewById(R.id.button_clear);
            Button tryFormat = popupCard.getContentView().findViewById(R.id.try_again_format);
            Button cancelFormat = popupCard.getContentView().findViewById(R.id.cancel_format);
            buttonCancel.setOnClickListener(this);
            buttonClear.setOnClickListener(this);
            tryFormat.setOnClickListener(this);
            cancelFormat.setOnClickListener(this);
            tryFormatButtonLayout = popupCard.getContentView().findViewById(R.id.format_error_have_try_layout);
            tryFormatTipsLayout = popupCard.getContentView().findViewById(R.id.format_error_notify_tips_layout);
            layout_tip = popupCard.getContentView().findViewById(R.id.layout_tip);
            ly_do_clear = popupCard.getContentView().findViewById(R.id.ly_do_clear);
            do_clear_tip = popupCard.getContentView().findViewById(R.id.do_clear_tip);
            tfcard_processbar = popupCard.getContentView().findViewById(R.id.tfcard_processbar);
            popTitle = popupCard.getContentView().findViewById(R.id.pop_title);
            popTips = popupCard.getContentView().findViewById(R.id.pop_tips);
            // The wording depends on isFormatTf, so both row clicks set it before calling here.
            if (isFormatTf) {
                popTitle.setText(R.string.tf_confirm_deletion);
                popTips.setText(R.string.tf_confirm_deletion_tips);
            } else {
                popTitle.setText(R.string.delete_tfcard_or_not);
                popTips.setText(R.string.tfcard_safe_delete_tips);
            }
            tfcard_img_result = popupCard.getContentView().findViewById(R.id.tfcard_img_result);
            single_select_close = popupCard.getContentView().findViewById(R.id.single_select_close);
            // The close icon and the cancel listener both clear pending polls before dismissing,
            // so no reply updates a closed dialog.
            single_select_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tfcardHandle.removeCallbacksAndMessages(null);
                    popupCard.dismiss();
                }
            });
            popupCard.show();
            popupCard.setCancelListener(new AlignBottomDialog.CancelListener() {
                @Override
                public void cancel() {
                    tfcardHandle.removeCallbacksAndMessages(null);
                    popupCard.dismiss();
                }
            });
        }
    }

    // Updates the dialog from the polled SD card status after a format or unmount command
    private void tfcardOperateResult(int sdstatus) {
        try {
            if (isFormatTf) {
                // The timeout test runs before the status is read. For example, 20 status-5
                // replies raise the counter to 60, so the 21st call shows the overtime result
                // whatever status it carries.
                if (formatOrDeleteTime > 58) {
                    tryFormatTipsLayout.setVisibility(View.VISIBLE);
                    tfcardHandle.removeCallbacksAndMessages(null);
                    tfcard_processbar.setVisibility(View.GONE);
                    tfcard_img_result.setVisibility(View.VISIBLE);
                    do_clear_tip.setText(R.string.tfcard_universe_overtime_format_tips);
                    tryFormatButtonLayout.setVisibility(View.VISIBLE);
                    single_select_close.setVisibility(View.GONE);
                    tfcard_img_result.setImageResource(R.drawable.overtimeicon);
                    formatOrDeleteTime = 0;
                } else {
                    if (sdstatus == 2) {
                        // Status 2 counts as formatted only after at least one status-5 reply has
                        // raised the counter to 3 or more.
                        if (formatOrDeleteTime >= 3) {
                            tfcard_processbar.setVisibility(View.GONE);
                            tfcard_img_result.setVisibility(View.VISIBLE);
                            do_clear_tip.setText(R.string.tf_confirm_formatted_tips);
                            tfcard_img_result.setImageResource(R.drawable.hook);
                        } else {
                            // Otherwise polling goes on. After 20 such replies isNormal reaches
                            // 60, which is above 58, so success is shown anyway and the return
                            // skips the next poll.
                            isNormal += 3;
                            if (isNormal > 58) {
                                tfcard_processbar.setVisibility(View.GONE);
                                tfcard_img_result.setVisibility(View.VISIBLE);
                                do_clear_tip.setText(R.string.tf_confirm_formatted_tips);
                                tfcard_img_result.setImageResource(R.drawable.hook);
                                isNormal = 0;
                                return;
                            }
                            // Pending callbacks are cleared before the message is sent, so only
                            // one poll chain stays alive.
                            tfcardHandle.removeCallbacksAndMessages(null);
                            Message msgInter = tfcardHandle.obtainMessage();
                            msgInter.arg2 = 3;
                            tfcardHandle.sendMessage(msgInter);
                        }
                    } else if (sdstatus == 3) {
                        // Status 3 is a format failure. Resetting the counter lets a retry start
                        // its timeout from zero.
                        formatOrDeleteTime = 0;
                        tfcardHandle.removeCallbacksAndMessages(null);
                        tryFormatTipsLayout.setVisibility(View.VISIBLE);
                        tfcard_processbar.setVisibility(View.GONE);
                        tfcard_img_result.setVisibility(View.VISIBLE);
                        tryFormatButtonLayout.setVisibility(View.VISIBLE);
                        do_clear_tip.setText(R.string.tf_confirm_formatted_error_tips);
                        tfcard_img_result.setImageResource(R.drawable.failicon);
                        single_select_close.setVisibility(View.GONE);
                    } else if (sdstatus == 5) {
                        // Status 5 is treated as still formatting: the counter grows and another
                        // poll is queued.
                        formatOrDeleteTime += 3;
                        tfcardHandle.removeCallbacksAndMessages(null);
                        Message msgInter = tfcardHandle.obtainMessage();
                        msgInter.arg2 = 3;
                        tfcardHandle.sendMessage(msgInter);
                    } else if (sdstatus == 1) {
                        // Status 1 during a format is reported as no card present.
                        formatOrDeleteTime = 0;
                        tfcardHandle.removeCallbacksAndMessages(null);
                        tryFormatTipsLayout.setVisibility(View.VISIBLE);
                        tfcard_processbar.setVisibility(View.GONE);
                        tfcard_img_result.setVisibility(View.VISIBLE);
                        do_clear_tip.setText(R.string.sd_card_not_exist);
                        tryFormatButtonLayout.setVisibility(View.VISIBLE);
                        tfcard_img_result.setImageResource(R.drawable.overtimeicon);
                        single_select_close.setVisibility(View.GONE);
                    } else {
                        // Any other status value ends with the unknown-fault text.
                        formatOrDeleteTime = 0;
                        tfcardHandle.removeCallbacksAndMessages(null);
                        tryFormatTipsLayout.setVisibility(View.VISIBLE);
                        tfcard_processbar.setVisibility(View.GONE);
                        tfcard_img_result.setVisibility(View.VISIBLE);
                        do_clear_tip.setText(R.string.TFcard_UNKNOW_FAULT);
                        tryFormatButtonLayout.setVisibility(View.VISIBLE);
                        tfcard_img_result.setImageResource(R.drawable.failicon);
                        single_select_close.setVisibility(View.GONE);
                    }
                }
            } else {
                // The removal timeout allows 16 replies of status 2 or 4, which raise the counter
                // to 32, above 30, so the call after them shows the overtime result.
                if (formatOrDeleteTime > 30) {
                    tfcardHandle.removeCallbacksAndMessages(null);
                    tfcard_processbar.setVisibility(View.GONE);
                    tfcard_img_result.setVisibility(View.VISIBLE);
                    tryFormatTipsLayout.setVisibility(View.VISIBLE);
                    tryFormatButtonLayout.setVisibility(View.VISIBLE);
                    single_select_close.setVisibility(View.GONE);
                    do_clear_tip.setText(R.string.tfcard_universe_delete_overtime);
                    tfcard_img_result.setImageResource(R.drawable.overtimeicon);
                    formatOrDeleteTime = 0;
                } else {
                    switch (sdstatus) {
                        case 1: {
                            // Only this case sets deleteSuccess, which finish later passes back to
                            // the caller.
                            deleteSuccess = true;
                            tfcardHandle.removeCallbacksAndMessages(null);
                            tfcard_processbar.setVisibility(View.GONE);
                            tfcard_img_result.setVisibility(View.VISIBLE);
                            do_clear_tip.setText(R.string.tfcard_safe_detele_result_tips);
                            tfcard_img_result.setImageResource(R.drawable.hook);
                            formatOrDeleteTime = 0;
                            break;
                        }
                        case 3: {
                            // No new message is sent here, so the poll chain ends without an
                            // explicit removal.
                            tfcard_processbar.setVisibility(View.GONE);
                            tfcard_img_result.setVisibility(View.VISIBLE);
                            tryFormatButtonLayout.setVisibility(View.VISIBLE);
                            tryFormatTipsLayout.setVisibility(View.VISIBLE);
                            single_select_close.setVisibility(View.GONE);
                            do_clear_tip.setText(R.string.tfcard_universe_fail_safe_delete);
                            tfcard_img_result.setImageResource(R.drawable.failicon);
                            formatOrDeleteTime = 0;
                            break;
                        }
                        case 2:
                        case 4: {
                            // Statuses 2 and 4 mean the removal is still pending: the counter
                            // grows by 2 and another poll is queued.
                            formatOrDeleteTime += 2;
                            tfcardHandle.removeCallbacksAndMessages(null);
                            Message msgInter = tfcardHandle.obtainMessage();
                            msgInter.arg2 = 3;
                            tfcardHandle.sendMessage(msgInter);
                            break;
                        }
                        default: {
                            tfcard_processbar.setVisibility(View.GONE);
                            tfcard_img_result.setVisibility(View.VISIBLE);
                            tryFormatButtonLayout.setVisibility(View.VISIBLE);
                            tryFormatTipsLayout.setVisibility(View.VISIBLE);
                            single_select_close.setVisibility(View.GONE);
                            do_clear_tip.setText(R.string.TFcard_UNKNOW_FAULT);
                            tfcard_img_result.setImageResource(R.drawable.failicon);
                            formatOrDeleteTime = 0;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String path, Object obj) {
        // A successful format or unmount command leads to handler code 1, which schedules the
        // first status poll.
        if ("/api/v3/send-sdc-cmd".equals(path)) {
            try {
                if (tfcardHandle != null) {
                    Message msg = tfcardHandle.obtainMessage();
                    msg.arg2 = 1;
                    tfcardHandle.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("/api/v3/get-sdc-state".equals(path)) {
            try {
                // If the cast or the nested getters fail, the exception is only printed and no
                // message is sent. The dialog then stays in its progress view.
                CameraTFStatus tmpState = (CameraTFStatus) obj;
                temporaryState = tmpState.getState().getSdstatus();
                Message msg = tfcardHandle.obtainMessage();
                msg.arg2 = 2;
                tfcardHandle.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used only without the sdformat feature. It sends the format request, and its listener
     * records the outcome without touching the dialog.
     */
    public final Runnable FormatRunnable = new Runnable() {
        @Override
        public void run() {
            HttpAdapterManger.getCameraRequest().formatTFCard(
                    OuterInterfaceEntry.getInstance()
                            .getGuwangDeviceInfoByOid(mCamera.getOid()),
                    mCamera.getCameraState().getFwversion(), mCamera.getType(),
                    new ZResponse("/api/v3/set-format-sdc", new ResponseListener() {

                        @Override
                        public void onSuccess(String url, Object obj) {
                            tfcardOldResult = true;
                        }

                        @Override
                        public void onError(String url, int code, String msg) {
                            tfcardOldResult = false;
                        }
                    })
            );
        }
    };

    private void formatOrDeleteTFcard() {
        if (isFormatTf) {
            // On the command path, format and unmount differ only in the command string, and both
            // replies come back to this activity under the send-sdc-cmd path.
            if (isNewFormat) {
                HttpAdapterManger.getCameraRequest().setTFSetting(
                        OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(mCamera.getOid()),
                        "format", mCamera.getType(),
                        mCamera.getCameraState().getFwversion(),
                        new ZResponse("/api/v3/send-sdc-cmd", this));
            } else {
                // Both runnables are posted on the handler, so cancel and close remove them
                // together with any poll.
                tfcardHandle.postDelayed(FormatRunnable, 5000);
                tfcardHandle.postDelayed(tfcardRunnable, 20000);
            }
        } else {
            HttpAdapterManger.getCameraRequest().setTFSetting(
                    OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(mCamera.getOid()),
                    "unmount", mCamera.getType(),
                    mCamera.getCameraState().getFwversion(),
                    new ZResponse("/api/v3/send-sdc-cmd", this));
        }
    }

    private void initView() {
        tfcardCapacity = findViewById(R.id.tfcard_capacity_textview);
        // Capacity and free space are divided by 1024 and shown with one decimal. For example,
        // 30528 gives 29.8125 and shows "29.8G"; a zero or negative value hides the row.
        int sdcapacity = mCamera.getCameraState().getSdcapacity();
        if (sdcapacity <= 0) {
            findViewById(R.id.tfcard_capacity_layout).setVisibility(View.GONE);
        } else {
            tfcardCapacity.setText(String.format("%sG", String.format("%.1f", sdcapacity / 1024.0f)));
        }
        tfcardSurplusCapacity = findViewById(R.id.tfcard_surplus_capacity_textview);
        int sdfreespace = mCamera.getCameraState().getSdfreespace();
        if (sdfreespace <= 0) {
            findViewById(R.id.tfcard_surplus_capacity_layout).setVisibility(View.GONE);
        } else {
            tfcardSurplusCapacity.setText(String.format("%sG", String.format("%.1f", sdfreespace / 1024.0f)));
        }
        tfcardState = findViewById(R.id.tfcard_state_textview);
        tfcardStateError = findViewById(R.id.tfcard_state_textview_error);
        tfcardStateErrorTip = findViewById(R.id.tfcard_state_textview_error_tip);
        // Only status 2 is shown as a normal card; every other value shows the error text and tip.
        if (mCamera.getCameraState().getSdstatus() == 2) {
            tfcardState.setVisibility(View.VISIBLE);
            tfcardStateError.setVisibility(View.GONE);
            tfcardStateErrorTip.setVisibility(View.GONE);
        } else {
            tfcardState.setVisibility(View.GONE);
            tfcardStateError.setVisibility(View.VISIBLE);
            tfcardStateErrorTip.setVisibility(View.VISIBLE);
        }
        //是否是新的化
        if (1 != mCamera.getCapAbility().getFeatures().getSdformat()) {
            // Without sdformat equal to 1, formatting uses the timed runnables, and an extra note
            // is shown.
            isNewFormat = false;
            StorageText = findViewById(R.id.local_storage_text);
            StorageText.setVisibility(View.VISIBLE);
        }

        formatTfcardLayout = findViewById(R.id.local_storage_layout_format_tf_card);
        formatTfcardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both format counters are reset before a new format dialog opens.
                formatOrDeleteTime = 0;
                isNormal = 0;
                if (!isNewFormat) {
                    // This expects the trigger list to hold at least three entries, since get(2)
                    // throws otherwise. Formatting is refused with a toast while any of the three
                    // is enabled.
                    trigger0 = mCamera.getStorageSetting().getTriggers().get(0);
                    trigger1 = mCamera.getStorageSetting().getTriggers().get(1);
                    trigger2 = mCamera.getStorageSetting().getTriggers().get(2);
                    trigger0Enabled = trigger0.getEnabled();
                    trigger1Enabled = trigger1.getEnabled();
                    trigger2Enabled = trigger2.getEnabled();
                    if (trigger0Enabled || trigger1Enabled || trigger2Enabled) {
                        Toast.makeText(TFCardUniverseSettingActivity.this, R.string.local_storage_format_tf_has_trigger, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Set before showAlertDialog, because the dialog texts read it.
                isFormatTf = true;
                showAlertDialog();
            }
        });
        deleteTfcardLayout = findViewById(R.id.local_storage_layout_delete_tf_card);
        // The remove row is shown only when sdremove equals 1. Its click listener is attached
        // either way.
        if (mCamera.getCapAbility().getFeatures().getSdremove() == 1) {
            deleteTfcardLayout.setVisibility(View.VISIBLE);
        } else {
            deleteTfcardLayout.setVisibility(View.GONE);
        }
        deleteTfcardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNormal is not reset here, because only the format path reads it.
                formatOrDeleteTime = 0;
                isFormatTf = false;
                showAlertDialog();
            }
        });
    }

    private final Runnable getTFStateRunnable = new Runnable() {
        @Override
        public void run() {
            // The status reply goes to this activity's onSuccess or onError under the
            // get-sdc-state path.
            HttpAdapterManger.getCameraRequest().getTFStatus(
                    OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(mCamera.getOid()),
                    new ZResponse("/api/v3/get-sdc-state", TFCardUniverseSettingActivity.this));
        }
    };

    /**
     * Runs 20 seconds after the click and reads tfcardOldResult as it is at that moment. The flag
     * is false until a format reply succeeds, and nothing resets it between attempts.
     */
    public final Runnable tfcardRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                tfcard_processbar.setVisibility(View.GONE);
                tfcard_img_result.setVisibility(View.VISIBLE);
                if (tfcardOldResult) {
                    do_clear_tip.setText(R.string.tf_confirm_formatted_tips);
                    tfcard_img_result.setImageResource(R.drawable.hook);
                } else {
                    do_clear_tip.setText(R.string.tf_confirm_formatted_error_tips);
                    tfcard_img_result.setImageResource(R.drawable.error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
