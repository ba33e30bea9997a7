/*
 * Read-only network diagnosis result: falsecca, signal, speed and status as ints plus a long
 * timestamp, all 0 when unset.
 */
package lib.zte.homecare.entity;

public class NetworkDiagnResult {
    private int falsecca;
    private int signal;
    private int speed;
    private int status;
    private long timestamp;
    public int getFalsecca() { return falsecca; }
    public int getSignal() { return signal; }
    public int getSpeed() { return speed; }
    public int getStatus() { return status; }
    public long getTimestamp() { return timestamp; }
}
