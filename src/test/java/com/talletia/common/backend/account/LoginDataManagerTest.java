/*
 * Exercises the account manager's logout and its parsers of account-server answers, with the
 * native package instrumented so its calls answer null. The logout test seeds the backend's user
 * cache with a token and logs out twice. It idles the main looper after each logout so that posted
 * listener callbacks run. The parser test feeds JSON strings straight to the parse methods and
 * reads their results or lastErrorCode.
 */
package com.talletia.common.backend.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The account manager's answers and its logout. ZTELib's native library (the key of the stored
 * account) can't load on a JVM: instrumented, its native calls answer null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class LoginDataManagerTest {

    @Test
    public void logoutEndsTheSessionAndTellsTheListener() {
        User user = new User();
        user.setUserName("13800000000");
        user.setToken("tok-1");
        AppMainBackend.getInstance().setUserCache(user);
        // A one-element array lets the anonymous listener write its result; "none" marks that no
        // callback came.
        String[] result = {"none"};
        LoginDataManager manager = LoginDataManager.getInstance(new LoginDataManager.LoginDataManagerListener() {
            @Override
            public void onSucceed(String r) {
                result[0] = r;
            }

            @Override
            public void onFailed(int errorCode, String desc) {
                result[0] = "failed " + errorCode;
            }
        });

        manager.logout(false);
        assertFalse(AppMainBackend.getInstance().isAppLogin());
        shadowOf(Looper.getMainLooper()).idle();
        // After a logout with a token held, onSucceed runs and is handed null.
        assertNull(result[0]);

        // With no token held, logout does nothing and tells nobody.
        result[0] = "none";
        manager.logout(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("none", result[0]);
    }

    @Test
    public void answersOfTheAccountServer() {
        LoginDataManager manager = LoginDataManager.getInstance();
        // "code" wins over "status"; no answer or no JSON gives -1.
        assertEquals(7005, manager.parseResultCode("{\"code\":7005,\"status\":1}"));
        assertEquals(3, manager.parseResultCode("{\"status\":3}"));
        assertEquals(-1, manager.parseResultCode("not json"));
        assertEquals(-1, manager.parseResultCode(""));

        // A code given as the string "7005" counts as expired, while "0000" does not.
        assertTrue(manager.isTokenExpired("{\"code\":\"7005\"}"));
        assertFalse(manager.isTokenExpired("{\"code\":\"0000\"}"));

        // The token is read from data.token; when data has no token, the result is null.
        assertEquals("t1", manager.parseToken("{\"code\":0,\"data\":{\"token\":\"t1\"}}", "smsLogin"));
        assertNull(manager.parseToken("{\"code\":0,\"data\":{}}", "smsLogin"));

        // status is taken ahead of exception_status, so this gives 12. With only exception_status
        // the next call gives 13. When a data field is present, the result is -1 even though
        // status is 12.
        manager.parseErrorData("{\"status\":12,\"exception_status\":13}");
        assertEquals(12, manager.lastErrorCode);
        manager.parseErrorData("{\"exception_status\":13}");
        assertEquals(13, manager.lastErrorCode);
        manager.parseErrorData("{\"data\":\"x\",\"status\":12}");
        assertEquals(-1, manager.lastErrorCode);
    }
}
