package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK's PayTask (a payment service, not rebuilt): no payment is
 * made, and pay answers "unpaid" (a status other than 9000, the paid one). Only a test's own
 * call to setAnswer changes the answer.
 */
public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={not paid};result={}";
    private static volatile String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return answer;
    }

    /** For tests only: the answer that pay gives from now on (null: unpaid again). */
    public static void setAnswer(String result) {
        answer = result == null ? UNPAID : result;
    }
}
