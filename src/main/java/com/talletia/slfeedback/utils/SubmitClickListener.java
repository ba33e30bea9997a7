/*
 * Handles the confirm button of the AI feedback dialog. It keeps the dialog's inputs and the
 * caller's callback, and on click starts the upload with a DialogFeedbackCallback, which reads
 * this object's fields back.
 */
package com.talletia.slfeedback.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.talletia.slfeedback.details.common.FeedbackConfig;

import java.util.List;

class SubmitClickListener implements DialogInterface.OnClickListener {

    EditText editText;
    String question;
    String answer;
    List optionViewsList;
    /**
     * Package-private, like the other fields, so DialogFeedbackCallback can read this and
     * aiFeedbackCallback directly.
     */
    Activity activity;
    FeedBackUtils.AiFeedbackCallback aiFeedbackCallback;
    public SubmitClickListener(EditText editText, String question, String answer, List optionViewsList, Activity activity, FeedBackUtils.AiFeedbackCallback aiFeedBackCallback) {
        this.editText = editText;
        this.question = question;
        this.answer = answer;
        this.optionViewsList = optionViewsList;
        this.activity = activity;
        this.aiFeedbackCallback = aiFeedBackCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The config is initialised before each send. The text is read at click time, so it is the
        // final content already capped by the dialog's watcher.
        FeedbackConfig config = FeedbackConfig.self();
        config.init();
        String moreAdvice = editText.getText().toString();
        FeedBackUtils.sendAiFeedbackToServerNew(question,answer, optionViewsList, moreAdvice, new DialogFeedbackCallback(this, dialog));
    }
}
