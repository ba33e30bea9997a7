/*
 * Counts down on a button, appending the remaining seconds to its base text on each tick, then
 * restores the base text, enables the button and applies the finish color.
 */
package com.talletia.common.ui;

import android.os.CountDownTimer;
import android.widget.Button;

import com.talletia.common.R;

class MigrateOkCountDownTimer extends CountDownTimer {

    final String baseText;
    final Button okButton;
    final BaseHomeActivity activity;

    public MigrateOkCountDownTimer(final BaseHomeActivity activity, long millisInFuture,
                                   long countDownInterval, final String baseText, final Button okButton) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.baseText = baseText;
        this.okButton = okButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds round up through integer division plus one: 4500 ms gives 4 + 1 = 5, and 999 ms
        // gives 0 + 1 = 1.
        String okText = baseText + activity.getString(R.string.migrate_ok_time, millisUntilFinished / 1000 + 1);
        okButton.setText(okText);
    }

    @Override
    public void onFinish() {
        okButton.setText(baseText);
        okButton.setEnabled(true);
        okButton.setTextColor(activity.getResources().getColor(R.color.zte_green));
    }
}
