/*
 * Runs a timed WLAN channel optimization screen: a 200 ms tick moves a percentage from 0 to 100
 * through four step rows, and at 75 it asks the WLAN manager to run one-key optimization. The
 * reply comes through MySetWLANSSIDListener, which posts the success flag to UIHandler, and
 * UIHandler stores it in mResult. The tick waits at 96 until mResult is set, then finishes at 100
 * and shows the outcome. A click on the start view resets the state and starts ticking, and
 * onCreate fires that click once views, manager and handler exist.
 */
package com.talletia.homerouter.module.netWorkOptimization;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.slui.AlertDialog;

import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.util.ZNotify;

public class OneKeyOptimizeWlan extends HomecareActivity {

    public static String TAG = "OneKeyOptimizeWlan";
    /**
     * Set when the optimization request is sent and cleared when the result is shown, so
     * autoSetChannel sends at most one request per run.
     */
    boolean isWorking;
    /**
     * Progress counter, raised by one per tick; 0–25, 26–50 and 51–75 belong to steps one to
     * three, and values above 75 belong to step four.
     */
    int percent;
    /**
     * Result of the optimization request: -1 while none has arrived, 0 on success, 1 on failure;
     * reset to -1 when a run starts.
     */
    int mResult = -1;
    Toolbar toolbar;
    TextView myTitle;
    LinearLayout ly_woking;
    RelativeLayout wrap;
    ProgressBar progress_step1, progress_step2, progress_step3, progress_step4;
    ImageView image_step1, image_step2, image_step3, image_step4;
    TextView text_step1, text_step2, text_step3, text_step4;
    CPEWLANManage cpewlanManage;
    TextView rl_optimize;
    RelativeLayout trigger1, trigger2, trigger3, trigger4;
    RelativeLayout rl_pencent;
    private TextView text_percent;
    private TextView text_result;
    private View mLine;


    private RelativeLayout mRlFaultDetectionResult;
    private RelativeLayout mRlFaultDetectionIng;
    private TextView mTxtFaultDetectionResult;
    private ProgressBar mProgressBar;
    private ImageView mImgDetectionResult;
    /**
     * True while the tick runnable should keep rescheduling itself; it also decides whether
     * leaving the screen asks for confirmation first.
     */
    private boolean isProgressWorking;
    /**
     * Tick interval in milliseconds; a full run needs about 101 ticks, so it lasts at least about
     * 20 seconds.
     */
    private final int delay = 200;
    private Handler m_OptimizeHandler;
    private Handler mProgressHandler = new Handler();
    /**
     * Each tick updates the progress views and then reposts itself while isProgressWorking holds;
     * onAutoSetChannel clears that flag inside radarShowView, so the final tick does not repost.
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            radarShowView();
            if (mProgressHandler != null) {
                if (isProgressWorking) {
                    mProgressHandler.postDelayed(this, delay);
                }
            }
        }
    };


    public OneKeyOptimizeWlan() {
        super(R.string.null_tilte, OneKeyOptimizeWlan.class, 6);
    }

    private void allListener() {
        // Starting a run animates the panels in and resets progress, so this listener may only
        // fire after init has found every view.
        rl_optimize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                text_step4.setTextColor(getColor(R.color.help_txt));
                mLine.setVisibility(View.VISIBLE);
                try {
                    // Moves the wrapper up into place from half of 210 dp (converted by
                    // Utils.dip2px) below it, over 500 ms.
                    Animation translateAnimation = new TranslateAnimation(0, 0,
                            Utils.dip2px(OneKeyOptimizeWlan.this, 210) / 2, 0);
                    translateAnimation.setDuration(500);
                    // Slides the working panel up from one of its own heights below its final
                    // position.
                    Animation animation = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                    animation.setDuration(500);
                    ly_woking.startAnimation(animation);
                    wrap.startAnimation(translateAnimation);
                    // Resetting percent and mResult makes a repeated click restart from 0 with no
                    // stale result; initView then restores all four step rows to their in-progress
                    // look.
                    percent = 0;
                    mResult = -1;
                    initView();
                    trigger1.setVisibility(View.VISIBLE);
                    rl_pencent.setVisibility(View.VISIBLE);
                    mRlFaultDetectionIng.setVisibility(View.VISIBLE);
                    mRlFaultDetectionResult.setVisibility(View.GONE);
                    isProgressWorking = true;
                    // The first tick runs after one delay, not at once.
                    mProgressHandler.postDelayed(mProgressRunnable, delay);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Called on the tick that reads 75; the isWorking guard keeps a second request from going out
     * before the current run's result is displayed.
     */
    private void autoSetChannel() {
        if (!isWorking) {
            cpewlanManage.trySetOneKeyOptimize(true,
                    new MySetWLANSSIDListener(m_OptimizeHandler));
            isWorking = true;
        }
    }

