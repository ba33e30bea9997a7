/*
 * Stand-in for the camera's "photoview" copy of the PhotoView attacher (pinch zoom on an image
 * view), which no registry serves under this package. It hands the zooming on to the served
 * PhotoView library (com.github.chrisbanes.photoview:library) and adds the one callback the camera
 * screens set: a tap on the picture or around it.
 */
package photoview;

import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {
    /** Told when the user taps the shown picture or the view around it. */
    public interface PhotoViewAttacherInterface {
        void onPhotoViewClick();
    }

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    public void setPhotoViewAttacherInterface(final PhotoViewAttacherInterface listener) {
        if (listener == null) {
            setOnPhotoTapListener(null);
            setOnViewTapListener(null);
            return;
        }
        setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                listener.onPhotoViewClick();
            }
        });
        setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                listener.onPhotoViewClick();
            }
        });
    }
}
