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

    private final Answers answers = new Answers();

    /** Counts the cloud's answers about the switch (PushSetting posts one for each). */
    public static class Answers {
        final java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.talletia.common.backend.msg.OnMsgSettingStatus status) {
            if (!"2".equals(status.type)) { // not the marketing messages' switch
                count.incrementAndGet();
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(answers);
        SignedInCloud.signOut();
    }

    /** Runs until the cloud has answered each of the screen's requests about the switch (the 2.0 one with a home). */
    private void answered() throws InterruptedException {
        int requests = com.talletia.common.backend.AppMainBackend.getInstance().isSupportHome() ? 2 : 1;
        idle(5000, () -> answers.count.get() >= requests);
        answers.count.set(0);
    }

    @Test
    public void thePushSwitchSetInTheCloudReadsBack() throws Exception {
        SignedInCloud.signIn();
        // the cloud's switch for this phone off, whatever the sign-in replayed (the push choice outlives an earlier app)
        PushSetting.getInstance().backgroundPush = true;
        PushSetting.getInstance().setPush(false);
        idle(10000, () -> !PushSetting.getInstance().backgroundPush);
        PushSetting.getInstance().backgroundPush = false;
        org.greenrobot.eventbus.EventBus.getDefault().register(answers);
        CompoundButton push = screens.open(Robolectric.buildActivity(MessageSettingsActivity.class)).findViewById(R.id.push_switch);
        answered();
        assertFalse(push.isChecked()); // the cloud holds the switch off for this phone

        push.performClick();
        answered();
        // the phone's own copy forgotten (as a reinstall leaves it): a new screen shows what the cloud answers
        PushSetting.getInstance().backgroundPush = false;
        CompoundButton again = screens.open(Robolectric.buildActivity(MessageSettingsActivity.class)).findViewById(R.id.push_switch);
        idle(5000, again::isChecked);
        assertTrue(again.isChecked());
    }
}
