/*
 * Produces a downscaled, upright, JPEG-recompressed bitmap from an image file. The constructor
 * reads only the image bounds, plus EXIF data when ImageUtils.isJpeg accepts the path, into the
 * public fields. compress() then picks a sample size from those bounds, decodes the file, rotates
 * the result by the EXIF orientation, encodes it at JPEG quality 60 and decodes those bytes again.
 */
package lib.zte.base.utils.Bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.talletia.ztelink.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Desc     调用 compress() 返回指定值的位图对象
 */

public class BitmapCompress {

    public String path;
    /**
     * Stays null unless the path was judged JPEG, which makes rotateByExif return its input
     * unchanged for other formats.
     */
    public ExifInterface exif;
    public int width;
    public int height;


    public BitmapCompress(String path) throws IOException {
        if (ImageUtils.isJpeg(path)) {
            exif = new ExifInterface(path);
        }
        this.path = path;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;
        BitmapFactory.decodeFile(path, opt);
        this.width = opt.outWidth;
        this.height = opt.outHeight;
    }

    public final int calculateInSampleSize() {
        final int ghMinSide = 1280;
        final int gMinSide = 1664;
        final int reMinSide = 4990;
        final int MaxSide = 10240;

        // Rounds odd sides up to even and writes them back into the fields, so a second call sees
        // the adjusted size.
        if (this.width % 2 == 1) {
            this.width += 1;
        }
        if (this.height % 2 == 1) {
            this.height += 1;
        }
        int longSide = Math.max(this.width, this.height);
        int shortSide = Math.min(this.width, this.height);
        float scale = ((float) shortSide / longSide);
        // Near-square images take the fixed thresholds; e.g. 4000x3000 gives scale 0.75 and a long
        // side of 4000, which lies in [1664, 4990), so 2.
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < gMinSide) {
                return 1;
            } else if (longSide >= gMinSide && longSide < reMinSide) {
                return 2;
            } else if (longSide >= reMinSide && longSide < MaxSide) {
                return 4;
            } else {
                int size = longSide / ghMinSide;
                return size == 0 ? 1 : size;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            int size = longSide / ghMinSide;
            return size == 0 ? 1 : size;
        } else {
            // For elongated images, e.g. 6000x1000: scale is about 0.1667, 1280 / 0.1667 is about
            // 7680, 6000 / 7680 is about 0.78, and ceil gives 1.
            return (int) Math.ceil(longSide / (ghMinSide / (double) scale));
        }
    }

    @SuppressWarnings("all")
    public final Bitmap rotateByExif(Bitmap bitmap) {
        if (exif == null) {
            return bitmap;
        }
        int degree = 0;
        Matrix matrix = new Matrix();
        // Only the three pure rotations are handled; normal, missing and mirrored orientations
        // leave degree at 0.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        matrix.postRotate(degree);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public  Bitmap compress() throws IOException {
        Bitmap bitmap;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = calculateInSampleSize();
        bitmap = BitmapFactory.decodeFile(path, opt);
        if (bitmap == null) {
            return null;
        }
        // 二质量压缩
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Rotation runs before encoding so that the JPEG bytes are already upright.
        bitmap = rotateByExif(bitmap);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
        bitmap.recycle();
        byte[] result = outputStream.toByteArray();


        // The returned bitmap is decoded from the quality-60 bytes, so it carries the JPEG loss.
        return BitmapFactory.decodeByteArray(result, 0, result.length);
    }



}
