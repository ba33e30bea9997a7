/*
 * Feeds a RecyclerView with the version-history entries of one AppVersionInfo. As a ListAdapter,
 * it diffs each submitted list using VersionInfoComparator. Rows are created through
 * HistoryItemViewHolder.create and filled by bind. Tapping a row opens RNVersionDetailActivity
 * with both the whole AppVersionInfo and the tapped entry.
 */
package cn.com.talletia.rn.activities

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.rn.databinding.HistoryItemBinding
import cn.com.talletia.router.appupdate.AppVersionInfo
import cn.com.talletia.router.appupdate.VersionInfoItem

/** 版本历史 adapter
 */
class HistoryAdapter constructor(val info: AppVersionInfo?, val context: Context) :
ListAdapter<VersionInfoItem, HistoryAdapter.HistoryItemViewHolder>(HistoryAdapter.VersionInfoComparator()) {

    /**
     * 比较
     */
    class VersionInfoComparator : DiffUtil.ItemCallback<VersionInfoItem>() {
        /**
         * Rows are matched by versionName alone, so two entries with the same name count as the
         * same row.
         */
        override fun areItemsTheSame(oldItem: VersionInfoItem, newItem: VersionInfoItem): Boolean {
            return oldItem.versionName == newItem.versionName
        }

        /**
         * Once matched, a row is redrawn only when equals reports a difference between the two
         * items.
         */
        override fun areContentsTheSame(oldItem: VersionInfoItem, newItem: VersionInfoItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * 历史item视图保留器
     */
    class HistoryItemViewHolder constructor(val binding: HistoryItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

        /**
         * Captures this item and info in a new click listener on every bind, so a recycled holder
         * always opens the entry it currently shows. executePendingBindings applies the item right
         * away rather than on the next frame.
         */
        fun bind(
            item: VersionInfoItem,
            context: Context,
            info: AppVersionInfo
        ) = with(binding) {
            // 打开版本详情页
            clickListener = View.OnClickListener { view ->
                val intent = Intent(context, RNVersionDetailActivity::class.java)
                intent.putExtra("APP_VERSION_INFO", info)
                intent.putExtra("APP_VERSION_INFO_ITEM", item)
                context.startActivity(intent)
            }
            this.item = item;
            executePendingBindings()
        }

        companion object {
            fun create(parent: ViewGroup): HistoryItemViewHolder {
                // Passing false for attachToParent leaves attaching the row to the RecyclerView.
                val binding =
                    HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return HistoryItemViewHolder(
                    binding
                )
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):HistoryItemViewHolder {
        return HistoryItemViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: HistoryItemViewHolder, position: Int) {
        val item: VersionInfoItem = getItem(position)
        // Binding a row requires the adapter to have been built with a non-null info.
        holder.bind(item, context, info!!)
    }


}
