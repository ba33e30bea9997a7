/*
 * Glide model loader for encrypted Picture models. buildLoadData pairs a cache key built from the
 * Picture with an ImageDataFetcher. The fetcher downloads the whole body over HttpURLConnection,
 * decrypts it with the picture's media key, strips trailing padding and hands the plaintext to
 * Glide as an in-memory stream. Any failure reaches Glide as a single IOException through
 * onLoadFailed.
 */
package com.welvitor.homecare.entity.glideForEncryptPicture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import lib.zte.homecare.utils.AESUtils;
import lib.zte.homecare.znative.ZTELib;

public class ImageLoader implements ModelLoader<Picture, InputStream> {
    /**
     * Chunk size for the download read loop.
     */
    private static final int BUFFER_SIZE = 8192;

    @Override
    public boolean handles(@NonNull Picture s) {
        return true;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Picture picture, int width, int height, @NonNull Options options) {
        // The key relies on Picture.equals and hashCode, which use the URL and encryption method
        // but not the media key.
        return new ModelLoader.LoadData<>(new ObjectKey(picture), new ImageDataFetcher(picture));
    }

    public static class ImageDataFetcher implements DataFetcher<InputStream> {
        private InputStream mInputStream;
        private final Picture picture;
        private volatile boolean mIsCanceled;

        public ImageDataFetcher(Picture mPicture) {
            picture = mPicture;
        }

        private InputStream fetchStream(Picture picture) {
            // The full encrypted body is buffered in memory because deOperator takes the whole
            // ciphertext as one array.
            byte[] buffer = new byte[BUFFER_SIZE];
            InputStream inputStream = null;
            try {
                URL url = new URL(picture.getPicUrl());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                inputStream = urlConnection.getInputStream();

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                byte[] encryptedBytes = outputStream.toByteArray();
                // 解密
                byte[] decryptedBytes = ZTELib.getInstence().deOperator(encryptedBytes, picture.getMediaKey());
                // A null from deOperator, or any caught exception, makes fetchStream return null,
                // and loadData reports that null to onLoadFailed.
                if (decryptedBytes != null) {
                    // 去除填充：从末尾向前找到填充标记字节 1，截掉它及其后的字节
                    int encryptedBytesLength = decryptedBytes.length;
                    int paddingCount;
                    // Example: decrypted bytes ending in ...,1,0,0 give paddingCount 2, so the
                    // last 3 bytes are cut. A last byte of 1 gives paddingCount 0 and drops just
                    // that byte. If no 1 appears within getBlockSize() bytes from the end, the
                    // loop stops at that count and one more byte is dropped as well.
                    for (paddingCount = 0; paddingCount < AESUtils.getBlockSize() && paddingCount < encryptedBytesLength
                            && decryptedBytes[encryptedBytesLength - paddingCount - 1] != 1; paddingCount++) {
                    }

                    // Math.max keeps the length from going negative: an empty decrypted array
                    // gives 0 - 0 - 1 = -1, which becomes 0.
                    return new ByteArrayInputStream(decryptedBytes, 0, Math.max(0, encryptedBytesLength - paddingCount - 1));

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Only the network stream is closed here; the returned ByteArrayInputStream is
                // separate and is closed later by cleanup.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        public void cancel() {
            // The flag is read only at the start of loadData, so cancelling during a download does
            // not stop it.
            mIsCanceled = true;
        }

        @Override
        public void cleanup() {
            // Closes the stream handed to Glide in loadData and clears the field, so a second
            // cleanup does nothing.
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    Log.e("Glide", "Glide", e);
                } finally {
                    mInputStream = null;
                }
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the data came from the network, which its disk cache strategy
            // takes into account.
            return DataSource.REMOTE;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            if (mIsCanceled)
                return;

            InputStream inputStream = fetchStream(picture);
            // Stored before the null check so that cleanup can close whatever stream was handed
            // out.
            mInputStream = inputStream;
            if (inputStream == null) {
                callback.onLoadFailed(new IOException("Failed to load picture"));
                return;
            }
            callback.onDataReady(inputStream);
        }

    }

    public static class Factory implements ModelLoaderFactory<Picture, InputStream> {
        @NonNull
        @Override
        public ModelLoader<Picture, InputStream> build(
                @NonNull MultiModelLoaderFactory multiFactory) {
            // Builds a fresh, stateless loader each time; teardown has nothing to release.
            return new ImageLoader();
        }

        @Override
        public void teardown() {
        }
    }

}
