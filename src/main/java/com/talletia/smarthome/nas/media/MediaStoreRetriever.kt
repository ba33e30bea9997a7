package com.talletia.smarthome.nas.media

import android.content.ContentResolver
import android.content.Context
import android.content.ContentUris
import android.content.res.AssetFileDescriptor
import android.database.ContentObserver
import android.database.Cursor
import android.database.DatabaseUtils
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.Log
import android.util.Size

import java.io.File
import java.io.IOException
import java.net.URI

class MediaStoreRetriever(private val context: Context) : IMediaStore {

    /**
     * Listeners are keyed by a caller-chosen key; whether this map is empty decides when the
     * observer is registered and unregistered.
     */
    private val photoListeners = mutableMapOf<String, IMediaStore.PhotoListener>()
    /**
     * A dedicated looper thread. MediaStoreContentObserver posts its debounce runnable here, so
     * notifyChanges and its getPhotos query run off the caller's thread.
     */
    internal val handler = Handler(HandlerThread("MediaStoreThread").apply { start() }.looper)
    /**
     * Lazy, so the observer, which needs this instance and its handler, is built only when the
     * first listener arrives; the same instance is later unregistered.
     */
    private val contentObserver by lazy { MediaStoreContentObserver(this, handler) }

    override fun addPhotoListener(key: String, listener: IMediaStore.PhotoListener) {
        // Registration happens only on the step from zero listeners to one, so the observer is
        // registered once however many keys are added.
        if (photoListeners.isEmpty()) {
            registerObservers()
        }

        // A key already present keeps its first listener; the new one is dropped with a warning.
        if (photoListeners.keys.contains(key)) {
            Log.w(TAG, "photo listener has key")
            return
        }
        photoListeners[key] = listener
    }

    override fun deletePhotos(uriList: List<String>): Int {
        var count = 0
        val contentResolver = context.contentResolver
        uriList.forEach {
            runCatching {
                if (it.startsWith("content")) {
                    val rowsDeleted = contentResolver.delete(Uri.parse(it), null, null)
                    if (rowsDeleted == 1) {
                        count++
                    }
                } else if (it.startsWith("file") || it.startsWith("/")) {
                    val file = if (it.startsWith("file")) {
                        File(URI(it))
                    } else {
                        File(it)
                    }

                    if (file.exists()) {
                        val delete = file.delete()
                        if (delete) {
                            count++
                        }
                    }
                }
            }.onFailure { t ->
                Log.w(TAG, "$it , delete Photo exception ", t)
            }
        }
        return count
    }

