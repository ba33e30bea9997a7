/*
 * Feeds the picker its videos: as LoaderManager callbacks, it builds a videos-only query with
 * MediaLoader's shared loaderOf and passes the folders built by toFolders to the DataCallback once
 * the cursor arrives.
 */
package cn.com.talletia.zui.widgets.imagepicker.data

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import cn.com.talletia.zui.R
import cn.com.talletia.zui.widgets.imagepicker.data.MediaLoader.Companion.loaderOf
import cn.com.talletia.zui.widgets.imagepicker.data.MediaLoader.Companion.toFolders

/**
 * 只加载视频，按所在目录分组；第一个分组是全部视频
 */
class VideoLoader(private val context: Context, private val loader: DataCallback) : LoaderM(), LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The id and args are ignored; every load is the same videos query, newest first.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> =
            loaderOf(context, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // The all group is named with the all_video string.
        this.loader.onData(toFolders(data, context.getString(R.string.all_video)))
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }
}
