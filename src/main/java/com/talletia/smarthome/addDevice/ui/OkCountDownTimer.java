/*
 * A countdown that writes the OK label plus the remaining seconds onto a button on each tick. When
 * time runs out, it restores the plain label, enables the button and recolors it.
 */
package com.talletia.smarthome.addDevice.ui;

import android.os.CountDownTimer;
import android.widget.Button;

import com.talletia.smarthome.R;

class OkCountDownTimer extends CountDownTimer {
    final ManualAddCloudTerminalActivity activity;

    private final Button btnOk;

    public OkCountDownTimer(ManualAddCloudTerminalActivity activity, long millisInFuture, long countDownInterval, Button but) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        btnOk = but;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds plus one, so 4300 ms left shows 5 and 900 ms shows 1.
        String btxt = activity.getString(R.string.ok) +
                activity.getString(com.talletia.common.R.string.migrate_ok_time, (millisUntilFinished / 1000) + 1);
        btnOk.setText(btxt);
    }

    @Override
    public void onFinish() {
        btnOk.setText(R.string.ok);
        btnOk.setEnabled(true);
        btnOk.setTextColor(activity.getResources().getColor(com.talletia.common.R.color.zte_green));
    }
}
