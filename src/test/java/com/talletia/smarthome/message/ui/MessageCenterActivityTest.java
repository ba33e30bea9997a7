package com.talletia.smarthome.message.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talletia.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    /** The message center's menu opens the message settings, which show whether notifications are on. */
    @Test
    public void settingsMenuOpensMessageSettingsWithTheNotificationState() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(center).clickMenuItem(R.id.message_settings);
        Intent settings = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageSettingsActivity.class.getName(), settings.getComponent().getClassName());

        MessageSettingsActivity activity = Robolectric.buildActivity(MessageSettingsActivity.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.already_open),
                ((TextView) activity.findViewById(R.id.notification_manage_state)).getText().toString());
    }
}
