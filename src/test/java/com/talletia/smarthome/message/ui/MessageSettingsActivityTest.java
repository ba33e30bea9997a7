package com.talletia.smarthome.message.ui;

import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.talletia.common.backend.push.PushSetting;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.test.OpenScreens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The push switch of the message settings: what it sets, the cloud keeps, and the screen reads it back. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void tearDown() throws Exception {
        SignedInCloud.signOut();
    }

    @Test
    public void thePushSwitchSetInTheCloudReadsBack() throws Exception {
        SignedInCloud.signIn();
        PushSetting.getInstance().backgroundPush = false;
        CompoundButton push = screens.open(Robolectric.buildActivity(MessageSettingsActivity.class)).findViewById(R.id.push_switch);
        idle(1000, () -> false);
        assertFalse(push.isChecked()); // the cloud holds no switch for this phone: off

        PushSetting.mSetPushSuccess = false;
        push.performClick();
        idle(5000, () -> PushSetting.mSetPushSuccess);
        // the phone's own copy forgotten (as a reinstall leaves it): a new screen shows what the cloud answers
        PushSetting.getInstance().backgroundPush = false;
        CompoundButton again = screens.open(Robolectric.buildActivity(MessageSettingsActivity.class)).findViewById(R.id.push_switch);
        idle(5000, again::isChecked);
        assertTrue(again.isChecked());
    }
}
