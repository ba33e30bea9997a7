/*
 * Waits for a camera to report in after network setup, showing a looping progress animation and a
 * 90-second countdown. onCreate reads oid and capability from the launching intent and starts a
 * JmdnsRecvTask that listens on the mDNS multicast group and reports through myHandle. It also
 * posts Runnable_SecondsLeft on hHandler. Message 1 on myHandle stops the countdown, discovery and
 * animation, then shows success or opens the rename screen; when the countdown runs out it sends
 * message 0, which shows the error view. Retry buttons relaunch the setup screen for the camera's
 * type, and finish buttons set the refresh flag and return to camera settings.
 */
package com.talletia.homegatewaycamera.activity.SmartConfig;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mediatek.elian.JmdnsRecvTask;
import com.mediatek.elian.JmdnsTaskContent;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.WifiConfigWithUPNP;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.utils.OwnCameraUtils;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.smartcamera.bussiness.CNetConfigManger;
import com.welvitor.homecare.utils.CameraUtils;
import com.welvitor.homecare.utils.WifiUtils;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

public class SmartConfig_result extends HomecareActivity {
    private static final String TAG = SmartConfig_result.class.getSimpleName();

    private String ssid_Name;
    private String ssid_Password;

    CameraModel capability;
    String oid;

	LinearLayout Layout_error;
	RelativeLayout Layout_processing;

    Button button_finish_retry;
    Button button_finish_OK;

    ImageView process;
    ImageView pic1;

	private AnimationDrawable drawable_2;
	TextView internet_hit;

    TextView text_minutes_left;

    LinearLayout ly_going_wifi;
    Button going_wifi_ok;
    Button going_wifi_retry;

	/**
	 * Countdown start in seconds; Runnable_SecondsLeft decrements it once per tick and checks it
	 * against the 70 and 0 thresholds.
	 */
	private int SecondsLeft = 90;

    /** 连接成功 */
    RelativeLayout Layout_succ;
    Button button_succ;

    /**
     * The span and the two tip halves are built once in onCreate and reused by showWifiWaitTips on
     * every tick.
     */
    private ForegroundColorSpan blueSpan;
    private String tip;
    private String tip1;

