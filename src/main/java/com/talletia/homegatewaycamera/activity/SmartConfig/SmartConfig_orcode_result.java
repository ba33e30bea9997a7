/*
 * Shows a QR code holding the Wi-Fi SSID and password for a camera to scan, then waits for the
 * camera to report back over mDNS. onCreate runs initViews, which reads the intent extras and
 * renders the QR, before startJmdns, which needs the oid and SSID. The main-thread handler
 * myHandle is shared by the 120-second countdown runnable and the JmdnsRecvTask: message 0 shows
 * the failure layout and message 1 takes the success path. Every exit path calls stopJmdns, and
 * onDestroy also clears myHandle's queue and unregisters from EventBus.
 */
package com.talletia.homegatewaycamera.activity.SmartConfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mediatek.elian.JmdnsRecvTask;
import com.mediatek.elian.JmdnsTaskContent;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.utils.OwnCameraUtils;
import com.talletia.homegatewaycamera.view.dialog.CameraQRCodeAlertDialog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.smartcamera.bussiness.CNetConfigManger;
import com.welvitor.homecare.utils.CameraUtils;
import com.welvitor.homecare.utils.WifiUtils;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartConfig_orcode_result extends HomecareActivity {

    RelativeLayout scan_layout;
    LinearLayout processing_layout;
    Button next;
    JmdnsRecvTask task;
    TextView no_receive_voice;
    TextView auto_connect;
    private AnimationDrawable drawable_2;

    TextView wifi_error;

    String oid;
    CameraModel capability;

    ImageView OrImage;
    ImageView background_img;
    ImageView device_img;
    private String ssid_Name;
    private String ssid_Password;
    private int type;

    private boolean isNewQrCode = true;

    RelativeLayout Layout_succ;
    Button button_succ;

    ScrollView Layout_error;
    Button button_finish_OK;
    Button button_finish_retry;
    private CameraQRCodeAlertDialog cameraQRCodeAlertDialog;
    private Bitmap qrBitmap;
    private final static String TAG =  SmartConfig_result.class.getSimpleName();

    TextView QrText;

    TextView QrTextTip;

    /**
     * Countdown budget in seconds, decremented once per tick of Runnable_SecondsLeft; it is never
     * reset to 120, so pressing next again resumes from the remaining count.
     */
    private int SecondsLeft = 120;
    /**
     * Created along with the activity, so it runs on the main thread and may touch views directly;
     * what 0 is failure or timeout, and what 1 is success.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            ZLog.i("cameraSetConfigOk", "7");
            switch (msg.what) {
                // Failure or timeout: stops the countdown, shows only the error layout and stops
                // discovery so no later result can switch the view.
                case 0: {
                    myHandle.removeCallbacks(Runnable_SecondsLeft);
                    scan_layout.setVisibility(View.GONE);
                    processing_layout.setVisibility(View.GONE);
                    Layout_succ.setVisibility(View.GONE);
                    Layout_error.setVisibility(View.VISIBLE);
                    stopJmdns();
                }
                break;
                case 1: {
                    ZLog.i("cameraSetConfigOk", "8");
                    myHandle.removeCallbacks(Runnable_SecondsLeft);
                    // When the config manager's flag is set, the flow leaves this screen for the
                    // device-connect route or the rename screen; otherwise success is shown here
                    // in Layout_succ.
                    if (CNetConfigManger.getInstance().isAddDeviceToConfigNet()) {
                        ZLog.i("cameraSetConfigOk", "9");

                        if(AppMainBackend.getInstance().isNewUserHomeSystem()){
                            // Unlike the route in the next button, this one also passes homeId.
                            ARouter.getInstance().build("/confignetRouter/DeviceConnect")
                                    .withBoolean("scanQr", true)
                                    .withString("oid", oid)
                                        .withString("regcode",capability.getRegcode())
                                        .withString("odm","1")
                                        .withString("model",capability.getType())
                                        .withInt("resId",resID)
                                        .withString("homeId",AppMainBackend.getInstance().getSelectHomeId()).navigation();
                        }else{
                            // Passes the oid held by CNetConfigManger, not this activity's oid
                            // field.
                            OuterInterfaceEntry.getInstance().startRenameActivity(SmartConfig_orcode_result.this, CNetConfigManger.getInstance().getOid(), true, "1");
                        }
                    } else {
                        scan_layout.setVisibility(View.GONE);
                        processing_layout.setVisibility(View.GONE);
                        Layout_succ.setVisibility(View.VISIBLE);
                    }
                    // Stopped after either branch, so the task sends nothing more.
                    stopJmdns();
                }
                break;
            }
        }
    }

    private final Handler myHandle = new UIHandler();
    private final Runnable Runnable_SecondsLeft = new Runnable() {
        public void run() {
            // At 60 s left (about a minute after the first tick), auto_connect appears only if the
            // capability supports smart config, and it stays visible after that.
            if (SecondsLeft == 60) {
                if (WifiUtils.isSupportSmartConfig(capability))   auto_connect.setVisibility(View.VISIBLE);
            }
            // The <= test clamps the value at 0. Starting from 120, this branch is reached after
            // 120 one-second delays and then sends message 0.
            if (SecondsLeft<=0) {
                SecondsLeft = 0;
                myHandle.removeCallbacks(Runnable_SecondsLeft);
                myHandle.sendEmptyMessage(0);
            } else {
                SecondsLeft--;
                myHandle.postDelayed(Runnable_SecondsLeft, 1000);
            }

        }
    };

    int resID;

    /**
     * Passes a title resource, this class and 7 to HomecareActivity.
     */
    public SmartConfig_orcode_result() {
        super(R.string.null_tilte, SmartConfig_orcode_result.class, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_smart_config_orcode_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.smartconfig_hint_title_connect);

        initViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        startJmdns();

    }

    /**
     * Builds the escaped copy character by character, putting a backslash before each special
     * character, for example "a;b" becomes "a\;b". A null input throws on x.length().
     */
    private StringBuilder backslash(String x) {
        StringBuilder s = new StringBuilder();
        for(int i=0; i<x.length(); i++) {
            if(isSpecialChar(x.charAt(i))) {
                s.append("\\");
                s.append(x.charAt(i));
            } else {
                s.append(x.charAt(i));
            }
        }
        return s;
    }

    private boolean isSpecialChar(char c) {
        // These characters are field delimiters or the escape character in the WIFI: QR payload,
        // so they must be escaped inside values.
        return (c=='\\' || c==',' || c==';' || c==':' || c=='"');
    }

    /**
     * Builds the WIFI:S:<ssid>;P:<pwd>;; payload from escaped values, for example SSID "Home" with
     * password "p:1" gives WIFI:S:Home;P:p\:1;;.
     */
    private String createQRRule(String ssid, String pwd) {
        StringBuilder ssidString = backslash(ssid);
        StringBuilder pwdString = backslash(pwd);
        String qrRule = "WIFI:" +
                "S:" + ssidString +
                ";P:" + pwdString +
                ";;";
        return qrRule;
    }

    /**
     * Reads the intent extras, binds the views, resets visibility to the scan state, wires the
     * click listeners, picks the device image and QR format, and renders the QR. It is rerun on
     * every configuration change, so all of this, including visibility, is reset each time.
     */
    private void initViews() {
        oid = getIntent().getStringExtra("oid");
        capability = (CameraModel)getIntent().getSerializableExtra("capability");
        ssid_Name = getIntent().getStringExtra("ssid_name");
        ssid_Password = getIntent().getStringExtra("ssid_password");
        scan_layout = findViewById(R.id.scan_layout);
        processing_layout = findViewById(R.id.processing_layout);
        next = findViewById(R.id.next);
        no_receive_voice = findViewById(R.id.no_receive_voice);
        wifi_error = findViewById(R.id.wifi_error);
        auto_connect = findViewById(R.id.auto_connect);
        OrImage = findViewById(R.id.OrImage);
        QrText = findViewById(R.id.QrText);
        QrTextTip = findViewById(R.id.QrTextTip);
        background_img = findViewById(R.id.background_img);
        device_img = findViewById(R.id.device_img);
        Layout_succ = findViewById(R.id.Layout_succ);
        button_succ = findViewById(R.id.button_succ);
        Layout_error = findViewById(R.id.Layout_error);
        button_finish_OK = findViewById(R.id.button_finish_OK);
        button_finish_retry = findViewById(R.id.button_finish_retry);
        scan_layout.setVisibility(View.VISIBLE);
        processing_layout.setVisibility(View.GONE);
        Layout_succ.setVisibility(View.GONE);
        Layout_error.setVisibility(View.GONE);
        auto_connect.setVisibility(View.GONE);
        QrText.setVisibility(View.GONE);
        no_receive_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SmartConfig_orcode_result.this,CameraNetSettingNoVoiceActivity.class);
                intent.putExtra("oid",oid);
                intent.putExtra("capability", capability);
                startActivity(intent);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAppBrightness(-1);
                // The new home system routes straight to the device-connect screen. Otherwise the
                // processing animation starts and the countdown restarts; removing the callback
                // first keeps two tick chains from running at once.
                if(AppMainBackend.getInstance().isNewUserHomeSystem()){
                    ARouter.getInstance().build("/confignetRouter/DeviceConnect")
                            .withBoolean("scanQr", true)
                            .withString("oid", oid)
                            .withString("regcode",capability.getRegcode())
                            .withString("odm","1")
                            .withString("model",capability.getType())
                            .withInt("resId", resID).navigation();
                }else{
                    scan_layout.setVisibility(View.GONE);
                    processing_layout.setVisibility(View.VISIBLE);
                    startAnimationDrawable();
                    myHandle.removeCallbacks(Runnable_SecondsLeft);
                    myHandle.post(Runnable_SecondsLeft);

                }
            }
        });
        wifi_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartConfig_orcode_result.this.finish();
            }
        });
        // Switches to SmartConfig_result with the same credentials, oid and capability, and closes
        // this screen.
        auto_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SmartConfig_orcode_result.this,SmartConfig_result.class);
                intent.putExtra("ssid_name",ssid_Name);
                intent.putExtra("ssid_password",ssid_Password);
                intent.putExtra("oid",oid);
                intent.putExtra("capability",capability);
                startActivity(intent);
                SmartConfig_orcode_result.this.finish();
            }
        });

        button_succ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag on MyCameraApplication is set before returning to the camera
                // settings.
                MyCameraApplication.RefreshByNetworkConfig = true;
                OwnCameraUtils.finishToCameraSetting(SmartConfig_orcode_result.this, oid);
                SmartConfig_orcode_result.this.finish();
            }
        });

        button_finish_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same routing as message 1, except the fallback goes to camera settings; this
                // activity finishes in every branch.
                if (CNetConfigManger.getInstance().isAddDeviceToConfigNet()) {

                    if(AppMainBackend.getInstance().isNewUserHomeSystem()){
                        ARouter.getInstance().build("/confignetRouter/DeviceConnect")
                                .withBoolean("scanQr", true)
                                .withString("oid", oid)
                                .withString("regcode",capability.getRegcode())
                                .withString("odm","1")
                                .withString("model",capability.getType())
                                .withInt("resId",resID)
                                .withString("homeId",AppMainBackend.getInstance().getSelectHomeId()).navigation();
                    }else{
                        OuterInterfaceEntry.getInstance().startRenameActivity(SmartConfig_orcode_result.this, CNetConfigManger.getInstance().getOid(), true, "1");
                    }
                } else {
                    OwnCameraUtils.finishToCameraSetting(SmartConfig_orcode_result.this, oid);

                }
                SmartConfig_orcode_result.this.finish();
            }
        });

        button_finish_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Models whose type starts with "HS562" retry through CameraNetworkConfigActivity;
                // all others go back to SmartConfig_hint.
                if (capability.getType().startsWith("HS562")) {
                    intent = new Intent(SmartConfig_orcode_result.this, CameraNetworkConfigActivity.class);
                } else {
                    intent = new Intent(SmartConfig_orcode_result.this, SmartConfig_hint.class);
                }
                intent.putExtra("oid",oid);
                intent.putExtra("capability",capability);
                startActivity(intent);
                SmartConfig_orcode_result.this.finish();
            }
        });

        // The platform code picks the device image and the QR format: isNewQrCode true gives the
        // WIFI: payload, false gives ssid, newline, password. Case 8 leaves isNewQrCode unchanged,
        // which is true on the first pass.
        type = CameraUtils.getCameraPlatform(capability.getType());
        switch (type) {
            case 1:
            case 4:
                resID = R.drawable.c320_s;
                isNewQrCode = false;
                break;
            case 2:
                resID = R.drawable.c520_sp;
                isNewQrCode = false;
                break;
            case 3:
                resID = R.drawable.q1080_s;
                isNewQrCode = false;
                break;
            case 5:
                resID = R.drawable.pro2k_s;
                isNewQrCode = false;
                break;
            case 6:
                resID = R.drawable.hs562_gray;
                isNewQrCode = false;
                break;
            case 7:
                resID = R.drawable.k549_small;
                isNewQrCode = true;
                break;
            case 8:
                resID = R.drawable.zxslcsc40_devconnectdevice;
                break;
            default:
                resID = R.drawable.c320_s;
                isNewQrCode = true;
                break;
        }
        device_img.setImageResource(resID);


        // Full brightness makes the code on screen easier for the camera to read.
        setAppBrightness(1);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        // The square QR edge is 70% of the display width, or 40% of the height in landscape, so a
        // 1080-pixel-wide portrait screen gives 756 pixels.
        int size = (int) (wm.getDefaultDisplay().getWidth() * 0.7);
        if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270){
            size = (int) (wm.getDefaultDisplay().getHeight() * 0.4);
        }
        qrBitmap = Utils.createQRImage(isNewQrCode ? createQRRule(ssid_Name, ssid_Password) : ssid_Name + '\n' + ssid_Password, size, size);
        OrImage.setImageBitmap(qrBitmap);
        OrImage.setVisibility(View.VISIBLE);
    }


    /**
     * The value is a window-level override: 1 is full brightness and -1 (BRIGHTNESS_OVERRIDE_NONE)
     * returns to the system setting.
     */
    private void setAppBrightness(float brightness){
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    private void startAnimationDrawable() {
        // The animation is taken from background_img once and cached, and setOneShot(false) makes
        // it loop until stopAnimationDrawable.
        if (null == drawable_2) {
            drawable_2 = (AnimationDrawable) background_img.getDrawable();
            drawable_2.setOneShot(false);
        }

        drawable_2.start();
    }

    private void stopAnimationDrawable() {
        if (null != drawable_2) {
            drawable_2.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops discovery and finishes the activity, and the event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void backToActivity() {
        stopJmdns();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            backToActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops any earlier task first, so only one receiver runs at a time. The mid string is read
     * from a raw JSON resource under the key smartconfig_orcode_result; if the JSON fails to
     * parse, mid stays "". Port 5353 is the standard mDNS port, and myHandle is handed to the task
     * as its result channel.
     */
    public void startJmdns() {
        stopJmdns();

        task = new JmdnsRecvTask(this);
        String mid = "";
        try {
            JSONObject json = new JSONObject(Utils.readRawFile(R.raw.coverity_message));
            mid = json.getString("smartconfig_orcode_result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JmdnsTaskContent content = new JmdnsTaskContent(myHandle,5353, mid, oid, 65535);
        JmdnsTaskContent Jmdns = content;
        Jmdns.setSSID(ssid_Name);


        // The thread pool executor keeps this task from waiting behind other AsyncTasks on the
        // default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Jmdns);
    }

    /**
     * Can be called more than once: clearing task after stop makes later calls no-ops.
     */
    public void stopJmdns() {
        if (null != task) {
            task.stop();
            task = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Re-rendering gives the QR a size that matches the new rotation. Discovery keeps running,
        // but the layouts go back to the scan view even if the processing view was showing.
        initViews();
    }

    @Override
    public void onDestroy() {
        // Discovery and the animation are stopped, and every pending tick or result message is
        // removed, so nothing runs against the destroyed views.
        super.onDestroy();
        stopAnimationDrawable();
        stopJmdns();
        myHandle.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Delivered on the main thread through the registration in onCreate; any successful bind
     * closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnBindSuccess onBindSuccess){
        ZLog.d(TAG,"onEvent OnBindSuccess");
        finish();
    }

    @Override
    public void applyScreenOrientation(){
        // Tablets may rotate freely; phones are locked to portrait.
        if (AppMainBackend.getInstance().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
