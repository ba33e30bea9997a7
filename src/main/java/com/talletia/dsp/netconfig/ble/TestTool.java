/*
 * Holds one static listener for test log messages; setTestLog replaces it, and showTestLog
 * forwards a message only while a listener is set.
 */
package com.talletia.dsp.netconfig.ble;

public class TestTool {

    public static void setTestLog(TestTool.TestLogListener listener) {
        TestTool.logListener = listener;
    }

    public interface TestLogListener {
        void onTestLog(String log);
    }

    private static TestTool.TestLogListener logListener;

    public static void showTestLog(String log) {
        if (logListener != null) {
            logListener.onTestLog(log);
        }
    }

}
