/*
 * A static hook for test output: showTestLog forwards to the TestLog last set, and does nothing
 * while none is set.
 */
package com.talletia.distbus.blebus.ble;

class TestTool {
    private static TestLog testLog;
    public interface TestLog {
        void log(String msg);
    }

    public static void setTestLog(TestLog log) {
        testLog = log;
    }

    public static void showTestLog(String msg) {
        if (testLog != null) {
            testLog.log(msg);
        }
    }
}
