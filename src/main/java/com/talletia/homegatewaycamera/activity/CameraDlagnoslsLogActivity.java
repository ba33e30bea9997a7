/*
 * Runs a three-step camera connection diagnosis (network check, camera search, data analysis) and
 * shows each step's progress, its error screen or its success screen. Tapping the bottom image
 * first needs WiFi, then expands the lower panel with an animation, and only when that finishes
 * does onWorkingUI start a DiagnoslsLogRecvTask with this activity as its listener. The task
 * reports through dlagnoslsState, which ticks or fails each step and stops the run on any fault.
 * While running, a 10 s delayed poll posts RefreshDevMessage on EventBus, and onEvent schedules
 * the next poll or, when the camera status is 1, stops everything and shows CameraStateOKDialog.
 * Whether diagnoslsLogRecvTask is null is the shared running flag: stopDlagnosls nulls it and
 * clears the handler, and the callbacks and polls check it.
 */
package com.talletia.homegatewaycamera.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.utils.AnimUtils;
import com.talletia.homegatewaycamera.utils.cameraNetwork.CameraStateOKDialog;
import com.talletia.homegatewaycamera.utils.cameraNetwork.DiagnoslsLogRecvTask;
import com.talletia.homegatewaycamera.utils.cameraNetwork.DlagnoslsListen;
import com.talletia.homegatewaycamera.utils.cameraNetwork.DlagnoslsStateEnum;
import com.talletia.homegatewaycamera.utils.cameraNetwork.Dlagnoslsinformation;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDevMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.bussiness.ReflashCameraMessageOK;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.router.business.WiFiManage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 定制摄像机日志需求
 */
public class CameraDlagnoslsLogActivity extends HomecareActivity implements DlagnoslsListen, CameraStateOKDialog.StateListener {


    TextView deviceLogTextStart;
    ImageView deviceLogCenterCamera;
    ImageView deviceLogImageBack;
    ImageView deviceLogImageBottom;
    RelativeLayout deviceLogWorkingUp;
    TextView deviceLogResultTip1;
    TextView deviceLogResultTip2;
    TextView deviceLogResultRetry;
    RelativeLayout deviceLogResult;

    /**
     * Lower panel whose height onWorkDownAnimation grows from 0 to 197 dp before the diagnosis
     * starts.
     */
    LinearLayout deviceLogWorkingDown;

    /**
     * Step rows 1 to 3 start invisible; each is revealed only when the step before it succeeds.
     */
    RelativeLayout relativeLayoutTrigger1;

    ProgressBar progressBar1;
    ProgressBar progressBar2;
    ProgressBar progressBar3;

    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    RelativeLayout relativeLayoutTrigger2;
    RelativeLayout relativeLayoutTrigger3;
    ImageView deviceImageError;
    TextView deviceBottomText;

    /**
     * Comes from the "Camera" intent extra and is replaced by refreshed device data in onEvent;
     * its oid and type feed the diagnosis task.
     */
    private Camera camera;
    /**
     * Runs the delayed refresh polls only; stopDlagnosls removes every pending callback from it.
     */
    private Handler handler;

    /**
     * Non-null only while a diagnosis is running; hasStopDlagnosls treats null as stopped, so
     * nulling it makes late task callbacks and polls do nothing.
     */
    private DiagnoslsLogRecvTask diagnoslsLogRecvTask;
    /**
     * Last state stored by dlagnoslsState; onWifiDisconnetUIResult reads it to decide which step
     * to mark as failed.
     */
    private DlagnoslsStateEnum dlagnoslsStateEnum;

    /**
     * Period in ms of the rotation applied to the bottom image while diagnosing.
     */
    private static final int RADAR_SCAN_DURATION = 6000;

    /**
     * Length in ms of the panel expand animation.
     */
    private static final int LAYOUT_ANIMATION_DURATION = 500;

    /**
     * Delay between refresh polls: 10 * 1000 = 10,000 ms.
     */
    private static final int TIME_GET_CAMERA_STATE = 10 * 1000;
    private CameraStateOKDialog cameraStateOKDialog;

    public CameraDlagnoslsLogActivity() {
        super(R.string.null_tilte
                , CameraDlagnoslsLogActivity.class, 7);

    }

