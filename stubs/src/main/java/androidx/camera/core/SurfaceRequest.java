/*
 * Stand-in for CameraX (androidx.camera, served only by Google's own Maven repository, which this
 * build can't reach); this machine has no camera device. The calls the app makes: use cases are
 * built and configured, but binding them finds no camera, so no frame or picture ever arrives.
 */
package androidx.camera.core;

import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class SurfaceRequest {
    /** The camera drew into the surface and let it go; without a camera it is never used. */
    public void provideSurface(Surface surface, Executor executor, Consumer<Result> resultListener) {
        executor.execute(() -> resultListener.accept(new Result(Result.RESULT_WILL_NOT_PROVIDE_SURFACE, surface)));
    }

    public static final class Result {
        public static final int RESULT_SURFACE_USED_SUCCESSFULLY = 0;
        public static final int RESULT_REQUEST_CANCELLED = 1;
        public static final int RESULT_INVALID_SURFACE = 2;
        public static final int RESULT_SURFACE_ALREADY_PROVIDED = 3;
        public static final int RESULT_WILL_NOT_PROVIDE_SURFACE = 4;

        private final int resultCode;
        private final Surface surface;

        Result(int resultCode, Surface surface) {
            this.resultCode = resultCode;
            this.surface = surface;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Surface getSurface() {
            return surface;
        }
    }
}
