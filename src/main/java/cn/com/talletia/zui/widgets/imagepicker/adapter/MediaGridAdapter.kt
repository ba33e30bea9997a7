/*
 * Grid adapter for the image picker. Each cell is a square whose side is the screen width divided
 * by spanCount, and a Media with an empty path is drawn as the camera cell. selectMedias holds the
 * selection, matched by path: it starts as a copy of defaultSelected, is replaced by
 * updateSelectAdapter, grows through selectAllMedias and changes on cell clicks. After each change
 * the grid is redrawn and handler gets an empty message with what 0; a cell click also reaches the
 * listener.
 */
package cn.com.talletia.zui.widgets.imagepicker.adapter

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.zui.R
import cn.com.talletia.zui.databinding.AdapterCameraItemBinding
import cn.com.talletia.zui.databinding.UiMediaViewItemBinding
import cn.com.talletia.zui.widgets.imagepicker.entity.Media
import cn.com.talletia.zui.widgets.imagepicker.utils.FileUtils

/**
 * 选图网格：第一格可为拍照（path 为空的 Media，viewType 1），其余为图片/视频（viewType 0）。
 * 多选时点击切换选中，受数量和单个文件大小限制，每次变化给 handler 发一条消息；单选时点击即选中这一项。
 */
class MediaGridAdapter(
        private var medias: ArrayList<Media>,
        private val context: Context,
        defaultSelected: ArrayList<Media>?,
        private val maxSelect: Int,
        private val maxSize: Long,
        private val spanCount: Int,
        private val isSingleMode: Boolean,
        private val handler: Handler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Readable from outside but set only here. Single mode and updateSelectAdapter replace the
     * list, so a reference taken earlier can go stale.
     */
    var selectMedias: ArrayList<Media> = ArrayList(defaultSelected ?: ArrayList())
        private set

    private var listener: OnRecyclerViewItemClickListener? = null

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View?, viewType: Int, media: Media?, selectedMedias: ArrayList<Media>?)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    fun updateAdapter(list: ArrayList<Media>?) {
        medias = list ?: ArrayList()
        notifyDataSetChanged()
    }

    /**
     * 换成给定的选中集合；null 为清空
     */
    fun updateSelectAdapter(list: ArrayList<Media>?) {
        // The given list is kept as is, not copied, so later clicks change the caller's list.
        selectMedias = list ?: ArrayList()
        notifyDataSetChanged()
    }

    /**
     * 选中当前网格里的全部（拍照格除外），最多 maxSelect 个
     */
    fun selectAllMedias() {
        // Adds in grid order until the limit is reached. With maxSelect 9, 7 already chosen and 5
        // unselected images, only the first 2 are added. The camera cell is skipped by its empty
        // path.
        medias.filter { it.path.isNotEmpty() && !isSelected(it) }.forEach {
            if (selectMedias.size < maxSelect) selectMedias.add(it)
        }
        notifyDataSetChanged()
        handler.sendEmptyMessage(0)
    }

    /**
     * Compares by path, so a different Media object for the same file counts as selected.
     */
    private fun isSelected(media: Media) = selectMedias.any { it.path == media.path }

    override fun getItemViewType(position: Int): Int = if (medias[position].path.isEmpty()) 1 else 0

    override fun getItemCount(): Int = medias.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val root = if (viewType == 1) AdapterCameraItemBinding.inflate(inflater, parent, false).root
        else UiMediaViewItemBinding.inflate(inflater, parent, false).root
        // Integer division: a 1080-pixel-wide screen with 4 columns gives 270-pixel square cells.
        val size = context.resources.displayMetrics.widthPixels / spanCount
        root.layoutParams = RecyclerView.LayoutParams(size, size)
        return object : RecyclerView.ViewHolder(root) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val media = medias[position]
        if (getItemViewType(position) == 1) {
            // The camera cell reports view type 1, a null media and the current selection; it
            // never changes the selection.
            holder.itemView.setOnClickListener { listener?.onItemClick(it, 1, null, selectMedias) }
            return
        }
        val binding = UiMediaViewItemBinding.bind(holder.itemView)
        GlideUtils.loadImageNoDiskCache(context, Uri.parse("file://" + media.path), binding.mediaImage)
        val video = media.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
        binding.videoInfo.visibility = if (video) View.VISIBLE else View.INVISIBLE
        binding.textViewSize.text = FileUtils().getSizeByUnit(media.size)
        val selected = isSelected(media)
        binding.maskView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        binding.checkImage.setImageResource(if (selected) R.drawable.ui_media_checked else R.drawable.ui_media_unchecked)
        // Checks run in order. Single mode replaces the selection outright and skips both limits,
        // and an already selected item is removed. Otherwise the count limit is checked before the
        // size limit, so a full selection reports the count even for an oversized file. A refused
        // click shows a toast, sends no message and skips the listener.
        holder.itemView.setOnClickListener { v ->
            if (isSingleMode) {
                // In single mode, tapping the item that is already selected keeps it selected.
                selectMedias = arrayListOf(media)
            } else if (isSelected(media)) {
                // Removing by path drops every entry for this file, duplicates included.
                selectMedias.removeAll { it.path == media.path }
            } else if (selectMedias.size >= maxSelect) {
                Toast.makeText(context, context.getString(R.string.select_max_count, maxSelect), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if (media.size > maxSize) {
                Toast.makeText(context, context.getString(R.string.select_max_size, FileUtils().getSizeByUnit(maxSize)), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else {
                selectMedias.add(media)
            }
            // Redraws every cell so that one deselected elsewhere, as in single mode, loses its
            // mask and check mark.
            notifyDataSetChanged()
            handler.sendEmptyMessage(0)
            listener?.onItemClick(v, 0, media, selectMedias)
        }
    }
}
