/*
 * Stand-in for CameraX (androidx.camera, served only by Google's own Maven repository, which this
 * build can't reach); this machine has no camera device. The calls the app makes: use cases are
 * built and configured, but binding them finds no camera, so no frame or picture ever arrives.
 */
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;
    public static final int FLAG_AE = 1 << 1;
    public static final int FLAG_AWB = 1 << 2;

    final List<MeteringPoint> points;
    final long autoCancelMs;

    private FocusMeteringAction(Builder builder) {
        points = builder.points;
        autoCancelMs = builder.autoCancelMs;
    }

    public static final class Builder {
        private final List<MeteringPoint> points = new ArrayList<>();
        private long autoCancelMs = 5000;

        public Builder(MeteringPoint point) {
            points.add(point);
        }

        public Builder addPoint(MeteringPoint point, int flags) {
            points.add(point);
            return this;
        }

        public Builder setAutoCancelDuration(long duration, TimeUnit unit) {
            autoCancelMs = unit.toMillis(duration);
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
