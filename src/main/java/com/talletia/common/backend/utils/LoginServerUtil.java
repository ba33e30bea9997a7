/*
 * Reports whether the app backend is set to its test environment.
 */
package com.talletia.common.backend.utils;

import com.talletia.common.backend.AppMainBackend;

public class LoginServerUtil {
    public static boolean isTestServer() {
        return AppMainBackend.getInstance().isTestEnv;
    }
}