    /**
     * Binds every view; only the bottom image gets a click listener here, and the retry button
     * gets one later from onErrorUI or onSuccUI.
     */
    private void initView() {

        deviceLogWorkingUp = findViewById(R.id.device_log_layout_working_up);
        deviceLogTextStart = findViewById(R.id.device_log_text_start);
        deviceLogCenterCamera = findViewById(R.id.device_log_center_camera);
        deviceLogImageBack = findViewById(R.id.device_log_image_back);
        deviceLogImageBottom = findViewById(R.id.device_log_bottom);
        deviceBottomText = findViewById(R.id.device_discovery_description);
        deviceLogResult = findViewById(R.id.device_log_layout_result);
        deviceLogResultRetry = findViewById(R.id.device_log_result_retry);
        deviceImageError = findViewById(R.id.device_image_error);
        deviceLogResultTip1 = findViewById(R.id.device_log_result_info);
        deviceLogResultTip2 = findViewById(R.id.device_log_result_tip);

        deviceLogWorkingDown = findViewById(R.id.device_log_layout_working_down);
        relativeLayoutTrigger1 = findViewById(R.id.trigger1);

        progressBar1 = findViewById(R.id.progress_step1);
        progressBar2 = findViewById(R.id.progress_step2);
        progressBar3 = findViewById(R.id.progress_step3);
        imageView1 = findViewById(R.id.image_step1);
        imageView2 = findViewById(R.id.image_step2);
        imageView3 = findViewById(R.id.image_step3);
        textView1 = findViewById(R.id.text_step1);
        textView2 = findViewById(R.id.text_step2);
        textView3 = findViewById(R.id.text_step3);
        relativeLayoutTrigger2 = findViewById(R.id.trigger2);
        relativeLayoutTrigger3 = findViewById(R.id.trigger3);

        deviceLogImageBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without WiFi, checkWiFi shows a toast and nothing starts.
                if (checkWiFi()) {
                    onWorkDownAnimation();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_dlagnosls_log);
        // Created on the main thread, so the poll runnables also run there.
        handler = new Handler();
        camera = (Camera) getIntent().getSerializableExtra("Camera");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(),R.string.zhc_connect_title);
        initView();
        // Puts the step rows into their pending state before any diagnosis can begin.
        onInitReadyToStart();

        // Registered after the views exist, because onEvent runs on the main thread and touches
        // the dialog and the camera field.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Stops the task and pending polls before unregistering, so no poll posts after the
        // activity is gone.
        stopDlagnosls();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 检查wifi连接
     */
    private boolean checkWiFi() {
        // Returns true only when WiFi is connected; otherwise it toasts and returns false.
        if (WiFiManage.getInstance().isWifiConnected()) {
            return true;
        } else {
            ToastUtil.makeText(R.string.zhc_connect_wifi_error_tip);
        }
        return false;
    }

