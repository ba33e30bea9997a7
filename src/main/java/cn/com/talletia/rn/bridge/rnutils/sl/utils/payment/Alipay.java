/*
 * Starts an Alipay SDK payment on a new background thread and reports the outcome to a React
 * Native callback: 1 for success, 0 when the order is empty or the activity is null, and -1 for
 * every other result. startPay returns at once; except for an empty order, the callback is invoked
 * from the worker thread.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.tencent.mars.xlog.Log;

public class Alipay {

    private static final String TAG = "Alipay";

    private void onAlipaySuccess(Callback callback) {
        Log.d(TAG, "onAlipaySuccess");
        if (null != callback) {
            callback.invoke(1);
        }
    }

    private void onAlipayFail(Callback callback) {
        Log.d(TAG, "onAlipayFail");
        if (null != callback) {
            callback.invoke(0);
        }
    }

    private void onAlipayCancel(Callback callback) {
        Log.d(TAG, "onAlipayCancel");
        if (null != callback) {
            callback.invoke(-1);
        }
    }

    public void startPay(Activity activity, String order, Callback callback) {
        // A null or empty order fails synchronously on the calling thread, before any thread is
        // started.
        if (TextUtils.isEmpty(order)) {
            Log.e(TAG, "order is empty, so return");
            onAlipayFail(callback);
            return;
        }

        Runnable aliPayTask = () -> {
            if (null == activity) {
                Log.e(TAG, "activity is null, so return");
                onAlipayFail(callback);
                return;
            }

            PayTask aliPay = new PayTask(activity);
            // PayTask.pay blocks until the payment finishes, which is why it runs off the calling
            // thread.
            String result = aliPay.pay(order, true);
            Log.d(TAG, "aliPayTask: result = " + result);
            // Only a result starting with status 9000 counts as success; failures and
            // cancellations alike are reported as -1.
            if (result.startsWith("resultStatus={9000}")) {
                onAlipaySuccess(callback);
            } else {
                onAlipayCancel(callback);
            }
        };

        Thread aliPayThread = new Thread(aliPayTask);
        // An exception in the worker, such as a null result, is only printed, and the callback is
        // then never invoked.
        aliPayThread.setUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
        });
        aliPayThread.start();
    }
}
