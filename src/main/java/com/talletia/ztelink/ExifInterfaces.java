/*
 * Builds a platform ExifInterface over the caller's stream, which the constructor reads for its
 * tags; a failed read reaches the caller as IOException.
 */
package com.talletia.ztelink;

import android.media.ExifInterface;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;

/** Reads EXIF tags; ExifSupport.prepare() comes first. */
@RequiresApi(api = Build.VERSION_CODES.N)
public class ExifInterfaces {

    public static ExifInterface fromStream(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }
}
