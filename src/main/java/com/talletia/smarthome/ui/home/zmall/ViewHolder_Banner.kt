/*
 * Binds a ZMallBanner to a carousel row. bindBanner collects picture URLs and click targets into
 * two lists, feeds the URLs to an inner adapter that loads each page with Glide, and sends clicks
 * to ZmallUtils with the link at the clicked position. The first picture is also fetched as a
 * bitmap so the banner can be resized to its aspect ratio. setData binds first and rounds corners
 * second, because rounding needs mBanner assigned.
 */
package com.talletia.smarthome.ui.home.zmall

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import com.talletia.smarthome.R
import com.talletia.smarthome.ui.home.zmall.entity.ZMallBanner

class ViewHolder_Banner(mContext: Context, group: ViewGroup) : AppViewHolder (
    mContext,
    LayoutInflater.from(mContext).inflate(R.layout.home_banner, group, false)
){

    /**
     * Assigned only in bindBanner, so calling applyBannerRadius before setData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBanner: Banner<String, ImageAdapter>
    private val widgetBanner = findViewById(R.id.widget_banner)

    /**
     * 用图片比例来设置banner的高度
     * @param url String
     */
    private fun loadImage(url: String) {
        // 使用CustomTarget获取原图
        Glide.with(mContext)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                // Width is the screen width minus the radius dimension on each side, and height
                // keeps the bitmap's ratio; e.g. a 1080 px screen with a 24 px radius gives width
                // 1032, and a 750x300 bitmap gives height 1032*300/750 = 412.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val paddingSize = mContext.resources.getDimensionPixelSize(R.dimen.zmall_banner_radius)
                    val bannerWidth = mContext.resources.displayMetrics.widthPixels - paddingSize * 2
                    // Multiplying before dividing keeps integer precision; dividing first would
                    // truncate the ratio.
                    val bannerHeight = bannerWidth * resource.height/resource.width
                    val bannerLayoutParams = mBanner.layoutParams as ConstraintLayout.LayoutParams
                    bannerLayoutParams.width = bannerWidth
                    bannerLayoutParams.height = bannerHeight
                    mBanner.layoutParams = bannerLayoutParams
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun dpToPx(dp: Float, context: Context): Int {
        // Adding 0.5 before truncation rounds to nearest; e.g. 6 dp at density 2.75 is 16.5 + 0.5
        // = 17 px.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun bindBanner(homeBanner: ZMallBanner) {
        // Generic types are erased at runtime, so this cast checks only the Banner class.
        mBanner = findViewById(R.id.banner) as Banner<String, ImageAdapter>

        //获取图片链接
        val urls = ArrayList<String>()
        //获取广告活动连接
        val links = ArrayList<String>()
        // One entry per picture keeps links index-aligned with banner positions.
        homeBanner.pic.forEach { item ->
            urls.add(item.link)
            // A null target is stored as an empty string rather than skipped.
            links.add(item.linktarget.orEmpty())
        }

        //使用第一张图片来设置banner的高度，这样可以改善banner的加载体验
        if (urls.isNotEmpty()) loadImage(urls[0])

        // The holder's context must be a LifecycleOwner, such as an activity, or this cast throws
        // ClassCastException.
        mBanner.addBannerLifecycleObserver(mContext as LifecycleOwner)
        mBanner.setIndicator(CircleIndicator(mContext))

        //使用glide加载图片
        mBanner.setAdapter(ImageAdapter(urls))
        //点击跳转
        mBanner.setOnBannerListener { _, position ->
            ZmallUtils.startToActivity(links[position], mContext)
        }
        //设置banner图片的间距
        val viewPager2: ViewPager2 = mBanner.viewPager2
        // Gives a 6 dp gap between pages, using the application context's density.
        viewPager2.setPageTransformer(MarginPageTransformer(dpToPx(6f, mContext.applicationContext)))
    }

    fun applyBannerRadius() {
        //banner设置圆角
        val radius = mContext.resources.getDimensionPixelSize(R.dimen.zmall_banner_radius)
        mBanner.setBannerRound(radius.toFloat())
    }

    fun setData(homeBanner: ZMallBanner) {
        bindBanner(homeBanner)
        applyBannerRadius()
    }

    /**
     * Creates one plain ImageView page per URL passed in.
     */
    inner class ImageAdapter(imageUrls: List<String>) :
        BannerAdapter<String, ImageAdapter.ImageHolder>(imageUrls) {

        inner class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
            val imageView: ImageView = view as ImageView
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
            val context = parent!!.context
            val imageView = ImageView(context)
            //注意，必须设置为match_parent，这个是viewpager2强制要求的
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // CENTER_CROP fills the page and crops any overflow, since the page size comes from
            // the banner, not the image.
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return ImageHolder(imageView)
        }

        override fun onBindView(holder: ImageHolder?, data: String?, position: Int, size: Int) {
            holder?.let {
                // A null holder skips binding; the URL is passed to Glide as given.
                Glide.with(holder.itemView)
                    .load(data)
                    .into(holder.imageView)
            }
        }
    }

}
