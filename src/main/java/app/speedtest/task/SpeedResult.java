package app.speedtest.task;

import java.util.ArrayList;
import java.util.List;

/** A download or upload: its code (0 done) and the speeds sampled after the warm-up; the speed is their mean. */
public class SpeedResult {
    private final boolean upload;
    private final List<Float> samples = new ArrayList<>();
    private int code = -1;

    public SpeedResult(boolean upload) {
        this.upload = upload;
    }

    public boolean isUpload() {
        return upload;
    }

    public synchronized void addSample(float speed) {
        samples.add(speed);
    }

    public synchronized float getAvgSpeed() {
        if (samples.isEmpty()) return 0f;
        float sum = 0f;
        for (float speed : samples) sum += speed;
        return sum / samples.size();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
