/*
 * A process-wide singleton that implements IMediaStore by logging each call's arguments under TAG
 * and then forwarding the call unchanged to a single MediaStoreRetriever. init must run before any
 * other method, because reading the lateinit retriever earlier throws
 * UninitializedPropertyAccessException. Later init calls are ignored, so the first Context passed
 * is the one used.
 */
package com.talletia.smarthome.nas.media

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

object MediaManager : IMediaStore {
    const val TAG = "MediaManager"

    /**
     * Assigned only by init; the lint check for static context fields is suppressed on this field.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var mediaStore: MediaStoreRetriever;

    fun init(context: Context) {
        if (!this::mediaStore.isInitialized) {
            // Passing applicationContext rather than context means the calling Activity or Service
            // itself is never handed to the retriever.
            mediaStore = MediaStoreRetriever(context.applicationContext);
        }
    }

    /**
     * 获取图片列表
     */
    override fun getPhotos(
        mediaType: String?,
        option: Map<String, Any?>?
    ): List<Map<String, Any?>> {
        Log.d(TAG, "getPhotos=>mediaType:${mediaType},option:${option}");
        return mediaStore.getPhotos(mediaType, option);
    }

    /**
     * 获取缩略图
     */
    override fun getThumbnail(
        mediaType: String?,
        uri: String,
        option: Map<String, Any?>?
    ): Map<String, Any> {
        Log.d(TAG, "getThumbnail=>mediaType:${mediaType},uri:${uri},option:${option}");
        return mediaStore.getThumbnail(mediaType, uri, option);
    }

    /**
     * 获取原图
     */
    override fun getOriginal(
        mediaType: String,
        uri: String,
        option: Map<String, Any?>?
    ): Map<String, Any> {
        Log.d(TAG, "getOriginal=>mediaType:${mediaType},uri:${uri},option:${option}");
        return mediaStore.getOriginal(mediaType, uri, option);
    }

    /**
     * 删除图片
     */
    override fun deletePhotos(uriList: List<String>): Int {
        Log.d(TAG, "deletePhotos=>uriList:${uriList}");
        return mediaStore.deletePhotos(uriList);
    }

    /**
     * 获取媒体参数
     */
    override fun getMetadata(mediaType: String, uri: String, query: List<String>): Map<String, Any?> {
        Log.d(TAG, "getMetadata=>mediaType:${mediaType},uri:${uri},query:${query}");
        return mediaStore.getMetadata(mediaType, uri, query);
    }

    /**
     * 获取相册信息
     */
    @Suppress("UNCHECKED_CAST")
    override fun getAlbums(mediaType: String?): List<Map<String, Any>> {
        Log.d(TAG, "getAlbums=>mediaType:${mediaType}");
        // This is an unchecked cast to the interface's non-null value type; because generics are
        // erased, it does no runtime check, and a null value only surfaces where a caller reads
        // it.
        return mediaStore.getAlbums(mediaType) as List<Map<String, Any>>;
    }

    /**
     * 添加监听器
     */
    override fun addPhotoListener(key: String, listener: IMediaStore.PhotoListener) {
        Log.d(TAG, "addPhotoListener=>key:${key}");
        mediaStore.addPhotoListener(key, listener);
    }

    /**
     * 移除监听器
     */
    override fun removePhotoListener(key: String) {
        Log.d(TAG, "removePhotoListener=>key:${key}");
        mediaStore.removePhotoListener(key);
    }
}
