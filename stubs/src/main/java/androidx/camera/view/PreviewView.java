/*
 * Stand-in for CameraX (androidx.camera, served only by Google's own Maven repository, which this
 * build can't reach); this machine has no camera device. PreviewView is an empty frame: no camera
 * asks its surface provider for a surface, and it holds no frame to give as a bitmap.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider surfaceProvider = request -> {
    };

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public Bitmap getBitmap() {
        return null;
    }
}
