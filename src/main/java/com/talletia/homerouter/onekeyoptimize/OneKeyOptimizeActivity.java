/*
 * Runs a timed one-key Wi-Fi optimisation screen. A radar animation plays while
 * keepOptimizeRunnalbe advances a percent counter every 300 ms after a 500 ms start, and
 * radarShowView changes the step text at set values. At 75 it asks CPEWLANManage for the
 * optimisation once; the listener posts the outcome to UIHandler, which stores it in mResult. The
 * counter waits at 96 until an outcome arrives, then runs to 100 and shows success or failure.
 * Closing the overlay or destroying the activity removes pending ticks and messages.
 */
package com.talletia.homerouter.onekeyoptimize;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.activity.HomecareActivity;

import lib.zte.router.business.CPEWLANManage;

public class OneKeyOptimizeActivity extends HomecareActivity {
    private final String TAG = "OneKeyOptimizeActivity";
    private TextView tvoptimize;  //优化文字
    private ImageView imgoptimizeloadingimg;  //优化的雷达动画
    private ImageView imgclose;  //关闭按钮
    private Handler m_OptimizeHandler;  //优化进度条更新
    CPEWLANManage cpewlanManage;   //终端业务接口
    private AnimationDrawable loading_drawable;
    private int mResult = -1;   //信道优化结果，-1表示尚未返回
    private int percent = 0;
    private boolean isWorking;  //自动切换信道，预防重复调用

    public OneKeyOptimizeActivity() {
        super(R.string.hrouter_string_toolbar_nulltitle, OneKeyOptimizeActivity.class,1);
    }

