/*
 * Contract for drawing an image path into an ImageView at a given width and height, and for
 * clearing cached images; extending Serializable lets implementations be serialized.
 */
package cn.com.talletia.commonutils.imagepicker.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public interface ImageLoader extends Serializable {
    void displayImage
            (@NotNull Context activity,
             @NotNull String path,
             @NotNull ImageView imageView, int width, int height);

    void clearMemoryCache();
}
