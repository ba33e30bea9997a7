/*
 * Counts down on a dialog's OK button in the same way as the first timer. Each tick shows OK plus
 * the seconds left, and when the time runs out the button shows plain OK, is enabled and is drawn
 * in the green color resource.
 */
package com.talletia.smarthome.ui.home;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.talletia.smarthome.R;

class OkButtonCountDownTimerTwo extends CountDownTimer {
    final BaseViewModel model;
    final Context activity;
    final Button okButton;

    public OkButtonCountDownTimerTwo(BaseViewModel model, long millisInFuture, long countDownInterval,Context activity, Button okButton) {
        super(millisInFuture, countDownInterval);
        this.model = model;
        this.activity = activity;
        this.okButton = okButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String okText = activity.getString(R.string.ok)
                + activity.getString(com.talletia.common.R.string.migrate_ok_time, millisUntilFinished / 1000L + 1L);
        okButton.setText(okText);
    }

    @Override
    public void onFinish() {
        okButton.setText(R.string.ok);
        okButton.setEnabled(true);
        okButton.setTextColor(activity.getResources().getColor(com.talletia.common.R.color.zte_green));
    }
}
