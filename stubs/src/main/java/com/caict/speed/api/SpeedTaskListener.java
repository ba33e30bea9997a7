/*
 * Stand-in for the speed-test SDK's listener (com.caict.speed, not served): QoS and result reports
 * as JSON strings.
 */
package com.caict.speed.api;

public interface SpeedTaskListener {
    void report_qos(String qos);

    void report_result(String result);
}
