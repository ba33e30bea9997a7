/*
 * Opens the message center, taps its settings menu item, and checks that the started intent
 * targets the message settings screen. That screen is then built from the same intent, and its
 * notification state label is read. The OpenScreens rule holds each opened screen, and the main
 * looper is idled so posted work runs before checks.
 */
package com.talletia.smarthome.message.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talletia.smarthome.R;
import com.talletia.test.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The message center's menu opens the message settings, which show whether notifications are on. */
    @Test
    public void settingsMenuOpensMessageSettingsWithTheNotificationState() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class);
        MessageCenterActivity center = screens.open(Robolectric.buildActivity(MessageCenterActivity.class, intent));
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(center).clickMenuItem(R.id.message_settings);
        // Robolectric only records the started intent and launches nothing, so the settings screen
        // is built from it by hand below.
        Intent settings = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageSettingsActivity.class.getName(), settings.getComponent().getClassName());

        MessageSettingsActivity activity = screens.open(Robolectric.buildActivity(MessageSettingsActivity.class, settings));
        shadowOf(Looper.getMainLooper()).idle();
        // Expects the already_open text, meaning the screen found notifications enabled in this
        // environment.
        assertEquals(activity.getString(R.string.already_open),
                ((TextView) activity.findViewById(R.id.notification_manage_state)).getText().toString());
    }
}
