package app.speedtest.task;

/** One sample of a transfer: its speed (Mbit/s), the bytes of its interval, and whether it fell in the warm-up. */
public class SpeedSample {
    private final float speed;
    private final long bytes;
    private final boolean preheat;

    public SpeedSample(float speed, long bytes, boolean preheat) {
        this.speed = speed;
        this.bytes = bytes;
        this.preheat = preheat;
    }

    public float getSpeed() {
        return speed;
    }

    public long getBytes() {
        return bytes;
    }

    public boolean isPreheat() {
        return preheat;
    }
}
