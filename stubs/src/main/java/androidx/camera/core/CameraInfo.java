/*
 * Stand-in for CameraX (androidx.camera, served only by Google's own Maven repository, which this
 * build can't reach); this machine has no camera device. The calls the app makes: use cases are
 * built and configured, but binding them finds no camera, so no frame or picture ever arrives.
 */
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    /** Holds no value until a camera opens. */
    LiveData<ZoomState> getZoomState();
}
