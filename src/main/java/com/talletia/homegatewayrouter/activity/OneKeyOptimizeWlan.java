/*
 * Runs a one-tap WLAN optimisation screen in which a radar animation paces a percentage counter
 * and four step rows. Tapping the optimise area resets the rows, slides the working list in and
 * starts the radar half a second later. Each radar tick calls radarShowView, which advances the
 * shared percent counter. At 75% the screen asks the WLAN manager to optimise; the listener turns
 * the Boolean reply into a Message for UIHandler, which stores it in mResult. The counter waits at
 * 96% until mResult is set, then runs to 100%, where onAutoSetChannel shows success or failure and
 * the radar is stopped.
 */
package com.talletia.homegatewayrouter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.talletia.homegatewayrouter.view.RadarView;

import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.util.ZNotify;

public class OneKeyOptimizeWlan extends HomecareActivity {
    public static String TAG = "OneKeyOptimizeWlan";

    RelativeLayout trigger1, trigger2, trigger3, trigger4;
    RelativeLayout rl_pencent, rl_optimize, wrap;
    LinearLayout ly_woking;
    ProgressBar progress_step1, progress_step2, progress_step3, progress_step4;
    ImageView image_step1, image_step2, image_step3, image_step4;
    TextView text_step1, text_step2, text_step3, text_step4, myTitle, top_text_tip;
    private TextView text_result, text_percent;
    RadarView radarView;
    CPEWLANManage cpewlanManage;
    /**
     * Outcome of the optimise request: -1 while no reply has arrived, 0 for success, 1 for
     * failure. radarShowView and onAutoSetChannel read it, and each new run resets it to -1.
     */
    int mResult = -1;
    /**
     * Radar tick count for the current run; the shown percentage is percent * 11 / 40, so it takes
     * 364 ticks to reach 100.
     */
    int percent;
    /**
     * Set when the optimise request is sent and cleared in onAutoSetChannel, so the several ticks
     * that map to 75% send only one request.
     */
    boolean isWorking;
    Toolbar toolbar;
    /**
     * Receives the optimise result as a Message and is also used to delay the radar start after a
     * tap.
     */
    private Handler m_OptimizeHandler;

