/*
 * Glide model loader for BaseUrl models: each load fetches the full URL through OkHttp, while the
 * cache key is built from the base URL alone. The nested Factory gives every loader it builds the
 * same client, either one passed in or a lazily created shared one.
 */
package com.welvitor.homecare.entity.glideForEncryptPicture;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 加载 BaseUrl：用完整url请求，缓存键只用baseUrl
 */
public class BaseUrlModelLoader implements ModelLoader<BaseUrl, InputStream> {

    private final OkHttpClient client;

    public BaseUrlModelLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public boolean handles(@NonNull BaseUrl s) {
        // Accepts every BaseUrl, so Glide never skips this loader for a BaseUrl model.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull BaseUrl baseUrl, int width, int height, @NonNull Options options) {
        String fullUrl = baseUrl.getFullUrl();
        GlideUrl glideUrl = new GlideUrl(fullUrl);
        // Two BaseUrl values with the same base URL but different full URLs map to one cache
        // entry, so the second load can be served from cache instead of the network.
        ObjectKey objectKey = new ObjectKey(baseUrl.getBaseUrl());
        return new ModelLoader.LoadData<>(objectKey, new OkHttpStreamFetcher(client, glideUrl));
    }

    public static class Factory implements ModelLoaderFactory {

        private static volatile OkHttpClient internalClient;

        /**
         * Double-checked lazy creation: the volatile field lets the unlocked first check see a
         * fully built client, and the locked second check keeps two racing threads from each
         * creating one.
         */
        private static OkHttpClient getInternalClient() {
            if (internalClient == null) {
                synchronized (OkHttpUrlLoader.Factory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        private OkHttpClient client;

        public Factory() {
            this(getInternalClient());
        }

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        @NonNull
        public ModelLoader build(
                @NonNull MultiModelLoaderFactory
                        multiFactory) {
            // Every loader built here reuses this factory's client, so all their requests share
            // its connection pool.
            return new BaseUrlModelLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
