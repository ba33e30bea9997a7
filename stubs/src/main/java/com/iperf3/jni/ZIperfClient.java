/*
 * Stand-in for the iperf3 JNI client (com.iperf3.jni: native iperf3, loaded by System.loadLibrary,
 * not served by any registry). The native test can't run here: Start answers 0 (failed, 1 is
 * success) without filling the per-second results, getResult answers -1.
 */
package com.iperf3.jni;

public class ZIperfClient {
    public int Start(int seconds, int[] result) {
        return 0;
    }

    public int getResult(Iperf3Result result) {
        return -1;
    }

    public void Stop() {
    }
}