    public OneKeyOptimizeWlan() {
        super(R.string.null_tilte, OneKeyOptimizeWlan.class, 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize_wlan);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), R.string.sudoku_wifi_optimize);
        init();
        allListener();
        // The same manager instance is later used to send the optimise request.
        cpewlanManage = CPEBusinessAdapterAdapter.getWlanManage();
        cpewlanManage.tryGetWLANInfo(null);
        // Created after allListener, which works because the click handler reads this field only
        // when the user taps.
        m_OptimizeHandler = new UIHandler();
    }

    private void init() {
        top_text_tip = findViewById(R.id.top_text_tip);
        text_percent = findViewById(R.id.text_percent);
        text_result = findViewById(R.id.text_result);
        rl_pencent = findViewById(R.id.rl_pencent);
        rl_optimize = findViewById(R.id.rl_optimize);
        radarView = findViewById(R.id.radarView);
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
        initView();
    }

    /**
     * Puts every step row back to its waiting state, with spinners shown, result icons hidden and
     * the counter at 0. It is called at creation and again before each run, so a repeated tap
     * starts from a clean screen.
     */
    private void initView() {
        text_result.setVisibility(View.GONE);
        trigger1.setVisibility(View.INVISIBLE);
        trigger2.setVisibility(View.INVISIBLE);
        trigger3.setVisibility(View.INVISIBLE);
        trigger4.setVisibility(View.INVISIBLE);

        progress_step1.setVisibility(View.VISIBLE);
        progress_step2.setVisibility(View.VISIBLE);
        progress_step3.setVisibility(View.VISIBLE);
        progress_step4.setVisibility(View.VISIBLE);

        ly_woking.setVisibility(View.GONE);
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

    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            boolean result = (Boolean) msg.obj;
            if (result) {
                mResult = 0;
            } else {
                mResult = 1;
            }

        }
    }

    private void allListener() {
        radarView.setRadarViewCallback(new RadarView.OnRadarViewCallback() {
            @Override
            public void onProcess(int process) {
                radarShowView();
            }
        });
        rl_optimize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                try {
                    // Slides the wrapper up into place over 500 ms, starting half of 210 dp
                    // (converted to pixels) below it.
                    Animation animation1 = new TranslateAnimation(
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, Utils.dip2px(OneKeyOptimizeWlan.this, 210) / 2,
                            Animation.ABSOLUTE, 0);
                    animation1.setDuration(500);
                    // Slides the working list up into place from one of its own heights below,
                    // also over 500 ms.
                    Animation animation2 = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1f,
                            Animation.RELATIVE_TO_SELF, 0f);
                    animation2.setDuration(500);
                    ly_woking.startAnimation(animation2);
                    wrap.startAnimation(animation1);
                    // 用来控制百分比显示的计数
                    percent = 0;
                    // Clears any earlier result so the counter waits for this run's reply.
                    mResult = -1;
                    initView();
                    top_text_tip.setVisibility(View.GONE);
                    ly_woking.setVisibility(View.VISIBLE);
                    trigger1.setVisibility(View.VISIBLE);

                    rl_optimize.setVisibility(View.GONE);
                    rl_pencent.setVisibility(View.VISIBLE);
                    // Starts the radar once the 500 ms slide-in animations have finished; its
                    // ticks then drive radarShowView.
                    m_OptimizeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            radarView.startRadar();
                        }
                    }, 500);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    // 触发改变信道的事件
    private void autoSetChannel() {
        // Only the first call per run sends the request; the flag stays set until onAutoSetChannel
        // clears it at 100%.
        if (!isWorking) {
            cpewlanManage.trySetOneKeyOptimize(true, new MySetWLANSSIDListener(m_OptimizeHandler));
            isWorking = true;
        }
    }

    // 根据修改信道的结果进行UI设置
    private void onAutoSetChannel() {
        String toatMessage;
        // On failure, step four is marked wrong and the optimise button replaces the counter so
        // the user can retry. On success the counter stays shown and the result text appears.
        if (mResult == 1) {
            image_step4.setImageResource(R.drawable.wrong);
            rl_optimize.setVisibility(View.VISIBLE);
            rl_pencent.setVisibility(View.GONE);
            toatMessage = getResources().getString(R.string.onekey_fault);
        } else {
            image_step4.setImageResource(R.drawable.select);
            text_result.setVisibility(View.VISIBLE);
            toatMessage = getResources().getString(R.string.onekey_ok);
        }
        isWorking = false;
        ZNotify.Notify(this, toatMessage);
    }

    private void radarShowView() {
        // Scales ticks to a percentage with integer division: for example, percent 91 gives 1001 /
        // 40 = 25, and percent 273 gives 3003 / 40 = 75.
        int p = (percent * 11 / 40);
        // Reached at percent 364 (4004 / 40 = 100). It finishes step four, reports the outcome and
        // stops the radar so no further ticks arrive.
        if (p >= 100) {
            text_percent.setText("100");
            image_step4.setVisibility(View.VISIBLE);
            progress_step4.setVisibility(View.GONE);
            text_step4.setText(R.string.onekey_over_step4);
            onAutoSetChannel();
            radarView.stopRadar();
            return;
        } else if (p >= 0 && p <= 25) {
            percent++;
            text_percent.setText(p + "");
            // p stays 25 for percent 91 to 94, so this block runs on four ticks; each time it only
            // sets the same texts and visibility.
            if (p == 25) {
                text_step1.setText(R.string.onekey_over_step1);
                image_step1.setVisibility(View.VISIBLE);
                progress_step1.setVisibility(View.GONE);
                trigger2.setVisibility(View.VISIBLE);
            }
        } else if (p > 25 && p <= 50) {
            percent++;
            text_percent.setText(p + "");
            if (p == 50) {
                text_step2.setText(R.string.onekey_over_step2);
                image_step2.setVisibility(View.VISIBLE);
                progress_step2.setVisibility(View.GONE);
                trigger3.setVisibility(View.VISIBLE);
            }
        } else if (p > 50 && p <= 75) {
            percent++;
            text_percent.setText(p + "");
            if (p == 75) {
                text_step3.setText(R.string.onekey_over_step3);
                image_step3.setVisibility(View.VISIBLE);
                progress_step3.setVisibility(View.GONE);
                trigger4.setVisibility(View.VISIBLE);
                // p is 75 for percent 273 to 276, so this is called on four ticks, and the
                // isWorking flag lets only the first one send the request.
                autoSetChannel();
            }

        } else {
            // Covers p 76 to 99; the shown value is updated before deciding whether to advance.
            text_percent.setText(p + "");
            // 接口还没有返回
            if (mResult == -1) {
                // With no reply, the counter advances only while p is 95 or less. Percent 350
                // gives p 96, so the count stops there and the display holds at 96 until mResult
                // changes.
                if (p <= 95) {
                    percent++;
                }
                return;
            }
            // 信道成功或失败扫描完成
            else {
                // Once a reply is stored, the counter climbs again from where it held, reaching
                // 100 at percent 364.
                percent++;
            }
        }
    }

    /**
     * Bridges the WLAN manager's result callback to the given Handler, so the result reaches
     * UIHandler through its message queue.
     */
    public class MySetWLANSSIDListener implements CPEWLANManage.SetWLANSSIDListener {
        public Handler handler;

        public MySetWLANSSIDListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onSetWLANSSID(Boolean result, boolean isShowToast) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = result;
                // The toast flag travels in arg1 as 1 or 0, alongside the result in obj.
                msg.arg1 = isShowToast ? 1 : 0;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the radar started on tap so it no longer drives radarShowView for a destroyed
        // screen.
        radarView.stopRadar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isRouter() {
        return true;
    }
}
