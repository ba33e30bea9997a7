package com.talletia.ztelink;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Image file helpers. */
public class ImageUtils {

    /** True when the file starts with the JPEG start-of-image marker (FF D8 FF). */
    public static boolean isJpeg(String path) {
        if (path == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(path)) {
            return in.read() == 0xFF && in.read() == 0xD8 && in.read() == 0xFF;
        } catch (IOException e) {
            return false;
        }
    }
}
