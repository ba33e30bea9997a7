/*
 * Keeps the last Surface built from a SurfaceTexture. Each newsurface call overwrites the stored
 * reference, so releaseSurface acts only on the most recent Surface and keeps the reference
 * afterwards.
 */
package lib.zte.homecare.utils;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class SurfaceUtils {
    private static Surface surface;

    public static Surface newsurface(SurfaceTexture surfaceTexture){
        surface = new Surface(surfaceTexture);
        return surface;
    }

    public static void releaseSurface(){
        if (surface != null){
            surface.release();
        }
    }
}
