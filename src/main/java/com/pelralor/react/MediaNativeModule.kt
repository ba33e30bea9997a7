/*
 * Exposes device media to JavaScript as a React Native bridge module: albums, photo lists,
 * metadata, thumbnails, originals, deletion, change events and local folder listings. Each
 * promise-based method launches a coroutine on one shared IO scope and turns the ReadableMap into
 * plain Kotlin values. It then hands them to MediaManager or FileManager and converts the result
 * back into a native array or map. On an exception the call is logged and the promise is resolved
 * with an empty value instead of rejected. MediaManager is initialised in the constructor, before
 * any bridge method can be called.
 */
package com.pelralor.react

import android.provider.MediaStore
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.talletia.smarthome.nas.media.FileManager
import com.talletia.smarthome.nas.media.IMediaStore
import com.talletia.smarthome.nas.media.MediaManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class MediaNativeModule(context: ReactApplicationContext?) : ReactContextBaseJavaModule(context) {
    /**
     * Created on first use and shared by every async method. SupervisorJob keeps one failed
     * coroutine from cancelling the scope for later calls.
     */
    private val mediaScope by lazy { CoroutineScope(Dispatchers.IO + SupervisorJob()) }

    init {
        // Runs once per module instance, so MediaManager is ready before JavaScript can call any
        // method below.
        MediaManager.init(reactApplicationContext)
    }

    override fun getName() = "MediaNativeModule"

    /**
     * The JavaScript side reads these values once. The thumbnail kinds are MediaStore's integer
     * constants sent as strings.
     */
    override fun getConstants(): MutableMap<String, Any> {
        return mutableMapOf(
            // 文件类型
            "MEDIA_TYPE_ALL" to "ALL",
            "MEDIA_TYPE_IMAGE" to "IMAGE",
            "MEDIA_TYPE_VIDEO" to "VIDEO",

            // 缩略图类型
            "MINI_KIND" to MediaStore.Images.Thumbnails.MINI_KIND.toString(),
            "FULL_SCREEN_KIND" to MediaStore.Images.Thumbnails.FULL_SCREEN_KIND.toString(),
            "MICRO_KIND" to MediaStore.Images.Thumbnails.MICRO_KIND.toString(),
            "METADATA_KEY_DIMENSION" to "DIMENSION",
            "METADATA_KEY_LOCATION" to "LOCATION",
        )
    }

    /**
     * 相册接口
     *
     * @return 相册实体列表：WritableArray<WritableMap>
     */
    @ReactMethod
    fun getAlbums(params: ReadableMap, promise: Promise) {
        mediaScope.launch {
            runCatching {
                // The value may be null and is handed unchanged to MediaManager.getAlbums.
                val type: String? = params.getString("mediaType")
                promise.resolve(Arguments.makeNativeArray(MediaManager.getAlbums(type)))
            }.also {
                // also runs on both outcomes, so only a failure adds the fallback resolve.
                if (it.isFailure) {
                    Log.w(name, "getAlbums exception, $it")
                    promise.resolve(WritableNativeArray())
                }
            }
        }
    }

    /**
     * 媒体相关接口
     *
     * @return 媒体文件实体列表：WritableArray<WritableMap>
     */
    @ReactMethod
    fun getPhotos(params: ReadableMap, promise: Promise) {
        mediaScope.launch {
            runCatching {
                // A null value anywhere in params makes the cast to Any throw, so the call falls
                // through to the empty-array fallback.
                val component = params.toHashMap().mapValues { it.value as Any }.toMutableMap() as MutableMap<String, Any>
                // After removal, the remaining keys are passed as options. For example,
                // {mediaType: "IMAGE", limit: 20} gives mediaType "IMAGE" and component {limit:
                // 20}. A missing mediaType becomes the string "null".
                val mediaType: String = component.remove("mediaType").toString()
                promise.resolve(Arguments.makeNativeArray(MediaManager.getPhotos(mediaType, component)))
            }.also {
                if (it.isFailure) {
                    Log.w(name, "getPhotos exception, $it")
                    promise.resolve(WritableNativeArray())
                }
            }
        }
    }

    @ReactMethod
    fun getPhotoMeta(params: ReadableMap, promise: Promise) {
        mediaScope.launch {
            runCatching {
                val component = params.toHashMap()
                val mediaType: String = component.remove("mediaType").toString()
                val uri: String = component.remove("uri").toString()
                // "query" must be present and be a list. Otherwise the cast throws and the promise
                // resolves to an empty map. Each element is turned into a string before the
                // lookup.
                val query = component["query"] as List<*>
                Log.w("getPhotoMeta", "$component,$query")
                promise.resolve(Arguments.makeNativeMap(MediaManager.getMetadata(mediaType, uri, query.map { it.toString() })))
            }.also {
                if (it.isFailure) {
                    Log.w(name, "getPhotoMeta exception, $it")
                    promise.resolve(WritableNativeMap())
                }
            }
        }
    }

    /**
     * 缩略图接口
     *
     * @return 媒体文件缩略图： WritableMap
     */
    @ReactMethod
    fun getPhotoThumbnail(params: ReadableMap, promise: Promise) {
        mediaScope.launch {
            runCatching {
                // Same conversion as getPhotos. A null value makes the cast throw, and an empty
                // map is resolved.
                val component = params.toHashMap().mapValues { it.value as Any }.toMutableMap() as MutableMap<String, Any>
                val mediaType: String = component.remove("mediaType").toString()
                // Both keys are removed, so only the remaining entries reach getThumbnail as
                // options.
                val uri: String = component.remove("uri").toString()
                promise.resolve(Arguments.makeNativeMap(MediaManager.getThumbnail(mediaType, uri, component)))
            }.also {
                if (it.isFailure) {
                    Log.w(name, "getPhotoThumbnail exception, $it")
                    promise.resolve(WritableNativeMap())
                }
            }
        }
    }

    /**
     * 原图接口
     *
     * @return 媒体文件原图：WritableMap
     */
    @ReactMethod
    fun getPhotoOriginal(params: ReadableMap, promise: Promise) {
        mediaScope.launch {
            runCatching {
                // Same handling as the thumbnail call. The mediaType and uri keys are removed, and
                // the other entries go to getOriginal.
                val component: MutableMap<String, Any> = params.toHashMap().mapValues { it.value as Any }.toMutableMap() as MutableMap<String, Any>
                val mediaType: String = component.remove("mediaType").toString()
                val uri: String = component.remove("uri").toString()
                promise.resolve(Arguments.makeNativeMap(MediaManager.getOriginal(mediaType, uri, component)))
            }.also {
                if (it.isFailure) {
                    Log.w(name, "getPhotoOriginal exception, $it")
                    promise.resolve(WritableNativeMap())
                }
            }
        }
    }

    @ReactMethod
    fun addPhotoListener(key: String) {
        // The key is both the registration id and the event name, so JavaScript subscribes to the
        // same string it passed here. This call runs synchronously on the bridge thread, not in
        // mediaScope.
        MediaManager.addPhotoListener(key, object : IMediaStore.PhotoListener {
            override fun onChange(change: Map<String, Map<String, Any>>) {
                // The nested change map is cast without a check and converted recursively by
                // makeNativeMap before it is emitted.
                reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(key, Arguments.makeNativeMap(change as Map<String, Any>))
            }
        })
    }

    @ReactMethod
    fun removePhotoListener(key: String) {
        // Must be given the same key used in addPhotoListener to unregister that listener.
        MediaManager.removePhotoListener(key)
    }

    @ReactMethod
    fun deletePhotos(params: ReadableArray, promise: Promise) {
        mediaScope.launch {
            runCatching {
                // Each array element is converted with toString. The promise resolves with
                // whatever deletePhotos returns.
                promise.resolve(MediaManager.deletePhotos(params.toArrayList().map { it.toString() }))
            }.also {
                if (it.isFailure) {
                    Log.w(name, "deletePhotos exception, $it")
                    // The fallback resolves with the number 0 rather than an empty collection,
                    // unlike the other methods.
                    promise.resolve(0)
                }
            }
        }
    }

    @ReactMethod
    fun getLocalFolders(params: ReadableMap, promise: Promise) {
        mediaScope.launch {
            // A missing "path" becomes the string "null". On any exception the result is an
            // empty array.
            runCatching {
                val path = params.toHashMap().remove("path").toString()
                promise.resolve(Arguments.makeNativeArray(FileManager.getInstance().listFilesAndFolders(path)))
            }.also {
                if (it.isFailure) {
                    Log.w(name, "getLocalFolders exception, $it")
                    promise.resolve(WritableNativeArray())
                }
            }
        }
    }
}
