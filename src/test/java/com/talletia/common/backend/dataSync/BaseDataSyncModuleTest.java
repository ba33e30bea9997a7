package com.talletia.common.backend.dataSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.DeviceInfoRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The data-sync rules: an automatic sync only after a failure, and a retry only for the first failures in a row. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class BaseDataSyncModuleTest {

    @Test
    public void aFailedModuleIsQueuedForRetryUntilItFailsTwiceInARow() {
        AppMainBackend.getInstance().setUserCache(null);
        DeviceInfoRepository module = DeviceInfoRepository.getInstance();
        ServerDataSyncManager sync = ServerDataSyncManager.getInstance();
        module.onSuccess();
        // Automatic syncs wait for a failure.
        assertFalse(module.syncData(true));

        module.onFail();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(module.isDataSyncFailed());
        assertEquals("DeviceInfoRepository", sync.retryModule.getValue());
        // Even after a failure, nobody signed in means no sync.
        assertFalse(module.syncData(true));

        sync.retryModule.setValue(null);
        module.onFail();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(module.isDataSyncFailed());
        assertNull(sync.retryModule.getValue());

        module.onSuccess();
        assertFalse(module.isDataSyncFailed());
    }
}
