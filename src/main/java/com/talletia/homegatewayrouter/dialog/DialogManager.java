/*
 * Shows queued dialogs one at a time in first-in, first-out order. Callers add Operator objects,
 * and each add schedules showNextDialog on the main thread after 100 ms, which pops and shows the
 * head only when nothing is showing. A DialogDismissEvent on the default EventBus clears the
 * showing flag and then either shows the next operator or reports an empty queue to the
 * TaskQueueListener. The instance registers with EventBus when built, so destroy must be called to
 * unregister it.
 */
package com.talletia.homegatewayrouter.dialog;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talletia.homegatewayrouter.activity.dialogManager.DialogDismissEvent;
import com.talletia.homegatewayrouter.activity.dialogManager.listener.Operator;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: dialog管理器 1.按照顺序一个一个的显示，先进先出的方式。
 * 2.执行add操作进行多个dialog的塞入。
 * 3.需要新增新dialog显示的时候，在DialogDismissEvent中显示具体的dialog
 * 4.需要传递dialog关闭的事件
 */
public class DialogManager {
    /**
     * A thread-safe queue, so add may be called from any thread while the main thread polls.
     */
    public ConcurrentLinkedQueue<Operator> operatorQueue = new ConcurrentLinkedQueue<>();
    /**
     * True from the moment an operator is shown until a DialogDismissEvent arrives; while it is
     * true, showNextDialog leaves the queue alone.
     */
    public volatile boolean dialogShowing = false;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Operator currentOperator;
    public TaskQueueListener taskQueueListener;

    /**
     * 构造方法，用于register注册
     */
    public DialogManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * 描述:将dialog加入到manager管理器中
     */
    public void add(Operator operator) {

        // Null operators and those whose isValid returns false are dropped without being queued.
        if (operator == null || !operator.isValid()) {
            return;
        }

        operatorQueue.add(operator);

        // 每一个dialog之间的显示要有时间分隔
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If A and B are added together, the first delayed run shows A and the second
                // finds dialogShowing true and returns, so B waits for A's dismiss event.
                showNextDialog();
            }
        }, 100);
    }

    /**
     * 描述:显示下一个dialog
     */
    public final synchronized void showNextDialog() {
        // The synchronized method plus this flag check keep two posted runs from showing two
        // dialogs at once.
        if (!dialogShowing) {
            currentOperator = operatorQueue.poll();
            if (currentOperator != null) {
                Log.e("gpr", "showAgain");
                dialogShowing = true;
                currentOperator.showDialog();
            }
        }
    }

    /**
     * clear also drops the TaskQueueListener, so it must be set again before the manager is
     * reused.
     */
    public void clear() {
        operatorQueue.clear();
        currentOperator = null;
        dialogShowing = false;
        taskQueueListener = null;
    }

    public void destroy() {
        clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 描述:dialog dismiss事件的消息请求，可以进行下一个dialog的显示操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogDismissEvent event) {
        // Any DialogDismissEvent on the default bus is treated as the current dialog closing.
        dialogShowing = false;
        currentOperator = null;

        if (operatorQueue.isEmpty()) {
            if (taskQueueListener != null) {
                taskQueueListener.queueEmpty();
            }
        } else {
            showNextDialog();
        }
    }

    public void setTaskQueueListener(TaskQueueListener taskQueueListener) {
        this.taskQueueListener = taskQueueListener;
    }

    public interface TaskQueueListener {
        /**
         * 多Dialog任务已经完成.
         */
        void queueEmpty();
    }

    /**
     * Acts only while an operator is being shown; otherwise it does nothing.
     */
    public void showAgain() {
        if (dialogShowing && currentOperator != null) {
            currentOperator.showAgain();
        }
    }
}
