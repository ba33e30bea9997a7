/*
 * Counts down on a confirm button, showing the OK label with the remaining seconds on each tick,
 * then restores the plain label, enables the button and turns its text green when time runs out.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.bindRouter;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.talletia.smarthome.R;

class ConfirmCountDownTimer extends CountDownTimer {
    final BindRouterViewModel viewModel;
    final Context context;
    final Button button;

    public ConfirmCountDownTimer(BindRouterViewModel viewModel,long millisInFuture, long countDownInterval, Context context,Button btn) {
        super(millisInFuture, countDownInterval);
        this.viewModel=viewModel;
        this.context = context;
        this.button=btn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are rounded up by adding one after integer division; for example 4500 ms left
        // gives 4500 / 1000 + 1 = 5.
        String buttonText = context.getString(R.string.ok) +
                context.getString(com.talletia.common.R.string.migrate_ok_time, millisUntilFinished / 1000 + 1);
        button.setText(buttonText);
    }

    @Override
    public void onFinish() {
        // The button is only enabled here, so it stays unusable until the countdown finishes.
        button.setText(R.string.ok);
        button.setEnabled(true);
        button.setTextColor(context.getResources().getColor(com.talletia.common.R.color.zte_green));
    }
}
