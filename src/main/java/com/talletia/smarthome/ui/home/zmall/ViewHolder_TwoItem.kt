/*
 * Binds one row of the mall home list that shows up to two products side by side, inflated from
 * home_two_item. setData picks one or both product cells from the row's item count. bindItem then
 * fills each cell through an ItemLayout of view ids: title, subtitle, a Glide image, up to three
 * tags styled by bindTag and labelled by getTagStr, a price, a struck-through market price, and a
 * click that routes to the goods details screen with the item id. Prices are formatted by
 * showMoney2.
 */
package com.talletia.smarthome.ui.home.zmall

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.talletia.smarthome.R
import com.talletia.smarthome.ui.home.zmall.entity.ZMallTwoItem
import com.talletia.smarthome.ui.home.zmall.entity.ZMallTwoListItem

class ViewHolder_TwoItem(mContext: Context, group: ViewGroup) : AppViewHolder(mContext,
    LayoutInflater.from(mContext).inflate(R.layout.home_two_item, group, false)) {

    /**
     * Each ItemLayout holds the view ids of one cell. bindItem reads its tag list at indexes 0 to
     * 2, so every tag list here needs three ids.
     */
    private val itemOneLayout = ItemLayout(R.id.item1_layout, R.id.item1_img,
        R.id.item1_title, R.id.item1_subTitle, listOf(R.id.item1_tag1, R.id.item1_tag2, R.id.item1_tag3)
        , R.id.item1_price, R.id.item1_originPrice)

    private val itemTwoLayout = ItemLayout(R.id.item2_layout, R.id.item2_img,
        R.id.item2_title, R.id.item2_subTitle, listOf(R.id.item2_tag1, R.id.item2_tag2, R.id.item2_tag3)
        , R.id.item2_price, R.id.item2_originPrice)

    fun setData(homeTwoItem: ZMallTwoItem) {
        val itemLayout2 = findViewById(R.id.item2_layout)

        // A row with one product hides the second cell, and a row with two shows it again, which
        // matters when the holder is reused. Any other size leaves both cells as the last bind set
        // them.
        when ( homeTwoItem.item.size) {
            1-> {
                bindItem(homeTwoItem.item[0], itemOneLayout)
                itemLayout2.visibility = View.GONE
            }
            2-> {
                bindItem(homeTwoItem.item[0], itemOneLayout)
                bindItem(homeTwoItem.item[1], itemTwoLayout)
                itemLayout2.visibility = View.VISIBLE
            }
        }
    }

    private fun openGoodsDetails(item: ZMallTwoListItem, v: View) {
        ARouter.getInstance().build("/goods/details")
            .withInt("item_id", item.item_id)
            .navigation()
    }

    private fun bindItem(item: ZMallTwoListItem, itemLayout: ItemLayout) {
        (findViewById(itemLayout.title) as TextView).text = item.title
        (findViewById(itemLayout.subTitle) as TextView).text = item.sub_title

        Glide.with(mContext).load(item.image_default_id).into(findViewById(itemLayout.icon) as ImageView)

        val tagView1 = findViewById(itemLayout.tag[0]) as TextView
        val tagView2 = findViewById(itemLayout.tag[1]) as TextView
        val tagView3 = findViewById(itemLayout.tag[2]) as TextView

        // Tag views beyond the item's tag count are hidden with GONE. With no tags the first view
        // becomes INVISIBLE instead, so it keeps its space in the layout. bindTag makes each used
        // view visible again, and with more than three tags only the first three are shown.
        when (item.tag.size) {
            0 -> {
                tagView1.visibility = View.INVISIBLE
                tagView2.visibility = View.GONE
                tagView3.visibility = View.GONE
            }
            1 -> {
                tagView2.visibility = View.GONE
                tagView3.visibility = View.GONE
                bindTag(item.tag[0], tagView1)
            }
            2 -> {
                tagView3.visibility = View.GONE
                bindTag(item.tag[0], tagView1)
                bindTag(item.tag[1], tagView2)
            }
            else -> {
                bindTag(item.tag[0], findViewById(itemLayout.tag[0]) as TextView)
                bindTag(item.tag[1], findViewById(itemLayout.tag[1]) as TextView)
                bindTag(item.tag[2], findViewById(itemLayout.tag[2]) as TextView)
            }
        }

        (findViewById(itemLayout.price) as TextView).text = showMoney2(item.price)

        val originPriceView = findViewById(itemLayout.originPrice) as TextView
        val price = item.mkt_price
        // The market price shows only when it is present and above zero. Assigning paint.flags
        // replaces the existing flags with strike-through plus anti-alias.
        if (price != null && price > 0) {
            originPriceView.text = showMoney2(price)
            originPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            originPriceView.visibility = View.VISIBLE
        } else {
            originPriceView.visibility = View.GONE
        }

        // The listener is replaced on every bind, so a reused holder opens the product it now
        // shows.
        findViewById(itemLayout.layout).setOnClickListener {
            openGoodsDetails(item,it)
        }
    }

    private fun bindTag(str: String, text: TextView) {
        // The "hbfq" key gets its own background and text colour, and every other key, known or
        // not, gets the shared style. An unknown key ends up as a visible view with empty text.
        if (str == "hbfq") {
            text.setBackgroundResource(R.drawable.tag_bg_fq)
            text.setTextColor(mContext.resources.getColor(R.color.tag_fq_color, null))
        } else {
            text.setBackgroundResource(R.drawable.tag_bg_other)
            text.setTextColor(mContext.resources.getColor(R.color.tag_other_color, null))
        }
        text.text = getTagStr(mContext, str)
        text.visibility = View.VISIBLE
    }

    /**
     * 根据商品标签的key返回显示文字，未知的key返回空字符串
     */
    fun getTagStr(context: Context, tag: String): String {
        return when (tag) {
            "coupon" -> {
                context.resources.getString(R.string.tag_coupon)
            }
            "promotion" -> {
                context.resources.getString(R.string.tag_promotion)
            }
            "pintuan" -> {
                context.resources.getString(R.string.tag_pintuan)
            }
            "presell" -> {
                context.resources.getString(R.string.tag_presell)
            }
            "gift" -> {
                context.resources.getString(R.string.tag_gift)
            }
            "hbfq" -> {
                context.resources.getString(R.string.tag_hbfq)
            }
            else -> {
                ""
            }
        }
    }

    fun showMoney(number: Double): String {
        return String.format("￥%1\$.2f", number)
    }

    fun showMoney(number: String): String {
        if (number == "") {
            return number
        }
        return String.format("￥%1\$.2f", number.toDouble())
    }

    /**
     * Values below 100 keep two decimals, so 99.5 gives "￥99.50". From 100 up, toInt drops the
     * fraction, so 128.9 gives "￥128".
     */
    fun showMoney2(number: Double): String {
        return if (number < 100.0) {
            showMoney(number)
        } else {
            "￥" + number.toInt()
        }
    }


    /**　绑定控件，数据，事件     */
    data class ItemLayout(val layout: Int,
                          val icon: Int,
                          val title: Int,
                          val subTitle: Int,
                          val tag: List<Int>,
                          val price: Int,
                          val originPrice: Int)
}
