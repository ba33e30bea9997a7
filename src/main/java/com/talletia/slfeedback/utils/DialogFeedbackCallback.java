/*
 * Carries the result of an AI feedback upload, which arrives on a background thread, back to the
 * UI. Each result is replayed on the activity's UI thread, where it shows a toast and is passed to
 * the optional caller callback held by the SubmitClickListener.
 */
package com.talletia.slfeedback.utils;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talletia.slfeedback.R;

class DialogFeedbackCallback implements FeedBackUtils.AiFeedbackCallback{

    private final SubmitClickListener submitClickListener;
    private final DialogInterface dialogInterface;

    public DialogFeedbackCallback(SubmitClickListener submitClickListener, DialogInterface dialogInterface) {
        this.submitClickListener = submitClickListener;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public void onSuccess(String result) {
        // Only success dismisses the dialog, and the dismissal and the toast happen before the
        // caller's callback runs.
        submitClickListener.activity.runOnUiThread(() -> {
            dialogInterface.dismiss();
            Toast.makeText(submitClickListener.activity, R.string.ai_feedback_submit_success_tip, Toast.LENGTH_SHORT).show();
            if (submitClickListener.aiFeedbackCallback != null) {
                submitClickListener.aiFeedbackCallback.onSuccess(result);
            }
        });

    }

    @Override
    public void onFailure(int errorCode, String message) {
        // This path never dismisses the dialog; errorCode and message reach the caller unchanged.
        submitClickListener.activity.runOnUiThread(() -> {
            Toast.makeText(submitClickListener.activity, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
            if (submitClickListener.aiFeedbackCallback != null) {
                submitClickListener.aiFeedbackCallback.onFailure(errorCode, message);
            }
        });

    }

}
