package com.talletia.stubs.runtime;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Stand-in for what Android's runtime gives each app process before its Application starts: a default handler for
 * uncaught exceptions, which the app's crash handler keeps and hands on to. A JVM under Robolectric has none; this
 * Robolectric plug-in (registered in META-INF/services) sets one that prints the exception as the JVM does without
 * one, and leaves a handler that is already set (the app's, once it started).
 */
public class DefaultUncaughtHandler implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                e.printStackTrace();
            });
        }
    }
}
