/*
 * Queries MediaStore's external Files table for images and videos, newest first, and turns the
 * cursor into folders for the DataCallback. The companion holds the column list, the single-type
 * query and toFolders; ImageLoader and VideoLoader reuse these, so a change there affects all
 * three loaders.
 */
package cn.com.talletia.zui.widgets.imagepicker.data

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import cn.com.talletia.zui.R
import cn.com.talletia.zui.widgets.imagepicker.entity.Folder
import cn.com.talletia.zui.widgets.imagepicker.entity.Media

/**
 * 图片和视频一起加载（MediaStore.Files），按所在目录分组；第一个分组是全部
 */
class MediaLoader(private val context: Context, private val loader: DataCallback) : LoaderM(), LoaderManager.LoaderCallbacks<Cursor> {

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // Two placeholders, bound to the image and video type codes, let both kinds match in one
        // query.
        val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE}=? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=?"
        val args2 = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        return CursorLoader(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, args2,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC")
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        this.loader.onData(toFolders(data, context.getString(R.string.all_dir_name)))
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    companion object {
        /**
         * 只加载一种媒体（图片或视频）的 CursorLoader
         */
        internal fun loaderOf(context: Context, mediaType: Int): Loader<Cursor> =
                CursorLoader(context, MediaStore.Files.getContentUri("external"), PROJECTION,
                        MediaStore.Files.FileColumns.MEDIA_TYPE + "=?", arrayOf(mediaType.toString()),
                        MediaStore.Files.FileColumns.DATE_ADDED + " DESC")

        /**
         * toFolders reads columns by position, so this order must stay: path, name, date added,
         * type, size, id.
         */
        internal val PROJECTION = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns._ID)

        /**
         * 游标的每一行成为一个 Media，放进“全部”和它所在目录的分组
         */
        internal fun LoaderM.toFolders(data: Cursor?, allName: String): ArrayList<Folder> {
            val folders = ArrayList<Folder>()
            val all = Folder(allName)
            folders.add(all)
            if (data == null) return folders
            // Rewinds before the loop so the pass starts at the first row, wherever the cursor was
            // left.
            data.moveToPosition(-1)
            while (data.moveToNext()) {
                // Rows without a path are skipped and appear in no group.
                val path = data.getString(0) ?: continue
                // A path with no slash is filed under UN_KNOW_NAME; otherwise getParent gives the
                // group name.
                val dirName = if (path.contains('/')) getParent(path) else UN_KNOW_NAME
                val media = Media(path, data.getString(1) ?: "", data.getLong(2), data.getInt(3), data.getLong(4), data.getInt(5), dirName)
                all.addMedias(media)
                // An index of -1 means no group of this name yet, so a new one is appended; groups
                // follow the order in which their directories first appear.
                val index = hasDir(folders, dirName)
                if (index != -1) {
                    folders[index].addMedias(media)
                } else {
                    val folder = Folder(dirName)
                    folder.addMedias(media)
                    folders.add(folder)
                }
            }
            // Counts are set only after all rows are in; the early return on a null cursor skips
            // this.
            folders.forEach { it.count = it.medias.size }
            return folders
        }
    }
}
