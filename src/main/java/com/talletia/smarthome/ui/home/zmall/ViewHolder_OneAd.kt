/*
 * Shows one rounded advertisement image. Construction rounds the image corners and pads the row.
 * setData loads the picture at a fixed aspect ratio and routes clicks to ZmallUtils.
 * recycleImageView clears the Glide request on the image view.
 */
package com.talletia.smarthome.ui.home.zmall

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.talletia.smarthome.R
import com.talletia.smarthome.ui.home.zmall.entity.ZMallOneAd
import com.talletia.smarthome.ui.wiget.RoundImageViewUtil
import com.welvitor.homecare.entity.glideForEncryptPicture.GlideApp

class ViewHolder_OneAd(mContext: Context, group: ViewGroup) : AppViewHolder(
    mContext,
    LayoutInflater.from(mContext).inflate(R.layout.home_one_ad, group, false)
) {

    private var adImage: RoundImageViewUtil = findViewById(R.id.ad_image) as RoundImageViewUtil
    /**
     * Used both as the corner radius and as the side margin subtracted from the screen width in
     * setData.
     */
    private val bannerRadius = mContext.resources.getDimensionPixelSize(R.dimen.zmall_banner_radius)

    init {
        adImage.setRoundRadius(bannerRadius)
        setPadding(true, R.id.widget_one_ad)
    }

    fun recycleImageView(){
        // Any exception is printed and swallowed, so a failed clear never reaches the caller.
        try {
            Glide.with(mContext).clear(adImage)
        }catch (exception:Exception){
            exception.printStackTrace()
        }
    }

    fun setData(oneAd: ZMallOneAd){
        //计算广告图片的size
        val adImageWidth = mContext.resources.displayMetrics.widthPixels - bannerRadius * 2
        // Fixed 3000:1729 aspect ratio; e.g. a width of 1032 px gives 1032*1729/3000 = 594 px.
        val adImageHeight = adImageWidth * 1729 / 3000

        //用图片比例来加载图片，防止图片被拉伸
        GlideApp.with(mContext)
            .load(oneAd.pic.link)
            .override(adImageWidth, adImageHeight)
            .into(adImage)
        // Each bind replaces the previous listener, so clicks always use the latest ad's target.
        adImage.setOnClickListener {
            ZmallUtils.startToActivity(oneAd.pic.linktarget, mContext)
        }
    }
}
