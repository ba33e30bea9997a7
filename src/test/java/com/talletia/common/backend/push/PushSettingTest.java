package com.talletia.common.backend.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.slnubiapush.NubiaPushService;
import com.talletia.smarthome.SignedInCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {
    @After
    public void tearDown() throws Exception {
        PushSetting.getInstance().setPush(false); // the cloud (and the choice that a sign-in replays) back to off
        SignedInCloud.idle(10000, () -> !PushSetting.getInstance().backgroundPush);
        SignedInCloud.signOut();
    }

    /** Push turned on (as the message settings' switch does) files the phone under the account at the Nubia push service. */
    @Test
    public void turningPushOnGivesTheNubiaPushServiceTheAccountsAlias() throws Exception {
        SignedInCloud.signIn();
        NubiaPushService nubia = (NubiaPushService) ARouter.getInstance().build("/nubiapush/nubiapushService").navigation();
        PushSetting.getInstance().setPush(true);
        SignedInCloud.idle(10000, () -> nubia.getAlias() != null);

        assertNotNull(nubia.getRegId(RuntimeEnvironment.getApplication()));
        String account = AppMainBackend.getInstance().getSignInfoUserName();
        assertNotNull(nubia.getAlias());
        assertEquals(account, nubia.getAlias().substring(nubia.getAlias().length() - account.length()));
    }
}
