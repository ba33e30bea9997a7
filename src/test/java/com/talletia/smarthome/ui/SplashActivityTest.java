/*
 * Tests the launch path through the splash's privacy dialog. Each test opens the splash through
 * the OpenScreens rule and advances the main looper until the dialog shows. It then taps one of
 * the dialog's two buttons. Finally it checks which activity was started, that the splash is
 * finishing, and what was stored under "privacy_accepted".
 */
package com.talletia.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.smarthome.R;
import com.talletia.test.OpenScreens;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the manifest's Application, the splash, its privacy dialog, and where each answer leads. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Both tests call this first, because their button lookups need the dialog to be showing
     * already.
     */
    private SplashActivity splashUntilPrivacyDialog() {
        SplashActivity splash = screens.open(Robolectric.buildActivity(SplashActivity.class));
        // Robolectric's main looper is paused, so the clock is moved on one second to run the
        // splash's delayed posts; if the dialog comes later than that, the assertion below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.privacyDialog.alertDialog.isShowing());
        return splash;
    }

    @Test
    public void acceptingPrivacyOpensTheGuideInChinaAndClosesTheSplash() {
        SplashActivity splash = splashUntilPrivacyDialog();

        splash.privacyDialog.alertDialog.findViewById(R.id.ok_action).performClick();
        // Runs what the click posted, such as the start of the next activity, before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Reading the recorded intent removes it, so a second call would return the one after it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppGuildeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The default is false, so this passes only if the accept click stored true.
        assertTrue(PreferenceUtils.getBooleanPreference(splash, "privacy_accepted", false));
    }

    @Test
    public void refusingPrivacyClosesTheSplashAndOpensNothing() {
        SplashActivity splash = splashUntilPrivacyDialog();

        splash.privacyDialog.alertDialog.findViewById(R.id.cancel_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        // With a default of false, this passes whether the flag was stored as false or never
        // written.
        assertTrue(!PreferenceUtils.getBooleanPreference(splash, "privacy_accepted", false));
    }
}