    //摄像机信息刷新后，状态为1时停止诊断并弹框，否则继续延迟刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReflashCameraMessageOK msg) {
        // The lookup uses the current camera's oid, and the camera is then replaced by the
        // refreshed device data when that data holds a camera.
        DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
        // When no device is found, no further poll is scheduled, so the polling chain ends here.
        if (devHost != null) {
            Camera camera1 = (Camera) devHost.getResideUserData();
            if (camera1 != null) {
                camera = camera1;
            }
            // The status test needs fresh data (camera1 non-null); for example, a refreshed camera
            // with status 1 ends the diagnosis and shows the dialog instead of polling again.
            if (camera1 != null && camera.getCameraState() != null && camera.getCameraState().getStatus() == 1)
            {
                stopDlagnosls();
                getAlertDialog().show();
                return;
            }
            // Re-arms the poll, so each event schedules the next one 10 s later; the runnable
            // drops it if the diagnosis has stopped by then.
            getCameraState();
        }

    }

    /**
     * Creates the dialog once and reuses it, with this activity as both context and StateListener.
     */
    private CameraStateOKDialog getAlertDialog() {
        if (cameraStateOKDialog == null) {
            cameraStateOKDialog = new CameraStateOKDialog(this,this);
        }
        return cameraStateOKDialog;
    }
    /**
     * 开始测试前，显示的UI
     */
    private void onInitReadyToStart() {
        // Resets the progress display: result screen hidden, all three rows hidden with spinners
        // showing and ticks hidden, and the state set back to STATE_NET_INIT.
        deviceLogWorkingUp.setVisibility(View.VISIBLE);
        deviceLogResult.setVisibility(View.GONE);
        relativeLayoutTrigger1.setVisibility(View.INVISIBLE);
        relativeLayoutTrigger2.setVisibility(View.INVISIBLE);
        relativeLayoutTrigger3.setVisibility(View.INVISIBLE);
        textView1.setText(R.string.zhc_connect_net_check_tip);
        textView2.setText(R.string.zhc_connect_search_dev_tip);
        textView3.setText(R.string.zhc_connect_analyzing_data);
        progressBar1.setVisibility(View.VISIBLE);
        progressBar2.setVisibility(View.VISIBLE);
        progressBar3.setVisibility(View.VISIBLE);
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);
        dlagnoslsStateEnum = DlagnoslsStateEnum.STATE_NET_INIT;
    }
    /**
     * 开始测试，UI
     */
    private void onWorkingUI() {
        // Switches the top area to the running look and starts the task and the first poll.
        deviceBottomText.setVisibility(View.INVISIBLE);
        deviceLogTextStart.setVisibility(View.GONE);
        deviceLogCenterCamera.setVisibility(View.VISIBLE);
        relativeLayoutTrigger1.setVisibility(View.VISIBLE);
        deviceLogImageBack.setImageResource(R.drawable.camera_connectivity_diagnostic_button);
        deviceLogImageBottom.setImageResource(R.drawable.camera_connectivity_diagnosisdark);
        deviceLogImageBottom.startAnimation(AnimUtils.rotateAnimCenter(RADAR_SCAN_DURATION));

        // Closes any earlier task so only one task reports to this listener at a time.
        if (diagnoslsLogRecvTask != null) {
            diagnoslsLogRecvTask.close();
            diagnoslsLogRecvTask = null;
        }

        // Resets the state so that a WiFi drop right after start marks step 1 as failed.
        dlagnoslsStateEnum = DlagnoslsStateEnum.STATE_NET_INIT;
        diagnoslsLogRecvTask = new DiagnoslsLogRecvTask();
        Dlagnoslsinformation param = new Dlagnoslsinformation(camera.getOid(),camera.getType(), this);
        // Uses the thread pool executor so the task runs alongside other AsyncTasks rather than
        // queuing behind them on the serial default.
        diagnoslsLogRecvTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);

        // Starts the poll chain; the first refresh request fires 10 s after start.
        getCameraState();
    }

    /**
     * 向下翻转的动画
     */
    private void onWorkDownAnimation() {
        // Disables the bottom image so the expand animation and the task cannot be started twice.
        deviceLogImageBottom.setClickable(false);

        final int heightStart = 0;
        // 197 dp converted to pixels; reaching this value is what starts the diagnosis.
        final int heightEnd = Utils.dip2px(197);

        ValueAnimator va = ValueAnimator.ofInt(heightStart, heightEnd);
        va.setDuration(LAYOUT_ANIMATION_DURATION);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) deviceLogWorkingDown.getLayoutParams();
                layoutParams.height = animatedValue;
                deviceLogWorkingDown.setLayoutParams(layoutParams);
                // The animator's last frame yields exactly heightEnd, so onWorkingUI runs once,
                // when the expansion completes.
                if (animatedValue == heightEnd) {
                    //开始工作
                    onWorkingUI();
                }
            }
        });
        va.start();
    }

    /**
     * 界面显示收集连接测试的结果
     * @param isSucc
     */
    private void onNetCheckUIResult(boolean isSucc,boolean needReflash) {
        // Step 1 result. Success reveals row 2 and a time hint; failure stops the run.
        progressBar1.setVisibility(View.GONE);
        imageView1.setVisibility(View.VISIBLE);
        if (isSucc) {
            textView1.setText(R.string.zhc_connect_net_check_ok_tip);
            relativeLayoutTrigger2.setVisibility(View.VISIBLE);
            imageView1.setImageResource(R.drawable.select);
            deviceBottomText.setVisibility(View.VISIBLE);
            deviceBottomText.setText(R.string.zhc_connect_search_time_tip);
        } else {
            textView1.setText(R.string.zhc_connect_net_check_err_tip);
            imageView1.setImageResource(R.drawable.wrong);
            stopDlagnosls();
            // needReflash is false on the WiFi-disconnect path, which shows its own error screen
            // instead of this one.
            if (needReflash) {
                onErrorUI(R.string.zhc_connect_err_tip3,-1,R.drawable.camera_wifi_error,-1);
            }
        }
    }

    /**
     * 界面显示收集搜索摄像机的结果
     * @param isSucc
     */
    private void onSearchCameraUIResult(boolean isSucc,boolean needReflash) {
        // Step 2 result; a failure shows a two-line message (main text plus tip).
        progressBar2.setVisibility(View.GONE);
        imageView2.setVisibility(View.VISIBLE);
        if (isSucc) {
            textView2.setText(R.string.zhc_connect_search_dev_ok_tip);
            relativeLayoutTrigger3.setVisibility(View.VISIBLE);
            imageView2.setImageResource(R.drawable.select);
            deviceBottomText.setVisibility(View.VISIBLE);
            deviceBottomText.setText(R.string.zhc_connect_analyzing_time_tip);
        } else {
            textView2.setText(R.string.zhc_connect_search_dev_err_tip);
            imageView2.setImageResource(R.drawable.wrong);
            stopDlagnosls();
            if (needReflash) {
                onErrorUI(R.string.zhc_connect_err_tip1,R.string.zhc_connect_err_tip2,R.drawable.camera_wifi_error,-1);
            }
        }
    }

    /**
     * 界面显示处理摄像机数据结果
     * @param isSucc
     */
    private void onDataTreatedUIResult(boolean isSucc,boolean needReflash) {
        // Step 3 result; success goes straight to the success screen, which also stops the run.
        progressBar3.setVisibility(View.GONE);
        imageView3.setVisibility(View.VISIBLE);
        if (isSucc) {
            textView3.setText(R.string.zhc_connect_analyzing_data_ok);
            imageView3.setImageResource(R.drawable.select);
            onSuccUI(R.string.zhc_connect_over_tip,R.drawable.camera_file_replication);
        } else {
            textView3.setText(R.string.zhc_connect_analyzing_data_err);
            imageView3.setImageResource(R.drawable.wrong);
            stopDlagnosls();
            if (needReflash) {
                onErrorUI(R.string.zhc_connect_err_tip4,-1,R.drawable.camera_wifi_error,-1);
            }
        }
    }

    /**
     * 切换到可以重试的界面显示错误原因
     * @param retryTextTip
     */
    private void onErrorUI(int mainTextTip,int retryTextTip,int topImageId,int backImage) {
        deviceLogWorkingUp.setVisibility(View.GONE);
        deviceLogResult.setVisibility(View.VISIBLE);
        // Resource ids above 0 are shown; -1 hides the line with INVISIBLE, which keeps its layout
        // space.
        if (mainTextTip > 0) {
            deviceLogResultTip1.setVisibility(View.VISIBLE);
            deviceLogResultTip1.setText(mainTextTip);
        } else {
            deviceLogResultTip1.setVisibility(View.INVISIBLE);
        }
        if (retryTextTip > 0) {
            deviceLogResultTip2.setVisibility(View.VISIBLE);
            deviceLogResultTip2.setText(retryTextTip);
        } else {
            deviceLogResultTip2.setVisibility(View.INVISIBLE);
        }
        deviceImageError.setImageResource(topImageId);
        // A value of 0 or below clears the background with resource 0, so the plain error icon
        // shows without the circle used for WiFi drops.
        if (backImage <= 0) {
            deviceImageError.setBackgroundResource(0);
        }else {
            deviceImageError.setBackgroundResource(backImage);
        }
        deviceLogResultRetry.setText(R.string.zhc_connect_retry);
        // Replaces the button's listener each time. Retry resets the rows and restarts at once
        // without the animation, because the panel is already expanded.
        deviceLogResultRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkWiFi()) {
                    onInitReadyToStart();
                    onWorkingUI();
                }
            }
        });
    }


    /**
     * 界面显示收集摄像机成功后的ui，可以返回
     * @param retryTextTip
     */
    private void onSuccUI(int retryTextTip,int topImageId) {
        //赋值摄像机到剪切板
        if (diagnoslsLogRecvTask != null) {
            // Reached from a step-3 success while the task is still set, so the task's clip text
            // is copied; the camera oid is the fallback.
            Utils.copyTextClipNoToast(diagnoslsLogRecvTask.getClip());
        } else {
            Utils.copyTextClipNoToast(camera.getOid());
        }

        deviceLogWorkingUp.setVisibility(View.GONE);
        if (retryTextTip > 0) {
            deviceLogResultTip1.setVisibility(View.VISIBLE);
            deviceLogResultTip1.setText(retryTextTip);
        } else {
            deviceLogResultTip1.setVisibility(View.INVISIBLE);
        }
        deviceImageError.setImageResource(topImageId);
        deviceImageError.setBackgroundResource(0);
        deviceLogResult.setVisibility(View.VISIBLE);
        deviceLogResultTip2.setVisibility(View.INVISIBLE);
        // Relabels the button and installs an empty listener, so tapping it no longer restarts the
        // diagnosis.
        deviceLogResultRetry.setText(R.string.zhc_connect_qq);
        deviceLogResultRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        stopDlagnosls();
    }

    /**
     * wifi断开的情况，ui的显示
     */
    private void onWifiDisconnetUIResult() {
        ToastUtil.makeText(R.string.cloud_net_error);
        // Marks the step that was in progress as failed. For example, a last state of STATE_NET_OK
        // means step 1 passed, so step 2 is failed. Fault states match no branch and mark nothing.
        if (DlagnoslsStateEnum.STATE_NET_INIT == dlagnoslsStateEnum) {
            onNetCheckUIResult(false,false);
        } else if (DlagnoslsStateEnum.STATE_NET_OK == dlagnoslsStateEnum) {
            onSearchCameraUIResult(false,false);
        } else if (DlagnoslsStateEnum.STATE_SEARCH_OK == dlagnoslsStateEnum) {
            onDataTreatedUIResult(false,false);
        }
        // Shows the WiFi-specific screen with a light icon over the circle background and no text
        // lines.
        onErrorUI(-1,-1,R.drawable.camera_connectivity_diagnostic_light,R.drawable.camera_connectivity_circle);
        stopDlagnosls();
    }

    /**
     * 诊断状态回调，更新对应界面
     *
     * @param dlagnoslsStateEnum
     */
    @Override
    @SuppressLint("LongLogTag")
    public void dlagnoslsState(DlagnoslsStateEnum dlagnoslsStateEnum) {
        // Drops results that arrive after a stop, such as a late task report following a fault or
        // a WiFi drop.
        if (hasStopDlagnosls()) {
            return;
        }
        Log.e("CameraDlagnoslsLogActivity===",""+dlagnoslsStateEnum.toString());
        switch (dlagnoslsStateEnum) {
            case STATE_NET_OK:
                onNetCheckUIResult(true,true);
                break;
            case STATE_NET_FAULT:
                onNetCheckUIResult(false,true);
                break;
            case STATE_SEARCH_OK:
                onSearchCameraUIResult(true,true);
                break;
            case STATE_SEARCH_FAULT:
                onSearchCameraUIResult(false,true);
                break;
            case STATE_UP_FILE_OK:
                onDataTreatedUIResult(true,true);
                break;
            case STATE_UP_FILE_FAULT:
            case STATE_RECV_FAULT:
                onDataTreatedUIResult(false,true);
                break;
            case STATE_NET_LISTEN_ERROR:
                onWifiDisconnetUIResult();
                break;
            default:
                break;
        }
        // Stored only after the switch, so onWifiDisconnetUIResult still sees the previous
        // progress state rather than STATE_NET_LISTEN_ERROR.
        this.dlagnoslsStateEnum = dlagnoslsStateEnum;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 停止后，多线程无效
     */
    private void stopDlagnosls() {
        // Closing and nulling the task also sets the stopped flag that the callbacks and polls
        // check.
        if (diagnoslsLogRecvTask != null) {
            diagnoslsLogRecvTask.close();
            diagnoslsLogRecvTask = null;
        }
        // Removes every pending poll, so no RefreshDevMessage is posted after a stop.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * True when no task exists: before the first start, and after any stop, fault or success.
     */
    private boolean hasStopDlagnosls() {
        return diagnoslsLogRecvTask == null;
    }

    /**
     * 界面刷新延迟请求
     */
    private void getCameraState() {
        // The flag is checked again when the runnable fires, because the run may have stopped
        // during the 10 s delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasStopDlagnosls()) {
                    // Asks for a device refresh over EventBus; onEvent handles
                    // ReflashCameraMessageOK and decides whether to keep polling.
                    EventBus.getDefault().post(new RefreshDevMessage());
                }
            }
        },TIME_GET_CAMERA_STATE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the activity; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * CameraStateOKDialog.StateListener callback from the dialog shown when the camera reports
     * status 1; it closes the activity.
     */
    @Override
    public void cancel() {
        finish();
    }
}
