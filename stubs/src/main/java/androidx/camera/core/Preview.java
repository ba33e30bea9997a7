/*
 * Stand-in for CameraX (androidx.camera, served only by Google's own Maven repository, which this
 * build can't reach); this machine has no camera device. The calls the app makes: use cases are
 * built and configured, but binding them finds no camera, so no frame or picture ever arrives.
 */
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {
    private final Size targetResolution;
    private SurfaceProvider surfaceProvider;

    private Preview(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    /** Kept until a camera is bound, which asks it for a surface (never, here). */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    public static final class Builder {
        private Size targetResolution;

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Preview build() {
            return new Preview(targetResolution);
        }
    }
}
