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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    /** The message center's menu opens the message settings, which show whether notifications are on. */
    @Test
    public void settingsMenuOpensMessageSettingsWithTheNotificationState() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class);
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup();
        MessageCenterActivity center = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(center).clickMenuItem(R.id.message_settings);
        Intent settings = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageSettingsActivity.class.getName(), settings.getComponent().getClassName());

        ActivityController<MessageSettingsActivity> opened = Robolectric.buildActivity(MessageSettingsActivity.class, settings).setup();
        MessageSettingsActivity activity = opened.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.already_open),
                ((TextView) activity.findViewById(R.id.notification_manage_state)).getText().toString());
        opened.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
