/*
 * Keeps a list of items behind a RecyclerView adapter and pairs each change to that list with the
 * matching change notice, so subclasses only have to bind views. Every list change here runs
 * inside a lock on the list. Single removals and single head inserts send position-based notices,
 * and bulk changes refresh the whole set. itemClick expects each item view's tag to hold its item,
 * and recycled views have their listeners and tag cleared.
 */
package cn.com.talletia.app.base.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 描述：基础的RecyclerView.Adapter
 */
abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(val context: Context) :
    RecyclerView.Adapter<VH>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)
    var itemClickListener: View.OnClickListener? = null

    /**
     * Backing list; it is also the lock object for every change made through this class.
     */
    private val items = ArrayList<T>()

    override fun getItemCount(): Int {
        return items.size
    }

    open fun clear() {
        synchronized(items) {
            if (items.isNotEmpty()) {
                items.clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 更新某一项的数据
     */
    fun notifyChanged(item: T) {
        synchronized(items) {
            if (items.isNotEmpty()) {
                // indexOf compares with equals, so the first equal item is refreshed; an item not
                // in the list sends no notice.
                val position = items.indexOf(item)
                if (position != -1) {
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * 移除某一项数据
     */
    fun remove(position: Int) {
        synchronized(items) {
            // Only -1 is skipped; any other out-of-range position makes removeAt throw before a
            // notice is sent.
            if (position != -1) {
                items.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    /**
     * 移除某一项数据
     */
    fun removeItem(item: T) {
        synchronized(items) {
            // The index is taken before removal so the notice names the old position; remove(item)
            // drops the first equal item, the same one indexOf found.
            val index = items.indexOf(item)
            if (index != -1) {
                items.remove(item)
                notifyItemRemoved(index)
            }
        }
    }

    /**
     * 更新所有的数据
     */
    fun updateAll(data: List<T>) {
        synchronized(items) {
            items.clear()
            if (data.isNotEmpty()) items.addAll(data)
            notifyDataSetChanged()
        }
    }

    /**
     * 追加数据
     */
    fun appendToHead(data: List<T>) {
        synchronized(items) {
            if (data.isNotEmpty()) {
                items.addAll(0, data)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 追加数据
     */
    fun appendToHead(data: T) {
        synchronized(items) {
            items.add(0, data)
            notifyItemInserted(0)
        }
    }

    /**
     * 追加数据
     */
    fun appendToTail(data: List<T>) {
        synchronized(items) {
            if (data.isNotEmpty()) {
                items.addAll(data)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 追加数据
     */
    fun appendToTail(data: T) {
        synchronized(items) {
            items.add(data)
            notifyDataSetChanged()
        }
    }

    /**
     * 是否为空
     */
    fun isEmpty(): Boolean {
        synchronized(items) {
            return items.isEmpty()
        }
    }

    /**
     * 获取所有的Item
     */
    fun getList(): ArrayList<T> {
        // Returns the backing list itself; changes made through it take no lock and send no
        // notices.
        return items
    }

    /**
     * Clears the click handlers and tag so a recycled view carries nothing from its previous item
     * into its next bind.
     */
    override fun onViewRecycled(holder: VH) {
        holder.itemView.setOnClickListener(null)
        holder.itemView.setOnLongClickListener(null)
        holder.itemView.tag = null
        super.onViewRecycled(holder)
    }

    /**
     * 设置条目点击事件，参数为条目View的tag
     */
    fun itemClick(itemClick: ((T) -> (Unit))) {
        // The clicked view's tag is cast unchecked to T; for example, a view whose tag holds the
        // item at position 3 passes that item to the callback.
        itemClickListener = View.OnClickListener { itemClick(it.tag as T) }
    }
}
