/*
 * Detects two presses of one configured key within a short window, and ignores presses while an
 * EditText has focus. The first press arms tapPending and schedules resetTapPending after
 * intervalMs. A second matching press before that reset returns true and disarms the flag.
 */
package cn.com.talletia.rn.utils;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import org.jetbrains.annotations.Nullable;

/**
 * A test key code to open develop model
 *
 */
public final class DoubleTapOpenDev {
    public boolean tapPending;
    public final long intervalMs; // interval for next key
    public final int keyCode; // open develop model

    public DoubleTapOpenDev() {
        intervalMs = 200L;
        keyCode = 41;
    }

    public static final void resetTapPending(DoubleTapOpenDev dev) {
        dev.tapPending = false;
    }

    /**
     * With the defaults, a press of key 41 at 0 ms returns false and arms the flag, and another
     * press at 150 ms returns true. If the second press comes at 250 ms, the reset has already
     * cleared the flag, so that press arms again and returns false. new Handler() binds to the
     * calling thread's Looper, so this method must run on a thread that has one.
     */
    public final boolean didDoubleTapM(int keyCode, @Nullable View currentFocus) {
        if (keyCode == this.keyCode && !(currentFocus instanceof EditText)) {
            if (this.tapPending) {
                this.tapPending = false;
                return true;
            } else {
                this.tapPending = true;
                DoubleTapOpenDev that = this;
                new Handler().postDelayed(() -> DoubleTapOpenDev.resetTapPending(that), this.intervalMs);
                return false;
            }
        } else {
            return false;
        }
    }
}