    /**
     * Looks up every view the class uses, so it must run after setContentView; it ends by
     * resetting the step rows.
     */
    private void init() {
        text_percent = findViewById(R.id.text_percent);
        text_result = findViewById(R.id.text_result);
        mTxtFaultDetectionResult = findViewById(R.id.fault_detection_result);

        rl_pencent = findViewById(R.id.rl_pencent);
        rl_optimize = findViewById(R.id.txt_fault_detection);
        trigger1 = findViewById(R.id.trigger1);
        trigger2 = findViewById(R.id.trigger2);
        trigger3 = findViewById(R.id.trigger3);
        trigger4 = findViewById(R.id.trigger4);

        progress_step1 = findViewById(R.id.progress_step1);
        progress_step2 = findViewById(R.id.progress_step2);
        progress_step3 = findViewById(R.id.progress_step3);
        progress_step4 = findViewById(R.id.progress_step4);

        image_step1 = findViewById(R.id.image_step1);
        image_step2 = findViewById(R.id.image_step2);
        image_step3 = findViewById(R.id.image_step3);
        image_step4 = findViewById(R.id.image_step4);

        text_step1 = findViewById(R.id.text_step1);
        text_step2 = findViewById(R.id.text_step2);
        text_step3 = findViewById(R.id.text_step3);
        text_step4 = findViewById(R.id.text_step4);
        ly_woking = findViewById(R.id.ly_woking);
        wrap = findViewById(R.id.wrap);
        mLine = findViewById(R.id.line);


        mProgressBar = findViewById(R.id.progressBar);
        mImgDetectionResult = findViewById(R.id.img_detection_result);
        mRlFaultDetectionIng = findViewById(R.id.rl_fault_detectionIng);
        mRlFaultDetectionResult = findViewById(R.id.rl_fault_detection_result);
        initView();
    }

    /**
     * Returns the step rows to their start state: spinners shown, done icons hidden, connecting
     * triggers hidden and the counter at 0.
     */
    private void initView() {
        trigger1.setVisibility(View.INVISIBLE);
        trigger2.setVisibility(View.INVISIBLE);
        trigger3.setVisibility(View.INVISIBLE);
        trigger4.setVisibility(View.INVISIBLE);

        progress_step1.setVisibility(View.VISIBLE);
        progress_step2.setVisibility(View.VISIBLE);
        progress_step3.setVisibility(View.VISIBLE);
        progress_step4.setVisibility(View.VISIBLE);

        image_step1.setVisibility(View.GONE);
        image_step2.setVisibility(View.GONE);
        image_step3.setVisibility(View.GONE);
        image_step4.setVisibility(View.GONE);

        text_percent.setText("0");

        text_step1.setText(R.string.onekey_working_step1);
        text_step2.setText(R.string.onekey_working_step2);
        text_step3.setText(R.string.onekey_working_step3);
        text_step4.setText(R.string.onekey_working_step4);
    }

    /**
     * Ends a run: it stops further ticks, swaps the in-progress panel for the result panel, and
     * uses failure styling when mResult is 1 and success styling otherwise.
     */
    private void onAutoSetChannel() {
        mProgressHandler.removeCallbacks(mProgressRunnable);
        mRlFaultDetectionIng.setVisibility(View.GONE);
        mRlFaultDetectionResult.setVisibility(View.VISIBLE);
        String result;
        // Only 1 counts as failure; the counter reaches 100 only after a result has arrived, so
        // the success branch sees mResult as 0.
        if (mResult == 1) {
            image_step4.setImageResource(R.drawable.wrong);
            rl_pencent.setVisibility(View.GONE);
            result = getResources().getString(R.string.onekey_fault);
            text_step4.setTextColor(getColor(R.color.red));
            mTxtFaultDetectionResult.setTextColor(getColor(R.color.red));
            mTxtFaultDetectionResult.setText(getString(R.string.onekey_result_error_text));

            mImgDetectionResult.setImageResource(R.drawable.hrouter_img_optimization_warning);
        } else {
            image_step4.setImageResource(R.drawable.done_circle);
            mTxtFaultDetectionResult.setTextColor(getColor(R.color.black));
            mTxtFaultDetectionResult.setText(getString(R.string.onekey_result_text));
            result = getResources().getString(R.string.onekey_ok);
            mImgDetectionResult.setImageResource(R.drawable.hrouter_img_optimization_finish);
        }
        // Clearing both flags allows a new request and keeps the runnable from reposting after
        // this tick.
        isWorking = false;
        isProgressWorking = false;
        ZNotify.Notify(this, result);
    }