    public SmartConfig_result() {
        super(R.string.null_tilte, SmartConfig_result.class, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.url_color_blue));
        tip = getString(R.string.C320_wifi_connecting_wait_tips);
        tip1 = getString(R.string.C320_wifi_connecting_wait_tips1);

        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_smartconfig_result);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), R.string.smartconfig_hint_title_connect);

        initViews();

        // Discovery starts only after initViews, because the task is built with oid, which
        // initViews reads from the intent. The first countdown tick runs half a second later and
        // each later tick one second apart.
        startJmdns();
        hHandler.postDelayed(Runnable_SecondsLeft, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending messages and the countdown so that neither touches views after the screen
        // is gone, then stops the discovery task.
        myHandle.removeCallbacksAndMessages(null);
        hHandler.removeCallbacks(Runnable_SecondsLeft);
        stopJmdns();
    }

    /** Initialize views */
    private void initViews() {
    	
    	Layout_error = findViewById(R.id.Layout_error);
    	button_finish_retry = findViewById(R.id.button_finish_retry);
        button_finish_OK = findViewById(R.id.button_finish_OK);
    	
    	Layout_processing = findViewById(R.id.Layout_processing);
    	process = (ImageView) getView(R.id.processing);
        pic1 = findViewById(R.id.pic1);

        internet_hit = findViewById(R.id.internet_hit);
        text_minutes_left = findViewById(R.id.text_minutes_left);
        ly_going_wifi = findViewById(R.id.ly_going_wifi);
        going_wifi_ok = findViewById(R.id.going_wifi_ok);
        going_wifi_retry = findViewById(R.id.going_wifi_retry);

        Layout_succ = findViewById(R.id.Layout_succ);
        button_succ = findViewById(R.id.button_succ);

        ssid_Name = getIntent().getStringExtra("ssid_name");
        ssid_Password = getIntent().getStringExtra("ssid_password");

        // The initial text is the first tip plus the full 90, without the second tip or the blue
        // span; the first tick replaces it through showWifiWaitTips.
        String tips = getString(R.string.C320_wifi_connecting_wait_tips)+SecondsLeft;
        text_minutes_left.setText(tips);

    	Layout_error.setVisibility(View.GONE);
		Layout_processing.setVisibility(View.VISIBLE);
		ly_going_wifi.setVisibility(View.GONE);
    	Layout_succ.setVisibility(View.GONE);

    	button_finish_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish current activity and refresh MainActivity view
				refreshMainView();
				OwnCameraUtils.finishToCameraSetting(SmartConfig_result.this, oid);
				finish();
			}
		});

		button_succ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish current activity and refresh MainActivity view
				refreshMainView();
				OwnCameraUtils.finishToCameraSetting(SmartConfig_result.this, oid);
				finish();
			}
		});

		// If the configuration failed, click "retry" button to try again
    	button_finish_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// HS562 models go back to CameraNetworkConfigActivity and all others to
				// SmartConfig_hint, with oid and capability passed on unchanged.
				if(capability.getType().startsWith("HS562")){
					intent = new android.content.Intent(SmartConfig_result.this, CameraNetworkConfigActivity.class);
				}else{
					intent = new android.content.Intent(SmartConfig_result.this, SmartConfig_hint.class);
				}
				intent.putExtra("oid", oid);
				intent.putExtra("capability", capability);
				startActivity(intent);
				finish();
			}
		});

        going_wifi_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish current activity and refresh MainActivity view
                refreshMainView();
                // When setup came from adding a new device, the rename screen opens for the oid
                // held by CNetConfigManger rather than this screen's oid; otherwise it returns to
                // camera settings.
                if(CNetConfigManger.getInstance().isAddDeviceToConfigNet()){
                    OuterInterfaceEntry.getInstance().startRenameActivity(SmartConfig_result.this, CNetConfigManger.getInstance().getOid(),
                            true, "1");
                }else{
                    OwnCameraUtils.finishToCameraSetting(SmartConfig_result.this, oid);
                }
                finish();

            }
        });

        going_wifi_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if(capability.getType().startsWith("HS562")){
                    intent = new android.content.Intent(SmartConfig_result.this, CameraNetworkConfigActivity.class);
                }else{
                    intent = new android.content.Intent(SmartConfig_result.this, SmartConfig_hint.class);
                }
                intent.putExtra("oid", oid);
                intent.putExtra("capability", capability);
                startActivity(intent);
                finish();
            }
        });

    	// oid and capability are read here, after the listeners are set but before any click can
    	// run. capability must be present, because its type is read just below and in both retry
    	// handlers.
    	oid = getIntent().getStringExtra("oid");
		capability = (CameraModel)getIntent().getSerializableExtra("capability");

		// Picture of the camera model by platform
		switch (CameraUtils.getCameraPlatform(capability.getType())) {
			case 2:
				pic1.setImageResource(R.drawable.c520_sp);
				break;

			case 1:
				pic1.setImageResource(R.drawable.c320_s);
				break;

			case 7:
				pic1.setImageResource(R.drawable.k549_gray);
				break;
			case 6:
				pic1.setImageResource(R.drawable.hs562_gray);
				break;
			case 3:
				pic1.setImageResource(R.drawable.q1080_s);
				break;
			case 5:
				pic1.setImageResource(R.drawable.pro2k_s);
				break;
			default:
				pic1.setImageResource(R.drawable.c320_s);
				break;
		}

        // When WifiUtils.isSupportEthAssist accepts the model, the hint text becomes a link to
        // WifiConfigWithUPNP, which replaces this screen.
        if(WifiUtils.isSupportEthAssist(capability)){
			internet_hit.setVisibility(View.VISIBLE);
			internet_hit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new android.content.Intent(SmartConfig_result.this, WifiConfigWithUPNP.class);
                    intent.putExtra("oid", oid);
					intent.putExtra("capability", capability);
                    startActivity(intent);
                    finish();
                }
            });
		}

		startAnimationDrawable();
    }

    /**
     * Takes the AnimationDrawable from the processing image only once, sets it to loop, and starts
     * it on each call. The cast requires the layout's image to be an animation-list drawable.
     */
    private void startAnimationDrawable() {
    	if(drawable_2 == null){
    		drawable_2 = (AnimationDrawable)process.getDrawable();
        	drawable_2.setOneShot(false);
    	}
        drawable_2.start();
    }

    /** Stop the processing animation */
    private void stopAnimationDrawable() {
        if (drawable_2 != null) {
            drawable_2.stop();
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Press BACK KEY event
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Discovery is stopped here, and the event then still goes on to the default key
			// handling.
			backToActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
			backToActivity();
			return true;
		}

        return super.onOptionsItemSelected(item);
    }

    /** Stop discovery and close this screen */
    public void backToActivity() {
        stopJmdns();
        myHandle.removeCallbacks(Runnable_SecondsLeft);
        finish();
    }

    /**
     * Sets the static flag on MyCameraApplication; nothing in this class reads it back.
     */
    public void refreshMainView() {
		MyCameraApplication.RefreshByNetworkConfig = true;
	}

    private final Handler hHandler = new Handler();

    /** Counts down once per second; shows the error view when time runs out */
    private final Runnable Runnable_SecondsLeft = new Runnable() {
        @Override
        public void run() {

            // On timeout this stops discovery and the animation and sends message 0 so myHandle
            // shows the error view. It also shows the retry button that the 70-second step hid.
            // Returning without reposting ends the countdown.
            if(SecondsLeft <= 0) {
                SecondsLeft = 0;
                stopJmdns();
                stopAnimationDrawable();
                myHandle.removeCallbacks(Runnable_SecondsLeft);
                myHandle.sendEmptyMessage(0);
                going_wifi_retry.setVisibility(View.VISIBLE);
                return;
            }

            // The decrement comes before the display, so starting from 90 the first tick shows 89.
            // After 0 is shown, one more tick runs and takes the timeout branch, about 90.5
            // seconds after onCreate.
            showWifiWaitTips(--SecondsLeft);

            // Twenty ticks in (about 19.5 seconds), the going-Wi-Fi panel appears with its OK
            // button, while its retry button stays hidden until timeout.
            if(SecondsLeft == 70){
                ly_going_wifi.setVisibility(View.VISIBLE);
                going_wifi_retry.setVisibility(View.GONE);
            }

            hHandler.postDelayed(Runnable_SecondsLeft, 1000);
        }
    };

    /** Handler to handle message */
    private final Handler myHandle = new UIHandler();

    /**
     * The handler is created along with the activity on the main thread, so its messages are
     * handled there and the discovery task never has to touch views itself. Codes other than 0 and
     * 1 are ignored.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 0:
                    Layout_error.setVisibility(View.VISIBLE);
                    Layout_processing.setVisibility(View.GONE);
                    Layout_succ.setVisibility(View.GONE);
                    break;

                // On success the countdown, discovery and animation all stop before either the
                // rename screen opens or the success view replaces the progress and error views.
                case 1:
					hHandler.removeCallbacks(Runnable_SecondsLeft);
					stopJmdns();
					stopAnimationDrawable();
					if(CNetConfigManger.getInstance().isAddDeviceToConfigNet()){
						OuterInterfaceEntry.getInstance().startRenameActivity(SmartConfig_result.this, CNetConfigManger.getInstance().getOid(),
								true, "1");
					}else {
						Layout_error.setVisibility(View.GONE);
						Layout_processing.setVisibility(View.GONE);
						Layout_succ.setVisibility(View.VISIBLE);
					}
                    break;
            }
        }
    }

    JmdnsRecvTask task;

    public void startJmdns() {
        // Stopping any earlier task first keeps at most one listening. The thread pool executor
        // lets it run alongside other AsyncTasks instead of queuing behind them on the default
        // serial executor.
        stopJmdns();
        task = new JmdnsRecvTask(this);
        // The task gets the mDNS port and multicast group, this screen's oid, and myHandle for
        // reporting back.
        JmdnsTaskContent content = new JmdnsTaskContent(myHandle, 5353, "224.0.0.251", oid, 65535);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, content);
    }

    public void stopJmdns() {
        // The null check and reset make repeated calls do nothing; timeout, success, back and
        // onDestroy can all reach this method.
        if (task != null) {
            task.stop();
            task = null;
        }
    }

    public void showWifiWaitTips(int SecondsLeft) {

        // The span length comes from the field's digit count, while the shown digits come from the
        // argument; the only caller passes the field just after decrementing it, so the two agree.
        // For 45 the text is tip + "45" + tip1, and the blue span covers the two characters after
        // tip.
        String secAll = this.SecondsLeft+"";
        StringBuffer sb = new StringBuffer().append(SecondsLeft);
        String sec = sb.toString();

        SpannableStringBuilder ssb = null;

        ssb = new SpannableStringBuilder(tip + sec + tip1);
        ssb.setSpan(blueSpan, tip.length(), tip.length() + secAll.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_minutes_left.setText(ssb);

    }
}
