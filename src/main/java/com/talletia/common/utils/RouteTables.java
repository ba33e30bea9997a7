package com.talletia.common.utils;

import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

/**
 * Registers the route tables with ARouter by name, as ARouter's register plugin does at build
 * time (LogisticsCenter.register, called from loadRouterMap). ARouter's own lookup scans the
 * APK's dex files for the tables, and there are none to scan where the app runs from plain
 * class files. Call before ARouter.init: its interceptor service is looked up during init.
 */
public class RouteTables {
    private static final String TAG = "RouteTables";
    private static final String PACKAGE = "com.alibaba.android.arouter.routes.";

    /**
     * The roots, provider groups and interceptor groups of ARouter itself and of the app's
     * modules. A table that is not in the build is skipped (LogisticsCenter logs it).
     */
    static final String[] TABLES = {
            "ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi",
            "ARouter$$Root$$SLBase", "ARouter$$Providers$$SLBase",
            "ARouter$$Root$$SLApp",
            "ARouter$$Root$$SLAliPush", "ARouter$$Providers$$SLAliPush",
            "ARouter$$Root$$SLConfigNet", "ARouter$$Providers$$SLConfigNet",
            "ARouter$$Root$$SLCustomerServicer", "ARouter$$Providers$$SLCustomerServicer",
            "ARouter$$Root$$SLFeedback", "ARouter$$Providers$$SLFeedback",
            "ARouter$$Root$$SLNubiaPush", "ARouter$$Providers$$SLNubiaPush",
            "ARouter$$Root$$SLRn", "ARouter$$Providers$$SLRn",
    };

    public static void register() {
        Method register;
        try {
            register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "register: " + e);
            return;
        }
        // One table at a time: a table that is not in the build stops only itself.
        for (String table : TABLES) {
            try {
                register.invoke(null, PACKAGE + table);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.e(TAG, "register " + table + ": " + e);
            }
        }
    }
}
