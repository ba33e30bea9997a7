/*
 * Shows a seconds countdown on a Button. start2 or startWithCount starts a MyTimerTask thread that
 * lowers the shared count once a second and sends the weakly held Handler a message carrying
 * messageWhat, with the remaining seconds in arg1. updateCount and updateCountWithPrefix render
 * such a count. reset and cancel stop the thread by setting the count to 0. The count is read and
 * written under the task's own monitor, since both the timer thread and the caller touch it.
 */
package com.talletia.smarthome.login.ui;

import android.os.Handler;
import android.widget.Button;

import com.talletia.smarthome.R;

import java.lang.ref.WeakReference;

public class CountDownButton {

    public final static int DEFAULT_SECONDS = 60;

    public int totalSeconds;

    public int idleTextColor;

    public int messageWhat;

    public int finishTextRes;

    public Button button;

    public MyTimerTask timerTask;

    /**
     * Weak, so the running thread does not keep the handler alive; once the handler is collected
     * the thread stops.
     */
    public WeakReference<Handler> handlerRef;

    public CountDownButton(Button button, int seconds, Handler handler, int messageWhat, int finishTextRes) {
        this.button = button;
        totalSeconds = seconds;
        this.handlerRef = new WeakReference<>(handler);
        this.messageWhat = messageWhat;
        this.finishTextRes = finishTextRes;
    }

    public void cancel() {
        reset();
    }

    /**
     * For 42 the button reads "42s"; at 0 or below it gets the idle style and finishTextRes.
     */
    public void updateCount(int seconds) {
        if (seconds > 0) {
            button.setText(String.valueOf(seconds) + "s");
        } else {
            applyIdleStyle();
            button.setText(finishTextRes);
        }

        try {
            button.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For prefix "P" and 5 the text is "P(5s)"; at 0 or below it gets the idle style and
     * finishTextRes.
     */
    public void updateCountWithPrefix(String prefix, int seconds) {
        if (seconds > 0) {
            String text = prefix + "(" + String.valueOf(seconds) + "s)";
            button.setText(text);
        } else {
            applyIdleStyle();
            button.setText(finishTextRes);
        }

        try {
            button.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only while a task exists and its count is above 0; a finished task sits at -1 and a
     * reset one at 0.
     */
    public boolean isRunning() {
        if (timerTask == null) {
            return false;
        }
        return timerTask.getCount() > 0;
    }

    /**
     * Counts down from totalSeconds; each call makes a new task.
     */
    public void start2() {
        timerTask = new MyTimerTask(totalSeconds);
        timerTask.start();

        applyCountingStyle();
        button.setText(String.valueOf(totalSeconds) + "s");

        try {
            button.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startWithCount(int count) {
        timerTask = new MyTimerTask(count);
        timerTask.start();

        button.setText(String.valueOf(count) + "s");

        try {
            button.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroing the count makes the thread exit on its next tick without sending a message.
     */
    public void reset() {
        if (timerTask != null) {
            timerTask.setCount(0);
        }

        applyIdleStyle();
        button.setText(finishTextRes);

        try {
            button.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyCountingStyle() {
        int textColor = button.getResources().getColor(R.color.black);
        button.setTextColor(textColor);
    }

    public final void applyIdleStyle() {
        button.setBackgroundResource(R.drawable.bg_grey_btn);

        idleTextColor = button.getResources().getColor(R.color.black);
        button.setTextColor(idleTextColor);
    }

    /**
     * 注意：此handler消息可能是在子线程发来的
     */
    public class MyTimerTask extends Thread {
        public int count;

        public MyTimerTask(int count) {
            this.count = count;
        }

        @Override
        public void run() {
            while (true) {
                try {
                    // An interrupt only cuts this sleep short; the loop goes on, and it stops only
                    // through the count or a lost handler.
                    sleep(1000); // sleep 1 second
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                synchronized (this) {
                    // This is a post-decrement. With count 1 the test fails, count becomes 0 and a
                    // message with arg1 0 is sent. On the next tick 0 meets the test, count
                    // becomes -1 and the loop ends, so a start at 60 sends 60 messages, from 59
                    // down to 0.
                    if (count-- <= 0) {
                        break;
                    } else {
                        Handler handler = handlerRef.get();
                        if (handler == null) {
                            break;
                        } else {
                            handler.sendMessage(handler.obtainMessage(messageWhat, count, 0));
                        }
                    }
                }
            }
        }

        public int getCount() {
            synchronized (this) {
                return count;
            }
        }

        public void setCount(int count) {
            synchronized (this) {
                this.count = count;
            }
        }
    }
}
