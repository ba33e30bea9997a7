/*
 * Stand-in for the iperf3 JNI binding's result holder (com.iperf3.jni, a native library not
 * served by any registry).
 */
package com.iperf3.jni;

public class Iperf3Result {
}
