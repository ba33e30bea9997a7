package app.speedtest.task;

/** What a load generator reports back to its task: the code of a failure. */
public interface SpeedControl {
    void setResultCode(int errorCode);
}
