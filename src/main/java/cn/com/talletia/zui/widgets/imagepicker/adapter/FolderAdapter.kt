/*
 * Backs the image picker's folder list: each row shows its folder's first media as a cover, the
 * folder name, the media count and a marker on the selected row. The selected index is shared
 * state: setSelectIndex changes it and redraws, getView reads it to place the marker, and
 * getSelectMedias returns that folder's medias. updateAdapter swaps the list but keeps the index.
 */
package cn.com.talletia.zui.widgets.imagepicker.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.zui.R
import cn.com.talletia.zui.widgets.imagepicker.entity.Folder
import cn.com.talletia.zui.widgets.imagepicker.entity.Media

class FolderAdapter(folders: ArrayList<Folder>, context: Context): BaseAdapter() {
    /**
     * Index into folders of the selected row; getSelectMedias needs folders to hold this index.
     */
    var lastSelected = 0
    private val mInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var folders = folders
    private val mContext: Context = context;

    override fun getCount(): Int =folders.size
    override fun getItem(position: Int): Folder =folders[position]
    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int): Long =0


    /**
     * 更新
     */
     fun updateAdapter(list: ArrayList<Folder>) {
        // lastSelected is not reset, so it must still fit the new list.
        this.folders = list
        notifyDataSetChanged()
    }

    fun getSelectMedias(): ArrayList<Media>? {
       return folders[lastSelected].medias;
    }

    fun setSelectIndex(index: Int) {
        // Picking the same index returns early, skipping a redraw.
        if (lastSelected == index) return
        lastSelected = index
        notifyDataSetChanged()
    }


    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        // A new row is inflated when there is none to reuse; its ViewHolder tags it
        val view = convertView ?: mInflater.inflate(R.layout.ui_folders_view_item, viewGroup, false).also { ViewHolder(it) }
        // Reused rows already carry their ViewHolder in the tag, set by its init.
        val viewHolder = view.tag as ViewHolder
        val item = getItem(position)

        if (item.medias.size > 0) {
            val media = item.medias[0]

            GlideUtils.loadImageNoDiskCache(mContext, Uri.parse("file://${media?.path}"), viewHolder.cover)
        } else {
            // 没有图片用默认图片
            viewHolder.cover.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ui_default_image));
        }
         viewHolder.name.setText(item.name);

        // For example, 12 medias show "12" followed by count_string.
        viewHolder.size.text = (item.medias.size).toString() + mContext.getString(R.string.count_string)

        // INVISIBLE keeps the marker's space, so row layout doesn't shift.
        viewHolder.indicator.visibility = if (lastSelected == position) View.VISIBLE else View.INVISIBLE

        return view
    }

    inner class ViewHolder(view: View) {
         var cover: ImageView
         var name: TextView
         var path: TextView
         var size: TextView
         var indicator: ImageView

        init {
            cover = view.findViewById(R.id.cover)
            name = view.findViewById(R.id.name)
            path = view.findViewById(R.id.path)
            size = view.findViewById(R.id.size)
            indicator = view.findViewById(R.id.indicator)
            // Tagging lets getView recover this holder from a reused view.
            view.tag = this
        }
    }
}
