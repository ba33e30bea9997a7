/*
 * Defines the contract for reading and changing a photo and video media store, where results are
 * passed as loosely typed string-keyed maps rather than model classes. Listeners are added and
 * removed by a key that the caller chooses. The companion holds the shared string constants for
 * media types, thumbnail kinds and metadata keys.
 */
package com.talletia.smarthome.nas.media

interface IMediaStore {
  /**
   * 获取图片列表
   */
  fun getPhotos(mediaType: String?, option: Map<String, Any?>? = null): List<Map<String, Any?>>;

  /**
   * 获取缩略图
   */
  fun getThumbnail(mediaType: String?, uri: String, option: Map<String, Any?>? = null): Map<String, Any>;

  /**
   * 获取原图
   */
  fun getOriginal(mediaType: String, uri: String, option: Map<String, Any?>? = null): Map<String, Any>;

  /**
   * 删除图片
   */
  fun deletePhotos(uriList: List<String>): Int;

  /**
   * 获取媒体参数
   */
  fun getMetadata(mediaType: String, uri: String, query: List<String>): Map<String, Any?>;

  /**
   * 获取相册信息
   */
  fun getAlbums(mediaType: String?): List<Map<String, Any>>;

  /**
   * 添加监听器
   */
  fun addPhotoListener(key: String, listener: PhotoListener)

  /**
   * 移除监听器
   */
  fun removePhotoListener(key: String)


  /**
   * Callback stored under a key by addPhotoListener; onChange receives a map whose values are
   * property maps.
   */
  interface PhotoListener {
    fun onChange(photos: Map<String, Map<String, Any>>)
  }


  companion object {
    const val MEDIA_TYPE_ALL = "ALL"
    const val MEDIA_TYPE_IMAGE = "IMAGE"
    const val MEDIA_TYPE_VIDEO = "VIDEO"
    const val FULL_SCREEN_KIND = "2"
    const val MINI_KIND = "1"
    const val MICRO_KIND = "3"

    const val METADATA_KEY_DURATION = "DURATION"
    const val METADATA_KEY_LOCATION = "LOCATION"
    const val METADATA_KEY_DIMENSION = "DIMENSION"
    const val METADATA_KEY_COVER = "COVER"
  }
}
