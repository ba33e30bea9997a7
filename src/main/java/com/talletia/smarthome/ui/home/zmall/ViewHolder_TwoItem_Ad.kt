/*
 * Binds the header of a two-column product section: a tag text with an optional link label and
 * "more" icon, and a rounded ad image that may open a link. The image view is looked up once in
 * init. Each call to setData then rebinds the texts and the image for the current data, and
 * recycleImageView clears any Glide request on that image.
 */
package com.talletia.smarthome.ui.home.zmall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talletia.smarthome.R
import com.talletia.smarthome.ui.home.zmall.entity.ZMallTwoItemAd
import com.talletia.smarthome.ui.wiget.RoundImageViewUtil
import com.welvitor.homecare.entity.glideForEncryptPicture.GlideApp

class ViewHolder_TwoItem_Ad(mContext: Context, group: ViewGroup) : AppViewHolder(mContext,
    LayoutInflater.from(mContext).inflate(R.layout.home_two_item_ad, group, false)) {


    private val adImage: RoundImageViewUtil

    init {
        adImage = findViewById(R.id.adIamge) as RoundImageViewUtil
        setPadding(true, R.id.widget_two_item_ad)
    }

    fun setData(homeTwoItemAd: ZMallTwoItemAd) {
        bindTexts(homeTwoItemAd)
        bindAdImage(homeTwoItemAd)
    }

    private fun openAdLink(adLink: String, viewHolder_TwoItem_Ad: ViewHolder_TwoItem_Ad, view: View) {
        ZmallUtils.startToActivity(adLink,mContext)
    }

    private fun onMoreIconClick(view: View) {

    }

    private fun onExtLinkNameClick(view: View) {

    }

    private fun bindAdImage(ad: ZMallTwoItemAd) {
        val adLink = ad.ad
        // A null or empty ad hides the image but leaves its old listener in place, because the
        // listener reset below only runs when there is an image.
        if (adLink == null || adLink == "") {
            adImage.visibility = View.GONE
        } else {
            adImage.setRoundRadius(mContext.resources.getDimensionPixelSize(R.dimen.zmall_banner_radius))
            adImage.visibility = View.VISIBLE
            GlideApp.with(mContext).load(adLink).into(adImage)
            // The listener is cleared before the optional link check, so a reused holder whose new
            // ad has no ad_link drops the previous link. Inside apply, this is the link string and
            // this@ViewHolder_TwoItem_Ad is the holder.
            adImage.setOnClickListener(null)
            ad.ad_link?.apply {
                adImage.setOnClickListener {
                    openAdLink(this,this@ViewHolder_TwoItem_Ad, it)
                }
            }
        }
    }

    private fun bindTexts(ad: ZMallTwoItemAd) {
        val textTagView = findViewById(R.id.texttag) as TextView
        val moreIconView = findViewById(R.id.more_icon)
        val extLinkNameView = findViewById(R.id.ext_link_name) as TextView

        val textTag = ad.texttag
        // Without tag text the whole text row is hidden, even when the link fields are set.
        if (textTag == null || textTag == "") {
            textTagView.visibility = View.GONE
            moreIconView.visibility = View.GONE
            extLinkNameView.visibility = View.GONE

        } else {
            textTagView.visibility = View.VISIBLE
            textTagView.text = ad.texttag

            val extLinkUrl = ad.ext_link_url
            val extLinkName = ad.ext_link_name
            // The link label and icon show only when both the URL and the name are non-empty.
            if (extLinkUrl == null || extLinkUrl == "" || extLinkName == null || extLinkName == "") {
                moreIconView.visibility = View.GONE
                extLinkNameView.visibility = View.GONE
            } else {
                moreIconView.visibility = View.VISIBLE
                extLinkNameView.visibility = View.VISIBLE

                extLinkNameView.text = extLinkName
                moreIconView.setOnClickListener {
                    onMoreIconClick(it)
                }
                extLinkNameView.setOnClickListener {
                    onExtLinkNameClick(it)
                }
            }
        }

    }

    fun recycleImageView() {
        try {
            GlideApp.with(mContext).clear(adImage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
