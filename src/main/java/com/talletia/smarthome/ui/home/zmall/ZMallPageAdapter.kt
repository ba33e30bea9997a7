/*
 * Maps each parsed mall widget to a row. getItemViewType turns the item's class into a type
 * constant, onCreateViewHolder turns that constant into a holder, and onBindViewHolder casts the
 * item to the class that the holder expects. The constant has to agree in both places for the cast
 * to hold. onViewRecycled lets the two ad holders release their images.
 */
package com.talletia.smarthome.ui.home.zmall

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talletia.smarthome.ui.home.zmall.entity.ZMallBanner
import com.talletia.smarthome.ui.home.zmall.entity.ZMallOneAd
import com.talletia.smarthome.ui.home.zmall.entity.ZMallTwoItem
import com.talletia.smarthome.ui.home.zmall.entity.ZMallTwoItemAd

/**
 * The mall page's list: each widget that ZMallDataParseUtil parsed gets the view holder of its
 * kind; anything else shows the default row.
 */
class ZMallPageAdapter(private val mContext: Context, private var dataList: List<Any>?) :
    RecyclerView.Adapter<AppViewHolder>() {

    /**
     * Only replaces the reference. Nothing is notified here, so the shown rows change only after
     * the adapter is told the data changed.
     */
    fun setDataList(list: List<Any>?) {
        dataList = list
    }

    /**
     * A null list counts as zero rows, so the `!!` below is reached only while the list is
     * non-null.
     */
    override fun getItemCount(): Int = dataList?.size ?: 0

    /**
     * Chosen by the item's runtime class. For example, a ZMallTwoItem at position 2 gives 3, and
     * an unknown object gives 0.
     */
    override fun getItemViewType(position: Int): Int = when (dataList!![position]) {
        is ZMallBanner -> TYPE_BANNER
        is ZMallOneAd -> TYPE_ONE_AD
        is ZMallTwoItem -> TYPE_TWO_ITEM
        is ZMallTwoItemAd -> TYPE_TWO_ITEM_AD
        else -> TYPE_DEFAULT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder = when (viewType) {
        TYPE_BANNER -> ViewHolder_Banner(mContext, parent)
        TYPE_ONE_AD -> ViewHolder_OneAd(mContext, parent)
        TYPE_TWO_ITEM -> ViewHolder_TwoItem(mContext, parent)
        TYPE_TWO_ITEM_AD -> ViewHolder_TwoItem_Ad(mContext, parent)
        else -> ViewHolder_Default(mContext, parent)
    }

    /**
     * The cast is safe only because the holder was created from this same position's item type.
     * The default holder matches no branch and is left unbound.
     */
    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val item = dataList!![position]
        when (holder) {
            is ViewHolder_Banner -> holder.setData(item as ZMallBanner)
            is ViewHolder_OneAd -> holder.setData(item as ZMallOneAd)
            is ViewHolder_TwoItem -> holder.setData(item as ZMallTwoItem)
            is ViewHolder_TwoItem_Ad -> holder.setData(item as ZMallTwoItemAd)
        }
    }

    /**
     * Only the two ad holders have images to release. Other holders need nothing beyond the
     * superclass call.
     */
    override fun onViewRecycled(holder: AppViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is ViewHolder_OneAd -> holder.recycleImageView()
            is ViewHolder_TwoItem_Ad -> holder.recycleImageView()
        }
    }

    /**
     * Both getItemViewType and onCreateViewHolder read these values. Changing one without the
     * other would give a holder the wrong item class in onBindViewHolder.
     */
    companion object {
        private const val TYPE_DEFAULT = 0
        private const val TYPE_BANNER = 1
        private const val TYPE_ONE_AD = 2
        private const val TYPE_TWO_ITEM = 3
        private const val TYPE_TWO_ITEM_AD = 4
    }
}
