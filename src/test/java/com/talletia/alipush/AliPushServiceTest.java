package com.talletia.alipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.smarthome.router.alipush.AlibabaPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The push service as the app reaches it: through ARouter's route table, after the app's start.
 * ZTELib's native library can't load on a JVM (the app's end reads it): instrumented, its native calls answer null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class AliPushServiceTest {

    @Test
    public void theAppReachesThePushServiceByItsPathAndRegisters() {
        Object byPath = ARouter.getInstance().build(AlibabaPushInterface.APP_ALIPUSH_SERVICE).navigation();
        assertTrue(byPath instanceof AliPushService);
        AlibabaPushInterface push = ARouter.getInstance().navigation(AlibabaPushInterface.class);
        assertTrue(push instanceof AliPushService);

        push.registerPushSDK(org.robolectric.RuntimeEnvironment.getApplication());
        assertNotNull(push.getDeviceId());
        push.registerThirdPushSDK(org.robolectric.RuntimeEnvironment.getApplication());
        // No phone maker's push service here: the channels stay the app's own.
        assertFalse(push.isXiaomiDevice());
        String[] channels = push.getChannelInfo();
        assertEquals(6, channels.length);
        assertEquals("100", channels[0]);
        assertEquals("ipc_call_ring", channels[3]);
    }
}
