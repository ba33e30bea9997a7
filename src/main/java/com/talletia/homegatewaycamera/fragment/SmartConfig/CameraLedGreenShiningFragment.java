/*
 * Drives the "green LED shining" step of network setup. It shows an animated picture of the camera
 * and counts down 60 seconds. While it counts, it asks every five seconds for the camera's data to
 * be refreshed. Each tick posts a RefreshCameraMessage on EventBus, and this same fragment
 * subscribes to it and triggers the device refresh. When a ReflashCameraMessageOK arrives and the
 * device's camera status is 1, the countdown stops, the rename screen opens and the host activity
 * finishes. If the countdown reaches zero first, the error layout with retry and cancel replaces
 * the checking layout.
 */
package com.talletia.homegatewaycamera.fragment.SmartConfig;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.SmartConfig.CamerStatusLedInNetConfigActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.bussiness.CNetConfigManger;
import com.welvitor.homecare.smartcamera.bussiness.ReflashCameraMessageOK;
import com.welvitor.homecare.smartcamera.bussiness.RefreshCameraMessage;
import com.welvitor.homecare.utils.CameraUtils;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraLedGreenShiningFragment extends Fragment {
    ImageView camera_img;
    RelativeLayout check_layout, error_layout;
    Button btn_retry, btn_cancel;   //重新搜索； 取消
    TextView left_time_textview;  //剩余时间

    private AnimationDrawable drawable_2;

    /**
     * Length of one countdown in seconds, and the value that SecondsLeft is reset to.
     */
    final int LEFT_TIME = 60;
    /**
     * Remaining seconds. It is reset by startLefttime and decremented only by
     * Runnable_SecondsLeft.
     */
    int SecondsLeft = LEFT_TIME;
    String tip, tip1;
    private final Handler hHandler = new Handler();
    /**
     * Self-rescheduling tick that runs on the main thread. Example: it first runs 500 ms after
     * startLefttime with SecondsLeft=60. Because 60%5==0, it posts a refresh, then shows 59 and
     * reschedules for one second later. Refreshes are posted at 60, 55, … 5, which makes 12 in
     * all. The run that sees 0 shows the error layout and stops rescheduling, about 60.5 s after
     * the start.
     */
    private final Runnable Runnable_SecondsLeft = new Runnable() {
        @Override
        public void run() {
            // The zero check keeps the final, timed-out tick from posting one more refresh.
            if (SecondsLeft != 0 && SecondsLeft%5==0){
                EventBus.getDefault().post(new RefreshCameraMessage((((CamerStatusLedInNetConfigActivity) getActivity()).oid)));
            }
            if (SecondsLeft <= 0) {
                SecondsLeft = 0;
                check_layout.setVisibility(View.GONE);
                error_layout.setVisibility(View.VISIBLE);
                left_time_textview.setText("");
            } else {
                SecondsLeft--;
                showWifiWaitTips(SecondsLeft);

                // Only this branch reschedules, so the chain ends exactly once, when the error
                // layout appears.
                hHandler.postDelayed(Runnable_SecondsLeft,
                        1000);
            }
        }
    };
    /**
     * Colours the "(N)" part of the countdown text using the zte_green colour resource. It is
     * built in onCreateView before the first tick can call showWifiWaitTips.
     */
    private ForegroundColorSpan blueSpan;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_camera_led_green_shining, container, false);
        camera_img = root.findViewById(R.id.camera_img);
        check_layout = root.findViewById(R.id.check_layout);
        error_layout = root.findViewById(R.id.error_layout);
        btn_retry = root.findViewById(R.id.btn_retry);
        btn_cancel = root.findViewById(R.id.btn_cancel);
        left_time_textview = root.findViewById(R.id.left_time_textview);

        // Starts in the checking state. The error layout is shown only after a timeout.
        check_layout.setVisibility(View.VISIBLE);
        error_layout.setVisibility(View.GONE);


        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts a full 60-second countdown and switches back to the checking
                // layout.
                startLefttime();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        // The countdown text is built as tip + "(N)" + tip1.
        tip = getString(R.string.zhc_camera_net_green_shining_connecting);
        tip1 = "...";

        // Requires CamerStatusLedInNetConfigActivity as host with capability already set.
        CameraModel c = ((CamerStatusLedInNetConfigActivity)getActivity()).capability;
        int type = CameraUtils.getCameraPlatform(c.getType());
        // Every image chosen here must be an AnimationDrawable, because onResume casts the
        // ImageView's drawable to one.
        switch (type) {
            case 1:
                camera_img.setImageResource(R.drawable.camera_320_green_shining);
                break;
            case 2:
                camera_img.setImageResource(R.drawable.camera_520_green_shining);
                break;
            case 5:
                camera_img.setImageResource(R.drawable.camera_pro2k_green_shining);
                break;
            case 3:
                camera_img.setImageResource(R.drawable.camera_1080_green_shining);
                break;
            case 6:
                camera_img.setImageResource(R.drawable.camera_562_green_shining);
                break;
            case 7:
                camera_img.setImageResource(R.drawable.camera_k549_green_shining);
                break;
            default:
                camera_img.setImageResource(R.drawable.camera_320_green_shining);
        }

        // Paired with unregister in onDestroy. Skipped when the view is recreated while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.zte_green));

        // Starts the countdown only after the subscriber is registered, so the refresh replies
        // triggered by its ticks can be received.
        startLefttime();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so it cannot touch views or getActivity() after the fragment is
        // destroyed.
        hHandler.removeCallbacks(Runnable_SecondsLeft);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Success check that runs on the main thread. It looks up the device by CNetConfigManger's
     * oid, not by the activity's oid. It proceeds only when that device has camera data whose
     * state status is 1. Any exception, such as a failed Camera cast, is printed and otherwise
     * ignored, so the countdown keeps running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReflashCameraMessageOK mOK) {
        try {
            DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(CNetConfigManger.getInstance().getOid());
            if (devHost != null && devHost.getResideUserData() != null && ((Camera) devHost.getResideUserData()).getCameraState().getStatus() == 1) {
                // The countdown is cancelled before leaving, so no further refresh ticks fire
                // after the rename screen opens.
                hHandler.removeCallbacks(Runnable_SecondsLeft);
                OuterInterfaceEntry.getInstance().startRenameActivity(getActivity(), ((CamerStatusLedInNetConfigActivity) getActivity()).oid, true, "1");
                getActivity().finish();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The cast fails if the platform image is not an animation-list.
        // setOneShot(false) makes it loop until onStop.
        drawable_2 = (AnimationDrawable) camera_img.getDrawable();
        drawable_2.setOneShot(false);
        drawable_2.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // drawable_2 is assigned in onResume, so this relies on onResume having run before onStop.
        drawable_2.setOneShot(true);
        drawable_2.stop();
    }


    /**
     * Example: if tip is 10 characters long and SecondsLeft is 42, time is "(42)". The span then
     * covers positions 10 to 14, so only the bracketed number is coloured. The text uses the
     * SecondsLeft field, which equals timeLeft at its only call site in the tick.
     */
    public void showWifiWaitTips(int timeLeft){
        String time = "(" + SecondsLeft + ")";
        SpannableStringBuilder tips = new SpannableStringBuilder(tip + time + tip1);

        int start = tip.length();
        int end = tip.length() + time.length();

        tips.setSpan(blueSpan, start, end,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        left_time_textview.setText(tips);
    }

    /**
     * Removing pending callbacks first keeps a retry from starting a second tick chain. A second
     * chain would post refreshes twice and count down twice as fast. The first tick follows after
     * 500 ms.
     */
    public void startLefttime(){
        SecondsLeft = LEFT_TIME;
        hHandler.removeCallbacks(Runnable_SecondsLeft);
        hHandler.postDelayed(Runnable_SecondsLeft,500);
        check_layout.setVisibility(View.VISIBLE);
        error_layout.setVisibility(View.GONE);
    }

    /**
     * Receives the messages this fragment posts from its own countdown, on the main thread. An
     * empty oid is ignored. Otherwise the oid is recorded in CNetConfigManger as needing a
     * refresh. A device already known locally refreshes its own data. An unknown one is fetched
     * with getGuWangData(0, oid).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCameraMessage message) {
        if(!TextUtils.isEmpty(message.getOid())){
            CNetConfigManger.getInstance().setNeedRefreshCameraOid(message.getOid());

            DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(message.getOid());
            if (devHost != null){
                Log.i("cameraSetConfigOk","2");
                devHost.dataReflash();
            } else {
                AppMainBackend.getInstance().getGuWangData(0,message.getOid());
            }
        }
    }
}
