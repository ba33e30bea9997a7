package cn.com.talletia.rn.bridge.rnutils.sl.streamingutils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.PixelCopy;
import android.view.SurfaceView;

import cn.com.talletia.rn.bridge.rnutils.sl.streamingutils.surface.MySurfaceView;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Captures frames of the streaming preview (the SurfaceView that MySurfaceView holds). picCatch asks for a copy of
 * the current frame; the copy arrives later, so callers poll getBitmap until it is there and clearBitmap after use.
 */
public class StreamPicCatchUtil {
    private static final String TAG = "StreamPicCatchUtil";
    private static StreamPicCatchUtil instance;

    private volatile Bitmap bitmap;

    private StreamPicCatchUtil() {
    }

    public static synchronized StreamPicCatchUtil getInstance() {
        if (instance == null) {
            instance = new StreamPicCatchUtil();
        }
        return instance;
    }

    /** Copies the preview's current frame into a bitmap; nothing happens while no preview is shown. */
    public void picCatch() {
        SurfaceView surfaceView = MySurfaceView.getInstance().getSurfaceView();
        if (surfaceView == null || surfaceView.getWidth() == 0 || surfaceView.getHeight() == 0) {
            Log.d(TAG, "picCatch: no preview surface");
            return;
        }
        Bitmap frame = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(surfaceView, frame, result -> {
            if (result == PixelCopy.SUCCESS) {
                bitmap = frame;
            } else {
                Log.d(TAG, "picCatch: copy failed, " + result);
            }
        }, new Handler(Looper.getMainLooper()));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void clearBitmap() {
        bitmap = null;
    }

    /**
     * Saves bmp as a JPEG: into the pictures album when toAlbum, else to imagePath. Returns where it was saved (the
     * file path, or the album entry's URI), or "" when it could not be saved.
     */
    public String savePic(boolean toAlbum, Context context, Bitmap bmp, String imagePath) {
        if (bmp == null) {
            return "";
        }
        if (toAlbum) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return "";
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                return out != null && bmp.compress(Bitmap.CompressFormat.JPEG, 90, out) ? uri.toString() : "";
            } catch (IOException e) {
                Log.e(TAG, "savePic: " + e.getMessage());
                return "";
            }
        }
        File file = new File(imagePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return "";
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getAbsolutePath() : "";
        } catch (IOException e) {
            Log.e(TAG, "savePic: " + e.getMessage());
            return "";
        }
    }
}
