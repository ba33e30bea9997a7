package com.talletia.linkpro.ui.tool.sleepwakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.talletia.linkpro.RouterStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sleep and wake-up schedule: its switch, turned while the router runs WPS, is refused and goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SleepWakeUpJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void theSwitchTurnedDuringWpsGoesBack() throws Exception {
        SleepWakeUpFragment screen = RouterStandIn.open(SleepWakeUpFragment.class);
        RouterStandIn.until(() -> Boolean.FALSE.equals(screen.mSleepWakeUpViewModel.mIsShowLoading.getValue()));
        router.hold("wpsDoing", "true");
        boolean before = screen.mSwitchSleepWakeup.isChecked();
        Thread.sleep(600); // the screen takes no switch change in its first half second
        screen.mSwitchSleepWakeup.performClick();
        RouterStandIn.until(() -> screen.mSwitchSleepWakeup.isChecked() == before);
        assertEquals(before, screen.mSwitchSleepWakeup.isChecked());
        assertFalse(screen.mSleepWakeUpViewModel.mIsShowLoading.getValue());
    }
}
