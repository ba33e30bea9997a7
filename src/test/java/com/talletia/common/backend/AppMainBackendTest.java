/*
 * Exercises the backend singleton's session state. A cached user counts as signed in only while it
 * has a token. Clearing the account empties the stored sign info and forgets pending device
 * statuses, and a device-data request without a session starts nothing. The singleton and
 * repository keep their state across tests, so each test first sets what it relies on.
 */
package com.talletia.common.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talletia.common.backend.entity.DevicePendingStatus;
import com.talletia.common.utils.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The session state of the app's backend (AppMainBackend, with the app's own Application).
 * ZTELib's native library can't load on a JVM: instrumented, its native calls answer null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class AppMainBackendTest {

    private static User user(String name, String token) {
        User user = new User();
        user.setUserName(name);
        user.setToken(token);
        return user;
    }

    @Test
    public void aCachedUserWithATokenIsASessionUntilItIsCleared() {
        AppMainBackend backend = AppMainBackend.getInstance();
        // Starts from no cached user, since an earlier test may have left one.
        backend.setUserCache(null);
        assertFalse(backend.isAppLogin());

        backend.setUserCache(user("13800000000", "tok-1"));
        assertTrue(backend.isAppLogin());
        // The token and user name are read back from the cached user.
        assertEquals("tok-1", backend.getToken());
        assertEquals("13800000000", backend.getUserName());

        // A user without a token is no session.
        backend.setUserCache(user("13800000000", null));
        assertFalse(backend.isAppLogin());

        backend.setUserCache(null);
        assertFalse(backend.isAppLogin());
        // With no cached user the name is null, not the last one set.
        assertNull(backend.getUserName());
    }

    @Test
    public void clearingTheAccountDropsItsStoredDataAndPendingDevices() {
        AppMainBackend backend = AppMainBackend.getInstance();
        PreferenceUtils.setStringPreference(backend.appContext, "sign_info", "{\"u\":1}");
        // Creates a pending entry for the device id, so the clear has one to drop.
        DeviceInfoRepository.getInstance().getOrCreateDevicePendingStatus("oid-1").status = 2;

        backend.clearUserDataAccount();

        // The key stays with an empty value; a removed key would give the default null instead.
        assertEquals("", PreferenceUtils.getStringPreference(backend.appContext, "sign_info", null));
        // An empty stored value counts as no sign info.
        assertFalse(backend.hasSignInfo());
        assertNull(DeviceInfoRepository.getInstance().getDevicePendingStatus("oid-1"));
    }

    @Test
    public void deviceDataIsNotFetchedWithoutASession() {
        AppMainBackend.getInstance().setUserCache(null);
        // A one-element array, because the anonymous callback can capture only effectively final
        // locals.
        boolean[] called = {false};
        DeviceInfoRepository.DeviceInfoCallback callback = new DeviceInfoRepository.DeviceInfoCallback() {
            @Override
            public void onDeviceInfo(java.util.List<com.talletia.common.backend.entity.CompoundDeviceInfo> guwangInfo,
                                     java.util.List<com.talletia.common.backend.entity.CompoundDeviceInfo> zteLinkInfo,
                                     int statusCode, boolean complete, boolean getCache, int errorNum, int code, String errorMsg) {
                called[0] = true;
            }

            @Override
            public void onHomeList(java.util.List<com.talletia.common.backend.entity.HomeEntity> homelist, int errorNum,
                                   String args, boolean getCache, boolean isNewHome) {
                called[0] = true;
            }
        };
        // true: nothing was started.
        assertTrue(DeviceInfoRepository.getInstance().getDeviceData(callback, DeviceInfoRepository.STATE_ALL, false, true));
        // Neither callback method had run by the time the call returned.
        assertFalse(called[0]);
        // The all-data loading flag was never set.
        assertFalse(DeviceInfoRepository.getInstance().isLoadingAllData());
    }
}
