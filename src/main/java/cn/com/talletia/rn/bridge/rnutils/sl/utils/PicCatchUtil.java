/*
 * Grabs frames from a player controller and saves bitmaps as full-quality JPEGs, either to a
 * caller-given directory or into the device album. savePic picks the album route by API level.
 * Below Q it writes a file directly and asks the media scanner to index it. From Q on it inserts a
 * pending MediaStore row, streams into it, then publishes it. Both album routes build the folder
 * from devId, add a triggertype subfolder when isBinocularAndValidTriggertype passes, and name the
 * file after timestamp, or the current time when timestamp is 0. savePic uses context and devId,
 * which only the four- and six-argument constructors set.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PicCatchUtil {
    private static final String TAG = "PicCatchUtil";

    private IjkPlayerController ijkPlayerController;
    private Context context;
    private String devId;
    private long timestamp;
    /**
     * binocular and triggertype only change the save folder when isBinocularAndValidTriggertype
     * accepts them; otherwise images go straight into the device folder.
     */
    private boolean binocular;
    private String triggertype;

    /**
     * Written as a side effect of getImageContentValues and returned by saveBitmapToAlbumAfterQ,
     * so it holds the path of the latest album entry built on the Q-and-later route; savePicToPath
     * uses its own local of the same name and leaves this field alone.
     */
    private String imagePath;

    public PicCatchUtil() {
    }

    public PicCatchUtil(IjkPlayerController ijkPlayerController) {
        this.ijkPlayerController = ijkPlayerController;
    }

    /**
     * Both getBitmap overloads delegate to the controller, so an instance made with the
     * no-argument constructor has nothing to read from.
     */
    public Bitmap getBitmap() {
        return this.ijkPlayerController.getBitmapFromGLView();
    }

    public Bitmap getBitmap(Bitmap.Config config) {
        return this.ijkPlayerController.getBitmap(config);
    }

    public PicCatchUtil(Context context, IjkPlayerController ijkPlayer,
                        String devId, long timeStamp) {
        this.context = context;
        this.ijkPlayerController = ijkPlayer;
        this.devId = devId;
        this.timestamp = timeStamp;
    }

    public PicCatchUtil(Context context, IjkPlayerController ijkPlayer,
                        String devId, long timeStamp, boolean binocular, String triggertype) {
        this.context = context;
        this.ijkPlayerController = ijkPlayer;
        this.devId = devId;
        this.timestamp = timeStamp;
        this.binocular = binocular;
        this.triggertype = triggertype;
    }


    /**
     * A null bitmap yields "" without touching storage; otherwise the result is the album route's
     * path, or "" when that route fails.
     */
    public String savePic(Bitmap bmp) {
        Log.d(TAG, "savePic: bitmap = " + bmp);
        if (bmp != null) {
            return saveBitmapToAlbum(bmp);
        }
        return "";
    }


    /**
     * Writes <filePath>/<pidFileName>.jpg, creating missing directories. For example, folder
     * "snaps" and name "cam1" give "snaps/cam1.jpg" as an absolute path. An existing file is
     * reused and its contents replaced, because FileOutputStream truncates it. It returns "" if
     * directory or file creation fails, compression fails or an IOException occurs. Calls on the
     * same instance are serialized.
     */
    public synchronized String savePicToPath(Bitmap bitmap, String filePath, String pidFileName) {
        Log.d(TAG, "savePicToPath: bitmap = " + bitmap + ", path = " + filePath + ", fileName = " + pidFileName);
        if (bitmap == null) {
            return "";
        }


        File directory = new File(filePath);
        if (!directory.exists()) {
            boolean mkdirs = directory.mkdirs();
            if (!mkdirs) {
                Log.e(TAG, "savePicToPath: failed to create directory: " + filePath);
                return "";
            }
        }

        File file = new File(directory, pidFileName + ".jpg");
        String imagePath;
        try {
            if (!file.exists()) {
                boolean newFile = file.createNewFile();
                if (!newFile) {
                    Log.e(TAG, "savePicToPath: failed to create new file: " + file.getAbsolutePath());
                    return "";
                }
            }

            // The try-with-resources closes the stream before the path is recorded, and also on
            // the early return after a failed compress.
            try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
                boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                if (!success) {
                    Log.e(TAG, "savePicToPath: failed to compress bitmap to file: " + file.getAbsolutePath());
                    return "";
                }
            }
            imagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // This finally also runs after the "" returns inside the try, so once past the null
            // check the bitmap is recycled on every outcome, success included.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return imagePath;
    }

    private String saveBitmapToAlbum(Bitmap bitmap) {
        // RELATIVE_PATH and IS_PENDING exist only from Q on, so older releases take the
        // direct-file route.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToAlbumBeforeQ(bitmap);
        } else {
            return saveBitmapToAlbumAfterQ(bitmap);
        }
    }

    private String saveBitmapToAlbumAfterQ(Bitmap bitmap) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // A timestamp of 0 means none was supplied; a fixed timestamp gives the same display name
        // on every call.
        ContentValues values = (timestamp == 0) ? getImageContentValues(System.currentTimeMillis()) : getImageContentValues(timestamp);
        Uri insertUri = context.getContentResolver().insert(uri, values);
        // If the insert gave no usable Uri there is no row to clean up, so the method returns ""
        // straight away.
        if (!FileUtil.isValidImageUri(insertUri)) {
            return "";
        }
        try (OutputStream os = context.getContentResolver().openOutputStream(insertUri)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                throw new IOException("saveBitmapToAlbumAfterQ: failed to compress bitmap");
            }
            // Clearing the values and updating only IS_PENDING to 0 publishes the finished entry
            // to other apps without rewriting its other columns.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, values, null, null);
        } catch (Exception e) {
            // Any failure, including a failed compress that was turned into an IOException,
            // deletes the pending row so no empty album entry is left behind.
            context.getContentResolver().delete(insertUri, null, null);
            e.printStackTrace();
            return "";
        } finally {
            if (!bitmap.isRecycled()) {
                bitmap.isRecycled();
            }
        }
        // The result is the filesystem path predicted by getImageContentValues, not a value read
        // back from the content resolver.
        return imagePath;
    }

    /**
     * Builds BASE_PATH + getDICPath(devId) [+ separator + triggertype] + separator + name +
     * ".jpg". For example, timestamp 12345 with binocular true and triggertype "1" ends in
     * "/1/12345.jpg".
     */
    private String saveBitmapToAlbumBeforeQ(Bitmap bitmap) {
        String destFilePath;
        String binocularDir = "";
        if (isBinocularAndValidTriggertype(binocular, triggertype)) {
            binocularDir = File.separator + triggertype;
        }
        if (timestamp == 0) {
            destFilePath = FileUtil.BASE_PATH + FileUtil.getDICPath(devId) + binocularDir + File.separator + System.currentTimeMillis() + ".jpg";
        } else {
            destFilePath = FileUtil.BASE_PATH + FileUtil.getDICPath(devId) + binocularDir + File.separator + timestamp + ".jpg";
        }
        Log.d(TAG, "saveBitmapToAlbumBeforeQ: destFilePath = " + destFilePath);
        File destFile = new File(destFilePath);
        if (!FileUtil.createNewFile(destFile)) {
            return "";
        }
        boolean isSuccessful = false;
        try {
            try (
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(destFile))
            ) {
                // An IOException is only logged, leaving isSuccessful false so the method returns
                // "".
                isSuccessful = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // The scan is requested whatever isSuccessful is; its callback only logs the scanned path
        // and Uri.
        MediaScannerConnection.scanFile(context, new String[]{destFile.getAbsolutePath()}, new String[]{"image/*"},
                (s, uri) ->
                        Log.d(TAG, "saveBitmapToAlbumBeforeQ: saveImgToAlbum: path = " + s + ", uri = " + uri)
        );
        return isSuccessful ? destFile.getAbsolutePath() : "";
    }

    /*
     * Builds the MediaStore values for a pending JPEG and records its absolute path in imagePath.
     */
    private ContentValues getImageContentValues(long timeStamp) {
        String displayName = timeStamp + ".jpg";
        String binocularDir = "";
        if (isBinocularAndValidTriggertype(binocular, triggertype)) {
            binocularDir = File.separator + triggertype;
        }
        // MediaStore takes the folder relative to shared storage, while absPath is the matching
        // absolute folder. That folder is created here so that imagePath names a file in an
        // existing directory; the mkdirs result is ignored.
        String relativePath = FileUtil.getDICPath(devId) + binocularDir;
        String absPath = FileUtil.getAlbumPath(devId) + binocularDir;
        File dir = new File(absPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // For example, an album path "A" with triggertype "0" and timestamp 12345 gives
        // "A/0/12345.jpg".
        imagePath = absPath + File.separator + displayName;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        return values;
    }

    /**
     * True only when binocular is set and triggertype is exactly "0" or "1". For example, (true,
     * "2"), (true, null) and (false, "0") all give false.
     */
    public static boolean isBinocularAndValidTriggertype(boolean binocular, String triggertype) {
        return binocular && (!TextUtils.isEmpty(triggertype)) && ("0".equals(triggertype) || "1".equals(triggertype));
    }
}
