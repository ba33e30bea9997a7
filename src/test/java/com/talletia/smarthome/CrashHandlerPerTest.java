package com.talletia.smarthome;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * All tests share one JVM, but each test's app is a process of its own. The app's start installs its crash handler as
 * the JVM's default (it ends the process on an uncaught exception); once a test has ended, the JVM's own handler is
 * back, so that a thread left over from an ended app can't end the tests that follow. Registered in the pom.
 */
public class CrashHandlerPerTest extends RunListener {
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void testFinished(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }
}