    /**
     * Created with the no-argument Handler constructor during onCreate, so both progress ticks and
     * optimisation results run on the main thread; it reads only obj, turning true into mResult 0
     * and false into 1.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
            super();

        }

        @Override
        public void handleMessage(Message message) {
            boolean ret = (boolean) message.obj;
            if (ret) {
                mResult = 0;
            } else {
                mResult = 1;
            }

        }
    }

    public class MyOneKeyOptimizeListener implements CPEWLANManage.SetWLANSSIDListener {
        public Handler handler;

        public MyOneKeyOptimizeListener(Handler handler) {
            this.handler = handler;
        }

        /**
         * Moves the callback onto the handler's thread as a message, with ret in obj as a Boolean
         * and isSuccess in arg1 as 1 or 0.
         */
        @Override
        public void onSetWLANSSID(Boolean ret, boolean isSuccess) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = ret;
                msg.arg1 = isSuccess ? 1 : 0;
                handler.sendMessage(msg);
            }

        }
    }

    private void initView() {
        tvoptimize = findViewById(R.id.tv_optimize);
        imgoptimizeloadingimg = findViewById(R.id.optimize_loading_img);
        imgclose = findViewById(R.id.img_close);
        // The layout's image must be an AnimationDrawable or this cast fails; the direct
        // radarShowView call below moves percent from 0 to 1 before the first timed tick.
        loading_drawable = (AnimationDrawable) imgoptimizeloadingimg.getDrawable();
        loading_drawable.start();
        //获取WLAN业务接口
        cpewlanManage = CPEBusinessAdapterAdapter.getWlanManage();
        //获取信道信息
        cpewlanManage.tryGetWLANInfo(null);
        //接收优化结果
        m_OptimizeHandler = new UIHandler();
        //优化界面显示
        radarShowView();
        //启动优化进度更新
        m_OptimizeHandler.postDelayed(keepOptimizeRunnalbe, 500);
        //浮层关闭
        imgclose.setOnClickListener(new View.OnClickListener() {
            // Removing both the tick runnable and any queued result message means no further
            // progress or result is handled after finish.
            @Override
            public void onClick(View v) {
                m_OptimizeHandler.removeCallbacks(keepOptimizeRunnalbe);
                m_OptimizeHandler.removeCallbacksAndMessages(null);
                finish();
            }
        });

    }



    /**
     * isWorking limits this to one request until onAutoSetChannel clears it; the outcome comes
     * back through m_OptimizeHandler.
     */
    private void autoSetChannel() {
        if(!isWorking){
            cpewlanManage.trySetOneKeyOptimize(true, new MyOneKeyOptimizeListener(m_OptimizeHandler));
            isWorking = true ;
        }
    }

    /**
     * This runs only once percent has passed 95, which needs mResult to be 0 or 1, so any value
     * other than 1 shows success.
     */
    private void onAutoSetChannel() {
        if (mResult == 1) {
            tvoptimize.setText(R.string.onekey_fault);
        } else {
            tvoptimize.setText(R.string.onekey_ok);
        }
        isWorking = false;
    }
    private void radarShowView() {  //雷达控制显示
        if (percent >= 100) {
            // The counter is pushed to 101 because the runnable reposts itself right after this
            // call; its next run sees percent above 100 and does nothing, which ends the timer.
            percent =  percent +1;
            m_OptimizeHandler.removeCallbacks(keepOptimizeRunnalbe);
            m_OptimizeHandler.removeCallbacksAndMessages(null);
            tvoptimize.setText(R.string.hrouter_string_onekey_over_step4);
            //百分百显示结果
            onAutoSetChannel();
            loading_drawable.stop();
            imgoptimizeloadingimg.setImageDrawable(getResources().getDrawable(R.drawable.hrouter_img_home_yh13));
        }
        else {
            // Each tick adds one, and the text changes when the new value reaches 25, 27, 50, 52
            // or 75, with 75 also starting the channel request; a value of exactly 25 or 50 still
            // takes the lower branch and becomes 26 or 51.
            if (percent >= 0 && percent <= 25) {
                this.percent = this.percent + 1;
                // percent  25  时，更新界面内容
                if (this.percent == 25) {
                    tvoptimize.setText(R.string.hrouter_string_onekey_over_step1);
                }
            } else if (percent > 25 && percent <= 50) {
                this.percent = this.percent + 1;

                // percent  25  之后，更新界面内容
                if (this.percent == (25 + 2)) {
                    tvoptimize.setText(R.string.hrouter_string_onekey_working_step2);
                }
                if (this.percent == 50) {
                    tvoptimize.setText(R.string.hrouter_string_onekey_over_step2);
                }
            } else if (percent > 50 && percent <= 75) {
                this.percent = this.percent + 1;
                // percent  50  之后，更新界面内容
                if (this.percent == (50 + 2)) {
                    tvoptimize.setText(R.string.hrouter_string_onekey_working_step3);
                }
                if (this.percent == 75) {
                    tvoptimize.setText(R.string.hrouter_string_onekey_over_step3);
                    autoSetChannel();
                }
            } else {
                // percent  75  之后，更新界面内容
                if (this.percent == (75 + 2)) {
                    tvoptimize.setText(R.string.hrouter_string_onekey_working_step4);
                }
                // Without an outcome the counter stops at 96, because 95 is the last value that
                // gets incremented; once mResult is set it climbs one per tick to 100. Reaching 96
                // takes roughly 0.5 s plus 94 ticks of 300 ms, about 28.7 s.
                if (mResult != -1) {
                    this.percent = this.percent + 1;

                } else {
                    if (this.percent <= 95) {
                        this.percent = this.percent + 1;
                    }
                }
            }
        }
    }

    private final Runnable keepOptimizeRunnalbe = new Runnable() {
        @Override
        public void run() {
            try {
               // An exception inside radarShowView skips the repost and so stops the timer; only
               // the stack trace is printed.
               if (percent <= 100) {
                    radarShowView();
                    m_OptimizeHandler.postDelayed(this, 300);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hrouter_activity_onekey_optimize);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Ticks and queued messages are removed before teardown so that nothing touches the views
        // of a destroyed activity.
        m_OptimizeHandler.removeCallbacks(keepOptimizeRunnalbe);
        m_OptimizeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
