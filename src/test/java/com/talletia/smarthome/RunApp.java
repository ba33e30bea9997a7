package com.talletia.smarthome;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Command-line start of the app under Robolectric: mvn test-compile exec:exec@run-app */
public final class RunApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() && r.getRunCount() == 1 ? 0 : 1);
    }
}