    /**
     * Advances the run by one tick: each band of the counter shows its stage text on its first
     * value and marks its step done on its last value.
     */
    private void radarShowView() {
        // the displayed value and step checks use the value before this tick's increment
        int percent = this.percent;
        if (percent >= 100) {
            text_percent.setText("100");
            image_step4.setVisibility(View.VISIBLE);
            progress_step4.setVisibility(View.GONE);
            text_step4.setText(R.string.onekey_over_step4);
            onAutoSetChannel();
        } else if (percent >= 0 && percent <= 25) {
            if (percent == 0) {
                text_result.setText(getString(R.string.scanning_wi_fi_channel));
            }
            // The view shows the value from before the increment, so the first tick shows 0, and
            // the tick reading 25 completes step one and moves the counter to 26.
            this.percent++;
            text_percent.setText("" + percent);
            if (percent == 25) {
                text_step1.setText(R.string.onekey_over_step1);
                image_step1.setVisibility(View.VISIBLE);
                progress_step1.setVisibility(View.GONE);
                trigger2.setVisibility(View.VISIBLE);
            }
        } else if (percent > 25 && percent <= 50) {
            if (percent == 26) {
                text_result.setText(getString(R.string.detecting_wi_fi));
            }
            this.percent++;
            text_percent.setText("" + percent);
            if (percent == 50) {
                text_step2.setText(R.string.onekey_over_step2);
                image_step2.setVisibility(View.VISIBLE);
                progress_step2.setVisibility(View.GONE);
                trigger3.setVisibility(View.VISIBLE);
            }
        } else if (percent > 50 && percent <= 75) {
            if (percent == 51) {
                text_result.setText(getString(R.string.analyze_interference));
            }
            this.percent++;
            text_percent.setText("" + percent);
            if (percent == 75) {
                text_step3.setText(R.string.onekey_over_step3);
                image_step3.setVisibility(View.VISIBLE);
                progress_step3.setVisibility(View.GONE);
                trigger4.setVisibility(View.VISIBLE);
                // The request is sent once, on the tick that reads 75.
                autoSetChannel();
            }
        } else {
            text_percent.setText("" + percent);
            text_result.setText(getString(R.string.switching_networks));
            // wait below 96 until the optimization result has arrived
            if (mResult == -1) {
                // Example: with no result yet, the tick reading 95 moves the counter to 96, and
                // later ticks keep showing 96; once mResult is set it climbs to 100 over four
                // ticks, and the tick after that finishes the run.
                if (percent <= 95) {
                    this.percent++;
                }
            } else {
                this.percent++;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.hrouter_activity_optimize_wlan);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), getString(R.string.hrouter_string_channel_optimization));

        // init must come before allListener, and the manager and handler must exist before
        // startDetection begins the run.
        init();
        allListener();
        cpewlanManage = CPEBusinessAdapterAdapter.getWlanManage();
        cpewlanManage.tryGetWLANInfo(null);
        m_OptimizeHandler = new UIHandler();
        startDetection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the runnable cannot touch views after the activity is gone.
        mProgressHandler.removeCallbacksAndMessages(null);
    }

    private void startDetection() {
        // Reuses the start view's click handler to begin a run as soon as the screen opens.
        rl_optimize.performClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While progress is running, leaving needs confirmation in the dialog; otherwise
                // the screen closes right away.
                if (isProgressWorking) {
                    showAlertDialog(this, getString(R.string.optimize_tips));
                } else {
                    finish();
                }
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The toolbar home button follows the same rule as the back key.
                if (isProgressWorking) {
                    showAlertDialog(this, getString(R.string.optimize_tips));
                } else {
                    finish();
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Cancel keeps the run going; OK closes the screen, and onDestroy then removes the pending
     * ticks.
     */
    private void showAlertDialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.hrouter_string_tips);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.hrouter_string_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.hrouter_string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean isRouter() {
        return true;
    }

    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The reply flag arrives boxed in msg.obj: true maps to 0 and false to 1, and setting
            // mResult lets the waiting tick continue past 96. The busy flag in arg1 is not read
            // here.
            if ((boolean) msg.obj) {
                mResult = 0;
            } else {
                mResult = 1;
            }
        }
    }

    /**
     * Passes the manager callback on to the handler's thread: the success flag goes in obj, and
     * the busy flag goes in arg1 as 1 or 0.
     */
    public class MySetWLANSSIDListener implements CPEWLANManage.SetWLANSSIDListener {
        public Handler handler;

        public MySetWLANSSIDListener(Handler h) {
            handler = h;
        }

        @Override
        public void onSetWLANSSID(Boolean b, boolean isServerBusy) {
            // With no handler the reply is dropped, and the counter stays at 96.
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = b;
                message.arg1 = isServerBusy ? 1 : 0;
                handler.sendMessage(message);
            }

        }
    }
}
