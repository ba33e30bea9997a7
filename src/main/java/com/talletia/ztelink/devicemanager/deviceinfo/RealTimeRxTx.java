/*
 * Carries a deviceNum string and four throughput readings, receive and transmit for wire and for
 * wire1, all held as strings behind getters and setters. Nothing here converts, sums or checks
 * them.
 */
package com.talletia.ztelink.devicemanager.deviceinfo;

public class RealTimeRxTx {
    private String deviceNum;
    /**
     * The wire1 pair and the wire pair are separate fields with separate accessors; each is null
     * until its own setter runs.
     */
    private String wire1_realtime_rx_thrpt;
    private String wire1_realtime_tx_thrpt;
    /**
     * Kept as text, so a reader must parse it before doing arithmetic, and it may be null or hold
     * a value that is not numeric.
     */
    private String wire_realtime_rx_thrpt;
    private String wire_realtime_tx_thrpt;


    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getWire1_realtime_rx_thrpt() {
        return wire1_realtime_rx_thrpt;
    }

    public void setWire1_realtime_rx_thrpt(String wire1_realtime_rx_thrpt) {
        this.wire1_realtime_rx_thrpt = wire1_realtime_rx_thrpt;
    }

    public String getWire1_realtime_tx_thrpt() {
        return wire1_realtime_tx_thrpt;
    }

    public void setWire1_realtime_tx_thrpt(String wire1_realtime_tx_thrpt) {
        this.wire1_realtime_tx_thrpt = wire1_realtime_tx_thrpt;
    }

    public String getWire_realtime_rx_thrpt() {
        return wire_realtime_rx_thrpt;
    }

    public void setWire_realtime_rx_thrpt(String wire_realtime_rx_thrpt) {
        this.wire_realtime_rx_thrpt = wire_realtime_rx_thrpt;
    }

    public String getWire_realtime_tx_thrpt() {
        return wire_realtime_tx_thrpt;
    }

    public void setWire_realtime_tx_thrpt(String wire_realtime_tx_thrpt) {
        this.wire_realtime_tx_thrpt = wire_realtime_tx_thrpt;
    }
}