    /**
     * Groups image and/or video rows by BUCKET_ID into one map per album. type must be exactly
     * "IMAGE", "VIDEO" or "ALL" (case-sensitive); any other value, including null, returns an
     * empty list without querying.
     */
    override fun getAlbums(type: String?): List<Map<String, String>> {
        // Starting from the always-true "1" lets every filter be appended the same way as " AND
        // ...".
        val selection = StringBuilder("1")
        when {
            type.equals("IMAGE") -> selection.append(" AND media_type = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}")
            type.equals("VIDEO") -> selection.append(" AND media_type = ${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}")
            type.equals("ALL") -> selection.append(" AND media_type IN (${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO},${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE})")
            else -> return emptyList()
        }
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MEDIA_TYPE
        )
        // Keyed by bucket id. mutableMapOf keeps insertion order, so the returned albums are
        // ordered by each album's newest item.
        val albums = mutableMapOf<Long, MutableMap<String, String>>()
        // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, so the fallback is scaled by
        // 1000 to sort both on one scale, newest first. Because of this order, the first row seen
        // for a bucket is its newest item and supplies firstUri and firstType.
        context.contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            projection,
            selection.toString(),
            null,
            "COALESCE(${MediaStore.Files.FileColumns.DATE_TAKEN}, ${MediaStore.Files.FileColumns.DATE_ADDED} * 1000) DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // A row that throws, for example from a missing column, is skipped rather than
                // ending the listing.
                runCatching {
                    collectAlbum(cursor, albums)
                }
            }
        }
        return albums.values.toList()
    }

    /**
     * Only "IMAGE" and "VIDEO" are handled; any other mediaType yields an empty map. query names
     * the parts to read, such as LOCATION, DIMENSION or, for video, DURATION.
     */
    override fun getMetadata(mediaType: String, uri: String, query: List<String>): Map<String, Any?> {
        val result = mutableMapOf<String, Any>()
        if (mediaType == "IMAGE") {
            addImageMetadata(result, uri, query)
        } else if (mediaType == "VIDEO") {
            readVideoMetadata(result, uri, query)
        }
        return result
    }

    /**
     * Returns a map holding "base64" for the full image or for a video's representative frame. The
     * map is empty when nothing could be decoded or any step threw.
     */
    override fun getOriginal(
        mediaType: String,
        uri: String,
        resizeOptions: Map<String, Any?>?
    ): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        runCatching {
            var bitmap: Bitmap? = null
            when {
                mediaType == "IMAGE" -> bitmap = loadBitmap(uri)
                mediaType == "VIDEO" -> {
                    readVideoMetadata(result, uri, arrayListOf("COVER"))
                    // The cover Bitmap is removed so that the returned map carries only the
                    // encoded string.
                    bitmap = result.remove("cover") as Bitmap?
                }
            }
            if (bitmap == null) {
                return@runCatching
            }
            // Options are parsed through toString, so only integer-looking values count: a Double
            // 800.0 becomes "800.0", fails toIntOrNull, and leaves the image unresized. Resizing
            // applies only when both bounds parse; quality defaults to 100.
            val accWidth = resizeOptions?.get("maxWidth")?.toString()?.toIntOrNull()
            val accHeight = resizeOptions?.get("maxHeight")?.toString()?.toIntOrNull()
            val accQuality = resizeOptions?.get("quality")?.toString()?.toIntOrNull() ?: 100

            if (accWidth != null && accHeight != null) {
                result["base64"] = MediaUtil.compressImage(bitmap, Size(accWidth, accHeight), accQuality)
            } else {
                result["base64"] = MediaUtil.bitmapToBase64(bitmap, accQuality)
            }
        }.onFailure {
            Log.w(TAG, "$uri , get original exception ", it)
        }
        return result
    }

    /**
     * Lists image/video rows as field maps, newest first, with type gated as in getAlbums. Each
     * option appends an AND clause, so a row must satisfy all of them, and list values are
     * inserted as SQL-escaped literals.
     */
    override fun getPhotos(type: String?, options: Map<String, Any?>?): List<Map<String, Any?>> {
        val selection = StringBuilder("1")
        when {
            type.equals("IMAGE") -> selection.append(" AND media_type = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}")
            type.equals("VIDEO") -> selection.append(" AND media_type = ${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}")
            type.equals("ALL") -> selection.append(" AND (media_type IN (${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO},${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}))")
            else -> return emptyList()
        }

        // fromTime and toTime are in milliseconds. DATE_TAKEN is compared directly, and rows
        // without it fall back to DATE_ADDED in seconds, rounded up. Example: fromTime 1500.0
        // gives DATE_TAKEN >= 1500 OR (DATE_TAKEN IS NULL AND DATE_ADDED >= 2). Zero, negative or
        // unparsable values add no clause.
        val fromTime = options?.get("fromTime")?.toString()?.toDoubleOrNull()
        if (fromTime != null && fromTime > 0) {
            val secondsSinceEpoch = Math.ceil(fromTime / 1000).toLong()
            selection.append(" AND (${MediaStore.MediaColumns.DATE_TAKEN} >= ${fromTime.toLong()} OR ( ${MediaStore.MediaColumns.DATE_TAKEN} IS NULL AND ${MediaStore.MediaColumns.DATE_ADDED}>= $secondsSinceEpoch ))")
        }

        val toTime = options?.get("toTime")?.toString()?.toDoubleOrNull()
        // The upper bound is exclusive; with toTime 1500.0 the fallback becomes DATE_ADDED < 2.
        if (toTime != null && toTime > 0) {
            val secondsSinceEpoch = Math.ceil(toTime / 1000).toLong()
            selection.append(" AND (${MediaStore.MediaColumns.DATE_TAKEN} < ${toTime.toLong()} OR ( ${MediaStore.MediaColumns.DATE_TAKEN} IS NULL AND ${MediaStore.MediaColumns.DATE_ADDED} < $secondsSinceEpoch ))")
        }
        // names must equal DISPLAY_NAME exactly, and only a List is honoured; any other type is
        // ignored.
        val names = options?.get("names")
        if (names is List<*>) {
            selection.append(" AND (${MediaStore.MediaColumns.DISPLAY_NAME} IN (${names.joinToString { quoteValue(it) }}))")
        }

        // Gathers both explicit ids and ids taken from content URIs, so that they share one _ID IN
        // clause.
        val ids = mutableListOf<String>()

        val idsArgs = options?.get("ids")
        if (idsArgs is List<*>) {
            ids.addAll(idsArgs.map { it.toString() })
        }

        val uris = options?.get("uris")
        if (uris is List<*>) {
            val accPaths = mutableListOf<String>()
            uris.forEach {
                val uri = it.toString()
                // A content URI contributes its last path segment as the id, so
                // ".../external/file/42" gives "42".
                if (uri.startsWith("content")) {
                    ids.add(uri.split("/").last())
                } else if (uri.startsWith("file")) {
                    accPaths.add(uri.split("//").last())
                } else if (uri.startsWith("/")) {
                    accPaths.add(uri)
                }
            }
            if (accPaths.isNotEmpty()) {
                // Paths must equal the DATA column exactly, so they need the same absolute form
                // that MediaStore stores.
                selection.append(" AND (${MediaStore.MediaColumns.DATA} IN (${accPaths.joinToString { quoteString(it) }}))")
            }
        }
        if (ids.isNotEmpty()) {
            selection.append(" AND (${MediaStore.MediaColumns._ID} IN (${ids.joinToString { passThrough(it) }}))")
        }
        // albumIds are matched against BUCKET_ID and albumNames against BUCKET_DISPLAY_NAME; each
        // entry is converted with toString before escaping.
        val albumIDs = options?.get("albumIds")
        if (albumIDs is List<*>) {
            selection.append(" AND (${MediaStore.MediaColumns.BUCKET_ID} IN (${albumIDs.joinToString { stringValue(it) }}))")
        }
        val albumNames = options?.get("albumNames")
        if (albumNames is List<*>) {
            selection.append(" AND (${MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME} IN (${albumNames.joinToString { quoteObject(it) }}))")
        }
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DURATION
        )
        // The limit applies after sorting, so it keeps the newest N rows; a non-integer value
        // means no limit.
        val limit = options?.get("limit")?.toString()?.toIntOrNull()
        val result = mutableListOf<Map<String, Any?>>()
        val queryUri = MediaStore.Files.getContentUri("external")

        var cursor: Cursor? = null
        // From Android R, the selection, sort order and limit go through query-args Bundle keys.
        // Earlier versions pass selection and sort directly and carry the limit as a "limit" query
        // parameter on the URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val queryArgs = Bundle()
            queryArgs.putString(
                ContentResolver.QUERY_ARG_SQL_SELECTION,
                selection.toString()
            )
            queryArgs.putString(
                ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                "COALESCE(${MediaStore.Files.FileColumns.DATE_TAKEN}, ${MediaStore.Files.FileColumns.DATE_ADDED} * 1000) DESC"
            )
            if (limit != null) {
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
            }
            Log.d(
                TAG,
                "getPhotos query1:SELECTION=>$selection,SORT_ORDER=>COALESCE(${MediaStore.Files.FileColumns.DATE_TAKEN}, ${MediaStore.Files.FileColumns.DATE_ADDED} * 1000) DESC,LIMIT=>$limit"
            )
            cursor = context.contentResolver.query(
                queryUri,
                projection,
                queryArgs,
                null
            )
        } else {
            val uriBuilder = queryUri.buildUpon()
            if (limit != null) {
                uriBuilder.appendQueryParameter("limit", limit.toString())
            }
            Log.d(
                TAG,
                "getPhotos query2:SELECTION=>$selection,SORT_ORDER=>COALESCE(${MediaStore.Files.FileColumns.DATE_TAKEN}, ${MediaStore.Files.FileColumns.DATE_ADDED} * 1000) DESC,LIMIT=>$limit"
            )
            cursor = context.contentResolver.query(
                uriBuilder.build(),
                projection,
                selection.toString(),
                null,
                "COALESCE(${MediaStore.Files.FileColumns.DATE_TAKEN}, ${MediaStore.Files.FileColumns.DATE_ADDED} * 1000) DESC"
            )
        }
        cursor?.use { c ->
            val mediaFields = options?.get("include")?.let {
                if (it is List<*>) {
                    return@let it.map { field -> field.toString() }
                }
                return@let emptyList<String>()
            }
            Log.d(TAG, "getPhotos include=>$mediaFields")
            while (c.moveToNext()) {
                // A failing row is dropped without notice, so the result can be shorter than the
                // cursor.
                runCatching {
                    readPhotoRow(c, mediaFields, result)
                }
            }
        }
        return result
    }

    /**
     * Returns a map holding "base64" for an IMAGE or VIDEO, sized by options["kind"]. Unknown
     * types or any failure give an empty map.
     */
    override fun getThumbnail(
        type: String?,
        uri: String,
        options: Map<String, Any?>?
    ): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        runCatching {
            val kind = options?.get("kind")?.toString()
            when {
                type.equals("IMAGE") -> putImageThumbnail(result, uri, kind)
                type.equals("VIDEO") -> putVideoThumbnail(result, uri, kind)
            }
        }.onFailure {
            Log.w(TAG, "$uri , get thumbnail exception ", it)
        }
        return result
    }

    /**
     * Once no listeners remain, the observer is unregistered.
     */
    override fun removePhotoListener(key: String) {
        photoListeners.remove(key)
        if (photoListeners.isEmpty()) {
            unregisterObservers()
        }
    }

    /**
     * Called once per cursor row in newest-first order. A bucket's first row creates its entry
     * with count 1 and sets firstUri from that row's id on the Files content URI. Later rows
     * increment count and either imageCount or videoCount, all stored as decimal strings. Any
     * media_type other than image is counted as video. Example: rows image, video, image in one
     * bucket give count "3", imageCount "2", videoCount "1".
     */
    private fun collectAlbum(
        cursor: Cursor,
        albums: MutableMap<Long, MutableMap<String, String>>
    ) {
        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
        val bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID)
        val bucketNameColumn =
            cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
        val typeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)
        val bucketId = cursor.getLong(bucketIdColumn)
        val bucketName = cursor.getString(bucketNameColumn)
        val type = cursor.getInt(typeColumn)
        val albumMap = albums[bucketId]
        if (albumMap == null) {
            val isImageType = type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            val albumMap = mutableMapOf<String, String>()
            albumMap["firstType"] = if (isImageType) "IMAGE" else "VIDEO"
            val thumbnailUri = ContentUris.withAppendedId(
                MediaStore.Files.getContentUri("external"), cursor.getLong(idColumn)
            )
            albumMap["firstUri"] = thumbnailUri.toString()
            albumMap["name"] = bucketName
            albumMap["id"] = bucketId.toString()
            albumMap["count"] = "1"
            if (isImageType) {
                albumMap["imageCount"] = "1"
                albumMap["videoCount"] = "0"
            } else {
                albumMap["imageCount"] = "0"
                albumMap["videoCount"] = "1"
            }
            albums[bucketId] = albumMap
        } else {
            val count = albumMap["count"]?.toInt() ?: 0
            albumMap["count"] = (count + 1).toString()
            if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                val imageCount = albumMap["imageCount"]?.toInt() ?: 0
                albumMap["imageCount"] = (imageCount + 1).toString()
            } else {
                val videoCount = albumMap["videoCount"]?.toInt() ?: 0
                albumMap["videoCount"] = (videoCount + 1).toString()
            }
        }
    }

    /**
     * Builds one map per row holding only the fields that need() allows, then appends it to
     * result. A column missing from the cursor leaves its key out, and SQL NULL becomes a null
     * value. Numeric columns such as width and height are read as strings.
     */
    private fun readPhotoRow(
        cursor: Cursor,
        mediaFields: List<String>?,
        result: MutableList<Map<String, Any?>>
    ) {
        val photoMap = mutableMapOf<String, Any?>()
        val mediaId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))

        fun need(field: String): Boolean {
            return mediaFields.isNullOrEmpty() || mediaFields.contains(field)
        }

        if (need("id")) {
            photoMap["id"] = mediaId
        }
        if (need("mimeType")) {
            val index = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            if (index != -1) {
                photoMap["mimeType"] = when {
                    cursor.isNull(index) -> null
                    else -> cursor.getString(index)
                }
            }
        }
        if (need("name")) {
            val index = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
            if (index != -1) {
                photoMap["name"] = when {
                    cursor.isNull(index) -> null
                    else -> cursor.getString(index)
                }
            }
        }
        // dateCreated prefers DATE_TAKEN in milliseconds; when it is absent or zero, DATE_ADDED
        // seconds times 1000 is used. Example: DATE_TAKEN NULL and DATE_ADDED 1700 give "1700000";
        // both missing give "0".
        if (need("dateCreated")) {
            val dateTakenIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN)
            val dateAddedIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)
            var dateCreatedMs = 0L
            if (dateTakenIndex != -1) {
                val dateTaken = if (cursor.isNull(dateTakenIndex)) 0L else cursor.getLong(dateTakenIndex)
                dateCreatedMs = dateTaken
            }
            if (dateAddedIndex != -1) {
                val dateAddedSec = if (cursor.isNull(dateAddedIndex)) 0L else cursor.getLong(dateAddedIndex)
                if (dateCreatedMs == 0L) {
                    dateCreatedMs = dateAddedSec * 1000L
                }
            }
            photoMap["dateCreated"] = dateCreatedMs.toString()
        }
        // DATE_MODIFIED is in seconds and is scaled to a millisecond string; NULL becomes "0".
        if (need("dateModified")) {
            val dateModifiedIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
            if (dateModifiedIndex != -1) {
                val dateModifiedSec =   if (cursor.isNull(dateModifiedIndex)) 0L else cursor.getLong(dateModifiedIndex)
                photoMap["dateModified"] = (dateModifiedSec * 1000L).toString()
            }
        }
        if (need("width")) {
            val index = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
            if (index != -1) {
                photoMap["width"] = when {
                    cursor.isNull(index) -> null
                    else -> cursor.getString(index)
                }
            }
        }
        if (need("height")) {
            val index = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
            if (index != -1) {
                photoMap["height"] = when {
                    cursor.isNull(index) -> null
                    else -> cursor.getString(index)
                }
            }
        }
        if (need("size")) {
            val index = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
            if (index != -1) {
                photoMap["size"] = cursor.getString(index)
            }
        }
        // uri is rebuilt from the id on the Files content URI, and the file path from DATA travels
        // under the same include key.
        if (need("uri")) {
            val mediaUri = MediaStore.Files.getContentUri("external")
            val uri = ContentUris.withAppendedId(mediaUri, mediaId!!.toLong())
            photoMap["uri"] = uri.toString()
            val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (index != -1) {
                photoMap["data"] = when {
                    cursor.isNull(index) -> null
                    else -> cursor.getString(index)
                }
            }
        }
        // Duration is reported only for video rows; images never get the key.
        if (need("playableDuration")) {
            val mediaTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)
            if (-1 != mediaTypeIndex) {
                val mediaTypeValue = when {
                    cursor.isNull(mediaTypeIndex) -> null
                    else -> cursor.getInt(mediaTypeIndex)
                }
                if (mediaTypeValue != null) {
                    if (MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO == mediaTypeValue) {
                        val index = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)
                        if (-1 != index) {
                            photoMap["playableDuration"] = when {
                                cursor.isNull(index) -> null
                                else -> cursor.getString(index)
                            }
                        }
                    }
                }
            }
        }
        result.add(photoMap)
    }

    private fun putImageDimensions(result: MutableMap<String, Any>, uri: String) {
        // Declared outside runCatching so that the descriptor is closed below even when decoding
        // throws.
        var pfd: AssetFileDescriptor? = null
        runCatching {
            if (uri.startsWith("content")) {
                pfd = context.contentResolver.openAssetFileDescriptor(Uri.parse(uri), "r")
                if (pfd != null) {
                    runCatching {
                        val options = BitmapFactory.Options().apply {
                            // inJustDecodeBounds reads the dimensions from the header without
                            // allocating pixel memory.
                            inJustDecodeBounds = true
                        }
                        BitmapFactory.decodeFileDescriptor(pfd!!.fileDescriptor, null, options)
                        result["width"] = options.outWidth.toString()
                        result["height"] = options.outHeight.toString()
                        result["size"] = pfd!!.length
                    }
                }
            } else if (uri.startsWith("/") || uri.startsWith("file")) {
                val file = if (uri.startsWith("file")) {
                    File(URI(uri))
                } else {
                    File(uri)
                }

                if (file.exists()) {
                    val imageDimensions = MediaUtil.getImageDimensions(file.absolutePath)
                    result["width"] = imageDimensions.width.toString()
                    result["height"] = imageDimensions.height.toString()
                    result["size"] = file.length().toString()
                }
            }
        }.onFailure {
            Log.w(TAG, "$uri , get image size exception ", it)
        }
        try {
            pfd?.close()
        } catch (_: IOException) {
        }
    }

    /**
     * ExifInterface is opened by path here, so a real path is required. A content URI is resolved
     * through its DATA column, and a file URI or path must be an existing regular file. Latitude
     * and longitude floats are stored only when getLatLong finds GPS tags.
     */
    private fun putImageLocation(result: MutableMap<String, Any>, uri: String) {
        runCatching {
            val imageUri = Uri.parse(uri)
            var path: String? = null

            if (uri.startsWith("content")) {
                context.contentResolver.query(imageUri, arrayOf(MediaStore.Files.FileColumns.DATA), null, null, null)
                    ?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                            path = if (-1 != index) cursor.getString(index) else null
                        }
                    }
            } else if (uri.startsWith("/") || uri.startsWith("file")) {
                val file = if (uri.startsWith("file")) {
                    // Spaces are encoded because java.net.URI rejects a raw space and would throw.
                    File(URI(uri.replace(" ", "%20")))
                } else {
                    File(uri)
                }

                if (file.exists() && file.isFile) {
                    path = file.absolutePath
                }
            }

            if (!path.isNullOrEmpty()) {
                val exifInterface = ExifInterface(path!!)
                val latLong = FloatArray(2)
                if (exifInterface.getLatLong(latLong)) {
                    result["location"] = mapOf("latitude" to latLong[0], "longitude" to latLong[1])
                }
            }
        }.onFailure {
            Log.w(TAG, "$uri , get image location exception ", it)
        }
    }

    /**
     * LOCATION and DIMENSION are independent; each is read only when requested.
     */
    private fun addImageMetadata(
        result: MutableMap<String, Any>,
        uri: String,
        fields: List<String>
    ) {
        if (fields.contains("LOCATION")) {
            putImageLocation(result, uri)
        }
        if (fields.contains("DIMENSION")) {
            putImageDimensions(result, uri)
        }
    }

    /**
     * Returns null for unknown prefixes, missing files, or any decoding exception, which is
     * swallowed.
     */
    private fun loadBitmap(uri: String): Bitmap? {
        var bitmap: Bitmap? = null
        runCatching {
            if (uri.startsWith("content")) {
                bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, Uri.parse(uri))
            } else if (uri.startsWith("file") || uri.startsWith("/")) {
                val file = if (uri.startsWith("file")) {
                    File(URI(uri))
                } else {
                    File(uri)
                }
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.absolutePath)
                }
            }
        }
        return bitmap
    }

    private fun putImageThumbnail(result: MutableMap<String, Any>, uri: String, kind: String?) {
        // kind is compared as a string against the thumbnail kind constants; anything else,
        // including null, means MINI_KIND.
        val thumbnailKind = when {
            MediaStore.Video.Thumbnails.MICRO_KIND.toString() == kind -> MediaStore.Images.Thumbnails.MICRO_KIND
            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND.toString() == kind -> MediaStore.Images.Thumbnails.FULL_SCREEN_KIND
            else -> MediaStore.Images.Thumbnails.MINI_KIND
        }
        if (uri.startsWith("content")) {
            val mediaUri = Uri.parse(uri)
            val bitmap: Bitmap?
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // Before R, the legacy thumbnail API needs the numeric row id, so a URI whose last
                // segment is absent or not a number returns with no result.
                val id = mediaUri.lastPathSegment ?: return
                // Note!!! This method is deprecated.
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                    context.contentResolver,
                    id.toLongOrNull() ?: return,
                    thumbnailKind,
                    null
                )
            } else {
                // From R, the pixel size for the chosen kind is passed to loadThumbnail, which
                // works directly on the URI.
                val kindSize = MediaStore.Images.Thumbnails.getKindSize(thumbnailKind)
                bitmap = context.contentResolver.loadThumbnail(
                    mediaUri,
                    kindSize,
                    null
                )
            }
            if (null != bitmap) {
                result["base64"] = MediaUtil.bitmapToBase64(bitmap)
            }
        } else if (uri.startsWith("file") || uri.startsWith("/")) {
            val file = if (uri.startsWith("file")) {
                File(URI(uri))
            } else {
                File(uri)
            }
            if (file.exists()) {
                // Files outside MediaStore are scaled by MediaUtil to fixed bounds per kind; a
                // null result leaves the map empty.
                val accSize = when (kind) {
                    MediaStore.Video.Thumbnails.MICRO_KIND.toString() -> Size(96, 96)
                    MediaStore.Video.Thumbnails.FULL_SCREEN_KIND.toString() -> Size(1024, 786)
                    else -> Size(512, 384)
                }
                val compressImage = MediaUtil.compressImage(file.absolutePath, accSize)
                if (null != compressImage) {
                    result["base64"] = compressImage
                }
            }
        }
    }

    /**
     * Reads the requested video fields (DURATION, DIMENSION, LOCATION, COVER) into result, as
     * strings or as a Bitmap under "cover" that callers remove. File URIs and paths go straight to
     * the retriever, and content URIs go through an asset descriptor; other prefixes return at
     * once. Any error is logged, and fields read before it stay in result.
     */
    private fun readVideoMetadata(
        result: MutableMap<String, Any>,
        uri: String,
        fields: List<String>
    ) {
        var parcelFileDescriptor: AssetFileDescriptor? = null
        val metadataRetriever = MediaMetadataRetriever()
        try {
            if (uri.startsWith("file") || uri.startsWith("/")) {
                metadataRetriever.setDataSource(uri)
            } else if (uri.startsWith("content")) {
                parcelFileDescriptor =
                    context.contentResolver.openAssetFileDescriptor(Uri.parse(uri), "r")
                metadataRetriever.setDataSource(parcelFileDescriptor?.fileDescriptor)
            } else {
                return
            }

            if (fields.contains("DURATION")) {
                val metadataValue =
                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                if (null != metadataValue) {
                    result["playableDuration"] = metadataValue
                }
            }

            if (fields.contains("DIMENSION")) {
                val widthValue =
                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val heightValue =
                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                if (null != widthValue && null != heightValue) {
                    result["width"] = widthValue
                    result["height"] = heightValue
                }
            }

            if (fields.contains("LOCATION")) {
                // Metadata LOCATION ISO 6709
                val locationValue =
                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION)
                if (null != locationValue) {
                    // Example: "+12.5+34.25/" loses the slash and splits on the sign characters
                    // into ["", "12.5", "34.25"], so indexes 1 and 2 hold latitude and longitude.
                    val values = locationValue.replace("/", "").split(Regex("[+]|[-]"))
                    if (values.size > 2) {
                        result["location"] =
                            mapOf("latitude" to values[1], "longitude" to values[2])
                    }
                }
            }
            if (fields.contains("COVER")) {
                // A negative time lets the retriever return any frame it considers representative.
                val frameAtTime = metadataRetriever.getFrameAtTime(-1)
                if (null != frameAtTime) {
                    result["cover"] = frameAtTime
                }
            }
        } catch (t: Throwable) {
            Log.w(TAG, "$uri , get video metadata exception ", t)
        } finally {
            // Each cleanup is guarded separately so that a failing release still closes the
            // descriptor; this also runs on the early return above.
            runCatching {
                metadataRetriever.release()
            }
            runCatching {
                parcelFileDescriptor?.close()
            }
        }
    }

    /**
     * Works like putImageThumbnail but with the video thumbnail constants. For files, it takes a
     * representative frame through readVideoMetadata and scales it to the per-kind size.
     */
    private fun putVideoThumbnail(result: MutableMap<String, Any>, uri: String, kind: String?) {
        val thumbnailKind = when {
            MediaStore.Video.Thumbnails.MICRO_KIND.toString() == kind -> MediaStore.Video.Thumbnails.MICRO_KIND
            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND.toString() == kind -> MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
            else -> MediaStore.Video.Thumbnails.MINI_KIND
        }
        if (uri.startsWith("content")) {
            val mediaUri = Uri.parse(uri)
            val bitmap: Bitmap?
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val id = mediaUri.lastPathSegment ?: return
                // Note!!! This method is deprecated.
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                    context.contentResolver,
                    id.toLongOrNull() ?: return,
                    thumbnailKind,
                    null
                )
            } else {
                val kindSize = MediaStore.Video.Thumbnails.getKindSize(thumbnailKind)
                bitmap = context.contentResolver.loadThumbnail(
                    mediaUri,
                    kindSize,
                    null
                )
            }
            if (null != bitmap) {
                result["base64"] = MediaUtil.bitmapToBase64(bitmap)
            }
        } else if (uri.startsWith("file") || uri.startsWith("/")) {
            val accSize = when (kind) {
                MediaStore.Video.Thumbnails.MICRO_KIND.toString() -> Size(96, 96)
                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND.toString() -> Size(1024, 786)
                else -> Size(512, 384)
            }
            readVideoMetadata(result, uri, arrayListOf("COVER"))
            // Removing "cover" keeps the raw Bitmap out of the returned map.
            val cover = result.remove("cover") as Bitmap?
            if (null != cover) {
                result["base64"] = MediaUtil.compressImage(cover, accSize)
            }
        }
    }

    private fun getContentObserver(): ContentObserver {
        return contentObserver
    }

    /**
     * notifyForDescendants is true, so changes to individual items under each collection URI are
     * reported. The one lazy observer serves both registrations, and unregisterObservers removes
     * it from both.
     */
    private fun registerObservers() {
        val contentResolver = context.contentResolver
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            getContentObserver()
        )
        contentResolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            true,
            getContentObserver()
        )
    }

    /**
     * Runs on the handler thread from the debounced runnable. The map is copied and then cleared,
     * so changes arriving afterwards start a new batch. Each URI's last segment is taken as a
     * media id and re-queried. An id with no matching row, such as a deleted item, maps to null,
     * and every listener receives the same id-to-row map.
     */
    internal fun notifyChanges(uriMap: MutableMap<String, Uri>) {
        runCatching {
            val uris = uriMap.values.toList()
            uriMap.clear()
            val mediaIds = mutableListOf<String>()
            uris.forEach {
                it.lastPathSegment?.let { mediaId ->
                    mediaIds.add(mediaId)
                }
            }
            Log.d(TAG, "Media files changed2:$mediaIds")
            val media =
                getPhotos(type = "ALL", options = mutableMapOf("ids" to mediaIds))
            val result = mutableMapOf<String, Any?>()
            // Matches against the string id written by readPhotoRow; getPhotos is called without
            // include, so each row carries all fields.
            mediaIds.forEach { id ->
                result[id] = media.firstOrNull { id == it["id"] }
            }
            photoListeners.values.forEach {
                @Suppress("UNCHECKED_CAST")
                it.onChange(result as Map<String, Map<String, Any>>)
            }
        }
    }

    private fun unregisterObservers() {
        context.contentResolver.unregisterContentObserver(getContentObserver())
    }

    /**
     * Each helper passes the value's toString through sqlEscapeString, which wraps it in single
     * quotes and doubles any embedded quote, so O'Hara becomes 'O''Hara'.
     */
    companion object {
        /**
         * Also used as the log tag by MediaStoreContentObserver.
         */
        const val TAG = "MediaStoreRetriever"
        private fun quoteValue(it: Any?): CharSequence {
            return DatabaseUtils.sqlEscapeString(it.toString())
        }
        private fun quoteString(it: String): CharSequence {
            return DatabaseUtils.sqlEscapeString(it)
        }
        private fun passThrough(it: String): CharSequence {
            return DatabaseUtils.sqlEscapeString(it)
        }
        private fun stringValue(it: Any?): CharSequence {
            return DatabaseUtils.sqlEscapeString(it.toString())
        }
        private fun quoteObject(it: Any?): CharSequence {
            return DatabaseUtils.sqlEscapeString(it.toString())
        }
    }
}
