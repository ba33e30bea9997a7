package com.talletia.homegatewaycamera.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The album's memory cache of decoded thumbnails, keyed by file path and bounded to an eighth of the heap. */
public class NativeImageLoader {
    private static final NativeImageLoader INSTANCE = new NativeImageLoader();
    private final LruCache<String, Bitmap> memoryCache;

    private NativeImageLoader() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static NativeImageLoader getInstance() {
        return INSTANCE;
    }

    /** Keeps bitmap under key unless either is missing or the key is cached already. */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        if (getBitmapFromMemCache(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : memoryCache.get(key);
    }
}
