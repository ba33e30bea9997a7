/*
 * Holds the router's traffic counters and reset settings, filled one key at a time through boxed
 * setters, and turns them in one step into the SDK's DataTrafficInfo through toDataTrafficInfo.
 */
package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.ppp.DataTrafficInfo;

/**
 * The router's traffic counters, under its own key names (bytes, seconds, bytes per second).
 */
public class TrafficInfo extends BeanBase {
    private long total_tx_bytes;
    private long total_rx_bytes;
    private long total_time;
    private long realtime_tx_bytes;
    private long realtime_rx_bytes;
    private long realtime_time;
    private long monthly_tx_bytes;
    private long monthly_rx_bytes;
    private long monthly_time;
    private long realtime_tx_thrpt;
    private long realtime_rx_thrpt;
    private int flux_clear_date;
    /**
     * Only 1 means on: toDataTrafficInfo maps 1 to true and 0, 2 or any other number to false.
     */
    private int flux_clear_switch;

    /**
     * Passes the thirteen values by position, so their order must match DataTrafficInfo's
     * constructor; most are longs, and a swapped pair would compile without complaint.
     */
    public DataTrafficInfo toDataTrafficInfo() {
        return new DataTrafficInfo(total_tx_bytes, total_rx_bytes, total_time, realtime_tx_bytes, realtime_rx_bytes,
                realtime_time, monthly_tx_bytes, monthly_rx_bytes, monthly_time, realtime_tx_thrpt, realtime_rx_thrpt,
                flux_clear_date, flux_clear_switch == 1);
    }

    /**
     * Each setter unboxes its Long or Integer argument, so a null argument throws
     * NullPointerException; a counter never set stays at 0.
     */
    public void setTotal_tx_bytes(Long value) { total_tx_bytes = value; }
    public void setTotal_rx_bytes(Long value) { total_rx_bytes = value; }
    public void setTotal_time(Long value) { total_time = value; }
    public void setRealtime_tx_bytes(Long value) { realtime_tx_bytes = value; }
    public void setRealtime_rx_bytes(Long value) { realtime_rx_bytes = value; }
    public void setRealtime_time(Long value) { realtime_time = value; }
    public void setMonthly_tx_bytes(Long value) { monthly_tx_bytes = value; }
    public void setMonthly_rx_bytes(Long value) { monthly_rx_bytes = value; }
    public void setMonthly_time(Long value) { monthly_time = value; }
    public void setRealtime_tx_thrpt(Long value) { realtime_tx_thrpt = value; }
    public void setRealtime_rx_thrpt(Long value) { realtime_rx_thrpt = value; }
    public void setFlux_clear_date(Integer value) { flux_clear_date = value; }
    public void setFlux_clear_switch(Integer value) { flux_clear_switch = value; }
}
