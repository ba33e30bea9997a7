/*
 * Shows queued dialog operators one at a time on the main thread. add queues an operator whose
 * isValid passes and posts showNextDialog 100 ms later. showNextDialog takes the head only while
 * nothing is showing. A DialogDismissEvent from the default EventBus clears the current operator,
 * then shows the next one or tells the listener the queue is empty. The constructor registers with
 * EventBus, so destroy must be called to unregister.
 */
package com.talletia.common.adv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogManager {

    // 任务队列
    public ConcurrentLinkedQueue<Operator> operatorQueue = new ConcurrentLinkedQueue<>();
    /**
     * Set before showDialog and cleared only by onEvent or clear. While it is true, further
     * showNextDialog calls do nothing.
     */
    public volatile boolean showing = false; // 标记是否有任务正在执行
    public Operator currentOperator;
    public TaskQueueListener listener;
    public Handler handler;

    public DialogManager() {
        handler = new Handler(Looper.getMainLooper());
        EventBus.getDefault().register(this);
    }

    public void add(Operator operator) {
        if (operator != null && operator.isValid()) {
            operatorQueue.add(operator);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNextDialog();
                 }
            }, 100);
        }
    }

    /**
     * Synchronized so that two callers cannot both see showing as false and poll two operators.
     */
    public final synchronized void showNextDialog() {
        if (!showing) {
            currentOperator = operatorQueue.poll();
            if (currentOperator != null) {
                Log.e("gpr", "showAgain");
                showing = true;
                currentOperator.showDialog();
            }
        }
    }

    /**
     * Drops queued operators and the listener but stays registered for events.
     */
    public void clear() {
        operatorQueue.clear();
        currentOperator = null;
        showing = false;
        listener = null;
    }

    public void destroy() {
        clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. If no dismiss event ever arrives, showing stays true and the
     * queue never advances.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogDismissEvent dismiss) {
        showing = false;
        currentOperator = null;
        if (operatorQueue.isEmpty()) {
            if (listener != null) {
                listener.queueEmpty();
            }
        } else {
            showNextDialog();
        }
    }

    public void setTaskQueueListener(TaskQueueListener listener) {
        this.listener = listener;
    }

    public interface TaskQueueListener {
        void queueEmpty();
    }

    /**
     * Re-shows the current operator only while one is marked as showing.
     */
    public void showAgain() {
        if (showing && currentOperator != null) {
            currentOperator.showAgain();
        }
    }
}
